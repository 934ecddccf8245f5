/*
 * Empty abstract base that any API object given to the dispatcher must extend.
 */
package app.jsbridge;

public abstract class JsApiBase {
}
