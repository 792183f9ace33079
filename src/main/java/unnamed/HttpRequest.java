package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET. execute blocks, so callers run it off the main thread; it returns the body as
 * text, or an empty string when the request fails.
 */
public class HttpRequest {

    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String execute(Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15000 ms, so a connect or read that stalls for 15 seconds throws
            // and ends as the empty string.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // This runs on success and failure alike, after the returned value has been built.
                connection.disconnect();
            }
        }
    }
}
