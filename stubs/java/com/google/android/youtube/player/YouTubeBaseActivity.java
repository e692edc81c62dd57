// Stand-in for the YouTube Android Player API, which no registry here serves.
package com.google.android.youtube.player;

import android.app.Activity;

/** Stand-in: the activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
