/*
 * Rebuilds a WXMediaMessage, plus language and country strings, from a Bundle and writes them back
 * with toBundle. fromBundle reads the message fields by key and moves the stored media-object
 * class name into the opensdk modelmsg package. It then creates that class by reflection so the
 * object can unserialize its own fields. checkMessage is also used by SendMessageToWXReq.
 */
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
  
  public ShowMessageFromWXReq(Bundle bundle)
  {
    fromBundle(bundle);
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
  public void fromBundle(Bundle bundle)
  {
    super.fromBundle(bundle);
    this.lang = bundle.getString("_wxapi_showmessage_req_lang");
    this.country = bundle.getString("_wxapi_showmessage_req_country");
    WXMediaMessage message = new WXMediaMessage();
    message.sdkVer = bundle.getInt("_wxobject_sdkVer");
    message.title = bundle.getString("_wxobject_title");
    message.description = bundle.getString("_wxobject_description");
    message.thumbData = bundle.getByteArray("_wxobject_thumbdata");
    message.mediaTagName = bundle.getString("_wxobject_mediatagname");
    message.messageAction = bundle.getString("_wxobject_message_action");
    message.messageExt = bundle.getString("_wxobject_message_ext");
    String identifier = bundle.getString("_wxobject_identifier_");
    Log.i("MicroMsg.SDK.WXMediaMessage", "pathOldToNew, oldPath = " + identifier);
    // Map the stored class name onto the current media object package
    if ((identifier != null) && (identifier.length() != 0))
    {
      // Only the part from the last dot on is kept, so old.pkg.Foo becomes
      // com.tencent.mm.opensdk.modelmsg.Foo. A name with no dot is logged and used unchanged.
      int pos = identifier.lastIndexOf('.');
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
    // A failed class lookup or constructor is logged and leaves mediaObject unset. If unserialize
    // throws, mediaObject is set but only partly read. The message is stored either way.
    if ((identifier != null) && (identifier.length() > 0)) {
      try
      {
        message.mediaObject = (WXMediaMessage.IMediaObject)Class.forName(identifier).newInstance();
        message.mediaObject.unserialize(bundle);
      }
      catch (Exception e)
      {
        Log.e("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: unknown ident " + identifier + ", ex = " + e.getMessage());
      }
    }
    this.message = message;
  }
  
  @Override
  public int getType()
  {
    return 4;
  }
  
  @Override
  public void toBundle(Bundle bundle)
  {
    // The base fields go into the message bundle first, then lang, country and that bundle are
    // copied into the target, so everything ends up in one bundle.
    Bundle messageBundle = WXMediaMessage.Builder.toBundle(this.message);
    super.toBundle(messageBundle);
    bundle.putString("_wxapi_showmessage_req_lang", this.lang);
    bundle.putString("_wxapi_showmessage_req_country", this.country);
    bundle.putAll(messageBundle);
  }
}
