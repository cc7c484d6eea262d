/*
 * Sends a WXMediaMessage and a scene value. checkArgs rejects a null message and otherwise uses
 * the shared message check. toBundle writes the base fields, then the message fields, then the
 * scene.
 */
package wxapi;

import android.os.Bundle;
import android.util.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class SendMessageToWXReq
  extends BaseReq
{
  public WXMediaMessage message;
  public int scene;

  @Override
  public boolean checkArgs()
  {
    if (this.message == null) {
    Log.e("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
    return false;
    }
    return ShowMessageFromWXReq.checkMessage(this.message);
  }
  
  @Override
  public int getType()
  {
    return 2;
  }
  
  @Override
  public void toBundle(Bundle bundle)
  {
    super.toBundle(bundle);
    bundle.putAll(WXMediaMessage.Builder.toBundle(this.message));
    bundle.putInt("_wxapi_sendmessagetowx_req_scene", this.scene);
  }
}
