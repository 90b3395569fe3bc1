/*
 * Initialization callback for YoutubePlayerFragment: on success it stores the player in the
 * fragment and loads the video named by the fragment's url argument; failures are ignored.
 */
package com.brivonix.android.adventskalender_arnsberg;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

class PlayerInitListener implements YouTubePlayer.OnInitializedListener {
    final YoutubePlayerFragment fragment;

    PlayerInitListener(YoutubePlayerFragment playerFragment) {
        fragment = playerFragment;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // For a restored player neither the fragment field is set nor a video loaded here.
        if (!wasRestored) {
            fragment.player = player;
            fragment.player.loadVideo(fragment.getArguments().getString("url"));
        }
    }
}
