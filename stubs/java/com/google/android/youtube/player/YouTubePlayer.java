// Stand-in for the YouTube Android Player API, which no registry here serves.
package com.google.android.youtube.player;

/** Stand-in: the player that a YouTubePlayerView hands to its listener. */
public interface YouTubePlayer {
    void loadVideo(String videoId);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
