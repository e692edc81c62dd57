/*
 * Lists articles from the fixed "local_news" feed in pages of ten, with native ads mixed in, and
 * keeps the active user's subscription flag current. fetchArticles asks for a page on an I/O
 * thread, and handleResponse on the main thread appends it to both lists handed to the adapter and
 * starts the ad loader after the first non-empty page. Scrolling asks for the next offset, read
 * back from the limit text view, and pull-to-refresh resets paging to the start. Requests collect
 * in mCompositeSubscription, and onDestroy clears it.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.adapter.TopNewsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalFragment extends Fragment {

    /**
     * Log tag for handleError, taken from TopStoriesFragment's simple class name.
     */
    public static final String TAG = TopStoriesFragment.class.getSimpleName();
    private CompositeSubscription mCompositeSubscription;
    private TopNewsAdapter adapter;
    private User user;
    /**
     * Holds articles and inserted UnifiedNativeAd objects together in display order; articles
     * holds the articles alone.
     */
    private List<Object> mRecyclerViewItems;

    /**
     * Static, so every instance of this class shares the ad count last set by handleResponse.
     */
    public static int NUMBER_OF_ADS;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.topStoriesSwipeRefreshLayout)
    SwipeRefreshLayout topStoriesSwipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    private AdLoader adLoader;
    private AdView adView;

    int currentItems, totalItems, scrollOutItems;

    LinearLayoutManager manager;

    /**
     * currentPage rises by one per scroll fetch, and reaching totalPage (10) sets isLastPage for
     * the scroll listener.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    private List<Article> articles;
    int itemCount = 0;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    Boolean isScrolling = false;
    /**
     * Offset last requested by scrolling, or 0 after a refresh; handleResponse copies it into the
     * limit view.
     */
    int offset = 0;

    public LocalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();

        // create a new array list to hold articles
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();

        // Both lists are created first and never reassigned, so later additions go to the lists
        // handed to the adapter.
        adapter = new TopNewsAdapter(articles, getRecyclerViewItems());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every inflation so the SDK is set up before loadNativeAds builds its AdLoader.
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));
        return inflater.inflate(R.layout.fragment_top_stories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the annotated view fields; everything below relies on them.
        ButterKnife.bind(this, view);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // fetch articles on every creation, a restore included
        fetchArticles(0, 10);

        // add pagination listener to the recyclerview
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;
                // Reads back the offset that handleResponse wrote and adds ten: pages go 0, 10,
                // 20. A non-numeric text makes parseInt throw.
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

        // make sure users get the updated content when swipe refresh layout is pulled down
        topStoriesSwipeRefreshLayout.setOnRefreshListener(() -> updateFragment());

        // In this class retry always opens MainActivity, whether set here, in fetchArticles or in
        // updateFragment.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        // refresh the user's subscription status
        subscription();
    }

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.ad_unit_id));

        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // A native ad loaded successfully, check if the ad loader has finished loading
            // and if so, insert the ads into the list.
            mNativeAds.add(unifiedNativeAd);
            // The loader stops loading only after all requested ads have answered, so the ads are
            // placed once, after the last callback.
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
                })
                .build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS );
    }

    private void insertAdsInArticleItems() {
        // Returns early when no ad loaded, leaving the list unchanged.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spacing example: 7 items and 3 ads give 7 / 3 + 1 = 3, so ads go to 0, 3 and 6 while the
        // list grows from 7 to 10 items.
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


    /**
     * Fetches articles from online server
     * @param offset - offset
     * @param limit - limit
     */
    private void fetchArticles(int offset, int limit) {
        // Offline, no request is made and the no-internet panel replaces the progress bar.
        if (InternetManager.isConnected()) {
            // Each page fetch also refreshes the subscription status.
            subscription();
            noInternet.setVisibility(View.GONE);
            // The feed name is fixed here, unlike LivingFragment, which reads its feed from
            // arguments.
            mCompositeSubscription.add(RetroClient.getApiService().getArticles("local_news", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            this::handleResponse,
                            this::handleError
                    ));
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Updates the recyclerview
     */
    private void updateFragment() {
        // Resets paging so the refreshed list starts again at offset 0.
        if (InternetManager.isConnected()) {
            subscription();
            progressBar.setVisibility(View.VISIBLE);
            topStoriesSwipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            fetchArticles(0, 10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Handles response from server
     * @param response - server response
     */
    private void handleResponse(ArticleResponse response) {
        progressBar.setVisibility(View.GONE);
        // An empty or null page changes only the progress bar, leaving isLoading and the limit
        // text as they were.
        if (response.getArticles() != null && !response.getArticles().isEmpty()) {
            // Fewer than 5 articles ask for 1 ad, 5 to 9 for 3, and 10 or more for 5.
            if (response.getArticles().size() < 5) {
                NUMBER_OF_ADS = 1;
            } else if (response.getArticles().size() < 10) {
                NUMBER_OF_ADS = 3;
            } else {
                NUMBER_OF_ADS = 5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();
            mRecyclerViewItems.addAll(response.getArticles());
            articles.addAll(response.getArticles());
            topStoriesSwipeRefreshLayout.setRefreshing(false);

            // After ten pages isLastPage stays true until a refresh resets it.
            if (currentPage >= totalPage) {
                isLastPage = true;
            }
            isLoading = false;

            adapter.notifyDataSetChanged();
            adapter.setArticles(articles);
            // Stores the offset field so the next loadMoreItems can add ten to it.
            limit.setText(offset + "");
        }
    }

    /**
     * This handles the thrown error
     * @param throwable - error thrown
     */
    private void handleError(Throwable throwable) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        // subscription() shares this handler, so its failures also reset isLoading.
        Log.e(TAG, "handleError: " + throwable.getMessage() );
    }

    /**
     * Updates the subscription status of the current user
     */
    private void subscription() {
        // No request without a connection or an active user.
        if (InternetManager.isConnected()) {
            if (user != null) {
                mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::handleSubscriptionResponse,
                                this::handleError
                        ));
            }
        }
    }

    private void handleSubscriptionResponse(SubscriptionResponse subscriptionResponse) {
        // Whatever the flag, a present user gets it stored under "subscription" and on the user,
        // then is saved again after the active user is cleared.
        if (subscriptionResponse.getSubscription() && user != null) {
            SettingsMy.subscription("subscription", subscriptionResponse.getSubscription());
            user.setSubscription(subscriptionResponse.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        } else if (user != null){
            SettingsMy.subscription("subscription", subscriptionResponse.getSubscription());
            user.setSubscription(subscriptionResponse.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes outstanding requests so their callbacks no longer run on this destroyed
        // fragment.
        mCompositeSubscription.clear();
    }
}
