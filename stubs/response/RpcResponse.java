// Stand-in for the Alipay SDK's gateway (not served; payment services are not rebuilt): a reply of
// the gateway, and the call that posts a request to it. The gateway's name is under the reserved
// .invalid domain and never resolves: without a proxy (http.proxyHost / http.proxyPort) or a test's
// own gatewayUrl, every call fails with an IOException, as when the gateway can't be reached.
package response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RpcResponse {
    public static String gatewayUrl = "http://mobilegw.alipay.invalid/mgw.htm";

    public final String body;

    public RpcResponse(String body) {
        this.body = body;
    }

    /** Posts the body as the given operation; the gateway's reply, or IOException. */
    public static RpcResponse post(String operationType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(gatewayUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Operation-Type", operationType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("gateway answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    reply.write(buffer, 0, n);
                }
            }
            return new RpcResponse(reply.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }
}
