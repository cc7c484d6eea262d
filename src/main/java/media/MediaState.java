/*
 * Holds one shared MutableLiveData of media state, reached through Holder.INSTANCE and created
 * when Holder first loads.
 */
package media;

import androidx.lifecycle.MutableLiveData;

/**
 * Shared media state; -1 means idle.
 */
public class MediaState {
    public final MutableLiveData<Integer> state = new MutableLiveData<>();

    public static final class Holder {
        public static final MediaState INSTANCE = new MediaState();
    }
}
