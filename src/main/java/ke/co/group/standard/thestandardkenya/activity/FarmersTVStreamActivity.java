/*
 * Plays a stream in an embedded player and lists videos below it, fetched page by page with native
 * ads mixed into the list. fetchVideos runs the request on an IO thread and handleResponse, on the
 * main thread, appends each page to both the videos list and mRecyclerViewItems, the list the
 * adapter received, then stores the page offset in the limit TextView. The scroll listener reads
 * that TextView to compute the next offset, so each response must arrive before the next page is
 * asked for. The first page also sets the static ad count and starts a single ad load, whose ads
 * are spread through the list once loading ends. Pull to refresh resets paging state and refetches
 * from offset 0, and back leads to the brand screen for the farmers site.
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

public class FarmersTVStreamActivity extends AppCompatActivity{

    private static final String TAG = BurudaniStreamActivity.class.getSimpleName();
    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.ktn_burudani_stream)
    PlayerWebView stream;
    @BindView(R.id.singleBackImageView)
    @NotEmpty
    @Order(1)
    ImageView farmersBackImageView;

    private CompositeSubscription mCompositeSubscription;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.limit)
    TextView limit;
    /**
     * Start index of the most recent page request; handleResponse writes it into the limit
     * TextView.
     */
    int offset=0;
    private SDVAdapter adapter;
    LinearLayoutManager manager;
    YouTubePlayer player;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burudani_stream);


        ButterKnife.bind(this);

        // The back image goes where the system back does, to the Farmers site.
        farmersBackImageView.setOnClickListener(v -> {
            onBackPressed();
        });


        stream.load("x7opfez");

        Button btn = (Button)findViewById(R.id.full_screen);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen opens on top without finishing, so back returns to this screen.
                startActivity(new Intent(FarmersTVStreamActivity.this, FarmersTvFullScreenActivity.class));

            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mCompositeSubscription = new CompositeSubscription();
        // Must exist before the adapter is built, since getRecyclerViewItems hands this list to
        // it.
        mRecyclerViewItems=new ArrayList<>();
        adapter=new SDVAdapter(videos,getRecyclerViewItems());

        manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Every creation fetches, since a recreation starts with new and empty lists.
        fetchVideos(0, 10);

        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                // Set before fetching so the listener does not ask for the same page twice;
                // handleResponse or handleError clears it.
                isLoading=true;
                currentPage+=1;
                // Next offset is the last stored offset plus 10: after page 0 the text reads "0"
                // so offset 10 is asked for, then 20, and so on.
                offset=Integer.parseInt(limit.getText().toString())+10;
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

        // Initial retry refetches the first page; an offline fetchVideos or updateActivity later
        // replaces this listener.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                fetchVideos(0, 10);
            }
        });

        // pull to refresh
        swipeRefreshLayout.setOnRefreshListener(this::updateActivity);

    }

    // Ads
    private List<Object> mRecyclerViewItems;
    private AdLoader adLoader;
    /**
     * Static, so it is shared by every instance; handleResponse sets it from the first page's
     * size.
     */
    public static int NUMBER_OF_ADS;
    private List<UnifiedNativeAd> mNativeAds=new ArrayList<>();

    /**
     * NUMBER_OF_ADS is static and is set in handleResponse, which calls this once the first page
     * has set it.
     */
    private void loadNativeAds(){

        // Each delivered ad is collected; only when the loader reports it has finished are the ads
        // inserted, and a failure also triggers insertion so ads already received still appear.
        adLoader=new AdLoader.Builder(this,getString(R.string.ad_unit_id))
                .forUnifiedNativeAd(ad -> {
                    mNativeAds.add(ad);
                    if(!adLoader.isLoading())
                    {
                        insertAdsInArticleItems();
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if(!adLoader.isLoading())
                        {
                            insertAdsInArticleItems();
                        }
                    }
                }).build();

        //Number of Ads to load
        adLoader.loadAds(new AdRequest.Builder().build(),NUMBER_OF_ADS);
    }

    /**
     * Spreads the collected ads at even gaps in the item list, starting at the top.
     */
    private void insertAdsInArticleItems(){

        if(mNativeAds.size() <=0){
            return;
        }

        // Spacing between ads in the item list
        int numberOfAds=mNativeAds.size();

        // Gap is items divided by ads plus one: 10 items and 3 ads give 10/3+1 = 4, so ads land at
        // indexes 0, 4 and 8 as the list grows with each insert.
        int offset=(mRecyclerViewItems.size()/numberOfAds)+1;

        int index=0;

        for(UnifiedNativeAd ad:mNativeAds){
            mRecyclerViewItems.add(index,ad);
            index+=offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }


    public List<Object> getRecyclerViewItems(){
        return mRecyclerViewItems;
    }


    private void handleYoutubeResponse(YoutubeResponse response) {
        if (response.getYoutubeChannel() != null) {
            player.loadVideo(response.getYoutubeChannel());
            player.setShowFullscreenButton(true);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        }
    }

    private void handleYoutubeError(Throwable e) {
        Log.e(TAG, "handleError: ", e);
    }

    /**
     * Read by the PaginationListener overrides in onCreate to decide whether scrolling may ask for
     * another page.
     */
    private boolean isLoading=false,isLastPage=false;
    /**
     * Starts as this placeholder text, is replaced by the token from each response and reset by
     * updateActivity.
     */
    String nextPageToken="nextPageToken";
    private ArrayList<Video> videos=new ArrayList<>();
    /**
     * When offline, shows the no-internet view and resets the retry button so it asks again for
     * this page.
     */
    private void fetchVideos(int offset, int limit) {

        // Connected: hides the no-internet view and requests the page with the current token; the
        // subscription is added to the composite so onDestroy can cancel it.
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            mCompositeSubscription.add(RetroClient.getApiService()
                    .getBurudaniVideos(offset, limit,nextPageToken)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    fetchVideos(offset, limit);
                }
            });

        }


    }

    // counting videos
    int itemCount=0;

    /**
     * Pull to refresh: online, it hides the swipe spinner in favour of the progress bar, resets
     * page count, offset, last-page flag, token and adapter, then fetches from 0; offline, the
     * retry button is rewired to open MainActivity.
     */
    private void updateActivity() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            itemCount=0;
            currentPage=1;
            offset = 0;
            isLastPage=false;
            adapter.clear();
            nextPageToken="nextPageToken";
            fetchVideos(0, 10);

        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FarmersTVStreamActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * A null or empty page only hides the progress bar and changes nothing else.
     */
    private void handleResponse(VideoResponse response) {

        progressBar.setVisibility(View.GONE);
        if (response.getVideos() != null) {
            if (!response.getVideos().isEmpty()) {


                // Ad count by page size: under 5 videos gives 1, 5 to 9 gives 3, 10 or more gives
                // 5; a full page of 10 asks for 5 ads.
                if(response.getVideos().size()<5)
                {
                    NUMBER_OF_ADS=1;
                }
                else if(response.getVideos().size()<10)
                {
                    NUMBER_OF_ADS=3;
                }
                else
                {
                    NUMBER_OF_ADS=5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                // The page goes into both lists: mRecyclerViewItems, which the adapter received,
                // and videos, which is passed to the adapter through setVideos.
                mRecyclerViewItems.addAll(response.getVideos());
                nextPageToken=response.getNextPageToken();
                videos.addAll(response.getVideos());
                swipeRefreshLayout.setRefreshing(false);
                // currentPage starts at 1 and grows by one per scroll load, so with totalPage 10
                // paging stops once the tenth page has arrived.
                if(currentPage >= totalPage) isLastPage=true;
                isLoading=false;
                adapter.notifyDataSetChanged();
                adapter.setVideos(videos);


                // Stores the offset of this page for loadMoreItems to add 10 to.
                limit.setText(offset+"");
            }
        }

    }

    private void handleError(Throwable e) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);

        Log.e(TAG, "handleError: ", e);
    }

    /**
     * Ten pages at most, counting the first one fetched in onCreate.
     */
    private int currentPage=1, totalPage=10;





    /**
     * super finishes this activity, then BrandActivity is started for the farmers site; CLEAR_TOP
     * brings an existing instance forward and removes what lies above it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,BrandActivity.class);
        intent.putExtra("site", "farmers");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any page request still in flight, so its handlers do not touch
        // views after destroy.
        mCompositeSubscription.clear();
    }
}
