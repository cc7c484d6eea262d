package callback;

import core.BaseCallback;

/**
 * Marker type that adds nothing to BaseCallback.
 */
public interface RequestCallback extends BaseCallback {
}
