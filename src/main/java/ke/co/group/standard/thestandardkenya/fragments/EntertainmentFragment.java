/*
 * Shows a paged list of entertainment articles with native ads mixed in, and keeps the logged-in
 * user's subscription flag up to date. Pages of ten are requested from the API from onViewCreated,
 * on scroll, on retry and on pull-to-refresh. handleResponse appends each page to two lists:
 * articles, and the mixed list shared with the adapter. It also records the page's offset in the
 * limit TextView, which the next scroll reads back. The first non-empty page sets how many ads to
 * load, and once the AdLoader finishes the ads are spread through the mixed list; onDestroy clears
 * the one CompositeSubscription that holds every request.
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

public class EntertainmentFragment extends Fragment {
    public static final String TAG = "EntertainmentFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.entertainmentSwipeRefreshLayout)
    SwipeRefreshLayout entertainmentSwipeRefreshLayout;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.limit)
    TextView limit;


    /**
     * Built once in onCreate around articles and mRecyclerViewItems; updateFragment empties it
     * through clear().
     */
    private EntertainmentNewsAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Each scroll load adds one to currentPage, and a response that arrives with currentPage at
     * totalPage or above sets isLastPage, which is reported to the PaginationListener.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;
    int itemCount = 0;
    Boolean isScrolling = false;
    /**
     * Offset of the last page asked for by scrolling; handleResponse shows it in limit, and
     * loadMoreItems reads it back from limit rather than from this field.
     */
    int offset = 0;

    private List<Article> articles;
    /**
     * Active user read once in onCreate; null when nobody is logged in, which turns off the
     * subscription check.
     */
    private User user;
    int currentItems, totalItems, scrollOutItems;
    /**
     * Holds every article and subscription request so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    //main vars for our admob adapter
    public static int NUMBER_OF_ADS;

    // AdLoader used to load ads.
    private AdLoader adLoader;

    // List of Articles and UnifiedNativeAds that populate the RecyclerView.
    private List<Object> mRecyclerViewItems;

    //keep a list of native ads in memory.
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
        user = SettingsMy.getActiveUser();
         articles = new ArrayList<>();
         mRecyclerViewItems = new ArrayList<>();
         // getRecyclerViewItems returns mRecyclerViewItems itself, so the adapter receives the
         // very list that handleResponse and insertAdsInArticleItems add to.
         adapter = new EntertainmentNewsAdapter(articles, getRecyclerViewItems());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Mobile Ads SDK is initialized with the app id each time the view is created, before
        // loadNativeAds can build an AdLoader.
        MobileAds.initialize(getContext(),
                getString(R.string.admob_app_id));
         return inflater.inflate(R.layout.fragment_entertainment, container, false);
    }

    private void loadNativeAds() {
        // Each loaded ad and each failure ends in the same isLoading check, so the ads are
        // inserted once the batch of NUMBER_OF_ADS requests has settled, whether the last one
        // succeeded or failed.
        adLoader = new AdLoader.Builder(Objects.requireNonNull(getContext()), getString(R.string.ad_unit_id))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // A native ad loaded successfully, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    mNativeAds.add(unifiedNativeAd);
                    if (!adLoader.isLoading()) {
                        insertAdsInArticleItems();
                    }
                })
                .withAdListener(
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

        // Load the native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Inserts UnifiedNativeAds into the articles items.
     */
    private void insertAdsInArticleItems() {
        // With nothing in mNativeAds, for example when every ad request failed, the list is left
        // as it is.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // This is the spacing that spreads the ads: with 10 articles and 3 ads it is 10 / 3 + 1 =
        // 4, so ads land at 0, 4 and 8, and each insert shifts later items down by one. This local
        // offset is unrelated to the paging field of the same name.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad: mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before any use of the view fields below; ButterKnife fills them
        // through EntertainmentFragment_ViewBinding.
        ButterKnife.bind(this, view);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Every creation loads data, a restored view included.
        fetchArticles(0, 10);

        // loadMoreItems is the hook the PaginationListener uses to ask for the next page; the two
        // overrides below give it the fragment's paging flags.
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage++;
                // The next offset is the value shown in limit plus 10. After the first page limit
                // reads 0, so this asks for offset 10, and then for 20 once that page's response
                // has written 10.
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

        //Button retry
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                // Retry starts again from the first page; fetchArticles replaces this listener
                // when it finds the device offline.
                fetchArticles(0, 10);
            }
        });

        // Pull to refresh layout
        entertainmentSwipeRefreshLayout.setOnRefreshListener(this::updateFragment);
        // Checks the subscription when the view is created; fetchArticles also calls subscription
        // on every online fetch, so the check can run several times.
        subscription();
    }

    /**
     * Returns the articles and native ads shown in the list.
     */
    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

    private void fetchArticles(int startOffet, int pageSize) {

        // When online, the page request runs on the IO scheduler and its result or error comes
        // back on the main thread, where handleResponse and handleError touch the views.
        if (InternetManager.isConnected()) {
            subscription();
            noInternet.setVisibility(View.GONE);
            mCompositeSubscription.add(RetroClient.getApiService()
                    .getArticles("articles_entertainment", startOffet, pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }else {
            // When offline, the no-internet panel is shown in place of a request.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // Offline, the retry button is rebound to fetch this page again.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    fetchArticles(startOffet, pageSize);
                }
            });
        }
    }

    /*refresh fragment after swipe to refresh*/
    private void updateFragment() {
        if (InternetManager.isConnected()) {
            subscription();
            progressBar.setVisibility(View.VISIBLE);
            // The swipe spinner stops at once, and the progress bar shows the reload instead.
            entertainmentSwipeRefreshLayout.setRefreshing(false);
            // Paging state returns to the first page and the adapter is cleared before page 0 is
            // fetched again.
            itemCount = 0;
            currentPage = 1;
            offset = 0;
            isLastPage = false;
            adapter.clear();
            fetchArticles(0, 10);
        }else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // After an offline pull to refresh, retry opens MainActivity instead of fetching
            // again.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = new Intent(getContext(), MainActivity.class);
                    startActivity(mIntent);
                }
            });
        }
    }

    private void handleResponse(ArticleResponse response) {

        progressBar.setVisibility(View.GONE);
        // A null or empty page changes nothing but the progress bar.
        if (response.getArticles() != null && !response.getArticles().isEmpty()) {

            // Ad count follows the page size: fewer than 5 articles gives 1 ad, 5 to 9 gives 3,
            // and 10 or more gives 5. NUMBER_OF_ADS is static, so every instance of this fragment
            // shares the value.
            if (response.getArticles().size()<5){
                NUMBER_OF_ADS = 1;
            }else if (response.getArticles().size()<10){
                NUMBER_OF_ADS = 3;
            }else {
                NUMBER_OF_ADS = 5;
            }
            // Ads are asked for once, after the first page has set their count.
            if (adLoader == null) loadNativeAds();

            // The page goes into both lists: mRecyclerViewItems, which the adapter was built on,
            // and articles, which setArticles passes on below.
            mRecyclerViewItems.addAll(response.getArticles());
            articles.addAll(response.getArticles());


            entertainmentSwipeRefreshLayout.setRefreshing(false);
            // With totalPage at 10, the response that arrives while currentPage is 10 marks the
            // last page.
            if (currentPage >= totalPage) {
                isLastPage = true;
            }
            isLoading = false;
            adapter.notifyDataSetChanged();
            adapter.setArticles(articles);

            // Writes the offset this page was requested with, which loadMoreItems reads back to
            // work out the next one.
            limit.setText("" + offset);
        }
    }



    /**
     * Serves both article and subscription requests, so a failed subscription check also clears
     * isLoading and hides the progress bar.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + error.getMessage());
    }


    /**
     * Runs only for a logged-in user while online; the result goes to handleSubscriptionResponse.
     */
    private void subscription(){

        //check the subscription status of a logged-in user
        if (InternetManager.isConnected()&& user!= null){
            mCompositeSubscription.add(RetroClient.getApiService()
                    .subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleSubscriptionResponse, this::handleError));
        }
    }

    /**
     * For a non-null user, either branch stores the returned flag under the key subscription,
     * copies it onto user, and saves user again as the active user after clearing it. With a null
     * user nothing changes.
     */
    private void handleSubscriptionResponse(SubscriptionResponse response) {
        if (response.getSubscription()&& user!= null){
            //save the subscription in the user and also store it in shared preferences
            SettingsMy.subscription("subscription",response.getSubscription());
            user.setSubscription(response.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        }else if (user != null){
            SettingsMy.subscription("subscription",response.getSubscription());
            user.setSubscription(response.getSubscription());
            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        }
    }


    /**
     * Yes shows a loading dialog and, 2000 ms later on a Handler of the calling thread, logs out
     * through SettingsMy.logout and dismisses that dialog; No only closes the prompt.
     */
    private void showNoConnectionDialog() {
        new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    final ProgressDialog dialog = new ProgressDialog(getContext());
                    dialog.setMessage("Loading...");
                    dialog.setIndeterminate(false);
                    dialog.show();
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        dialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending article and subscription requests so they stop delivering
        // results to this fragment, and the composite stays usable afterwards.
        mCompositeSubscription.clear();
    }
}
