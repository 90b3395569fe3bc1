package com.brivonix.android.adventskalender_arnsberg;

import android.os.Bundle;

/**
 * Fragment that plays the video URL passed to newInstance.
 */
public class YoutubePlayerFragment extends com.google.android.youtube.player.k {
    public com.google.android.youtube.player.e player;

    private void initPlayer() {
        a("YOUR_YOUTUBE_CLIENT_ID", new PlayerInitListener(this));
    }

    public static YoutubePlayerFragment newInstance(String url) {
        YoutubePlayerFragment fragment = new YoutubePlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The URL is stored in the arguments so PlayerInitListener can read it back under the key
        // "url".
        fragment.setArguments(args);
        fragment.initPlayer();
        return fragment;
    }
}
