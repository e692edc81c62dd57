/*
 * Shows a paged list of news videos from the backend, with native ads mixed into the same list.
 * onCreate binds views, hands the adapter two lists (mRecyclerViewItems for videos and ads, videos
 * for videos only) and asks for the first ten items; scrolling, retry and pull-to-refresh all lead
 * back to fetchVideos. Responses reach handleResponse on the main thread, which appends to both
 * lists, sets the ad count and starts ad loading once. The limit TextView holds the last requested
 * offset between pages, and isLoading and isLastPage are reported to the scroll listener.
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
import ke.co.group.standard.thestandardkenya.adapter.KtnNewsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KtnNewsActivity extends AppCompatActivity {

    private static final String TAG = KtnNewsActivity.class.getSimpleName();

    @BindView(R.id.sdvRV)
    RecyclerView sdvRV;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Order(1)
    @BindView(R.id.backImageView)
    @NotEmpty
    ImageView backImageView;

    @BindView(R.id.liveStreamImageView)
    ImageView liveStreamImageView;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.limit)
    TextView limit;

    LinearLayoutManager manager;
    /**
     * Offset of the next page request; it is reset to 0 on refresh and written into the limit
     * TextView after each response.
     */
    int offset = 0;
    private KtnNewsAdapter adapter;
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Page cap: once currentPage reaches this value, the next response marks the list as finished.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    //api
    private CompositeSubscription mCompositeSubscription;

    /** The number of native ads to load. */
    public static int NUMBER_OF_ADS;

    /** The AdLoader used to load ads. */
    private AdLoader adLoader;

    /** List of native ads that have been successfully loaded. */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Holds videos and, once loaded, ads placed among them; the Object element type lets both
     * kinds share one list.
     */
    private List<Object> mRecyclerViewItems;
    private ArrayList<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktn_news);
        ButterKnife.bind(this);

        liveStreamImageView.setOnClickListener(view -> startActivity(new Intent(this, KtnNewsLiveStreamingActivity.class)));
        backImageView.setOnClickListener(view -> launchActivity(MainActivity.class));
        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();

        // The adapter gets the same list objects that handleResponse and insertAdsInArticleItems
        // later fill.
        adapter = new KtnNewsAdapter(videos,getRecyclerViewItems());
        manager = new LinearLayoutManager(this);
        sdvRV.setLayoutManager(manager);
        sdvRV.setAdapter(adapter);
//data fetched from the backend
        fetchVideos(0, 10);

        sdvRV.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until handleResponse or handleError clears it, and
                // isLoading() below reports it to the listener.
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;
                // The next offset is the previous one read back from the limit TextView plus the
                // page size. With "0" shown this requests offset 10, the response then writes
                // "10", and the next scroll asks for 20.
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
        //retry
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the first page; fetchVideos or updateActivity may later replace
                // this listener with another.
                progressBar.setVisibility(View.GONE);
                fetchVideos(0, 10);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this::updateActivity);
    }

    //loads the ads
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        // Both the success and the failure callback insert ads only once the loader reports it is
        // no longer loading, so insertion uses whatever ads arrived.
        adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {
                    // A native ad loaded successfully, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    mNativeAds.add(unifiedNativeAd);
                    if (!adLoader.isLoading()) {
                        insertAdsInArticleItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInArticleItems();
                        }
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    //adds the ads to the list
    /**
     * Inserts ads into the list of article items.
     */
    private void insertAdsInArticleItems() {
        // With no ads loaded, including when every request failed, the list stays as it is; this
        // also keeps the division below from being by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spacing between ads: with 10 list items and 5 ads it is 10/5+1 = 3, so ads go to indices
        // 0, 3, 6, 9 and 12. Each insertion lengthens the list, so index 12 exists when it is
        // used.
        int offset =  (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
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
    //items fetched from the backend update the list and also the adapter
    private void fetchVideos(int offset, int limit) {

        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);

            // The request runs on an IO thread and both callbacks run on the main thread, where
            // they change views. Keeping the subscription in the composite lets onDestroy drop it.
            mCompositeSubscription.add(RetroClient.getApiService().
                    getVideos("newsvideos", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            response -> handleResponse(response),
                            e -> handleError(e)
                    )
            );
        } else {
            // Offline, no request is sent, and the retry button is rebound to repeat this same
            // offset and limit.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);

            // Offline here, retry asks again for this page.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    fetchVideos(offset, limit);
                }
            });
        }
    }

    //resetting the activity
    private void updateActivity() {
        // Refresh resets paging state before asking for offset 0. The next response then writes
        // "0" into limit, so scrolling starts again from 10.
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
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
            //retry
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KtnNewsActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    //response returned from the backend
    private void handleResponse(VideoResponse videoResponse) {

        progressBar.setVisibility(View.GONE);

        // A null or empty page only hides the progress bar; the lists, ad count and paging flags
        // keep their values.
        if (videoResponse.getVideos() == null || videoResponse.getVideos().isEmpty()){
            return;
        }

        // The ad count grows with page size: 3 videos give 1 ad, 7 give 3, and 10 or more give 5.
        // The static field is read by loadNativeAds.
        if (videoResponse.getVideos().size() < 5) {
            NUMBER_OF_ADS = 1;
        } else if (videoResponse.getVideos().size() < 10) {
            NUMBER_OF_ADS = 3;
        } else {
            NUMBER_OF_ADS = 5;
        }
        // Ads are asked for once, after the first page has set their count.
        if (adLoader == null) loadNativeAds();

        // Videos go into both the mixed list and the video-only list, and setVideos below passes
        // the latter to the adapter again.
        mRecyclerViewItems.addAll(videoResponse.getVideos());
        videos.addAll(videoResponse.getVideos());
        // stopping swipe refresh
        swipeRefreshLayout.setRefreshing(false);
        // currentPage rises only in loadMoreItems. With totalPage at 10, this holds from the
        // response after the ninth scroll-triggered load.
        if (currentPage >= totalPage) {
            // last page
            isLastPage = true;
        }
        isLoading = false;
        //adds items to adapter
        adapter.notifyDataSetChanged();
        adapter.setVideos(videos);
        //passes the value of the last item to the text view to be used in the offset of the api
        limit.setText(offset + "");
    }

    //error that has occurred from the backend
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }

    private void launchActivity(Class class1) {
        Intent intent = new Intent(this, class1);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the started screen
        // doesn't return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity
        // forward and closes activities above it in the task.
        super.onBackPressed();
        Intent a = new Intent(this, MainActivity.class);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        this.finish();
    }

    private void showNoConnectionDialog() {
        // Unlike the offline branches above, this also hides the list itself.
        sdvRV.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any request still in flight, so its callbacks don't touch views of
        // the destroyed screen.
        mCompositeSubscription.clear();
    }
}
