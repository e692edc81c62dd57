// Stand-in for the com.pierfrancescosoffritti YouTube player, which no registry here serves.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in: a view whose player is ready at once and keeps the video it was asked to load; it
 * plays nothing.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        listener.onInitSuccess(this);
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        listener.onReady();
        return true;
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
    }
}
