package media;

/**
 * Whether media playback is enabled (read by EssayDetailAct on destroy).
 */
public class MediaManager {
    /**
     * This flag is static, so one value is shared by the whole process. It is false until
     * something sets it.
     */
    public static boolean enabled;
}
