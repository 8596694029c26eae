/*
 * Receives the string-to-string result maps that CallbackHub.dispatchResult forwards.
 */
package app.callback2;

import java.util.Map;

public interface ResultListener {
    void onResult(Map<String, String> param);
}
