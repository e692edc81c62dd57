/*
 * Shows a paged list of sports articles in a RecyclerView, mixed with native ads, on a screen that
 * also has a navigation drawer, an options menu and items that depend on sign-in. onCreate wires
 * the views and listeners and asks for the first page. fetchArticles requests pages on an io
 * thread, and handleResponse appends them on the main thread to both the article list and the
 * mixed list that the adapter shows. Every non-empty page sets the ad count, and the first one
 * starts the single ad load; its ads are spliced into the mixed list once loading ends. The scroll
 * listener, the response handler, error handling and pull-to-refresh share the paging state
 * (offset, currentPage, isLoading, isLastPage), and every request lives in one
 * CompositeSubscription that is cleared in onDestroy.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.EveAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.EntertainmentFragment;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameYetuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Set by the first back press and cleared by a handler 2000 ms later; while it is true, a
     * second press leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Intent extra key for the site name; launchActivity writes it and onCreate reads it, falling
     * back to "main" when it is absent.
     */
    public static final String KEY_SITE = "site";
    /**
     * Active user read in onCreate; null means signed out, which hides the account menu items and
     * skips the subscription check.
     */
    private User user;
    public static final String TAG = EntertainmentFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.gameyetuSwipeRefreshLayout)
    SwipeRefreshLayout gameyetuSwipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.singleBackImageView)
    ImageView backImageView;
    /**
     * Holds as text the offset of the last page handled: handleResponse writes it, and
     * loadMoreItems parses it and adds 10 for the next request.
     */
    @BindView(R.id.limit)
    TextView limit;

    /**
     * Collects every network subscription so onDestroy can drop them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private List<Article> articles;
    /**
     * Mixed list of Article and UnifiedNativeAd items handed to the adapter at construction; ads
     * are inserted into it by position.
     */
    private List<Object> mRecyclerViewItems;
    LinearLayoutManager manager;
    private EveAdapter adapter;
    private DrawerLayout drawer;
    private String site;
    int currentItems, totalItems, scrollOutItems;
    Boolean isScrolling = false;

    /**
     * Offset of the latest page request; loadMoreItems sets it, handleResponse copies it into the
     * limit view, and updateFragment resets it to 0.
     */
    int offset = 0;
    /**
     * 1-based count of pages asked for; once it reaches totalPage, the next response marks the
     * last page.
     */
    private int currentPage = 1;

    // Number of native ads to request; set from the size of the last loaded page.
    public static int NUMBER_OF_ADS;

    // The AdLoader used to load ads.
    private AdLoader adLoader;

    /**
     * Paging flags reported to the PaginationListener: isLoading stays true from a scroll request
     * until a response or an error, and isLastPage stays true until a refresh. With totalPage 10
     * and a limit of 10 per request, scrolling asks for at most ten pages.
     */
    private boolean isLastPage = false;
    private int totalPage = 10;
    private boolean isLoading = false;


    int itemCount = 0;


    @Override
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and findViewById, because both look up
        // views inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_yetu);


        mCompositeSubscription = new CompositeSubscription();
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();
        // The adapter is given these lists themselves; handleResponse and insertAdsInArticleItems
        // add to the same lists and then notify it.
        adapter = new EveAdapter(articles, getRecyclerViewItems());

        // The Mobile Ads SDK is initialized before loadNativeAds can run from the first response.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        setSupportActionBar(findViewById(R.id.toolbar));
        // Fills the @BindView fields; they are null until this call, so listeners on them are set
        // after it.
        ButterKnife.bind(this);
        drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // The back arrow opens MainActivity and finishes this screen.
        backImageView.setOnClickListener(view -> {
            launchVideoSites(MainActivity.class);
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //status bar or the time bar at the top

        user = SettingsMy.getActiveUser();
        mCompositeSubscription = new CompositeSubscription();

        // A missing site extra falls back to "main".
        if (getIntent().getStringExtra(KEY_SITE) != null) {
            site = getIntent().getStringExtra(KEY_SITE);
        } else {
            site = "main";
        }

        manager = new LinearLayoutManager(GameYetuActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        // Every creation fetches, since a recreation starts with new and empty lists.
        fetchArticles(0, 10);

        // The listener's isLastPage and isLoading checks return this activity's paging flags.
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                // isLoading is set before the request and cleared only by handleResponse or
                // handleError.
                isLoading = true;
                currentPage++;
                // The next offset comes from the limit view. After the first page it reads 0, so
                // this asks for offset 10; after that page it reads 10, so the next asks for 20.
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

        // Retries the first page; fetchArticles and updateFragment replace this listener when they
        // find no connection.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                fetchArticles(0, 10);
            }
        });


        // Pull-to-refresh resets paging and reloads from the first page.
        gameyetuSwipeRefreshLayout.setOnRefreshListener(() -> updateFragment());

        // The subscription status is checked once for each creation of the activity.
        subscription();

    }

    private void subscription() {
        // Runs only when connected and signed in. A failure goes to the same handleError as
        // article loads, so it also clears isLoading and hides the spinner.
        if (InternetManager.isConnected() && user != null) {
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                                handleSubscriptionResponse(response);
                            }
                            , throwable -> handleError(throwable)));
        }
    }

    /**
     * Whether the flag is true or false, a non-null user gets it stored under "subscription" in
     * SettingsMy and on the user object. The active user is then set to null and saved again with
     * the new flag. A null user leaves everything unchanged.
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
     * Loads native ads by making an ad request. When the ad request completes
     * {@link #insertAdsInArticleItems()} will be called.
     */
    private void loadNativeAds() {

        // The loader is kept in a field so the callbacks can ask isLoading(). Ads are gathered one
        // by one and inserted only once the whole batch has ended, whether each ad loaded or
        // failed.
        adLoader =
                new AdLoader.Builder(this, getString(R.string.ad_unit_id))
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

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Inserts a native ad for every n-th article item in the list.
     */
    private void insertAdsInArticleItems() {
        // With no ads there is nothing to insert, and this return also keeps the division below
        // from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }
        // Spacing between ads. For example, 10 items and 5 ads give 10/5 + 1 = 3, so ads go to
        // positions 0, 3, 6, 9 and 12 of the growing list, two articles apart. Each insert
        // lengthens the list, so every index stays within its size.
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
     * Ads received from the loader, filled by its callbacks and read by insertAdsInArticleItems;
     * as a field initializer, it is set when the activity is constructed, before any callback.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Return the list of mixed articles and ads.
     */
    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

    /**
     * When connected, it hides the offline panel, subscribes on an io thread and handles the
     * response on the main thread. When offline, it shows the panel and points the retry button at
     * the same offset and limit.
     */
    private void fetchArticles(int offset, int limit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            mCompositeSubscription.add(RetroClient.getApiService().getArticles("articles_sports", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                                handleResponse(response);
                            }
                            , throwable -> handleError(throwable)));
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            // This replaces the retry listener set in onCreate. The last listener assigned wins,
            // so here a retry asks again for the page that found no connection.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    fetchArticles(offset, limit);
                }
            });
        }
    }


    /**
     * Clears the paging state and the adapter, then asks for the first page again. The refresh
     * spinner stops at once, and the progress bar shows until handleResponse or handleError hides
     * it. When offline, the retry button opens MainActivity instead.
     */
    private void updateFragment() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            gameyetuSwipeRefreshLayout.setRefreshing(false);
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
                    Intent intent = new Intent(GameYetuActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }


    private void handleResponse(ArticleResponse articleResponse) {
        // The spinner is hidden for every response; a null or empty article list leaves the lists,
        // the paging flags and the limit view unchanged.
        progressBar.setVisibility(View.GONE);
        if (articleResponse.getArticles() != null) {
            if (!articleResponse.getArticles().isEmpty()) {
                // Ad count from page size: fewer than 5 articles ask for 1 ad, 5 to 9 ask for 3,
                // and 10 or more ask for 5, so a page of 7 gives 3. NUMBER_OF_ADS is static, so
                // the value is shared by every instance.
                if(articleResponse.getArticles().size() < 5){
                    NUMBER_OF_ADS = 1;
                }else if(articleResponse.getArticles().size() < 10){
                    NUMBER_OF_ADS = 3;
                }else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                // Articles go into both lists: the mixed list the adapter shows and the
                // article-only list passed through setArticles.
                mRecyclerViewItems.addAll(articleResponse.getArticles());
                articles.addAll(articleResponse.getArticles());
                gameyetuSwipeRefreshLayout.setRefreshing(false);
                // With totalPage 10, the response that arrives once currentPage has reached 10
                // ends paging.
                if (currentPage >= totalPage) {
                    isLastPage = true;
                }
                isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setArticles(articles);
                // Records the offset just handled; loadMoreItems adds 10 to it for the next page.
                limit.setText("" + offset);
            }
        }
    }

    /**
     * Menu items follow whether a user was signed in when the activity was created. Signed in
     * shows logout, profile and both topic screens and hides login; signed out is the reverse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem login = menu.findItem(R.id.nav_login);
        MenuItem logout = menu.findItem(R.id.nav_logout);
        MenuItem action_profile = menu.findItem(R.id.action_profile);
        MenuItem action_all_topics = menu.findItem(R.id.action_all_topics);
        MenuItem action_my_topics = menu.findItem(R.id.action_topics);

        if (user != null) {
            logout.setVisible(true);
            action_profile.setVisible(true);
            action_all_topics.setVisible(true);
            action_my_topics.setVisible(true);
            login.setVisible(false);

        } else {
            logout.setVisible(false);
            action_profile.setVisible(false);
            action_all_topics.setVisible(false);
            action_my_topics.setVisible(false);
            login.setVisible(true);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // Logout and login consume the click themselves; the other matched items start their
        // screen or intent and then still reach the superclass call.
        if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_share) {
            // Sends a plain-text message through an app that handles ACTION_SEND.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            share.setType("text/plain");
            startActivity(share);
        } else if (id == R.id.nav_privacy_policy) {
            Uri uriUrl = Uri.parse("https://www.news-portal.example/privacy-policy");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_terms) {
            Uri uriUrl = Uri.parse("https://www.news-portal.example/terms-and-conditions");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_help) {
            // A mailto URI opens a mail app to write to support.
            Intent social = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@news-portal.example"));
            startActivity(social);
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.nav_logout) {
            signOut();
            return true;
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("article", "");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each drawer entry starts a screen or a browser view and returns true, so the item shows as
     * selected. Brand screens get a site extra through launchActivity and the others go through
     * launchVideoSites; both finish this activity.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.nav_epaper) {
            Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
        } else if (id == R.id.nav_sde) {
            launchVideoSites(SDEActivity.class);
        } else if (id == R.id.nav_eve) {
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchVideoSites(BusinessActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            // Choosing this same screen starts a new instance and finishes the current one.
            launchVideoSites(GameYetuActivity.class);
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_pulser) {
            launchVideoSites(PulserActivity.class);
        } else if (id == R.id.nav_travel_log) {
            launchVideoSites(TravelLogActivity.class);
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_ktn_home) {
            launchVideoSites(KtnHomeLiveStreamingActivity.class);
        } else if (id == R.id.nav_burudani) {
            launchVideoSites(BurudaniStreamActivity.class);
        } else if (id == R.id.nav_ktn_news) {
            launchVideoSites(KtnNewsLiveStreamingActivity.class);
        } else if (id == R.id.nav_sdv) {
            launchVideoSites(SDVActivity.class);
        } else if (id == R.id.nav_radio_maisha) {
            launchVideoSites(RadioMaishaActivity.class);
        } else if (id == R.id.nav_spice_fm) {
            launchVideoSites(SpiceActivity.class);
        } else if (id == R.id.nav_vybez) {
            launchVideoSites(VybezActivity.class);
        } else if (id == R.id.nav_digger) {
            Uri uriUrl = Uri.parse("https://www.trends-portal.example/");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }
        return true;
    }

    /**
     * Passes the site under KEY_SITE, then finishes this activity so it does not stay beneath the
     * new one.
     */
    private void launchActivity(Class cls, String site) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_SITE, site);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the screen with no extras and finishes this one.
     */
    private void launchVideoSites(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation. On Yes, a progress dialog shows for 2000 ms, then SettingsMy.logout()
     * runs and the activity restarts; No just dismisses the dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(GameYetuActivity.this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog loadingDialog = new ProgressDialog(GameYetuActivity.this);
                    loadingDialog.setMessage("Logging out...");
                    loadingDialog.setIndeterminate(false);
                    loadingDialog.show();

                    // The handler is created on the UI thread, so logout, restart and dismiss run
                    // there, in that order.
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        restartActivity();
                        loadingDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * A new instance reads the active user again in onCreate, so the menu and subscription check
     * reflect the sign-out.
     */
    private void restartActivity() {
        startActivity(new Intent(this, GameYetuActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the first press asks for a second one
        // within 2000 ms, which leaves.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so a later press counts as a first press again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Handles both article and subscription failures. Only the message is logged, and the lists
     * keep what they had.
     */
    private void handleError(Throwable error) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + error.getMessage());
    }

    /**
     * Confirming shows a progress dialog for 2000 ms, then calls SettingsMy.logout() and dismisses
     * it; No closes the dialog.
     */
    private void showNoConnectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog loadingDialog = new ProgressDialog(this);
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.setIndeterminate(false);
                    loadingDialog.show();
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        loadingDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests, so no response reaches the views of a destroyed
        // activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void onClick(View v) {

    }

}
