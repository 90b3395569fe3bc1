/*
 * Plays one YouTube video: the id comes from the "videoID" intent extra and goes to
 * VideoInitListener when the player view is initialized, while a touch on the background goes to
 * FinishOnTouchListener.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import de.adorsys.android.adventskalender_arnsberg.R;

public class YoutubePlayerActivity extends YouTubeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        YouTubePlayerView ytView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        RelativeLayout background = (RelativeLayout) findViewById(R.id.youtubeBackground);
        background.setOnTouchListener(new FinishOnTouchListener(this));

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null for an intent without extras, which would throw here, so
        // callers must always put "videoID".
        String id = extras.getString("videoID");

        String developerKey = "YOUR_GOOGLE_CLIENT_ID";
        ytView.initialize(developerKey, new VideoInitListener(this,id));
    }

}
