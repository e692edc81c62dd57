/*
 * Shows one live video full screen. onCreate hides the status bar, inflates the stream layout and
 * loads the id from streamId into its player, and subclasses override streamId to pick another
 * stream.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;

import ke.co.group.standard.thestandardkenya.R;

/**
 * A live stream alone, full screen: KTN Burudani's here.
 */
public class BurudaniFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_stream);
        ((PlayerWebView) findViewById(R.id.stream)).load(streamId());
    }

    /**
     * The Dailymotion id of the stream.
     */
    protected String streamId() {
        // This id is used unless a subclass overrides the method.
        return "x7h8c4c";
    }
}
