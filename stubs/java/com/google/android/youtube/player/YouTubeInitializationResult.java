// Stand-in for the YouTube Android Player API, which no registry here serves.
package com.google.android.youtube.player;

/** Stand-in: why a player could not start. */
public enum YouTubeInitializationResult {
    SUCCESS
}
