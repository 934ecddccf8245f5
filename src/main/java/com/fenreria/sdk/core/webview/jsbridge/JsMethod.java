/*
 * Method annotation retained at runtime so reflection can read its name and a permission value,
 * which defaults to 0xff.
 */
package com.fenreria.sdk.core.webview.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsMethod {
    String name();
    long permission() default 0xff;
}
