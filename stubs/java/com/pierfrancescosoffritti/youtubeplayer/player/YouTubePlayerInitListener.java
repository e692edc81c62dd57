// Stand-in for the com.pierfrancescosoffritti YouTube player, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer.player;

/** Stand-in: told when the player is ready for listeners. */
public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer player);
}
