/*
 * Plays one video, passed in the "video" intent extra, in an embedded YouTube player, and closes
 * at once when the extra is missing.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Video;

public class PlayVideoActivity extends AppCompatActivity {
    @BindView(R.id.youtube_view)
    YouTubePlayerView youTubePlayerView;
    Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        video = (Video) getIntent().getSerializableExtra("video");

        // With no video there is nothing to load, so the screen closes, and return keeps playVideo
        // from reading a null video.
        if (video == null) {
            finish();
            return;
        }

        playVideo();
    }

    private void playVideo() {
        // The video can only be loaded once the player reports ready, so loading happens inside
        // onReady, starting at second 0.
        youTubePlayerView.initialize(initializedYouTubePlayer -> initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                initializedYouTubePlayer.loadVideo(video.getVideoURL(), 0);
            }
        }), true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
