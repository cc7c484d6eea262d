// Stand-in for Tiny (com.zxy.tiny, not served): the picture to compress.
package com.zxy.tiny.core;

public class CompressEngine {

    private final String path;

    public CompressEngine(String path) {
        this.path = path;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(path);
    }
}
