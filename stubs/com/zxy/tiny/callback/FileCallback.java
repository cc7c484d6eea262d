// Stand-in for Tiny (com.zxy.tiny, not served): the
// result of a file compression, the tree's own StringCallback.
package com.zxy.tiny.callback;

import app.callback2.StringCallback;

public interface FileCallback extends StringCallback {
}
