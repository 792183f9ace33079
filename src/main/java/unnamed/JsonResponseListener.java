/*
 * Receives either a JSON array or error information.
 */
package unnamed;

import org.json.JSONArray;

public interface JsonResponseListener {
    void onJsonReceived(JSONArray array);

    void onResponse(ErrorInfo error);
}
