/*
 * Plays a live radio stream through RadioMaishaService and lists articles fetched from the API.
 * The play and pause buttons start or stop that service, and the buttons swap right away without
 * waiting for playback. Articles are requested on an IO thread and delivered on the main thread to
 * handleResponse, which hands the new list to the adapter. Every request's subscription goes into
 * one CompositeSubscription that onDestroy clears. Swipe-to-refresh checks connectivity before
 * fetching; the retry button fetches without checking.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.RadioMaishaAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.app.RadioMaishaService;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.app.SpiceService;
import ke.co.group.standard.thestandardkenya.app.VybezService;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RadioMaishaActivity extends AppCompatActivity {

    /**
     * Log tag used by handleError.
     */
    private static final String TAG = RadioMaishaActivity.class.getSimpleName();

    /**
     * These fields are filled by RadioMaishaActivity_ViewBinding when ButterKnife.bind runs, so
     * they must not be private.
     */
    @BindView(R.id.backspaceImageView)
    @Order(2)
    ImageView backspaceImageView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Static, so code can reach these views without an instance of this activity; each onCreate
     * overwrites them with the views of the newest layout.
     */
    public static ProgressBar progressBar;

    Toolbar toolbar;
    public static TextView btn_play, btn_pause;

    private RadioMaishaAdapter adapter;
    /**
     * Starts empty and is given to the adapter; handleResponse replaces this reference with the
     * list from the response.
     */
    private ArrayList<Article> article = new ArrayList<>();
    /**
     * Must exist before fetchArticles runs, because every request is added to it.
     */
    private CompositeSubscription mCompositeSubscription;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_maisha);
        // Must follow setContentView, since the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#104996"));
        // requireNonNull cannot fail here, because setSupportActionBar has just installed the
        // toolbar as the action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        btn_play = findViewById(R.id.btn_play);
        btn_pause = findViewById(R.id.btn_pause);
        progressBar = findViewById(R.id.progressBar);
        RecyclerView listView = findViewById(R.id.recyclerView);

        // The first button state follows the service's static player: if it is playing, pause is
        // shown; otherwise play is shown, including when no player exists yet.
        if (RadioMaishaService.mediaPlayer!=null && RadioMaishaService.mediaPlayer.isPlaying()) {

            btn_play.setVisibility(View.INVISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {

            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Nothing plays through this player; the service has its own, so it is released here.
        mediaPlayer.release();

        // The back arrow opens MainActivity and finishes this screen, but leaves the radio service
        // running, unlike the system back button.
        backspaceImageView.setOnClickListener(v -> {

            launchActivity(MainActivity.class);
        });

        // The other two radio services are stopped before this one is started with the start
        // action.
        btn_play.setOnClickListener(v -> {

            stopService(new Intent(RadioMaishaActivity.this, VybezService.class));
            stopService(new Intent(RadioMaishaActivity.this, SpiceService.class));
            Intent play = new Intent(RadioMaishaActivity.this, RadioMaishaService.class);
            play.setAction(RadioMaishaService.ACTION_START_FOREGROUND_SERVICE);
            startService(play);

            btn_play.setVisibility(View.INVISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
        });

        // The service is stopped and then started again with the stop action, so it is created
        // afresh and receives that action in onStartCommand.
        btn_pause.setOnClickListener(v -> {

            stopService(new Intent(RadioMaishaActivity.this, RadioMaishaService.class));
            Intent stop = new Intent(RadioMaishaActivity.this, RadioMaishaService.class);
            stop.setAction(RadioMaishaService.ACTION_STOP_FOREGROUND_SERVICE);
            startService(stop);

            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.INVISIBLE);
        });

        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the empty list until the first response arrives.
        adapter = new RadioMaishaAdapter(article);
        listView.setAdapter(adapter);
        fetchArticles();

        swipeRefreshLayout.setOnRefreshListener(this::updateFragment);
        btn_retry.setOnClickListener(v -> fetchArticles());
    }

    /**
     * Each call adds a separate subscription; none is cancelled before onDestroy, so overlapping
     * refreshes each deliver their own response.
     */
    private void fetchArticles() {

        mCompositeSubscription.add(RetroClient.getApiService().getRadioMaishaArticles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * The refresh spinner is turned off as soon as the request is sent, not when the response
     * arrives.
     */
    private void updateFragment() {

        if (InternetManager.isConnected()) {

            fetchArticles();

            //Stop swipeRefresh
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showNoConnectionDialog();
        }
    }

    /**
     * Hides the no-internet panel. A null list leaves the current articles showing. The cast requires the response to hold an
     * ArrayList; any other List type throws ClassCastException.
     */
    private void handleResponse(ArticleResponse response) {

        progressBar.setVisibility(View.GONE);
        noInternet.setVisibility(View.GONE);

        if (response.getRadioMaishaArticles() != null) {

            article = (ArrayList<Article>) response.getRadioMaishaArticles();
            adapter.setArticles(article);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A failed request only hides the progress bar and logs the error; the current list stays, and
     * the no-internet panel is not shown.
     */
    private void handleError(Throwable error) {

        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }

    /**
     * Shows an inline panel in the layout rather than a dialog; the panel's retry button fetches
     * again.
     */
    private void showNoConnectionDialog() {

        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Finishing after the start means back from the new screen does not return here.
     */
    private void launchActivity(Class c) {

        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.radio_maisha, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both items open their screen on top of this one; the result of super is returned for
        // every item.
        if (id == R.id.action_presenters)
            startActivity(new Intent(RadioMaishaActivity.this, PresentersActivity.class));
        else if (id == R.id.action_show)
            startActivity(new Intent(RadioMaishaActivity.this, ShowsActivity.class));

        return super.onOptionsItemSelected(item);
    }

    /**
     * super already finishes this activity. CLEAR_TOP closes any activities above an existing
     * MainActivity in the task, and the radio service is stopped, so leaving by back ends
     * playback.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(RadioMaishaActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        stopService(new Intent(RadioMaishaActivity.this, RadioMaishaService.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so that their handlers do not touch views after
        // destruction.
        mCompositeSubscription.clear();
    }
}
