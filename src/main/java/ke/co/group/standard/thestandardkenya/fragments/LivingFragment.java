/*
 * Shows a paged list of articles from one feed, with native ads mixed in, and keeps the signed-in
 * user's subscription flag current. fetchArticles asks for ten articles on an I/O thread and
 * passes them to handleResponse on the main thread. handleResponse appends them to the two lists
 * given to the adapter, and the first non-empty page starts the ad loader, whose ads
 * insertAdsInArticleItems spreads through the item list. A scroll listener asks for the next page,
 * with the limit text view carrying the last offset between pages, and pull-to-refresh resets the
 * paging state. Every request is held in mCompositeSubscription until onDestroy clears it.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.EVEActivity;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.adapter.EveAdapter;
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

public class LivingFragment extends Fragment {

    /**
     * Log tag used by handleError; it takes EveAdapter's simple class name rather than this
     * class's.
     */
    public static final String TAG = EveAdapter.class.getSimpleName();
    /**
     * Holds every article and subscription request so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private EveAdapter adapter;
    private User user;
    /**
     * Articles and UnifiedNativeAd objects in display order, while articles keeps only the
     * articles, so the two lists differ once ads are inserted.
     */
    private List<Object> mRecyclerViewItems;

    /**
     * Static, so the count set by the latest page is shared by every instance of this class;
     * loadNativeAds reads it as the number of ads to ask for.
     */
    public static int NUMBER_OF_ADS;

    private static final String KEY_FEED = "feed";
    /**
     * The feed this list shows: "articles_living_articles" unless newInstance names another.
     */
    private String feed = "articles_living_articles";

    /**
     * Puts the feed name in the arguments bundle under KEY_FEED, which the fragment keeps across
     * re-creation, and onCreate reads it back from there.
     */
    public static LivingFragment newInstance(String feed) {
        LivingFragment fragment = new LivingFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FEED, feed);
        fragment.setArguments(arguments);
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.infiniteScroll)
    ProgressBar infiniteScroll;
    @BindView(R.id.evewomanSwipeRefreshLayout)
    SwipeRefreshLayout evewomanSwipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    private AdLoader adLoader;

    int currentItems, totalItems, scrollOutItems;

    LinearLayoutManager manager;

    /**
     * currentPage starts at 1 and is raised before each extra fetch; once it reaches totalPage,
     * handleResponse sets isLastPage, which the scroll listener reads through isLastPage().
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * True from loadMoreItems until a page or an error arrives; the scroll listener reads it
     * through isLoading().
     */
    private boolean isLoading = false;
    private List<Article> articles;
    int itemCount = 0;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    Boolean isScrolling = false;
    /**
     * Offset of the page last asked for by scrolling, or 0 after a refresh; handleResponse writes
     * it into the limit view, and loadMoreItems reads it back.
     */
    int offset = 0;

    public LivingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps the default feed when the bundle has no KEY_FEED entry.
            feed = getArguments().getString(KEY_FEED, feed);
        }

        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();

        // create a new array list to hold articles
        articles = new ArrayList<>();
        // Both lists exist before the adapter is built over them, and neither field is reassigned
        // afterwards, only added to.
        mRecyclerViewItems = new ArrayList<>();

        // pass articles array list and recyclerview list to the adapter
        adapter = new EveAdapter(articles, getRecyclerViewItems());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialises the Mobile Ads SDK with the app id each time the view is inflated, before
        // loadNativeAds can build an AdLoader.
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));
        return inflater.inflate(R.layout.fragment_living, container, false);
    }

    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any annotated view is used below, since it fills those fields through
        // LivingFragment_ViewBinding.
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
                // The next offset is the last one written to the limit view plus ten: the first
                // page writes 0, so scrolling asks for 10, then 20. parseInt throws if the view's
                // text is not an integer.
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

        // Retry opens EVEActivity here, and fetchArticles sets the same target when offline; an
        // offline refresh switches it to MainActivity.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EVEActivity.class);
                startActivity(intent);
            }
        });

        // make sure users get the updated content when swipe refresh layout is pulled down
        evewomanSwipeRefreshLayout.setOnRefreshListener(() -> updateFragment());

        // refresh the user's subscription status
        subscription();
    }


    private void loadNativeAds() {

        // requireNonNull throws at once if the fragment has no context when the first page
        // arrives.
        AdLoader.Builder builder = new AdLoader.Builder(Objects.requireNonNull(getContext()), getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // A native ad loaded successfully, check if the ad loader has finished loading
            // and if so, insert the ads into the list.
            mNativeAds.add(unifiedNativeAd);
            // isLoading() turns false only after every requested ad has answered, so the insertion
            // runs after the last success or failure rather than once per ad.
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

    private void insertAdsInArticleItems() {
        // Nothing to place when no ad loaded.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Gap between ads: with 10 items and 5 ads it is 10 / 5 + 1 = 3, so ads land at 0, 3, 6, 9
        // and 12 of the growing list. The k-th index, k times the gap, never exceeds the item
        // count plus the k ads already added, so add stays in range.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }


    /**
     * Fetches articles from online server
     * @param offset - offset
     * @param limit - limit
     */
    private void fetchArticles(int offset, int limit) {
        // Offline, no request is made and the no-internet panel replaces the progress bar.
        if (InternetManager.isConnected()) {
            // Each page fetch also asks for the subscription status again.
            subscription();
            noInternet.setVisibility(View.GONE);
            // The request runs on an I/O thread and its result comes back on the main thread,
            // where handleResponse and handleError touch views.
            mCompositeSubscription.add(RetroClient.getApiService().getArticles(feed, offset, limit)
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
                    Intent intent = new Intent(getContext(), EVEActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Updates the recyclerview
     */
    private void updateFragment() {
        // Resets paging to the first page before fetching, so the next scroll asks for offset 10
        // again.
        if (InternetManager.isConnected()) {
            subscription();
            progressBar.setVisibility(View.VISIBLE);
            // Stops the swipe indicator at once; the progress bar shows the reload instead.
            evewomanSwipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            fetchArticles(0, 10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // After an offline refresh, retry opens MainActivity instead of EVEActivity.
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
        // A null or empty page changes only the progress bar: isLoading, the refresh indicator and
        // the limit text stay as they were.
        if (response.getArticles() != null && !response.getArticles().isEmpty()) {
            // The ad count follows page size: 3 articles give 1 ad, 7 give 3, and a full page of
            // 10 gives 5.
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
            evewomanSwipeRefreshLayout.setRefreshing(false);

            // With totalPage at 10, the page fetched while currentPage is 10 sets isLastPage.
            if (currentPage >= totalPage) {
                isLastPage = true;
            }
            isLoading = false;

            adapter.notifyDataSetChanged();
            adapter.setArticles(articles);
            // Writes the offset field, not the fetch parameter, so loadMoreItems can read back
            // where this page started.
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
        // subscription() uses this handler too, so a failed status check also clears isLoading.
        Log.e(TAG, "handleError: " + throwable.getMessage() );
    }

    /**
     * Updates the subscription status of the current user
     */
    private void subscription() {
        // Skipped when offline or when no user is active; the result goes to
        // handleSubscriptionResponse.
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
        // For a present user both branches store the flag under "subscription", copy it onto user,
        // then set the active user to null and save it again; a null user is ignored.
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

    /**
     * Yes shows a "Loading..." progress dialog, then after 2000 ms logs out through SettingsMy and
     * dismisses it; No only closes the dialog.
     */
    private void showNoConnectionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialog1, which) -> {
                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Loading...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialog1, which) -> dialog1.dismiss())
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes pending requests so their results no longer reach this destroyed
        // fragment's views.
        mCompositeSubscription.clear();
    }
}
