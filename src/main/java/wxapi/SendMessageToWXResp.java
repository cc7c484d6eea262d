/*
 * Response read from a Bundle through the inherited fromBundle. It accepts any arguments and
 * reports type 2, as SendMessageToWXReq does.
 */
package wxapi;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendMessageToWXResp
  extends BaseResp
{
  public SendMessageToWXResp(Bundle bundle)
  {
    fromBundle(bundle);
  }
  
  @Override
  public boolean checkArgs()
  {
    return true;
  }

  @Override
  public int getType()
  {
    return 2;
  }
}
