/*
 * Creates a YouTube player fragment for one video url and starts the player's initialization as
 * soon as the fragment is built.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubePlayerFragment extends YouTubePlayerSupportFragment {
    public YouTubePlayer player;

    private void initPlayer() {
        initialize("YOUR_YOUTUBE_CLIENT_ID", new PlayerInitListener(this));
    }

    public static YoutubePlayerFragment newInstance(String url) {
        YoutubePlayerFragment fragment = new YoutubePlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // Arguments must be set before initPlayer, because PlayerInitListener later reads the url
        // key from them.
        fragment.setArguments(args);
        fragment.initPlayer();
        return fragment;
    }
}
