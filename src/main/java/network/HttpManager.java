/*
 * Each call starts a new thread, applies a 10 s connect timeout and a 10 s read timeout, reads the
 * whole body into memory and posts the result to a handler on the main looper. The shared instance
 * sits in HttpManagerHolder.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.evrimex.core.data.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求: a GET off the main thread; the answer reaches the callback on the main thread. A code
 * other than 200 or an IOException is onFailed.
 */
public final class HttpManager {
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Bound to the main looper, so the handler works whichever thread builds it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class HttpManagerHolder {
        public static final HttpManager instance = new HttpManager();
    }

    /**
     * headers must not be null, so pass an empty map for none; the url must be http or https,
     * because the connection is cast to HttpURLConnection.
     */
    public void request(final String url, final Map<String, String> headers, final ResponseCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Sends the request and waits for the status line.
                final int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    // code is final so the posted lambda can capture it; e.g. a 404 gives
                    // onFailed(404, "http code 404").
                    mainHandler.post(() -> callback.onFailed(code, "http code " + code));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The stream closes and the connection is dropped even when a read fails partway.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                // Decoded as UTF-8 whatever charset the server names.
                final String body = out.toString("UTF-8");
                mainHandler.post(() -> callback.onSuccess(body));
            } catch (IOException e) {
                // Connection, timeout and read errors all report Constants.ERR_CODE with the
                // exception's text.
                mainHandler.post(() -> callback.onFailed(Constants.ERR_CODE, String.valueOf(e)));
            }
        }).start();
    }
}
