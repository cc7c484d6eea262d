// Stand-in for Tiny (com.zxy.tiny, not served): the
// result of a file compression.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
