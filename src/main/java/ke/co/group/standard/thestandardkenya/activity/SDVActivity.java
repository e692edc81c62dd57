/*
 * Shows a paged list of SDV videos with native ads mixed in. onCreate binds the views, builds the
 * adapter over two lists and asks for the first ten videos. The scroll listener asks for further
 * pages of ten, and handleResponse appends each page to both lists. The offset of the last loaded
 * page is kept as text in the limit view, and the next offset is computed from it. The first
 * successful page sets the ad count and starts one ad load, whose ads are then spread through the
 * mixed list; pull-to-refresh resets paging and reloads.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.SDVAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SDVActivity extends AppCompatActivity {
    private static final String TAG = SDVActivity.class.getSimpleName();
    /**
     * Videos only, handed to the adapter again after each page.
     */
    private ArrayList<Video> videos;
    private SDVAdapter adapter;
    @BindView(R.id.singleBackImageView)
    @NotEmpty
    @Order(1)
    ImageView sdvBackImageView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.sdvRV)
    RecyclerView sdvRV;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.limit)
    TextView limit;

    LinearLayoutManager manager;
    /**
     * Offset of the page being requested: 0 for the first, then 10, 20 and so on.
     */
    int offset = 0;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Pages are counted from 1. Once currentPage reaches totalPage (10), isLastPage stops the
     * scroll listener, so at most ten pages, offsets 0 to 90, load by scrolling.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * True from a scroll request until its page or its error is handled; the listener asks for
     * nothing while it is set.
     */
    private boolean isLoading = false;
    int itemCount = 0;

    // native ads
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Videos and ads together. The same list object is given to the adapter, so inserts here
     * appear after notifyDataSetChanged.
     */
    private List<Object> mRecyclerViewItems;
    /**
     * Static, so shared by all instances. It is set from the size of each page and read by
     * loadNativeAds.
     */
    public static int NUMBER_OF_ADS;
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdv);

        ButterKnife.bind(this);

        // The back arrow opens MainActivity and finishes this one.
        sdvBackImageView.setOnClickListener(v -> launchActivity(MainActivity.class));
        videos = new ArrayList<>();

        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();
        // The adapter receives mRecyclerViewItems itself, so later video appends and ad inserts
        // reach it without being passed again.
        adapter = new SDVAdapter(videos, getRecyclerViewItems());
        manager = new LinearLayoutManager(this);
        sdvRV.setLayoutManager(manager);
        sdvRV.setAdapter(adapter);

        // Fetch on every creation, a restore included.
        fetchVideos(0, 10);
        sdvRV.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;
                // The limit view holds the offset of the last loaded page, written by
                // handleResponse, and adding 10 gives the next one. For example, after the page at
                // 10 the next request is at 20.
                offset = (Integer.parseInt(limit.getText().toString()) + 10);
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

        // This first retry action reloads the first page. fetchVideos and updateActivity replace
        // it when they find no connection.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                fetchVideos(0, 10);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this::updateActivity);
    }

    /**
     * Requests NUMBER_OF_ADS native ads in one batch. Each loaded ad is collected, and the
     * collected ads are inserted only once the loader has finished the batch, whether the last ad
     * loaded or failed.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {

            mNativeAds.add(unifiedNativeAd);

            // adLoader is already assigned here, because loadAds, which triggers these callbacks,
            // is called only after build returns.
            if (adLoader.isLoading()) {

            } else {
                insertAdsInArticleItems();
            }
        }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                        // A failure still leads to insertion once the batch is done, so the ads
                        // that did load are shown.
                        if (adLoader.isLoading()) {

                        } else {
                            insertAdsInArticleItems();
                        }

                    }
                }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), SDVActivity.NUMBER_OF_ADS);
    }

    /**
     * Spreads ads evenly through the mixed list. With 10 videos and 5 ads the step is 10 / 5 + 1 =
     * 3, so ads go to 0, 3, 6, 9 and 12. Each index counts the ads already inserted, and the +1
     * keeps every index within the list's current size.
     */
    private void insertAdsInArticleItems() {

        // With no ads it returns before the division below, which would otherwise divide by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (getRecyclerViewItems().size() / mNativeAds.size()) + 1;
        int index = 0;

        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index += offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

    /**
     * When offline, shows the retry panel instead, whose retry asks again for this page.
     */
    private void fetchVideos(int offset, int sizeLimit) {
        // When online, hides the retry panel and requests sizeLimit SDV videos starting at offset;
        // the result arrives on the main thread.
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            mCompositeSubscription.add(RetroClient.getApiService().getVideos("SDV", offset, sizeLimit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> handleResponse(response), error -> handleError(error)));
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    fetchVideos(offset, sizeLimit);
                }
            });

        }
    }

    /**
     * When online, resets paging to the first page, empties the adapter and reloads. When offline,
     * the retry button instead opens MainActivity.
     */
    private void updateActivity() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // The refresh spinner stops at once, and progressBar shows the reload instead.
            swipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            fetchVideos(0, 10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SDVActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * A null or empty page only hides the progress bar. isLoading keeps its value, so after an
     * empty scroll page no further page is requested.
     */
    private void handleResponse(VideoResponse videoResponse) {
        progressBar.setVisibility(View.GONE);
        if (videoResponse.getVideos() != null && !videoResponse.getVideos().isEmpty()) {

            // Ad count follows page size: fewer than 5 videos give 1 ad, 5 to 9 give 3, and 10 or
            // more give 5.
            if (videoResponse.getVideos().size() < 5) {
                SDVActivity.NUMBER_OF_ADS = 1;
            } else if (videoResponse.getVideos().size() < 10) {
                SDVActivity.NUMBER_OF_ADS = 3;
            } else {
                SDVActivity.NUMBER_OF_ADS = 5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();

            // New videos are appended after everything already in the mixed list, including ads
            // inserted earlier.
            mRecyclerViewItems.addAll(videoResponse.getVideos());
            videos.addAll(videoResponse.getVideos());
            swipeRefreshLayout.setRefreshing(false);

            if (currentPage >= totalPage) {
                isLastPage = true;
            }

            isLoading = false;
            adapter.notifyDataSetChanged();
            adapter.setVideos(videos);
            // Stores the offset this page was requested with; loadMoreItems reads it to compute
            // the next one.
            limit.setText(offset + "");
        }
    }

    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }

    /**
     * Used by the back arrow: opens the given activity and finishes this one.
     */
    private void launchActivity(Class signUpActivityClass) {
        startActivity(new Intent(this, signUpActivityClass));
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started with CLEAR_TOP, which brings an
        // existing instance forward and removes the activities above it.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending video requests so their handlers do not touch views after destroy.
        mCompositeSubscription.clear();
    }
}
