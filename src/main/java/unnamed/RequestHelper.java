/*
 * Posts a map as a JSON body over HttpURLConnection and maps the outcome onto three result types
 * for the callback. Asynchronous requests share one static single-thread executor, so they run one
 * at a time, in submission order, across all instances. post opens, writes, reads and disconnects
 * in a single pass. The IOException path calls back and returns, so a failed request never reaches
 * the status check.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the app's requests: an HTTP POST of the data as JSON, answered through a Callback. */
public class RequestHelper {
    /** A 2xx answer; errorCode is 0, response its body. */
    public static final int RESULT_OK = 0;
    /** Any other HTTP answer; errorCode is its status, response its body. */
    public static final int RESULT_HTTP_ERROR = 1;
    /** No answer (bad URL, no connection, timeout); errorCode is -1. */
    public static final int RESULT_NETWORK_ERROR = 2;

    /**
     * Applies to both connecting and reading, so a stalled server fails after 15 s in either phase
     * and yields the network-error result.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onResult(int resultType, int errorCode, String errorMessage, String response);
    }

    public RequestHelper(Context context) {
    }

    /**
     * POSTs data as a JSON object to url with the extra headers (null for none); async runs it on
     * the helper's own thread, else on the caller's. The callback runs on that same thread.
     */
    public void sendRequest(String url, Map<String, Object> data, Map<String, String> headers, boolean async,
            Callback callback) {
        Runnable request = () -> post(url, data, headers, callback);
        if (async) {
            EXECUTOR.execute(request);
        } else {
            request.run();
        }
    }

    private static void post(String url, Map<String, Object> data, Map<String, String> headers, Callback callback) {
        int code;
        String message;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Extra headers are set after Content-Type, so a caller's own Content-Type header
            // replaces the default.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // The map becomes an org.json object, and its text is encoded as UTF-8 to match
                // the declared charset.
                out.write(new JSONObject(data).toString().getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            // Statuses of 400 and above carry their body on the error stream; a 404, for example,
            // reads getErrorStream, which can be null and then gives a null body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.logException(e);
            callback.onResult(RESULT_NETWORK_ERROR, -1, e.toString(), null);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Integer division picks the status class: 204/100 is 2, giving RESULT_OK, while a 404
        // gives RESULT_HTTP_ERROR with code 404 and the reason phrase.
        if (code / 100 == 2) {
            callback.onResult(RESULT_OK, 0, null, body);
        } else {
            callback.onResult(RESULT_HTTP_ERROR, code, message, body);
        }
    }
}
