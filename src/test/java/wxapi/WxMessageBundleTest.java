/*
 * Round-trips WeChat open SDK messages through Android Bundles. A SendMessageToWXReq is written
 * with toBundle and read back as a ShowMessageFromWXReq, which is then written and read once more.
 * A library SendMessageToWX.Resp is read back as a SendMessageToWXResp. The tests check that the
 * command type, scene, transaction, lang, title and text media object survive each step.
 */
package wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxMessageBundleTest {

  @Test
  public void sentRequestIsReadBackAsAShownMessage() {
    SendMessageToWXReq send = new SendMessageToWXReq();
    // An empty request fails checkArgs; it passes only after message, scene and transaction are
    // set below.
    assertFalse(send.checkArgs());
    WXMediaMessage message = new WXMediaMessage(new WXTextObject("diary text"));
    message.title = "title";
    send.message = message;
    send.scene = SendMessageToWX.Req.WXSceneTimeline;
    send.transaction = "tx1";
    assertTrue(send.checkArgs());

    Bundle bundle = new Bundle();
    send.toBundle(bundle);
    // The bundle holds command type 2, yet the ShowMessageFromWXReq read from it reports 4, so its
    // getType does not echo this key.
    assertEquals(2, bundle.getInt("_wxapi_command_type"));
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, bundle.getInt("_wxapi_sendmessagetowx_req_scene"));

    // The send request writes no lang, so it is put under the show-message key by hand before
    // reading.
    bundle.putString("_wxapi_showmessage_req_lang", "zh_CN");
    ShowMessageFromWXReq shown = new ShowMessageFromWXReq(bundle);
    assertEquals(4, shown.getType());
    assertEquals("tx1", shown.transaction);
    assertEquals("zh_CN", shown.lang);
    assertEquals("title", shown.message.title);
    assertEquals("diary text", ((WXTextObject) shown.message.mediaObject).text);
    assertTrue(shown.checkArgs());

    // A second round trip checks that ShowMessageFromWXReq's own toBundle writes lang and the
    // message, so a fresh instance reads them back.
    Bundle again = new Bundle();
    shown.toBundle(again);
    ShowMessageFromWXReq reread = new ShowMessageFromWXReq(again);
    assertEquals("zh_CN", reread.lang);
    assertEquals("diary text", ((WXTextObject) reread.message.mediaObject).text);
  }

  @Test
  public void replyIsReadFromTheBundle() {
    SendMessageToWX.Resp reply = new SendMessageToWX.Resp();
    reply.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    reply.transaction = "tx1";
    Bundle bundle = new Bundle();
    reply.toBundle(bundle);

    // The reply's type 2 matches the command type the send request wrote.
    SendMessageToWXResp resp = new SendMessageToWXResp(bundle);
    assertEquals(2, resp.getType());
    assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, resp.errCode);
    assertEquals("tx1", resp.transaction);
    assertTrue(resp.checkArgs());
  }
}
