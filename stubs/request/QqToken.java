// Stand-in for the QQ open SDK's token (not served by any registry): the app id and, once signed
// in, the user's open id that the TA report sends.
package request;

public class QqToken {
    public final String appId;
    public String openId;

    public QqToken(String appId) {
        this.appId = appId;
    }
}
