/*
 * Shares player state through Holder.INSTANCE as a LiveData, plus a static mode that is one value
 * for the whole process.
 */
package player;

import androidx.lifecycle.MutableLiveData;

/**
 * Shared player state; -1 means idle.
 */
public class PlayerState {
    /**
     * Static, so it is shared by all code regardless of instance and starts at 0.
     */
    public static int mode;
    public final MutableLiveData<Integer> state = new MutableLiveData<>();

    public static final class Holder {
        public static final PlayerState INSTANCE = new PlayerState();
    }
}
