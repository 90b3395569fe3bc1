package com.brivonix.android.adventskalender_arnsberg;

class VideoInitListener implements com.google.android.youtube.player.g {

    final YoutubePlayerActivity activity;
    final String videoUrl;

    VideoInitListener(YoutubePlayerActivity playerActivity, String videoUrl) {
        activity = playerActivity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void a(com.google.android.youtube.player.j arg0, com.google.android.youtube.player.d arg1) {
    }

    @Override
    public void a(com.google.android.youtube.player.j provider, com.google.android.youtube.player.e e1, boolean wasRestored) {
        e1.a(false);
        e1.b(true);
        e1.a(com.google.android.youtube.player.i.DEFAULT);

        // A null videoUrl is ignored, and the player is then started without a video.
        try {
            e1.a(videoUrl.replace("https://www.youtube.com/watch?v=", ""));
        } catch (NullPointerException ignored) {
        }

        e1.a(new EmptyPlayerStateListener(this));
    }
}
