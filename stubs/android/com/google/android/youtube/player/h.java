/*
 * Stand-in for the YouTube player API (the player state listener), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public interface h {
    void a();

    void a(f reason);

    void a(String videoId);

    void b();

    void c();

    void d();
}
