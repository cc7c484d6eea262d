/*
 * Sends a real POST through HttpRequestSender to a JDK HttpServer on loopback. The server records
 * the method and body of each request and replies with a small JSON document. The test checks that
 * the body was form-encoded and that the callback got the reply and then onFinished, with no error
 * or cancel in between.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import callback.RequestCallback;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestSenderTest {

  private HttpServer server;

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void postsTheParamsAndHandsTheReplyToTheCallback() throws Exception {
    List<String> seen = new ArrayList<>();
    // Port 0 lets the system choose a free port; the actual port is read back when building the
    // URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", exchange -> {
      seen.add(exchange.getRequestMethod() + " "
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] reply = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    // xUtils must be initialised with an application before any request is sent.
    x.Ext.init(RuntimeEnvironment.getApplication());

    RequestParams params =
        new RequestParams("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
    params.addBodyParameter("uid", "u1");
    List<String> results = new ArrayList<>();
    new HttpRequestSender().post(params, new RequestCallback<String>() {
      @Override public void onSuccess(String result) { results.add(result); }
      @Override public void onError(Throwable ex, boolean isOnCallback) { results.add("error " + ex); }
      @Override public void onCancelled(Callback.CancelledException cex) { results.add("cancelled"); }
      @Override public void onFinished() { results.add("finished"); }
    });
    // Polls for up to 500 × 10 ms = 5 s; callbacks are delivered on the main looper, so it has to
    // be idled each round or onFinished never runs.
    for (int i = 0; i < 500 && !results.contains("finished"); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(List.of("{\"code\":200}", "finished"), results);
    // The single request is a POST whose body is the form encoding "uid=u1".
    assertEquals(List.of("POST uid=u1"), seen);
  }
}
