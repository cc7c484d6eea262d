// Stand-in for Tiny (com.zxy.tiny, not served; its callback imported here as callback.*): the
// result of a file compression.
package callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
