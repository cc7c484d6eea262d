// Stand-in for the preference cipher (not served by any registry): RC4 with the given key,
// then Base64, on the RC4 code already in the tree.
package crypto;

import android.util.Base64;

import app.stat.util.Rc4Cipher;

import java.nio.charset.StandardCharsets;

public class CryptoUtils {

    public static String defaultKey() {
        return new String(Rc4Cipher.key, StandardCharsets.UTF_8);
    }

    public static String encrypt(String key, String value) {
        byte[] data = Rc4Cipher.rc4Process(value.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) {
        byte[] data = Rc4Cipher.rc4Process(Base64.decode(value, Base64.NO_WRAP), key.getBytes(StandardCharsets.UTF_8));
        return new String(data, StandardCharsets.UTF_8);
    }
}
