// Stand-in for the QQ open SDK's auth agent (a sign-in service, not served by any registry): it
// only holds the token it signs in for.
package app.auth;

import request.QqToken;

public class AuthSession {
    public final QqToken token;

    public AuthSession(QqToken token) {
        this.token = token;
    }
}
