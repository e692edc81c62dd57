/*
 * Starts and stops one radio stream through SpiceService by sending it start or stop actions. It
 * never plays audio itself. At creation the play and pause buttons reflect whether
 * SpiceService.mediaPlayer is currently playing. Pressing play first stops the Vybez and Radio
 * Maisha services, so only this stream runs. The back button and the back image both lead to
 * MainActivity.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.app.RadioMaishaService;
import ke.co.group.standard.thestandardkenya.app.SpiceService;
import ke.co.group.standard.thestandardkenya.app.VybezService;

public class SpiceActivity extends AppCompatActivity {

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;


    /**
     * Filled by ButterKnife.bind in onCreate, not by findViewById like the fields below.
     */
    @NotEmpty
    @Order(3)
    @BindView(R.id.btnBackImageView)
    ImageView btnBackImageView;
    /**
     * Public static, so they can be reached without an instance and always hold the views of the
     * most recently created SpiceActivity.
     */
    public static ImageView btnPlayImageView, btnPauseImageView;
    public static ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spice);
        // Binding must follow setContentView because it looks up the three @BindView fields in the
        // inflated layout, and it throws if any of them is missing.
        ButterKnife.bind(this);

        btnPlayImageView = findViewById(R.id.btnPlayImageView);
        btnPauseImageView = findViewById(R.id.btnPauseImageView);
        progressBar = findViewById(R.id.progressBar);

        // The null check covers the case where the service has not created its player yet; the
        // play button is shown then, just as when the player is paused.
        if (SpiceService.mediaPlayer != null && SpiceService.mediaPlayer.isPlaying()) {
            btnPlayImageView.setVisibility(View.INVISIBLE);
            btnPauseImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            btnPlayImageView.setVisibility(View.VISIBLE);
            btnPauseImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        btnPlayImageView = findViewById(R.id.btnPlayImageView);
        btnPauseImageView = findViewById(R.id.btnPauseImageView);
        progressBar = findViewById(R.id.progressBar);

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Nothing plays through this player; the service has its own, so it is released here.
        mediaPlayer.release();

        // Stopping the other stream services before starting this one keeps two radios from
        // playing at once.
        btnPlayImageView.setOnClickListener(v -> {
            //Stop the other radio streams so they don't play at the same time
            stopService(new Intent(SpiceActivity.this, VybezService.class));
            stopService(new Intent(SpiceActivity.this, RadioMaishaService.class));
            Intent i = new Intent(SpiceActivity.this, SpiceService.class);
            i.setAction(SpiceService.ACTION_START_FOREGROUND_SERVICE);
            startService(i);

            btnPlayImageView.setVisibility(View.INVISIBLE);
            btnPauseImageView.setVisibility(View.VISIBLE);

            // The progress bar is shown while the stream starts; in this class it is hidden again
            // only when onCreate runs next.
            progressBar.setVisibility(View.VISIBLE);
        });

        // The stop request goes to the service as an intent action through startService, not
        // through stopService.
        btnPauseImageView.setOnClickListener(v -> {
            Intent intent = new Intent(SpiceActivity.this, SpiceService.class);
            intent.setAction(SpiceService.ACTION_STOP_FOREGROUND_SERVICE);
            startService(intent);
            btnPlayImageView.setVisibility(View.VISIBLE);
            btnPauseImageView.setVisibility(View.INVISIBLE);
        });
        // Opens MainActivity without finishing this screen, so back returns here.
        btnBackImageView.setOnClickListener(v -> {
            Intent intent = new Intent(SpiceActivity.this, MainActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen. CLEAR_TOP then brings an existing
        // MainActivity in the task to the front and removes the activities above it.
        super.onBackPressed();
        Intent intent = new Intent(SpiceActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        //Stop the Vybez stream after going back
        stopService(new Intent(SpiceActivity.this, VybezService.class));
        finish();
    }

    /**
     * Nested activity that only shows the activity_spice_stream layout.
     */
    public static class SpiceStreamActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_spice_stream);
        }
    }
}
