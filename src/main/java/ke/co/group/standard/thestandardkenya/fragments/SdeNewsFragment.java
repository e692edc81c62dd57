/*
 * Runs a paged article list whose requests go out on the io scheduler and come back on the main
 * thread. onCreate builds one adapter over two lists, one with articles only and one mixing
 * articles and ads; onViewCreated binds views, asks for the first page and wires scroll paging,
 * pull to refresh and retry. handleResponse appends each page to both lists, picks the ad count
 * from the page size and, on the first non-empty page, starts the ad loader, whose ads go into the
 * mixed list once the batch finishes. Connected fetches also re-check the active user's
 * subscription and store the answer.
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
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.SDEActivity;
import ke.co.group.standard.thestandardkenya.adapter.EntertainmentNewsAdapter;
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

/**
 * Lists articles from its feed ("articles_sde_news" unless newInstance names another) in pages of
 * 10, with native ads mixed into the same item list. Paging state is kept partly in fields and
 * partly in the limit TextView.
 */
public class SdeNewsFragment extends Fragment {

    /**
     * Tag for the error log written in handleError.
     */
    public static final String TAG = EntertainmentFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    private User user;
    /**
     * Articles only, in arrival order; the adapter receives this list in its constructor and again
     * through setArticles.
     */
    private List<Article> articles;
    @BindView(R.id.entertainmentSwipeRefreshLayout)
    SwipeRefreshLayout entertainmentSwipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    /**
     * Built once in onCreate, so the same adapter and lists are attached again whenever the view
     * is recreated.
     */
    private EntertainmentNewsAdapter adapter;
    private CompositeSubscription mCompositeSubscription;
    LinearLayoutManager manager;
    int currentItems, totalItems, scrollOutItems;
    @BindView(R.id.limit)
    TextView limit;


    Boolean isScrolling = false;
    /**
     * Offset of the last page asked for by scrolling; handleResponse writes it into limit, and
     * updateFragment resets it to 0.
     */
    int offset = 0;

    /**
     * Paging counter read through the scroll listener: currentPage goes up by one per scroll load,
     * and once it reaches totalPage the next response sets isLastPage.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;

    //ads
    public static int NUMBER_OF_ADS;

    private static final String KEY_FEED = "feed";
    /**
     * The feed this list shows: "articles_sde_news" unless newInstance names another.
     */
    private String feed = "articles_sde_news";

    /**
     * Stores the feed under KEY_FEED; onCreate reads it back and keeps the default when there are
     * no arguments or no such key.
     */
    public static SdeNewsFragment newInstance(String feed) {
        SdeNewsFragment fragment = new SdeNewsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FEED, feed);
        fragment.setArguments(arguments);
        return fragment;
    }

    // The AdLoader used to load ads.
    private AdLoader adLoader;

    // List of articles and native ads that populate the RecyclerView.
    private List<Object> mRecyclerViewItems;
    // List of native ads that have been successfully loaded.
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feed = getArguments().getString(KEY_FEED, feed);
        }

        // Every Rx request of this fragment joins this one container, so onDestroy can cancel them
        // together.
        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();

        articles = new ArrayList<>();
        // Must exist before the adapter is built, because the adapter receives this very list
        // through getRecyclerViewItems.
        mRecyclerViewItems = new ArrayList<>();
        adapter = new EntertainmentNewsAdapter(articles, getRecyclerViewItems());

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));

        return inflater.inflate(R.layout.fragment_sde_news, container, false);
    }

    private void loadNativeAds() {
        // requireNonNull throws if the fragment is no longer attached to a context.
        AdLoader.Builder builder = new AdLoader.Builder(Objects.requireNonNull(getContext()), getString(R.string.ad_unit_id));
        // Each loaded ad is kept, and ads are inserted only when the loader reports it is no
        // longer loading, so a whole batch goes in at once whether its last request succeeded or
        // failed.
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
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInArticleItems();
                        }
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Inserts the loaded native ads into the item list at evenly spaced positions.
     */
    private void insertAdsInArticleItems() {
        // With no ads there is nothing to insert, and this check also keeps the division below
        // from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spacing between ads: for 10 items and 5 ads, offset is 10 / 5 + 1 = 3, so ads land at 0,
        // 3, 6, 9 and 12 of the growing list, each index counted after the earlier inserts; the
        // last index never passes the list's end.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        manager = new LinearLayoutManager(getContext());


        // use a linear layout manager
        recyclerView.setLayoutManager(manager);

        // The adapter from onCreate, already holding any earlier items, is attached to the new
        // view.
        recyclerView.setAdapter(adapter);

        // The first page (offset 0, 10 items) loads on every creation, a restore included; the
        // ads follow it.
        fetchArticles(0, 10);


        // The listener calls back into the fragment: loadMoreItems asks for the next page, and
        // isLastPage and isLoading report the fragment's own flags.
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);

                // Set before the request so the isLoading check sees it while the page is in
                // flight; handleResponse and handleError clear it.
                SdeNewsFragment.this.isLoading = true;

                //you have to call loadmore items to get more data
                SdeNewsFragment.this.currentPage += 1;

                // The next offset is the last written limit plus 10: after the first page limit
                // reads 0, so this asks for offset 10, then 20 once that page's response has
                // written 10.
                offset = Integer.parseInt(limit.getText().toString()) + 10;

                fetchArticles(offset, 10);
            }

            @Override
            public boolean isLastPage() {
                return SdeNewsFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return SdeNewsFragment.this.isLoading;
            }
        });

        // Retry opens SDEActivity; the offline branches below set this listener again, and
        // updateFragment's points elsewhere.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SDEActivity.class);
                startActivity(intent);
            }
        });

        // A pull to refresh restarts paging from the first page.
        entertainmentSwipeRefreshLayout.setOnRefreshListener(this::updateFragment);

        subscription();

    }

    /**
     * Returns the live mixed list, not a copy; the adapter and insertAdsInArticleItems both work
     * on the same instance.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    private void fetchArticles(int offset, int perPage) {

        if (InternetManager.isConnected()) {

            // Each connected fetch, whether first page, scroll page or refresh, also re-checks the
            // user's subscription.
            subscription();

            noInternet.setVisibility(View.GONE);
            // Offset and perPage here are the parameters, not the fields; results are observed on
            // the main thread because both handlers change views.
            mCompositeSubscription.add(RetroClient.getApiService().getArticles(feed, offset, perPage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        } else {
            // Offline: hide the spinner and show the no-internet panel, leaving the lists and
            // paging fields as they are.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SDEActivity.class);
                    startActivity(intent);

                }
            });
        }

    }

    private void updateFragment() {

        if (InternetManager.isConnected()) {

            subscription();

            progressBar.setVisibility(View.VISIBLE);
            // The swipe spinner stops at once and the progress bar stands in for it; paging goes
            // back to page 1 and offset 0 before the adapter is cleared and the first page asked
            // for again.
            entertainmentSwipeRefreshLayout.setRefreshing(false);
            itemCount = 0;
            currentPage = 1;
            isLastPage = false;
            offset = 0;
            adapter.clear();
            fetchArticles(0, 10);
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An offline refresh points retry at MainActivity, replacing the listener set
                    // in onViewCreated.
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Runs on the main thread for each article page; a null or empty article list changes nothing
     * but hiding the progress bar.
     */
    private void handleResponse(ArticleResponse articleResponse) {

        progressBar.setVisibility(View.GONE);

        if (articleResponse.getArticles() != null) {
            if (!articleResponse.getArticles().isEmpty()) {

                // The ad count follows the page size: under 5 articles gives 1 ad, 5 to 9 gives 3,
                // 10 or more gives 5. NUMBER_OF_ADS is static, so every instance shares the latest
                // value.
                if (articleResponse.getArticles().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (articleResponse.getArticles().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                // The page goes into both lists: the mixed list handed to the adapter and the
                // article-only list.
                mRecyclerViewItems.addAll(articleResponse.getArticles());

                articles.addAll(articleResponse.getArticles());

                entertainmentSwipeRefreshLayout.setRefreshing(false);

                // With totalPage 10 and currentPage raised once per scroll load, the response to
                // the ninth scroll load, page 10, sets isLastPage.
                if (currentPage >= totalPage) {
                    isLastPage = true;
                }

                isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setArticles(articles);

                // Writes the field offset, the one loadMoreItems last set, which the next
                // loadMoreItems reads back and adds 10 to.
                limit.setText("" + offset);
            }

        }

    }

    /**
     * Shared by the article and subscription requests, so a failed subscription check also clears
     * isLoading and hides the progress bar.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + error.getMessage());

    }

    /**
     * Asks the server for the stored user's subscription status, only when connected and a user is
     * stored; the request joins the same container as the article requests.
     */
    private void subscription() {

        if (InternetManager.isConnected()) {

            if (user != null) {
                mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleSubscriptionResponse, this::handleError));

            }

        }

    }

    /**
     * Either answer is saved the same way: the flag goes into SettingsMy under "subscription" and
     * onto the user, and the active user is cleared and then stored again with the new flag.
     */
    private void handleSubscriptionResponse(SubscriptionResponse subscriptionResponse) {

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

    //check if no internet android
    private void showNoConnectionDialog() {
        // Yes shows a progress dialog, then after 2000 ms logs out through SettingsMy and
        // dismisses it; No just closes the dialog.
        new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialogInterface, i) -> {

                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Loading...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();

                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request, so no handler runs against this fragment after it is
        // destroyed.
        mCompositeSubscription.clear();
    }


}
