/*
 * Stand-in for the YouTube player API (the player fragment), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public class YouTubePlayerSupportFragment extends android.support.v4.app.Fragment implements YouTubePlayer.Provider {

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        StandInPlayer.initialize(this, listener);
    }
}
