/*
 * Stand-in for the YouTube player API (the player), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public interface e {
    void a(String videoId);

    void a(boolean fullscreen);

    void b(boolean showFullscreenButton);

    void a(i style);

    void a(h listener);
}
