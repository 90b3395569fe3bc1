/*
 * Stand-in for the YouTube player API (a player that keeps what it is given), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public class StandInPlayer implements e {
    public String videoId;
    public i style;
    h listener;

    /** Takes the video; a state listener hears that it is loaded. */
    public void a(String videoId) {
        this.videoId = videoId;
        if (listener != null) {
            listener.a(videoId);
        }
    }

    public void a(boolean fullscreen) {
    }

    public void b(boolean showFullscreenButton) {
    }

    public void a(i style) {
        this.style = style;
    }

    public void a(h listener) {
        this.listener = listener;
    }

    /** Initialization always succeeds with a new player. */
    static StandInPlayer initialize(j provider, g listener) {
        StandInPlayer player = new StandInPlayer();
        listener.a(provider, player, false);
        return player;
    }
}
