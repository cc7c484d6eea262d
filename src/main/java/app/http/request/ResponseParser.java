/*
 * Checks a finished BaseRequest and converts response text to an object of the given Type or
 * Class.
 */
package app.http.request;

import java.lang.reflect.Type;

import app.assetrequest.BaseRequest;

public interface ResponseParser {
    void checkResponse(BaseRequest baseRequest) throws Throwable;
    Object parseString(Type type, Class<?> cls, String text) throws Throwable;
}
