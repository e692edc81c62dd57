/*
 * Shows a paged list of videos fetched from the API, with native ads mixed in, and links to the
 * live stream screen and back to MainActivity. onCreate binds the views, builds one KtnHomeAdapter
 * over both the video list and the mixed item list, and asks for the first ten videos. Scrolling,
 * the retry button and swipe-to-refresh all go through fetchVideos, whose request reports to
 * handleResponse or handleError; these update the shared paging fields and the lists the adapter
 * holds. The first non-empty page sets NUMBER_OF_ADS and starts a single AdLoader, whose callbacks
 * splice ads into the item list.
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
import com.google.android.gms.ads.MobileAds;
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

public class BuradaniActivity extends AppCompatActivity {
    /**
     * Log tag for handleError; its text comes from SDVActivity's class name, not this class's.
     */
    private static final String TAG = SDVActivity.class.getSimpleName();

    private AdLoader adLoader;

    private CompositeSubscription mCompositeSubscription;
    /**
     * Count of ads requested in one batch. Because it is static, every instance of this class
     * shares it, and handleResponse sets it from the size of each non-empty page.
     */
    public static int NUMBER_OF_ADS;
    /**
     * Offset of the page last requested by scrolling or refresh. handleResponse writes it into the
     * limit view, and loadMoreItems reads it back from there.
     */
    int offset = 0;
    /**
     * Starts at 1 and is raised before each scroll fetch. Once it reaches totalPage,
     * handleResponse sets isLastPage, so with totalPage at 10 paging stops after the response for
     * page 10.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * True from loadMoreItems until a response is handled; the PaginationListener reads it through
     * isLoading().
     */
    private boolean isLoading = false;
    int itemCount = 0;
    /**
     * Sent with every request. It starts as this literal, is replaced by the token from each
     * non-empty response, and is set back to the literal by a refresh.
     */
    String nextPageToken = "nextPageToken";
    /**
     * Holds what the adapter shows: Video objects from each page, plus UnifiedNativeAd objects
     * spliced in by insertAdsInArticleItems.
     */
    private List<Object> mRecyclerViewItems;
    /**
     * Holds every ad loaded so far; insertAdsInArticleItems walks the whole list each time it
     * runs.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @BindView(R.id.singleBackImageView)
    @NotEmpty
    @Order(1)
    ImageView burudaniBackImageView;

    @BindView(R.id.liveStreamImageView)
    ImageView liveStreamImageView;

    @BindView(R.id.burudaniRV)
    RecyclerView burudaniRV;

    /**
     * Holds videos only, with no ads; it is handed to the adapter at construction and again
     * through setVideos.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private KtnHomeAdapter adapter;
    LinearLayoutManager manager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Used to store the current offset: handleResponse writes it and loadMoreItems parses it. Its
     * text must stay a plain integer, or parseInt throws NumberFormatException.
     */
    @BindView(R.id.limit)
    TextView limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buradani);
        // Must follow setContentView, because the bound views are looked up in the layout that was
        // just set.
        ButterKnife.bind(this);

        burudaniBackImageView.setOnClickListener(clickedView -> {
            launchActivity(MainActivity.class);
        });

        liveStreamImageView.setOnClickListener(clickedView -> {
            startActivity(new Intent(this, BurudaniStreamActivity.class));
        });

        // The Mobile Ads SDK is started with the app id before any AdLoader is built.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();

        // The adapter is given both lists. Later code adds to these same list objects and then
        // calls notifyDataSetChanged.
        adapter = new KtnHomeAdapter(videos, getRecyclerViewItems());
        manager = new LinearLayoutManager(this);
        burudaniRV.setLayoutManager(manager);
        burudaniRV.setAdapter(adapter);

        // Every creation fetches, since a recreation starts with new and empty lists.
        fetchVideos(0, 10);

        //Add OnScrollListener
        burudaniRV.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage +=1;
                // The next offset is the value last written to the limit view plus the page size.
                // After the first page the view holds 0, so this asks for offset 10, and after
                // that response it asks for 20.
                offset = Integer.parseInt(limit.getText().toString()) + 10;
                fetchVideos(offset,10);
            }

            public boolean isLastPage() {
                return isLastPage;
            }
            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        //Refresh on btn_retry click
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This first retry handler restarts from offset 0; when offline, fetchVideos
                // replaces it with one for the failed page.
                progressBar.setVisibility(View.GONE);
                fetchVideos(0,10);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> updateActivity());
    }

    /**
     * Loads native ads by calling AdLoader. Loads a maximum of {@link #NUMBER_OF_ADS} ads.
     */
    private void loadNativeAds() {

        // The callbacks fire once per ad. Ads are inserted only when isLoading reports that the
        // whole batch has finished, whether that last ad loaded or failed.
        adLoader = new AdLoader.Builder(this,getString(R.string.ad_unit_id))
                .forUnifiedNativeAd(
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

        // Load the native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);

    }

    private void insertAdsInArticleItems() {
        if (mNativeAds.size() > 0) {
            // Spacing that spreads the ads over the current items. With 10 videos and 5 ads the
            // spacing is 3, so ads go in at 0, 3, 6, 9 and 12; since each insert shifts later
            // items, every ad ends up followed by two videos.
            int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
            int index = 0;
            for (UnifiedNativeAd ad : mNativeAds) {
                mRecyclerViewItems.add(index, ad);
                index = index + offset;
            }
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }


    /**
     * Fetch all Videos
     * @param offset
     * @param limit
     */
    private void fetchVideos(int offset, int limit) {
        if (InternetManager.isConnected()) {
            //hide no internet layout if visible
            noInternet.setVisibility(View.GONE);

            // subscribeOn runs the call on the io scheduler, and observeOn delivers the result on
            // the main thread, where the handlers touch views. The subscription is kept so that
            // onDestroy can cancel it.
            mCompositeSubscription.add(RetroClient.getApiService().getBurudaniVideos(offset,limit,nextPageToken )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse,this::handleError));
        }else {
            // Offline, the retry button is rebound to refetch this page.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            //Refresh on btn_retry click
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
     * Refresh the activity on swipe
     */
    private void updateActivity(){

        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            // Every paging field returns to its starting value, so later scroll offsets count
            // again from 0.
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            nextPageToken = "nextPageToken";
            fetchVideos(0,10);
        }else{
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            //Refresh on btn_retry click
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline here, retry opens MainActivity instead of refetching.
                    Intent intent = new Intent(BuradaniActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Handle retrofit response
     * @param response
     */
    private void handleResponse(VideoResponse response){
        progressBar.setVisibility(View.GONE);
        // A null or empty page changes nothing but the progress bar, so isLoading keeps its value.
        if (response.getVideos() != null && !response.getVideos().isEmpty()) {
            // The ad count follows page size: fewer than 5 videos gives 1 ad, 5 to 9 gives 3, and
            // 10 or more gives 5.
            if (response.getVideos().size() < 5) {
                NUMBER_OF_ADS = 1;

            } else if (response.getVideos().size() < 10) {
                NUMBER_OF_ADS = 3;
            } else {
                NUMBER_OF_ADS = 5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();
            nextPageToken = response.getNextPageToken();
            mRecyclerViewItems.addAll(response.getVideos());
            videos.addAll(response.getVideos());
            swipeRefreshLayout.setRefreshing(false);
            if (currentPage >= totalPage) isLastPage = true;
            isLoading = false;
            adapter.notifyDataSetChanged();
            adapter.setVideos(videos);

            // Stores the offset field, not the offset this request used; loadMoreItems reads it
            // back.
            limit.setText(offset+"");
        }

    }

    /**
     * Handle api error
     * @param e
     */
    private void handleError(Throwable e){
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", e);
    }

    /*
     * Launch passed activity
     * @param clazz
     *
     * */
    private void launchActivity(Class clazz) {
        Intent intent = new Intent(BuradaniActivity.this, clazz);
        startActivity(intent);
        // Finishing keeps back navigation from returning here.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started with CLEAR_TOP, which clears
        // any activities above an existing MainActivity in the task.
        Intent intent = new Intent(BuradaniActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing pending requests stops their handlers from running after the views are
        // gone.
        super.onDestroy();
        //cleanup subscription
        mCompositeSubscription.clear();
    }

}
