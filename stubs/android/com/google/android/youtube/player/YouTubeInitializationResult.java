/*
 * Stand-in for the YouTube player API (the initialization result), under the name that the app calls.
 * The video player itself is not rebuilt: a player only keeps the video id and style it was given.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
