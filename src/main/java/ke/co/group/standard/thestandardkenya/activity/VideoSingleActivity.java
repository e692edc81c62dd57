/*
 * Shows the activity_video_single layout as its whole content; it reads no extras and binds no
 * views or listeners.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ke.co.group.standard.thestandardkenya.R;

public class VideoSingleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_single);
    }
}
