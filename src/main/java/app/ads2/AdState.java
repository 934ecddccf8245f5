/*
 * Empty object that showAd creates and passes to canShow.
 */
package app.ads2;

public class AdState {

}
