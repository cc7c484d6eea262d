// Stand-in for a bundled SDK's storage record (not served by any registry): the external storage's
// directory and sizes in bytes, as SdkUtils.getExternalStorageInfo fills it.
package storage;

import java.io.File;

public class StorageInfo {
    public File path;
    public long totalBytes;
    public long availableBytes;
}
