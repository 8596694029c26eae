/*
 * Holds one ResultListener in a lazily created singleton and forwards string result maps to it.
 * setListener replaces any earlier listener, and dispatchResult drops results while no listener is
 * set.
 */
package app.callback2;

import java.util.Map;

public class CallbackHub {

    private ResultListener listener;

    private static CallbackHub instance;

    private CallbackHub() {
    }

    /**
     * 单例对象
     */
    public static CallbackHub getInstance() {
        if (instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    /**
     * 设置返回结果监听回调
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /***
     * 分发结果到指定的接口
     */
    public void dispatchResult (Map<String, String> result) {
        if(this.listener != null) {
            this.listener.onResult(result);
        }
    }
}
