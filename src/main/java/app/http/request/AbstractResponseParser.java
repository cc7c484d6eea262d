/*
 * Base for response parsers that read from an InputStream; the string entry point inherited from
 * ResponseParser is sealed and returns null, and checkResponse is left to subclasses.
 */
package app.http.request;

import java.io.InputStream;
import java.lang.reflect.Type;

public abstract class AbstractResponseParser implements ResponseParser {
    @Override
    @Deprecated
    public final Object parseString(Type type, Class<?> cls, String text) throws Throwable {
        return null;
    }

    public abstract Object parseStream(Type type, Class<?> cls,
            InputStream inputStream) throws Throwable;
}
