package app.assetrequest;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.xutils.http.RequestParams;
import org.xutils.http.loader.Loader;
import org.xutils.http.loader.LoaderFactory;

/**
 * A request for one URI: the query URL (also the cache key), the class loader to read local
 * resources through, and the xUtils loader that turns the response into the wanted type.
 */
public abstract class BaseRequest implements Closeable {
    /**
     * Read from params once, at construction. Later changes to params do not update it.
     */
    public final String queryUrl;
    public final Loader<?> loader;
    /**
     * The constructor does not set this, so it stays null until something assigns it.
     */
    public ClassLoader classLoader;

    public BaseRequest(RequestParams params, Type loadType) throws Throwable {
        this.queryUrl = params.getUri();
        // The loader is chosen by loadType, and failures propagate out of the constructor as
        // Throwable.
        this.loader = LoaderFactory.getLoader(loadType, params);
    }

    /**
     * Subclasses decide the cache key. queryUrl is available for that use.
     */
    public abstract String getCacheKey();

    public abstract void cleanup() throws Throwable;

    public abstract long getContentLength();

    public abstract String getETag();

    public abstract long getExpiration();

    public abstract String getHeader(String name);

    public abstract InputStream getInputStream() throws IOException;

    public abstract long getLastModified();

    public abstract int getStatusCode() throws IOException;

    public abstract boolean isCacheable();

    public abstract void prepare() throws Throwable;

    public abstract Object loadResult() throws Throwable;

    public abstract Object loadFromCache() throws Throwable;
}
