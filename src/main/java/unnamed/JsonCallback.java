/*
 * Two-outcome callback: onError receives an ErrorInfo, and onResult receives a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    void onError(ErrorInfo errorInfo);

    void onResult(JSONObject result);
}
