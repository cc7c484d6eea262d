/*
 * An RC4 stream cipher over byte arrays with one fixed shared key. RC4 XORs the data with a
 * keystream, so the same call both encrypts and decrypts; PermissionChecker pairs it with Base64
 * to encode strings.
 */
package app.stat.util;

public class Rc4Cipher {
    static public final byte[] key = "RC4_KEY_PLACEHOLDER".getBytes();

    /**
     * Key scheduling repeats the key across 256 slots and shuffles the state; the output loop then
     * XORs each input byte with the next keystream byte. The output has the input's length, and
     * empty input gives an empty array. Each call starts from a fresh state, so separate calls
     * never share a keystream position.
     */
    public static byte[] rc4Process(byte[] ips, byte[] key2) {
        int i;
        int j;
        int t;
        int[] s = new int[256];
        int[] k = new int[256];
        int len = key2.length;
        if (len < 1 || len > 256) {
            // An invalid key is only reported here; the data is still run through the zeroed state.
            try {
                throw new IllegalArgumentException("key must be between 1 and 256 bytes");
            } catch (Exception e) {
            }
        } else {
            for (i = 0; i < 256; i++) {
                s[i] = i;
                // The key is cycled: with a 3-byte key, slots 0, 1, 2 and 3 take key bytes 0, 1, 2
                // and 0.
                k[i] = key2[i % len];
            }
            i = 0;
            for (j = 0; j < 256; j++) {
                i = (i + s[j] + k[j]) & 255;
                t = s[j];
                s[j] = s[i];
                s[i] = t;
            }
        }
        j = 0;
        i = 0;
        byte[] output = new byte[ips.length];
        for (int i2 = 0; i2 < ips.length; i2++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            t = s[i];
            s[i] = s[j];
            s[j] = t;
            output[i2] = (byte) (ips[i2] ^ s[(s[i] + s[j]) & 255]);
        }
        return output;
    }

    public static byte[] rc4ProcessWithKey(byte[] ips) {
        return rc4Process(ips, key);
    }

}
