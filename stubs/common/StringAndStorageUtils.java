// Stand-in for a bundled SDK's string and storage helpers (not served by any registry), as SdkUtils
// calls them.
package common;

import android.os.Environment;

public class StringAndStorageUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** External storage is mounted for reading and writing. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
