/*
 * Play and pause controls for the Vybez stream, which VybezService plays. onCreate chooses which
 * button to show from whether VybezService.mediaPlayer exists and is playing, then wires the
 * buttons. Play stops the Spice and Radio Maisha services and sends the start action to
 * VybezService, pause sends the stop action, and each swaps the visible button. Back returns to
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

public class VybezActivity extends AppCompatActivity {

    @BindView(R.id.btnBackImageView)
    @NotEmpty
    @Order(3)
    ImageView btnBackImageView;

    /**
     * Static, so the reference outlives this screen and is shared by every instance; each onCreate
     * points it at the newly inflated view.
     */
    public static ImageView btnPlayImageView;
    public static ImageView btnPauseImageView;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    /**
     * Static like the two buttons; shown after play is pressed and hidden by the pause button.
     */
    public static ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vybez);
        ButterKnife.bind(this);

        btnPlayImageView = findViewById(R.id.btnPlayImageView);
        btnPauseImageView = findViewById(R.id.btnPauseImageView);
        progressBar = findViewById(R.id.progressBar);

        // Both branches hide the progress bar; only the button pair depends on the player state.
        if (VybezService.mediaPlayer != null && VybezService.mediaPlayer.isPlaying()) {
            btnPlayImageView.setVisibility(View.INVISIBLE);
            btnPauseImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            btnPlayImageView.setVisibility(View.VISIBLE);
            btnPauseImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Nothing plays through this player; the service has its own, so it is released here.
        mediaPlayer.release();

        btnPlayImageView.setOnClickListener(view -> {
            // Stops the other two station services before starting this one.
            stopService(new Intent(this, SpiceService.class));
            stopService(new Intent(this, RadioMaishaService.class));
            Intent svc = new Intent(this, VybezService.class);
            svc.setAction(VybezService.ACTION_START_FOREGROUND_SERVICE);
            startService(svc);
            btnPlayImageView.setVisibility(View.INVISIBLE);
            btnPauseImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        });

        btnPauseImageView.setOnClickListener(view -> {
            Intent svc = new Intent(this, VybezService.class);
            svc.setAction(VybezService.ACTION_STOP_FOREGROUND_SERVICE);
            // Stopping is a startService call that carries the stop action, which VybezService
            // then acts on.
            startService(svc);
            btnPlayImageView.setVisibility(View.VISIBLE);
            btnPauseImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        });

        btnBackImageView.setOnClickListener(view -> {
            // Unlike the back key, this opens MainActivity without finishing this screen or
            // stopping any service.
            startActivity(new Intent(this, MainActivity.class));
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; MainActivity is then started with
        // CLEAR_TOP, which removes activities above an existing MainActivity instead of adding a
        // second one.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        stopService(new Intent(this, RadioMaishaService.class));
        finish();
    }
}
