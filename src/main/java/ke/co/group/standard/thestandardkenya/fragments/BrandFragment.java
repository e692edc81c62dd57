package ke.co.group.standard.thestandardkenya.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.BrandActivity;
import ke.co.group.standard.thestandardkenya.activity.FarmersTvFullScreenActivity;
import ke.co.group.standard.thestandardkenya.adapter.ArticleAdapter;
import ke.co.group.standard.thestandardkenya.adapter.FarmersVideoAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.Category;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.models.Video;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists articles for one category, or videos when the category id is 0, with native ads mixed into
 * a shared item list. Paging is by offset, 10 items per request.
 */
public class BrandFragment extends Fragment {

    public static final String TAG = BrandFragment.class.getSimpleName();
    private static final String KEY_CATEGORY = "category";

    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.recycler_view_article_list)
    RecyclerView recyclerView;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.full_screen)
    Button full_screen;
   @BindView(R.id.farmers_tv_stream)
    PlayerWebView stream;
   @BindView(R.id.farmers_stream)
    LinearLayout farmerStream;

    //boolean value when scrolling enabled
    Boolean isScrolling = false;
    int currentItems, totalItems, scrollOutItems;

    //fetch from offset
    int offset = 0;

    //pagination
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Paging stops once currentPage reaches 10, so at most ten pages counting the first.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    //standard data api
    private CompositeSubscription mCompositeSubscription;

    private List<Article> articles;
    private ArticleAdapter adapter;
    private ArrayList<Video> videos;
    private FarmersVideoAdapter videoAdapter;

    private User user;

    //create linear layout manager instance
    LinearLayoutManager manager;

    private Category category;
    String site;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Static, so the response last handled by any instance sets how many ads the next load
     * requests.
     */
    public static int NUMBER_OF_ADS;

    // Create a new fragment with the given category
    public static BrandFragment newInstance(Category category) {
        BrandFragment fragment = new BrandFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_CATEGORY, category);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();

        // Category, lists, adapters and site need no connection; offline, onViewCreated shows
        // the no-connection panel.
        //retrieve the category extras
        if (getArguments() != null) {
            category = getArguments().getParcelable(KEY_CATEGORY);
        }

        //handle articles
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();
        // Both adapters get the same mRecyclerViewItems list, so ads inserted there reach
        // whichever adapter is attached.
        adapter = new ArticleAdapter(articles, getRecyclerViewItems());

        //handle video
        videos = new ArrayList<>();
        videoAdapter = new FarmersVideoAdapter(videos, getRecyclerViewItems());

        // The site comes from the host activity's intent and defaults to "main".
        if (getActivity().getIntent().getStringExtra("site") != null) {
            site = getActivity().getIntent().getStringExtra("site");
        } else {
            site = "main";
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the layout for this fragment.

        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));

        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    /**
     * Requests NUMBER_OF_ADS native ads. Each success and each failure checks isLoading, so
     * insertion runs once, after the whole batch has settled.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(Objects.requireNonNull(getContext()), getString(R.string.ad_unit_id));

        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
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

    /**
     * Inserts ads to list pf videos and articles to be fetched
     */
    private void insertAdsInArticleItems() {
        // With no ads there is nothing to place, and returning here also keeps the division below
        // from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spreads ads evenly through the list. Example: 10 items and 3 ads give offset 10/3+1 = 4,
        // so ads land at positions 0, 4 and 8 of the growing list.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //bind our views with the appropriate annotation
        ButterKnife.bind(this, view);
        if (!InternetManager.isConnected()) {
            showNoConnectionDialog();
        }

        recyclerView.setHasFixedSize(true);

        //now create an instance of the linear layout manager
        manager = new LinearLayoutManager(this.getContext());

        //set the layout manager to the recycler view
        recyclerView.setLayoutManager(manager);

//      Binds the article adapter, or the video adapter for the video category,
//      to the RecyclerView
        if (category.getId() > 0) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(videoAdapter);
        }

//      Request articles from remote server

        fetchArticles(0, 10);

        // The live stream player appears only for the farmers site on the video category.
        if (site.equals("farmers")) {
            if (category.getId() == 0) {
                farmerStream.setVisibility(View.VISIBLE);
                String id = "x7opfez";
                stream.load(id);

                full_screen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), FarmersTvFullScreenActivity.class));
                    }
                });
            }
        }

        //adding scroll listener
        recyclerView.addOnScrollListener(new PaginationListener(manager) {

            @Override
            protected void loadMoreItems() {
                // isLoading stays true until a non-empty response or an error arrives, which
                // stops PaginationListener from asking again meanwhile.
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;

                //fetch new items on the offset basis
                offset = Integer.parseInt(limit.getText().toString()) + 10;
                fetchArticles(offset, 10);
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

        //retry button when failed
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BrandActivity.class);
                startActivity(intent);
            }
        });

        //swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //update the activity
            updateFragment();
        });

        subscription();
    }

    /**
     * Getter method for retrieving the list of News feed items
     *
     * @return List of news feed objects
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    /**
     * Update the recycler view for new items
     */
    private void updateFragment() {
        if (InternetManager.isConnected()) {

            //subscription status check
            subscription();

            progressBar.setVisibility(View.VISIBLE);
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            videoAdapter.clear();
            fetchArticles(0, 10);

            swipeRefreshLayout.setRefreshing(false);
        } else {
            showNoConnectionDialog();
        }

    }

    /**
     * Category 0 uses the video endpoint and every other id uses articles. Each call also rechecks
     * the subscription.
     */
    private void fetchArticles(int offset, int limit) {
        if (InternetManager.isConnected()) {
            subscription();
            noInternet.setVisibility(View.GONE);
            if (category.getId() == 0) {
                mCompositeSubscription.add(RetroClient.getApiService()
                        .getVideoArticles(category.getId(), offset, limit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleVideoResponse, this::handleError));
            } else {
                mCompositeSubscription.add(RetroClient.getApiService()
                        .getArticles(category.getId(), offset, limit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleResponse, this::handleError));
            }

        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BrandActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Ad count by batch size: 1 item gives 0 ads, 2–4 give 1, 5–9 give 3, 10 or more give 5. A
     * null or empty batch changes nothing, so isLoading keeps its value.
     */
    private void handleVideoResponse(VideoResponse response) {
        progressBar.setVisibility(View.GONE);

        if (response.getVideos() != null && !response.getVideos().isEmpty()) {
            if (response.getVideos().size() > 1) {
                if (response.getVideos().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (response.getVideos().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
            } else {
                NUMBER_OF_ADS = 0;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();
            // The shared ad list and the video list both grow, so each holds all pages fetched so
            // far.
            mRecyclerViewItems.addAll(response.getVideos());
            videos.addAll(response.getVideos());

            swipeRefreshLayout.setRefreshing(false);

            //stop paging once the last page is reached
            if (currentPage >= totalPage) {
                isLastPage = true;
            }

            isLoading = false;
            //notify the videoAdapter to refresh items
            videoAdapter.notifyDataSetChanged();

            videoAdapter.setVideos(videos);

            // Writes the offset field, not the request parameter, and loadMoreItems adds 10 to it.
            limit.setText(offset + "");

        }
    }

    private void handleResponse(ArticleResponse response) {
        progressBar.setVisibility(View.GONE);

        if (response.getArticles() != null && !response.getArticles().isEmpty()) {
            // Same ad tiers as the video handler.
            if (response.getArticles().size() > 1) {
                if (response.getArticles().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (response.getArticles().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
            } else {
                NUMBER_OF_ADS = 0;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();

            mRecyclerViewItems.addAll(response.getArticles());

            articles.addAll(response.getArticles());

            swipeRefreshLayout.setRefreshing(false);

            //stop paging once the last page is reached
            if (currentPage >= totalPage) {
                isLastPage = true;
            }

            isLoading = false;
            //notify the adapter to refresh items
            adapter.notifyDataSetChanged();

            adapter.setArticles(articles);

            limit.setText(offset + "");

        }
    }

    /**
     * Hides the spinner and logs the error.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + error.getMessage());
    }


    /** check the user subscription and update the user
     */
    private void subscription() {
        if (InternetManager.isConnected() && user != null) {
            mCompositeSubscription.add(RetroClient.getApiService()
                    .subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleSubscriptionResponse, this::handleError));
        }
    }

    /**
     * Both branches store the server's value in settings and on the user, then save the user again
     * as the active user.
     */
    private void handleSubscriptionResponse(SubscriptionResponse response) {
        if (response.getSubscription() && user != null) {
            SettingsMy.subscription("subscription", response.getSubscription());
            user.setSubscription(response.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        } else if (user != null) {
            SettingsMy.subscription("subscription", response.getSubscription());
            user.setSubscription(response.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        }
    }

    /**
     * Requires bound views. It hides the list and shows the offline panel.
     */
    private void showNoConnectionDialog() {
        recyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
