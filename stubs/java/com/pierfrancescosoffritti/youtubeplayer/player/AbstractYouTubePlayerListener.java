// Stand-in for the com.pierfrancescosoffritti YouTube player, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer.player;

/** Stand-in: a listener that ignores every event it does not override. */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }
}
