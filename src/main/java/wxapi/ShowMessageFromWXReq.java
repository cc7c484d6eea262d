package wxapi;

import android.os.Bundle;
import android.util.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class ShowMessageFromWXReq
  extends BaseReq
{
  public String country;
  public String lang;
  public WXMediaMessage message;
  
  public ShowMessageFromWXReq(Bundle paramBundle)
  {
    fromBundle(paramBundle);
  }
  
  @Override
  public boolean checkArgs()
  {
    if (this.message == null) {
      return false;
    }
    return checkMessage(this.message);
  }

  // WXMediaMessage.checkArgs() is package-private; the SDK's own request runs it.
  static boolean checkMessage(WXMediaMessage message)
  {
    ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
    req.message = message;
    return req.checkArgs();
  }
  
  @Override
  public void fromBundle(Bundle paramBundle)
  {
    super.fromBundle(paramBundle);
    this.lang = paramBundle.getString("_wxapi_showmessage_req_lang");
    this.country = paramBundle.getString("_wxapi_showmessage_req_country");
    WXMediaMessage localMessage = new WXMediaMessage();
    localMessage.sdkVer = paramBundle.getInt("_wxobject_sdkVer");
    localMessage.title = paramBundle.getString("_wxobject_title");
    localMessage.description = paramBundle.getString("_wxobject_description");
    localMessage.thumbData = paramBundle.getByteArray("_wxobject_thumbdata");
    localMessage.mediaTagName = paramBundle.getString("_wxobject_mediatagname");
    localMessage.messageAction = paramBundle.getString("_wxobject_message_action");
    localMessage.messageExt = paramBundle.getString("_wxobject_message_ext");
    // The stored class name is rewritten to keep only its last segment under the current package
    // before it is loaded.
    String identifier = paramBundle.getString("_wxobject_identifier_");
    Log.i("MicroMsg.SDK.WXMediaMessage", "pathOldToNew, oldPath = " + identifier);
    // Map the stored class name onto the current media object package
    if ((identifier != null) && (identifier.length() != 0))
    {
      int pos = identifier.lastIndexOf('.');
      // The substring keeps the leading dot, so "a.b.WXText" becomes the package plus ".WXText".
      if (pos != -1) {
        identifier = "com.tencent.mm.opensdk.modelmsg" + identifier.substring(pos);
      } else {
        Log.e("MicroMsg.SDK.WXMediaMessage", "pathOldToNew fail, invalid pos, oldPath = " + identifier);
      }
    }
    else
    {
      Log.e("MicroMsg.SDK.WXMediaMessage", "pathOldToNew fail, oldPath is null");
    }
    // A null or empty identifier leaves mediaObject null; a name without a dot is loaded
    // unchanged.
    if ((identifier != null) && (identifier.length() > 0)) {
      try
      {
        // Needs a public no-argument constructor; any failure is logged and the message is kept
        // without a media object.
        localMessage.mediaObject = (WXMediaMessage.IMediaObject)Class.forName(identifier).newInstance();
        localMessage.mediaObject.unserialize(paramBundle);
      }
      catch (Exception e)
      {
        Log.e("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: unknown ident " + identifier + ", ex = " + e.getMessage());
      }
    }
    // Set even when the media object failed, so checkArgs decides validity later.
    this.message = localMessage;
  }
  
  @Override
  public int getType()
  {
    return 4;
  }
  
  @Override
  public void toBundle(Bundle paramBundle)
  {
    // The base fields are written into the message bundle first, then everything is copied into
    // the target after lang and country.
    Bundle localBundle = WXMediaMessage.Builder.toBundle(this.message);
    super.toBundle(localBundle);
    paramBundle.putString("_wxapi_showmessage_req_lang", this.lang);
    paramBundle.putString("_wxapi_showmessage_req_country", this.country);
    paramBundle.putAll(localBundle);
  }
}
