/*
 * Player state listener whose callbacks all do nothing, so loading, errors, ads and the start or
 * end of playback are ignored once it is attached to a player.
 */
package com.brivonix.android.adventskalender_arnsberg;

import com.google.android.youtube.player.YouTubePlayer;

class EmptyPlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
    final VideoInitListener initListener;
    EmptyPlayerStateListener(VideoInitListener init) {
        initListener = init;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
    }

    @Override
    public void onLoaded(String videoId) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }
}
