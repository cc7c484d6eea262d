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
  public void toBundle(Bundle paramBundle)
  {
    super.toBundle(paramBundle);
    paramBundle.putAll(WXMediaMessage.Builder.toBundle(this.message));
    paramBundle.putInt("_wxapi_sendmessagetowx_req_scene", this.scene);
  }
}
