// Stand-in for the Dailymotion player SDK, which no registry here serves.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in: a WebView that keeps the video it was asked to load; it plays nothing. */
public class PlayerWebView extends WebView {
    private String videoId;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
