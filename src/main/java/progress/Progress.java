package progress;

/**
 * Progress of a running job, reported to its listeners.
 */
public class Progress {

    /**
     * Start, stop and cancel are all reported with the same Progress object.
     */
    public interface ProgressListener {
        void onStart(Progress progress);

        void onStop(Progress progress);

        void onCancel(Progress progress);
    }
}
