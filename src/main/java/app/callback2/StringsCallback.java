package app.callback2;

/**
 * Callback that receives a string array, a boolean flag and a throwable.
 */
public interface StringsCallback extends LoadCallback {
    void onStrings(boolean b, String[] bitmaps, Throwable t);
}
