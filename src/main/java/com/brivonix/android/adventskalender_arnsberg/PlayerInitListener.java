package com.brivonix.android.adventskalender_arnsberg;

class PlayerInitListener implements com.google.android.youtube.player.g {
    final YoutubePlayerFragment fragment;

    PlayerInitListener(YoutubePlayerFragment playerFragment) {
        fragment = playerFragment;
    }

    @Override
    public void a(com.google.android.youtube.player.j arg0, com.google.android.youtube.player.d arg1) {
    }

    @Override
    public void a(com.google.android.youtube.player.j provider, com.google.android.youtube.player.e e1, boolean wasRestored) {
        // The URL is loaded only on a fresh start, so a restored player is not reset.
        if (!wasRestored) {
            fragment.player = e1;
            // Reads the "url" argument that YoutubePlayerFragment.newInstance stores.
            fragment.player.a(fragment.getArguments().getString("url"));
        }
    }
}
