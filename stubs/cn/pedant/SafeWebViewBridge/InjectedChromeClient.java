package cn.pedant.SafeWebViewBridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for SafeWebViewBridge's InjectedChromeClient: gives the page a JS object `name` with one
 * function per public static method of the bridge class. A call goes through prompt() to
 * onJsPrompt, which runs the static method with the WebView first and the call's arguments after
 * it, and hands its result back to the page.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String name;
    private final Class<?> bridge;
    private final String script;

    public InjectedChromeClient(String name, Class<?> bridge) {
        this.name = name;
        this.bridge = bridge;
        Set<String> methods = new LinkedHashSet<>();
        for (Method m : bridge.getMethods()) {
            if (Modifier.isStatic(m.getModifiers())) {
                methods.add(m.getName());
            }
        }
        script = "javascript:(function(n,ms){if(window[n])return;var o={};ms.forEach(function(m){"
                + "o[m]=function(){return JSON.parse(prompt(JSON.stringify({bridge:n,method:m,"
                + "args:Array.prototype.slice.call(arguments)})))[0];};});window[n]=o;})("
                + JSONObject.quote(name) + "," + new JSONArray(methods) + ")";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Runs the script on every progress change and relies on its own window[n] check to skip
        // repeats, whereas SafeWebViewBridge injects once per page load, only after progress
        // passes 25.
        view.loadUrl(script);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!name.equals(call.optString("bridge"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        Object returned = null;
        try {
            returned = invoke(view, call.getString("method"), call.getJSONArray("args"));
        } catch (Exception e) {
            Log.w("InjectedChromeClient", message, e);
        }
        result.confirm(new JSONArray().put(returned).toString());
        return true;
    }

    private Object invoke(WebView view, String method, JSONArray args) throws Exception {
        for (Method m : bridge.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && types.length == args.length() + 1) {
                Object[] values = new Object[types.length];
                values[0] = view;
                for (int i = 1; i < types.length; i++) {
                    Object arg = args.isNull(i - 1) ? null : args.get(i - 1);
                    values[i] = types[i] == String.class && arg != null ? arg.toString() : arg;
                }
                return m.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
