// Stand-in for the com.pierfrancescosoffritti YouTube player, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer.player;

/** Stand-in: the player handed to a YouTubePlayerInitListener. */
public interface YouTubePlayer {
    boolean addListener(YouTubePlayerListener listener);

    void loadVideo(String videoId, float startSeconds);
}
