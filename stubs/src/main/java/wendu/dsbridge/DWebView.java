/*
 * Stand-in for DSBridge (wendu.dsbridge.DWebView): a WebView whose JS API objects, added with
 * addJavascriptObject(object, namespace), are called from the page through the window._dsbridge
 * interface as dsbridge.js does: call("namespace.method", "{data, _dscbstub}") runs the object's
 * @JavascriptInterface method taking (Object data, CompletionHandler) when a callback is named,
 * else (Object data), and returns {"code", "data"}; a CompletionHandler's complete(value) calls
 * window[_dscbstub](value) in the page on the main thread.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callJavaMethod(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Adds object's methods as the page's API under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    private String callJavaMethod(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        // Unlike DSBridge, no built-in _dsb namespace (hasNativeMethod, dsinit and the like) is
        // served here.
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        try {
            JSONObject arg = new JSONObject(argStr);
            Object data = arg.opt("data");
            final String callback = arg.optString("_dscbstub", null);
            if (target == null) return result(-1, "");
            Object ret;
            if (callback != null) {
                Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) return result(-1, "");
                ret = method.invoke(target, data, (CompletionHandler<Object>) value -> callBack(callback, value));
            } else {
                Method method = target.getClass().getMethod(name, Object.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) return result(-1, "");
                ret = method.invoke(target, data);
            }
            return result(0, ret);
        } catch (NoSuchMethodException | JSONException e) {
            return result(-1, "");
        } catch (ReflectiveOperationException e) {
            // A failing API method throws here; DSBridge catches it and returns an error result to
            // the page.
            throw new IllegalStateException("JS API " + methodName + " failed", e.getCause());
        }
    }

    private void callBack(final String callback, Object value) {
        final String script = "try{window." + callback + "(" + result(0, value) + ".data);delete window." + callback + ";}catch(e){}";
        new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
    }

    private static String result(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
