package wxapi;

import android.os.Bundle;
import android.util.Log;
import modelbase.BaseReq;

public class SendMessageToWXReq
  extends BaseReq
{
  /**
   * Always reports failure, since no message is held to validate.
   */
  @Override
  public boolean checkArgs()
  {
    Log.e("MicroMsg.SDK.SendMessageToWX.Req", "checkArgs fail ,message is null");
    return false;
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
    paramBundle.putAll(WXMediaMessage.Builder.toBundle(null));
    paramBundle.putInt("_wxapi_sendmessagetowx_req_scene", 0);
    // Always throws after filling the bundle, so callers never get a normal return.
    throw null;
  }
}
