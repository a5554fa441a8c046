/*
 * Replacement for the HTTP helper of a bundled base library (package base.net.http, not in the tree
 * and not served). Only the call the app makes (feature/appwall/AppWallNetwork) is here: a blocking
 * GET that copies the response body into the given stream. The URL goes through the app's server
 * setting (UrlConfig.server).
 */
package base.net.http;

import com.garmedor.translatelib.config.UrlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HttpClient {

    private HttpClient() {
    }

    /**
     * GETs url with the given request headers (may be null), writes the body to out and, when
     * responseHeaders is not null, puts the response headers there. A status of 400 or more throws.
     */
    public static int get(String url, Map<String, String> headers, OutputStream out,
                          Map<String, List<String>> responseHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlConfig.server(url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            if (responseHeaders != null) {
                responseHeaders.putAll(connection.getHeaderFields());
            }
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
