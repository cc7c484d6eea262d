/*
 * Plays the address part of a split "name%%%url" entry through the player owned by the holder's
 * MusicTipsAdapter; parts must hold at least two elements.
 */
package app.adapter;

public class PlayMusicRunnable implements Runnable {
    public final TipSelectListener listener;
    public final String[] parts;

    public PlayMusicRunnable(TipSelectListener listener, String[] parts) {
        this.listener = listener;
        this.parts = parts;
    }

    @Override
    public void run() {
        listener.holder.adapter.player.playUrl(parts[1]);
    }
}
