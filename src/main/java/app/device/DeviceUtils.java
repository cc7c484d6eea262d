/*
 * Detects MIUI by checking for the property ro.miui.ui.version.name and caches the answer in
 * miuiCache. Below Android O it loads the system build.prop file into the shared buildProps and
 * checks for the key. On O and later it calls SystemProperties.get through reflection. It also
 * converts dp and sp to pixels using the system display metrics.
 */
package app.device;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class DeviceUtils {

    public static Properties buildProps = new Properties();
    /**
     * Null means not yet checked, so after the first call isMiui returns the stored result without
     * any further I/O or reflection.
     */
    public static Boolean miuiCache;

    /**
     * 判断是否为MIUI系统
     *
     * @return true MIUI系统，false非MIUI系统
     */
    public static boolean isMiui() {

        if (miuiCache != null) {
            return miuiCache;
        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fileInputStream = null;
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                fileInputStream = new FileInputStream(file);
                buildProps.load(fileInputStream);
            } catch (IOException e) {
                // On a read failure buildProps keeps whatever loaded, so the check below usually
                // yields false.
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the key's presence counts; its value is ignored.
            miuiCache = buildProps.containsKey("ro.miui.ui.version.name");
        } else {
            try {

                Class clsSystemProperties = Class.forName("android.os.SystemProperties");
                Method method = null;
                method = clsSystemProperties.getDeclaredMethod("get", String.class);
                String value = (String) method.invoke(null, "ro.miui.ui.version.name");
                // TextUtils.isEmpty treats null and "" alike, so an unset property counts as
                // non-MIUI.
                miuiCache = !TextUtils.isEmpty(value);
            } catch (Exception e) {
                // Any reflection failure is cached as non-MIUI.
                miuiCache = false;
            }
        }

        return miuiCache;
    }

    /**
     * dp转px
     */
    public static int dipToPx(int dp) {
        // applyDimension returns a float and the cast truncates: 3 dp at density 2.625 gives
        // 7.875, then 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem()
                .getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem()
                .getDisplayMetrics());
    }



}
