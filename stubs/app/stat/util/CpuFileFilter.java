// Stand-in for the Tencent MTA SDK's CPU directory filter (not served by any registry): the
// cpuN entries of /sys/devices/system/cpu, one per core.
package app.stat.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuFileFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
