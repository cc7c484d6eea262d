/*
 * Pairs a timestamp with text; toString returns the text, and the two int constructor arguments
 * are not kept.
 */
package telemetry;

public class StatEvent {
    public long timestamp;
    public String text;

    public StatEvent(long timestamp, String text, int extra1, int extra2) {
        this.timestamp = timestamp;
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
