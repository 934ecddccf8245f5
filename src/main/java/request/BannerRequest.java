/*
 * Adds nothing to the common body: the stored uid, token, product and version.
 */
package request;

public class BannerRequest extends PjRequest {
}
