/*
 * Shows a YouTube live stream above a paged list of news videos with native ads mixed in. onCreate
 * binds the views and starts the player. It also asks for the first page of videos. When the
 * player is ready, it fetches the channel's video id and plays it. fetchVideos runs each request
 * on a background thread and hands the result to handleResponse on the main thread, which appends
 * the page to both mRecyclerViewItems and videos and starts the ad loader on the first success.
 * Scrolling, retry and a connected swipe refresh all lead back to fetchVideos. The flags
 * isLoading, isLastPage and currentPage gate paging, and every request is held in
 * mCompositeSubscription until onDestroy.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.KtnNewsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.api.response.YoutubeResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KtnNewsLiveStreamingActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private AdLoader adLoader;
    /**
     * Static, so it is shared by every instance of this activity; handleResponse sets it to 1, 3
     * or 5 from the page size, and loadNativeAds reads it.
     */
    public static int NUMBER_OF_ADS;
    /**
     * Start index of the next page; loadMoreItems derives it from the limit view, and
     * handleResponse writes it back there.
     */
    int offset =0;
    @BindView(R.id.backImageView)
    @NotEmpty
    @Order(1)
    ImageView backImageView;
    private static final String TAG = KtnHomeLiveStreamingActivity.class.getSimpleName();

    /**
     * Set in onInitializationSuccess before the channel request that leads to
     * handleYoutubeResponse is started.
     */
    YouTubePlayer player;

    private CompositeSubscription mCompositeSubscription;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Holds the offset of the last page loaded, as text; loadMoreItems parses it, so
     * Integer.parseInt throws if it does not hold a decimal integer.
     */
    @BindView(R.id.limit)
    TextView limit;

    LinearLayoutManager manager;

    private KtnNewsAdapter adapter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Start pagination
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Paging stops once currentPage reaches this value: handleResponse then sets isLastPage, which
     * the scroll listener reads.
     */
    private int totalPage = 10;
    /**
     * True while a scroll-triggered page is in flight; it is cleared by handleResponse on a
     * non-empty page and by handleError.
     */
    private boolean isLoading = false;
    int itemCount = 0;

    /**
     * Videos and ads together, in display order; ads are inserted into it by position.
     */
    private List<Object> mRecyclerViewItems;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Only the video items, without ads; it is passed to the adapter's constructor and again to
     * setVideos after each page.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktn_news_live_streaming);
        ButterKnife.bind(this);
        backImageView.setOnClickListener(view -> {
            launchActivity(MainActivity.class);
            finish();
        });
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        // The result arrives later, at onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mCompositeSubscription = new CompositeSubscription();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewItems = new ArrayList<>();
        adapter = new KtnNewsAdapter(videos, getRecyclerViewItems());
        recyclerView.setAdapter(adapter);
        // This second manager replaces the first and is the one kept in manager, so the pagination
        // listener reads positions from the manager the RecyclerView really uses.
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first page is fetched on every creation, a recreation included; the ads follow it.
        fetchVideos(0, 10);

        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;
                // Example: after the first page the view shows "0", so offset becomes 10 and the
                // request asks for 10 items starting at 10; the text only changes when a non-empty
                // page arrives.
                offset = Integer.parseInt(limit.getText().toString()) + 10;
                fetchVideos(offset, 10);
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


        // Reloads the first page; while offline, fetchVideos or updateVideo replace this listener.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.GONE);
                fetchVideos(0, 10);
            }
        });

        // Pull to refresh resets paging and reloads from the start.
        swipeRefreshLayout.setOnRefreshListener(this::updateVideo);
    }

    /**
     * Builds a loader that collects each ad into mNativeAds; once the loader has stopped loading,
     * after a success or a failure, the ads gathered so far are spread into the list.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {
                    mNativeAds.add(unifiedNativeAd);
                    // The callback runs once per ad; waiting until the loader is idle inserts the
                    // batch once rather than after every ad.
                    if (!adLoader.isLoading()) {
                        insertAdsInArticleItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInArticleItems();
                        }
                    }
                }).build();

        // Uses whatever NUMBER_OF_ADS holds now; handleResponse calls this once the first page has
        // set it.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Spreads the ads evenly: the gap is the item count divided by the ad count, plus one.
     * Example: 10 videos and 3 ads give a gap of 10/3+1 = 4, so ads go in at 0, 4 and 8, each
     * index counted after the earlier ads are already in the list.
     */
    private void insertAdsInArticleItems() {
        // Returning here with no ads also avoids dividing by zero below.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        this.player = youTubePlayer;
        if (!b) {
            mCompositeSubscription.add(RetroClient.getApiService().getYoutubeChannel(getString(R.string.ktnnewslivestreamchannelid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleYoutubeResponse, this::handleYoutubeError
                    )
            );
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * The returned value is handed to loadVideo as a video id; with null, nothing is played.
     */
    private void handleYoutubeResponse(YoutubeResponse response) {
        if (response.getYoutubeChannel() != null) {
            player.loadVideo(response.getYoutubeChannel());
            player.setShowFullscreenButton(true);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }

    }

    private void handleYoutubeError(Throwable error) {
        Log.e(TAG, "handleError: ", error);
    }

    /**
     * Starts the given activity and finishes this one.
     */
    private void launchActivity(Class className) {
        Intent intent = new Intent(this, className);
        startActivity(intent);
        finish();
    }


    /**
     * When connected, it hides the offline panel and subscribes. The work runs on the io scheduler
     * and the result is delivered on the main thread. When offline, it shows the panel instead.
     */
    private void fetchVideos(int offset, int limit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            mCompositeSubscription.add(RetroClient.getApiService().getVideos("newsvideos", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleResponse, this::handleError
                    )
            );
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // Sets the retry button to refetch this page. This replaces any listener
            // installed by updateVideo.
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
     * When connected, it resets paging to the first page, clears the adapter and refetches. When
     * offline, retry opens MainActivity without finishing this screen.
     */
    private void updateVideo() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // Stops the swipe spinner at once; the progress bar shows the load instead.
            swipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage=1;
            offset = 0;
            isLastPage=false;
            adapter.clear();
            fetchVideos(0, 10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(KtnNewsLiveStreamingActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * A null or empty page only hides the progress bar; the list and paging state are left as they
     * were.
     */
    private void handleResponse(VideoResponse response) {
        progressBar.setVisibility(View.GONE);
        if (response.getVideos() != null && !response.getVideos().isEmpty()) {

            // Example: a page of 3 videos asks for 1 ad, one of 7 asks for 3, and a full page of
            // 10 asks for 5.
            if (response.getVideos().size()<5){
                NUMBER_OF_ADS =1;
            }else if (response.getVideos().size()<10){
                NUMBER_OF_ADS =3;
            }else {
                NUMBER_OF_ADS =5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();
            mRecyclerViewItems.addAll(response.getVideos());
            videos.addAll(response.getVideos());
            swipeRefreshLayout.setRefreshing(false);
            // currentPage is raised by loadMoreItems for each page asked for, so the tenth page
            // marks the end.
            if (currentPage >= totalPage) {
                isLastPage = true;
            }
            isLoading = false;
            adapter.notifyDataSetChanged();
            adapter.setVideos(videos);
            // Stores this page's offset as text for the next loadMoreItems; it is "0" after the
            // first fetch.
            limit.setText(offset+"");
        }
    }

    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task, so
     * back returns to it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(KtnNewsLiveStreamingActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests so their callbacks do not reach a destroyed
        // activity's views.
        mCompositeSubscription.clear();
    }
}
