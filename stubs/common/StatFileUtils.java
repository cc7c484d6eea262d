// Stand-in for the Tencent MTA SDK's file helper (not served by any registry): the SDK's files
// live under the app's files dir.
package common;

import android.content.Context;

import app.stat.util.StatLogger;

import java.io.File;

public class StatFileUtils {
    public static StatLogger logger = new StatLogger();

    public static String buildPath(Context context, String dir, String name) {
        return new File(new File(context.getFilesDir(), dir), name).getPath();
    }
}
