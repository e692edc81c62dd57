/*
 * Plays a live stream in a Dailymotion player view and lists videos fetched page by page from the
 * API, with native ads mixed in. onCreate loads the player, wires a full-screen button to
 * BurudaniFullScreenActivity, builds one SDVAdapter over both the video list and the mixed item
 * list, and asks for the first ten videos. Scrolling, retry and swipe-to-refresh all call
 * fetchVideos, whose request reports on the main thread to handleResponse or handleError; these
 * update the shared paging fields and the adapter's lists. The first non-empty page sets
 * NUMBER_OF_ADS and starts one AdLoader, which splices ads in once its batch ends.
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

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.SDVAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.api.response.YoutubeResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BurudaniStreamActivity extends AppCompatActivity {

    private static final String TAG = "BurudaniStreamActivity";

    private AdLoader adLoader;

    private CompositeSubscription mCompositeSubscription;
    /**
     * Static, so all instances of this class share it; it is separate from the field of the same
     * name in BuradaniActivity. handleResponse sets it from page size.
     */
    public static int NUMBER_OF_ADS;
    /**
     * Offset of the page last requested by scrolling or refresh. It is mirrored into the limit
     * view, from which loadMoreItems computes the next offset.
     */
    int offset = 0;
    /**
     * Raised before each scroll fetch. Once it reaches totalPage (10), handleResponse sets
     * isLastPage and scrolling asks for no more pages.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * Set by loadMoreItems and cleared when a non-empty page or an error arrives; the
     * PaginationListener reads it through isLoading().
     */
    private boolean isLoading = false;
    int itemCount = 0;
    /**
     * Sent with every request. It starts as this literal, each non-empty response replaces it, and
     * a refresh restores it.
     */
    String nextPageToken = "nextPageToken";
    /**
     * Mixes Video objects with UnifiedNativeAd objects; this is the list the adapter is built on.
     */
    private List<Object> mRecyclerViewItems;

    @BindView(R.id.singleBackImageView)
    @NotEmpty
    @Order(1)
    ImageView burudaniBackImageView;

    @BindView(R.id.ktn_burudani_stream)
    PlayerWebView stream;
    /**
     * handleYoutubeResponse uses this player, so it must hold a player before that method runs.
     */
    YouTubePlayer player;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Stores the offset as text: handleResponse writes it and loadMoreItems parses it, so it must
     * stay a plain integer.
     */
    @BindView(R.id.limit)
    TextView limit;

    private ArrayList<Video> videos = new ArrayList<>();
    private SDVAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Accumulates every ad loaded by the AdLoader; each insertion pass walks all of them.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burudani_stream);
        // Must come after setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        burudaniBackImageView.setOnClickListener(clickedView -> {
            launchActivity(MainActivity.class);
            finish();
        });

        // Passes a fixed video id to the Dailymotion player view to start the stream.
        stream.load("x7h8c4c");

        ((Button) findViewById(R.id.full_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BurudaniStreamActivity.this, BurudaniFullScreenActivity.class));
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mCompositeSubscription = new CompositeSubscription();
        mRecyclerViewItems = new ArrayList<>();

        // The adapter gets both lists. handleResponse and insertAdsInArticleItems add to these
        // same objects and then call notifyDataSetChanged.
        adapter = new SDVAdapter(videos, getRecyclerViewItems());
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Every creation fetches, since a recreation starts with new and empty lists.
        fetchVideos(0, 10);

        //Add OnScrollListener
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage +=1;
                // The next offset is the last stored offset plus the page size: after the first
                // page the view holds 0, so this requests offset 10, then 20.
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

                // This handler restarts from offset 0; when offline, fetchVideos swaps in one that
                // retries the failed page.
                progressBar.setVisibility(View.GONE);
                fetchVideos(0,10);
            }
        });

        // Pull-to-refresh goes through updateActivity, which resets paging when online.
        swipeRefreshLayout.setOnRefreshListener(() -> updateActivity());

    }

    /**
     * Loads native ads by calling AdLoader. Loads a maximum of {@link #NUMBER_OF_ADS} ads.
     */
    private void loadNativeAds() {

        // Each ad's callback checks isLoading, so ads are inserted only once the whole batch has
        // ended, whether the last ad loaded or failed.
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
            // Spacing between ads. With 5 videos and 3 ads it is 2, so ads go in at 0, 2 and 4,
            // giving ad, video, ad, video, ad and then the last three videos.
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
     * Returns the same list object the adapter uses, not a copy.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    /*
     *Handle Youtube Retrofit Response
     * @param response
     *
     * */
    private void handleYoutubeResponse(YoutubeResponse response){
        // Only a non-null channel value is loaded. The player then shows its full-screen button
        // and uses the minimal style.
        if(response.getYoutubeChannel() != null){
            player.loadVideo(response.getYoutubeChannel());
            player.setShowFullscreenButton(true);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }

    }

    /*
     * Handle Youtube Retrofit Error
     * @param e
     *
     * */
    private void handleYoutubeError(Throwable e){
        Log.e(TAG, "handleError: ", e);
    }


    /*
     * Launch passed activity
     * @param clazz
     *
     * */
    private void launchActivity(Class clazz) {
        Intent intent = new Intent(BurudaniStreamActivity.this, clazz);
        startActivity(intent);
        // Finishing keeps back navigation from returning to this screen.
        finish();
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

            // The network call runs on the io scheduler and the result is delivered on the main
            // thread, where the handlers change views. The kept subscription lets onDestroy cancel
            // it.
            mCompositeSubscription.add(RetroClient.getApiService().getBurudaniVideos(offset, limit, nextPageToken)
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
            // The swipe spinner stops at once and the progress bar shows the reload; every paging
            // field then returns to its start.
            swipeRefreshLayout.setRefreshing(false);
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
                    // When offline after a swipe, retry opens MainActivity rather than fetching
                    // again.
                    Intent intent = new Intent(BurudaniStreamActivity.this, MainActivity.class);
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
        // A null or empty page only hides the progress bar; the lists, token and isLoading keep
        // their values.
        if (response.getVideos() != null && !response.getVideos().isEmpty()) {
            // The ad count follows page size: under 5 videos gives 1, 5 to 9 gives 3, and 10 or
            // more gives 5.
            if (response.getVideos().size() < 5) {
                NUMBER_OF_ADS = 1;

            } else if (response.getVideos().size() < 10) {
                NUMBER_OF_ADS = 3;
            } else {
                NUMBER_OF_ADS = 5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();
            // Each video is added both to the mixed item list and to the video-only list.
            mRecyclerViewItems.addAll(response.getVideos());
            nextPageToken = response.getNextPageToken();
            videos.addAll(response.getVideos());
            swipeRefreshLayout.setRefreshing(false);
            if (currentPage >= totalPage) isLastPage = true;
            isLoading = false;
            adapter.notifyDataSetChanged();
            adapter.setVideos(videos);

            // Writes the offset field, not the offset the request used, for loadMoreItems to read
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started with CLEAR_TOP, which removes
        // activities above an existing MainActivity in the task.
        Intent intent = new Intent(BurudaniStreamActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes pending requests, so their handlers cannot run against destroyed
        // views.
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
