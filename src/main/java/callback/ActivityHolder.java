package callback;

/**
 * Marks a holder of an activity (app.essay.EssayDetailHolder).
 */
public interface ActivityHolder {
}
