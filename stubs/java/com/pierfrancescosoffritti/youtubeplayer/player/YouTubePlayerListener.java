// Stand-in for the com.pierfrancescosoffritti YouTube player, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer.player;

/** Stand-in: the player's events. */
public interface YouTubePlayerListener {
    void onReady();
}
