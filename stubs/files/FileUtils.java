// Stand-in for the Tencent MID SDK's file helpers (not served by any registry).
package files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils {

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /** The file's lines; none when it can't be read. */
    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            device.info.LogHolder.instance.debug(e);
        }
        return lines;
    }
}
