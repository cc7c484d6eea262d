package app.callback2;

/**
 * Common type of the image-compression result callbacks.
 */
public interface LoadCallback {
}
