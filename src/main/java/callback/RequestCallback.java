package callback;

import org.xutils.common.Callback;

/**
 * Marker type that adds nothing to xUtils' CommonCallback.
 */
public interface RequestCallback<T> extends Callback.CommonCallback<T> {
}
