/*
 * Tests the RPC JsonDeserializer and JsonSerializer. Replies are parsed from a JSON envelope.
 * Status 1000 gives the result converted to the requested type. Other statuses raise RpcException
 * with the status as code and tips as message, and unparseable replies or a missing status give
 * code 10. Requests become a URL-encoded form of operationType, id and requestData, with extParam
 * first when set, and params that cannot be written fail with code 9.
 */
package com.alipay.android.phone.mrpc.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alipay.android.phone.mrpc.core.RpcException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RpcCodecTest {

  /**
   * Target type for replies; its public fields match the result keys.
   */
  public static class Order {
    public String name;
    public int count;
  }

  /**
   * Returns the RpcException that deserialize throws; a normal return fails the test.
   */
  private static RpcException replyFails(String json) {
    try {
      new JsonDeserializer(Order.class, json.getBytes(StandardCharsets.UTF_8)).deserialize();
    } catch (RpcException e) {
      return e;
    }
    throw new AssertionError("no RpcException for " + json);
  }

  @Test
  public void replyWithStatus1000GivesTheResult() {
    Order order = (Order) new JsonDeserializer(Order.class,
        "{\"resultStatus\":1000,\"result\":{\"name\":\"pen\",\"count\":2}}".getBytes()).deserialize();
    assertEquals("pen", order.name);
    assertEquals(2, order.count);
    // A string result comes back as the raw value.
    assertEquals("raw", new JsonDeserializer(String.class, "{\"resultStatus\":1000,\"result\":\"raw\"}".getBytes()).deserialize());
  }

  @Test
  public void otherStatusesAndBrokenRepliesFailWithTheirCodes() {
    RpcException denied = replyFails("{\"resultStatus\":2000,\"tips\":\"denied\"}");
    assertEquals(2000, denied.code);
    assertEquals("denied", denied.getMessage());
    assertEquals(10, replyFails("not json").code);
    // A reply with no resultStatus fails like unparseable text, with code 10.
    assertEquals(10, replyFails("{\"result\":{}}").code);
  }

  @Test
  public void requestIsWrittenAsAUtf8Form() throws Exception {
    JsonSerializer request = new JsonSerializer(7, "alipay.order.query", Collections.singletonList("订单"));
    request.setExtParam(Collections.singletonMap("k", "v"));
    // The encoded body is pure ASCII, so it is read as ASCII and then URL-decoded as UTF-8 to
    // compare the non-ASCII parameter literally.
    String form = URLDecoder.decode(new String(request.serialize(), StandardCharsets.US_ASCII), "UTF-8");
    // Expected field order is extParam, operationType, id, requestData.
    assertEquals("extParam={\"k\":\"v\"}&operationType=alipay.order.query&id=7&requestData=[\"订单\"]", form);
    // Without extParam the field is left out, and null params are written as an empty JSON array,
    // still URL-encoded here.
    assertEquals("operationType=op&id=1&requestData=%5B%5D", new String(new JsonSerializer(1, "op", null).serialize()));
  }

  @Test
  public void unwritableParamsFailWithCode9() {
    // An object whose getter throws makes serialisation fail; the serializer reports it as
    // RpcException code 9 instead of letting the IllegalStateException escape.
    Object broken = new Object() {
      public String getValue() {
        throw new IllegalStateException("no value");
      }
    };
    try {
      new JsonSerializer(1, "op", broken).serialize();
      fail();
    } catch (RpcException e) {
      assertEquals(9, e.code);
    }
  }
}
