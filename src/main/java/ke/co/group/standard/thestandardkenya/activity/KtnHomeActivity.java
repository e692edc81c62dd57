/*
 * Shows a paged list of videos from the "ktnhome" category and mixes native ads into it.
 * fetchVideos requests a page off the main thread, and handleResponse receives it on the main
 * thread. handleResponse appends the videos to both item lists, picks an ad count from the page
 * size and starts the ad loader once. Paging state lives in currentPage, isLoading, isLastPage and
 * the limit text view, which carries the last offset between pages. Swipe-to-refresh resets that
 * state, and onDestroy cancels every pending request.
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
import ke.co.group.standard.thestandardkenya.adapter.KtnHomeAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KtnHomeActivity extends AppCompatActivity {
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
     * Serves as paging storage: handleResponse writes the offset of the page just shown and
     * loadMoreItems parses it back, so its text must stay a plain integer or the parse throws.
     */
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.sdvRV)
    RecyclerView sdvRV;
    @BindView(R.id.liveStreamImageView)
    ImageView liveStreamImageView;

    private KtnHomeAdapter adapter;

    LinearLayoutManager manager;
    /**
     * Offset of the latest page request: 0 for the first page, then 10, 20 and onward as the list
     * scrolls.
     */
    int offset = 0;

    /**
     * currentPage counts pages asked for since the last reset; when a response arrives with it at
     * totalPage (10) or more, isLastPage turns on. isLoading is up while a page request is in
     * flight.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    private CompositeSubscription mCompositeSubscription;
    private static final String TAG = KtnHomeActivity.class.getSimpleName();
    private AdLoader adLoader;
    /**
     * mRecyclerViewItems is the display list with videos and ads interleaved, while videos holds
     * the videos alone; the adapter is built with both.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private List<Object> mRecyclerViewItems;
    private ArrayList<Video> videos = new ArrayList<>();

    public static int NUMBER_OF_ADS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktn_home);

        ButterKnife.bind(this);

        ktnHomeBackImageView.setOnClickListener(view -> {
            launchActivity(MainActivity.class);
        });

        liveStreamImageView.setOnClickListener(view -> {
            startActivity(new Intent(this,KtnHomeLiveStreamingActivity.class));
        });

        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();
        adapter = new KtnHomeAdapter(videos,getRecyclerViewItems());

        manager = new LinearLayoutManager(this);
        sdvRV.setLayoutManager(manager);
        sdvRV.setAdapter(adapter);

        // The first page is fetched on every creation, a recreation included; the ads follow it.
        fetchVideos(0,10);

        sdvRV.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                // isLoading goes up before the request so the listener does not ask again while
                // this page is in flight; a non-empty response or an error lowers it.
                isLoading = true;
                currentPage += 1;

                // The next offset is the last shown offset plus the page size of 10: after the
                // first page the text reads 0, so this asks for offset 10; once that page arrives
                // it reads 10 and the next scroll asks for 20.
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
     * Requests NUMBER_OF_ADS ads in one call; each arriving ad is kept, and whenever the loader
     * has nothing left in flight, after a success or a failure alike, the collected ads are
     * spliced into the list.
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
     * Spreads the ads from the top with a gap of item count divided by ad count, plus one: 10
     * videos and 5 ads give a gap of 3 and ads at 0, 3, 6, 9 and 12. Each index stays within the
     * list, which grows by one per ad. Returning early when no ad arrived also avoids a division
     * by zero.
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

    /**
     * Returns the live list the adapter was built with, so anything added through it changes what
     * is shown.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    /**
     * When offline, retry is re-bound to ask again for this page, replacing any listener set by
     * updateActivity.
     */
    private void fetchVideos(int offset, int limit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            // The request runs on the io scheduler and its result returns on the main thread,
            // where the handlers touch views; the subscription is kept so onDestroy can cancel it.
            // Here limit is the int argument, which hides the text view field.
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
     * Restarts from the first page: the swipe spinner stops at once and the progress bar shows
     * until the response arrives. Offline, retry is rebound to open the main screen instead of
     * fetching.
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
                    Intent intent = new Intent(KtnHomeActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A null or empty list only hides the progress bar. Otherwise the ad count follows the page
     * size: under 5 videos gives 1 ad, 5 to 9 gives 3, and 10 or more gives 5, so a full page of
     * 10 asks for 5.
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

    private void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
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

    private void showNoConnectionDialog() {
        sdvRV.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request so no handler touches views after destruction; clear,
        // unlike unsubscribe, leaves the holder reusable.
        mCompositeSubscription.clear();
    }
}
