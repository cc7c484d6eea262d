/*
 * Serves a request URL from the app's packaged assets, looked up through the class loader, in
 * place of a network fetch. getInputStream opens the resource once and keeps the stream and its
 * length; getContentLength, getStatusCode and loadResult all go through it. close drops the
 * stream, so a later getInputStream opens the resource again. loadFromCache accepts a disk cache
 * entry only when its last-modify time is not older than the installed package file.
 */
package app.assetrequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.xutils.cache.LruDiskCache;
import org.xutils.cache.DiskCacheEntity;
import org.xutils.x;
import org.xutils.common.util.IOUtil;

public class AssetFileRequest extends BaseRequest {

    public long assetLength = 0;
    public InputStream assetStream;

    public AssetFileRequest(org.xutils.http.RequestParams Params, Type loadType) throws Throwable {
        super(Params, loadType);
    }

    @Override
    public String getCacheKey() {
        // The raw query URL is the cache key, the same key loadFromCache looks up.
        return queryUrl;
    }


    @Override
    public void cleanup() throws Throwable {
    }


    @Override
    public void close() throws IOException {
        IOUtil.closeQuietly(assetStream);
        assetStream = null;
    }

    @Override
    public long getContentLength() {
        try {
            getInputStream();// 确保有获取到assetStream
        } catch (Throwable t) {
            t.getMessage();
            // Any failure to open the resource is reported as a length of 0.
            return 0;
        }
        return assetLength;
    }

    @Override
    public String getETag() {
        return null;
    }

    @Override
    public long getExpiration() {
        // Entries never expire by time; loadFromCache instead checks them against the package's
        // modification time.
        return Long.MAX_VALUE;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (assetStream == null) {
            if (classLoader != null) {
                // 去掉 9 个字符的地址前缀，映射到 assets 目录
                String path = new StringBuilder("assets/").append(queryUrl.substring(9)).toString();
                // Example: a queryUrl of nine prefix characters followed by "img/a.png" maps to
                // "assets/img/a.png". A URL shorter than nine characters makes substring throw.
                assetStream = classLoader.getResourceAsStream(path);
                if (assetStream != null) {
                    // The length is read once, when the stream is opened, as the bytes available
                    // without blocking.
                    assetLength = assetStream.available();
                }
            }
        }
        return assetStream;
    }

    @Override
    public long getLastModified() {
        // This is the modification time of the installed package file, so assets count as changed
        // when the package is replaced.
        return new File(x.app().getApplicationInfo().sourceDir).lastModified();
    }


    @Override
    public int getStatusCode() throws IOException {
        // The status is 404 when no resource exists at the mapped path.
        return (getInputStream() != null) ? 200 : 404;
    }


    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public Object loadResult() throws Throwable {
        return loader.load(getInputStream());
    }


    @Override
    public Object loadFromCache() throws Throwable {
        LruDiskCache cacheDb = LruDiskCache.getDiskCache(null);
        cacheDb.setMaxSize(0L);

        DiskCacheEntity cacheEntry = cacheDb.get(this.queryUrl);
        if (cacheEntry != null) {
            // 缓存不早于安装包的修改时间时才可用
            if (cacheEntry.getLastModify() != null && cacheEntry.getLastModify().getTime() >= new File(x.app().getApplicationInfo().sourceDir).lastModified()) {
                return loader.loadFromCache(cacheEntry);
            }
        }
        // Null means no usable entry: it is missing, has no last-modify time, or is older than the
        // package.
        return null;
    }
}
