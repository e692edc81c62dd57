/*
 * Plays a stream in a Dailymotion player view, links to a full-screen screen, and under it shows
 * the same paged "ktnhome" video list with native ads as the home screen. fetchVideos requests a
 * page off the main thread, and handleResponse appends it, sets the ad count and starts the ad
 * loader once. The limit text view carries the last offset to the next scroll. As a YouTube player
 * listener, a freshly initialized player gets a channel's video fetched from the API and loaded
 * into it. onDestroy cancels every pending request.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.KtnHomeAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.api.response.YoutubeResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Hosts the YouTube player callbacks, so it extends the YouTube base activity instead of
 * AppCompatActivity; the list fields mirror the home screen's.
 */
public class KtnHomeLiveStreamingActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @BindView(R.id.ktnHomeBackImageView)
    @NotEmpty
    @Order(1)
    ImageView ktnHomeBackImageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    /**
     * Paging storage: handleResponse writes the offset of the page just shown and loadMoreItems
     * parses it back, so the text must stay a plain integer.
     */
    @BindView(R.id.limit)
    TextView limit;

    LinearLayoutManager manager;
    int offset = 0;
    private KtnHomeAdapter adapter;

    /**
     * currentPage counts pages asked for since the last reset; a response with it at totalPage
     * (10) or more sets isLastPage, and isLoading is up while a page is in flight.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    private CompositeSubscription mCompositeSubscription;
    private static final String TAG = KtnHomeLiveStreamingActivity.class.getSimpleName();
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private List<Object> mRecyclerViewItems;
    private ArrayList<Video> videos = new ArrayList<>();

    public static int NUMBER_OF_ADS = 0;

    @BindView(R.id.ktn_home_stream)
    PlayerWebView stream;

    /**
     * Set by onInitializationSuccess and read by handleYoutubeResponse; the channel request is
     * only made after it is set, so it is non-null there.
     */
    YouTubePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktn_home_live_streaming);

        ButterKnife.bind(this);

        ktnHomeBackImageView.setOnClickListener(view -> {
            launchActivity(MainActivity.class);
            finish();
        });

        // load a video by its id
        stream.load("x7l3lxv");

        // Looked up directly rather than bound; the cast assumes the full_screen view is a Button.
        Button fullScreenButton = (Button) findViewById(R.id.full_screen);

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KtnHomeLiveStreamingActivity.this, KtnHomeFullScreenActivity.class));
            }
        });

        // Unlike the home screen, the list here is a local lookup rather than a bound field.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();
        adapter = new KtnHomeAdapter(videos,getRecyclerViewItems());

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first page is fetched on every creation, a recreation included; the ads follow it.
        fetchVideos(0,10);

        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                // isLoading goes up before the request so the listener does not fire again
                // mid-request; a non-empty response or an error lowers it.
                isLoading = true;
                currentPage += 1;

                // Last shown offset plus the page size of 10: with the text at 0 after the first
                // page this asks for offset 10, then 20 after that page arrives.
                offset = Integer.parseInt(limit.getText().toString()) + 10;
                fetchVideos(offset,10);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.GONE);
                fetchVideos(0,10);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> updateActivity());
    }

    /**
     * Requests NUMBER_OF_ADS ads at once; each arriving ad is kept, and whenever the loader has
     * nothing left in flight, on success or failure alike, the ads collected so far are spliced
     * into the list.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
            mNativeAds.add(unifiedNativeAd);
            if (!adLoader.isLoading()) {
                insertAdsInArticleItems();
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                if (!adLoader.isLoading()) {
                    insertAdsInArticleItems();
                }
            }
        }).build();

        // NUMBER_OF_ADS is read now; handleResponse calls this once the first page has set it.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * The gap is item count divided by ad count, plus one: 4 videos and 1 ad give a gap of 5 and
     * one ad at 0; 10 videos and 5 ads give ads at 0, 3, 6, 9 and 12. Each index stays within the
     * list as it grows by one per ad. The early return on no ads also avoids a division by zero.
     */
    private void insertAdsInArticleItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (getRecyclerViewItems().size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            getRecyclerViewItems().add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    /**
     * Keeps the player for handleYoutubeResponse. Only a fresh player asks the API for the channel
     * named by the string resource; when wasRestored is true the player is coming back from saved
     * state and nothing is requested. The request joins the same holder, so onDestroy cancels it
     * too.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;

        if (!wasRestored) {
                mCompositeSubscription.add(RetroClient
                        .getApiService()
                        .getYoutubeChannel(getString(R.string.ktnhomelivestreamchannelid))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleYoutubeResponse, this::handleYoutubeError));
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    /**
     * Loads the video id the API returned into the stored player; a null channel leaves the player
     * untouched.
     */
    private void handleYoutubeResponse(YoutubeResponse response) {
        if (response.getYoutubeChannel() != null) {
            player.loadVideo(response.getYoutubeChannel());
            //removing youtube overlay icons
            player.setShowFullscreenButton(true);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }
    }

    private void handleYoutubeError(Throwable error) {
        Log.e(TAG, "handleError: ",error );
    }


    private void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * When offline, retry is re-bound to ask again for this page, replacing any listener set by
     * updateActivity.
     */
    private void fetchVideos(int offset, int limit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            // Runs the request on the io scheduler and delivers it on the main thread, where the
            // handlers touch views. Here limit is the int argument, which hides the text view
            // field.
            mCompositeSubscription.add(RetroClient.getApiService().
                    getVideos("ktnhome", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.GONE);
                    fetchVideos(offset, limit);
                }
            });
        }
    }

    /**
     * Restarts from the first page, stopping the swipe spinner at once and showing the progress
     * bar until the response arrives; offline, retry is rebound to open the main screen.
     */
    private void updateActivity() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();

            fetchVideos(0,10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(KtnHomeLiveStreamingActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A null or empty list only hides the progress bar. Otherwise under 5 videos gives 1 ad, 5 to
     * 9 gives 3, and 10 or more gives 5. The loader is built only on the first non-empty page, so
     * later pages change the count without asking for more ads.
     */
    private void handleResponse(VideoResponse response) {
        progressBar.setVisibility(View.GONE);
        if (response.getVideos() != null) {
            if (!response.getVideos().isEmpty()) {
                if (response.getVideos().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (response.getVideos().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                mRecyclerViewItems.addAll(response.getVideos());
                videos.addAll(response.getVideos());

                swipeRefreshLayout.setRefreshing(false);

                if (currentPage >= totalPage) isLastPage = true;
                isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setVideos(videos);

                // Stores the offset field, set by loadMoreItems or reset to 0 by updateActivity,
                // for the next scroll to read.
                limit.setText(offset+"");
            }
        }
    }

    /**
     * Hides the progress bar and logs the error.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ",error );
    }

    /**
     * The default handling finishes this screen; main is then started with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing main screen in the
     * task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the list and channel requests still pending so no handler runs against a
        // destroyed screen.
        mCompositeSubscription.clear();
    }
}
