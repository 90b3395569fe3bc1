/*
 * Stand-in for the YouTube player API (a player that keeps what it is given), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {
    public String videoId;
    public PlayerStyle style;
    PlayerStateChangeListener listener;

    /** Takes the video; a state listener hears that it is loaded. */
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (listener != null) {
            listener.onLoaded(videoId);
        }
    }

    public void setFullscreen(boolean fullscreen) {
    }

    public void setShowFullscreenButton(boolean showFullscreenButton) {
    }

    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    /** Initialization always succeeds with a new player. */
    static StandInPlayer initialize(Provider provider, OnInitializedListener listener) {
        StandInPlayer player = new StandInPlayer();
        listener.onInitializationSuccess(provider, player, false);
        return player;
    }
}
