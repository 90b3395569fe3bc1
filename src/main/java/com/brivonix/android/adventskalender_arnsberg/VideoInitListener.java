/*
 * Configures a freshly initialized player for YoutubePlayerActivity, not fullscreen but with a
 * fullscreen button, loads the video and attaches a listener that ignores state changes.
 */
package com.brivonix.android.adventskalender_arnsberg;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

class VideoInitListener implements YouTubePlayer.OnInitializedListener {

    final YoutubePlayerActivity activity;
    final String videoUrl;

    VideoInitListener(YoutubePlayerActivity playerActivity, String videoUrl) {
        activity = playerActivity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setFullscreen(false);
        player.setShowFullscreenButton(true);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        try {
            // Stripping the watch URL prefix leaves the video id, e.g. the prefix followed by
            // abc123 becomes abc123; a URL in another form is passed unchanged. A null videoUrl is
            // caught, so no video loads but the listener is still set.
            player.loadVideo(videoUrl.replace("https://www.youtube.com/watch?v=", ""));
        } catch (NullPointerException ignored) {
        }

        player.setPlayerStateChangeListener(new EmptyPlayerStateListener(this));
    }
}
