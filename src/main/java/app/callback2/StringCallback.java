/*
 * Callback that receives one string, a boolean flag and a throwable.
 */
package app.callback2;

public interface StringCallback extends LoadCallback {
    void callback(boolean b, String string, Throwable t);
}
