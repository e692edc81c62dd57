/*
 * Shows the active user's personal article feed as a paged list, mixes native ads into it, and
 * keeps the user's subscription flag current. fetchArticles asks for pages of ten by offset on an
 * io thread. handleResponse receives each page on the main thread and appends it to the articles
 * and mRecyclerViewItems lists the adapter was built with. The scroll listener asks for the next
 * offset until ten pages have arrived. The first non-empty page sets the ad count and starts one
 * AdLoader, whose ads are spliced into mRecyclerViewItems. Pull-to-refresh resets paging to offset
 * zero, an empty or missing page shows the topic prompt, and onDestroy cancels the shared
 * CompositeSubscription.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;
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

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.SelectTopicActivity;
import ke.co.group.standard.thestandardkenya.adapter.MyNewsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.Topic;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyNewsFragment extends Fragment {

    public final static String TAG = "MyNewsFragment";

    /**
     * Static, so every instance of this fragment shares one value; handleResponse sets it from the
     * page size before loadNativeAds uses it as the number of ads to request.
     */
    public static int NUMBER_OF_ADS;

    /**
     * ButterKnife fills these non-private fields through MyNewsFragment_ViewBinding when
     * onCreateView calls bind; until then they hold null.
     */
    @BindView(R.id.myTopicsLinearLayout)
    LinearLayout myTopicsLinearLayout;

    @BindView(R.id.myNewsRecyclerView)
    RecyclerView myNewsRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.topicLinearLayout)
    LinearLayout topicLinearLayout;

    @BindView(R.id.getStartedTextView)
    TextView getStartedTextView;

    @BindView(R.id.addText)
    TextView addText;

    /**
     * Holds, as text, the offset of the last page received; loadMoreItems parses it for the next
     * offset, so by then it must contain only an integer.
     */
    @BindView(R.id.limit)
    TextView limit;

    /**
     * Read once in onCreate; while it is null, no article or subscription request is made.
     */
    private User user;
    private List<Article> articles;

    private boolean topicsAvailable = true;

    private ArrayList<Topic> topics = new ArrayList<>();

    private MyNewsAdapter adapter;

    private CompositeSubscription mCompositeSubscription;

    /**
     * currentPage counts requested pages from 1, and isLastPage becomes true once a response
     * arrives with it at totalPage; isLoading is true while a scroll load is in flight, and both
     * reach the scroll listener through isLoading() and isLastPage().
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    /**
     * Holds Article and UnifiedNativeAd objects together; handleResponse appends articles and
     * insertAdsInArticleItems inserts ads in place.
     */
    private List<Object> mRecyclerViewItems;
    private AdLoader adLoader;
    private FragmentActivity myContext;
    LinearLayoutManager manager;
    int itemCount = 0;

    /** New Ad Code */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    Boolean isScrolling = false;
    int currentItems;
    int totalItems;
    int scrollOutItems;
    /**
     * Offset last asked for by a scroll load, 0 at start and after a refresh; handleResponse
     * writes it into the limit view.
     */
    int offset = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = SettingsMy.getActiveUser();
        mCompositeSubscription = new CompositeSubscription();
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();
        // The adapter is built before any view exists, with the same list references that
        // handleResponse and insertAdsInArticleItems later change.
        adapter = new MyNewsAdapter(articles, getRecyclerViewItems());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_news, container, false);
        ButterKnife.bind(this, view);

        getStartedTextView.setOnClickListener(clickedView -> showTopics());

        //Init Mobile Ads
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));
        return view;
    }

    /**
     * Requests NUMBER_OF_ADS native ads in one batch; both the success and failure callbacks check
     * whether the loader is still loading, so ads are placed once the batch has settled.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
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

    /**
     * Returns the field itself, so callers share the list the adapter was built with.
     */
    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

    /**
     * Inserts {@link UnifiedNativeAd}s into the {@link List} of Articles articles.
     */
    private void insertAdsInArticleItems() {
        // With no ads loaded, as when every request failed, nothing is placed and the division
        // below is never reached with a zero divisor.
        if (mNativeAds.size() <= 0) {
            return;
        }
        // With 10 articles and 3 ads the step is 10/3+1 = 4, so ads go in at 0, 4 and 8; each
        // insert shifts what follows, giving ad, three articles, ad, three articles, ad, then the
        // last four articles. This offset is a local and is not the paging field.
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

        // Every creation fetches, a restored state included; the ad load follows the first page.
        fetchArticles(0, 10);

        // Retry restarts MainActivity rather than repeating the request.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        // The topic prompt starts hidden and the spinner shown until a response decides which one
        // stays.
        topicLinearLayout.setVisibility(View.GONE);
        myTopicsLinearLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        manager = new LinearLayoutManager(getContext());

        myNewsRecyclerView.setLayoutManager(manager);
        myNewsRecyclerView.setAdapter(adapter);

        myNewsRecyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {

                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage++;
                // The next offset is the last received one plus the page size: after the first
                // page the view holds 0, so this asks for 10, then 20, and so on.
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

        // Pull-to-refresh reloads from the first page.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            updateFragment();
        });

        subscription();
    }

    /**
     * Asks for limit articles of the user's feed starting at offset; inside, offset and limit are
     * these parameters, not the fields of the same names. Offline or without a user it shows the
     * no-internet panel and makes no request.
     */
    private void fetchArticles(int offset, int limit) {

        if (InternetManager.isConnected() && user != null) {

            // Each online fetch also refreshes the subscription flag.
            subscription();

            noInternet.setVisibility(View.GONE);

            // The request runs on an io thread and results return on the main thread, where the
            // handlers touch views; adding it to the composite lets onDestroy cancel it.
            mCompositeSubscription.add(RetroClient.getApiService().getMyArticles(String.valueOf(user.getId()), offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> handleResponse(response), error -> handleError(error)));
        } else {

            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Resets paging to the first page, asks the adapter to clear, then fetches offset 0; offline
     * it shows the no-internet panel and leaves the list as it is.
     */
    private void updateFragment() {

        if (InternetManager.isConnected()) {

            subscription();
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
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
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A null or empty article list shows the topic prompt instead of the feed; a non-empty page is
     * appended to both lists and updates the paging flags.
     */
    private void handleResponse(ArticleResponse articleResponse) {

        progressBar.setVisibility(View.GONE);

        if (articleResponse.getArticles() != null) {

            if (!articleResponse.getArticles().isEmpty()) {
                // The ad count follows the page size: under 5 articles asks for 1 ad, 5 to 9 for
                // 3, and 10 or more for 5, so a full page of 10 gets 5.
                if (articleResponse.getArticles().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (articleResponse.getArticles().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                mRecyclerViewItems.addAll(articleResponse.getArticles());
                articles.addAll(articleResponse.getArticles());
                swipeRefreshLayout.setRefreshing(false);

                // With totalPage at 10 this turns true when the response for the tenth page, at
                // offset 90, arrives; after that the scroll listener stops loading.
                if (currentPage >= totalPage) {
                    isLastPage = true;
                }
                isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setArticles(articles);
                // Stores the offset just used so the next scroll load can add 10 to it.
                limit.setText("" + offset);

                topicLinearLayout.setVisibility(View.GONE);

            } else {
                topics.clear();
                adapter.notifyDataSetChanged();
                topicLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            topics.clear();
            adapter.notifyDataSetChanged();
            topicLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the article and subscription requests report here, so a failed subscription check also
     * hides the spinner and the refresh indicator.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;

        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);

        Log.e(TAG, "handleError: " + error.getMessage());
    }

    /**
     * Fetches whether the user is subscribed; offline or without a user it does nothing.
     */
    private void subscription() {

        if (InternetManager.isConnected() && user != null) {
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> handleSubscriptionResponse(response), error -> handleError(error)));
        }
    }

    /**
     * For any non-null user, whatever the flag, both branches save it under the "subscription" key
     * and on the user, then set the active user to null and back to this user.
     */
    private void handleSubscriptionResponse(SubscriptionResponse subscriptionResponse) {

        if (subscriptionResponse.getSubscription() && user != null) {
            SettingsMy.subscription("subscription", subscriptionResponse.getSubscription());
            user.setSubscription(subscriptionResponse.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        } else if (user != null) {
            SettingsMy.subscription("subscription", subscriptionResponse.getSubscription());
            user.setSubscription(subscriptionResponse.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request, so no result handler runs after destruction; clear,
        // unlike unsubscribe, leaves the composite usable.
        mCompositeSubscription.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host for showTopics; the cast throws ClassCastException unless the host is a
        // FragmentActivity.
        this.myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Opens topic selection from the host kept in onAttach, so it works only after attach.
     */
    public void showTopics() {
        Intent intent = new Intent(myContext, SelectTopicActivity.class);
        myContext.startActivity(intent);
    }
}
