/*
 * Routes calls from a web page to Java methods. At construction it reflects over the API object's
 * class chain and maps each @JsMethod name to its Method. handleRequest then parses each incoming
 * call and invokes the mapped method with the parsed request. The dispatcher answers the page
 * itself only when the method is unknown or throws.
 */
package app.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.fenreria.sdk.core.webview.jsbridge.JsBridgeException;
import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.garlelio.gainer.rwapp.view.web.jsbridge.JsBridgeParser;

import util.DebugLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JsCallDispatcher {
    public static final String TAG = "m";

    public final JsApiBase call;
    public final JsBridgeParser parser;
    /**
     * Keyed by the annotation name, not the Java method name; the first method found for a name is
     * kept.
     */
    public final Map<String, Method> methods = new HashMap<>();
    /**
     * Holds each registered name's permission value from its annotation and is filled in step with
     * methods.
     */
    public final Map<String, Long> permissions = new HashMap<>();

    public JsCallDispatcher(JsApiBase call, JsBridgeParser parser) {
        this.call = call;
        this.parser = parser;

        // Runs after the field initializers, so both maps already exist when registration fills
        // them.
        scanHierarchy();
    }

    /**
     * Returns true only when the mapped method was invoked without throwing. A parse failure
     * returns false with no reply, since no callback exists yet.
     */
    public boolean handleRequest(Activity activity, WebView webView, String url, String json) {

        JsRequest jsRequestData;
        try {
            jsRequestData = parser.parse(activity, webView, url, json);
        } catch (JsBridgeException e) {
            e.printStackTrace();
            return false;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logDebug(TAG, "jsRequestData: " + jsRequestData);
        }

        //查询本地处理方法
        String methodName = jsRequestData.getMethodName();
        Method method = methods.get(methodName);
        if (method != null) {
            try {
                // The method receives the whole request and must send its own reply through the
                // request's callback.
                method.invoke(call, jsRequestData);
                return true;
            } catch (Exception e) {
                e.printStackTrace();

                //返回错误响应
                JsResponse response = JsResponse.error(11, e.getMessage());
                // Code 11 marks a method that threw; code 10 below marks a name with no registered
                // method.
                jsRequestData.getJsCallback().sendResult(response);

                return false;
            }
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logDebug(TAG, "not found method: " + methodName);
        }

        //返回错误响应
        JsResponse response = JsResponse.error(10, "method not found.");
        jsRequestData.getJsCallback().sendResult(response);

        return false;
    }

    public final void scanHierarchy() {
        Class<?> target = call.getClass();
        // Stops at Object so its methods are never examined. Walking up repeats inherited public
        // methods, which the duplicate check below ignores.
        while (target != null && target != Object.class) {
            registerMethods(target);
            target = target.getSuperclass();
        }
    }

    public final void registerMethods(Class<?> target) {
        // getMethods yields public methods only, inherited ones included, so non-public annotated
        // methods are never registered.
        for (Method method : target.getMethods()) {
            JsMethod annotation = method.getAnnotation(JsMethod.class);
            if (annotation != null) {
                String methodName = annotation.name();
                long permission = annotation.permission();

                // An annotation with an empty name is skipped, so that method cannot be called
                // from a page.
                if (TextUtils.isEmpty(methodName)) {
                    continue;
                }

                if (methods.containsKey(methodName)) {
                    continue;
                }

                methods.put(methodName, method);
                permissions.put(methodName, permission);
            }
        }
    }
}
