/*
 * Reads an Android system property by reflection on android.os.SystemProperties, which is not
 * public API.
 */
package app.stat.util;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static volatile int cachedIntValue = -1;

    public static String getSystemProperty(String key) {
        String ret;
        try {
            // Returns null on any lookup or invocation failure. get is static, so the class object
            // passed as the receiver is ignored.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method hideMethod = cls.getDeclaredMethod("get", String.class);
            hideMethod.setAccessible(true);
            ret = (String) hideMethod.invoke(cls, key);
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }
}
