/*
 * Shows a paged feed of "pulser" articles with native ads mixed in, along with the app's drawer
 * and options menus. onCreate binds the views, builds the adapter over two lists and asks for the
 * first ten articles. The scroll listener, the retry button and swipe refresh all go through
 * fetchArticles, whose Rx result lands in handleResponse or handleError on the main thread.
 * handleResponse appends each page to both lists, and the first page sets how many ads to request;
 * when the ad loader finishes, insertAdsInArticleItems spreads the ads through the item list. The
 * limit TextView carries the last offset from page to page, and paging stops once currentPage
 * reaches totalPage.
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
import androidx.appcompat.widget.Toolbar;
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
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.EntertainmentFragment;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PulserActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public static final String TAG = EntertainmentFragment.class.getSimpleName();
    public static final String KEY_SITE = "site";
    /**
     * Holds every pending article request; onDestroy clears it so that no callback reaches the
     * views after the activity is gone.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Articles only, in load order; it is handed to the adapter again through setArticles after
     * each page.
     */
    private List<Article> articles;
    private EveAdapter adapter;
    /**
     * Read once in onCreate and used for the menu's visibility, so signing out restarts the
     * activity to read it again.
     */
    private User user;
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
    /**
     * Holds the offset of the last page shown, as decimal text; loadMoreItems parses it to work
     * out the next offset.
     */
    @BindView(R.id.limit)
    TextView limit;

    /**
     * Set by the first back press and cleared by a runnable posted for 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    Boolean isScrolling = false;
    /**
     * Offset of the latest paging request, set by loadMoreItems and reset by updateFragment;
     * handleResponse writes this field into limit, not the offset the request was made with.
     */
    int offset = 0;

    @BindView(R.id.singleBackImageView)
    ImageView backImageView;
    private DrawerLayout drawer;

    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Page cap: once currentPage reaches 10, isLastPage becomes true and isLastPage() reports it
     * to the scroll listener.
     */
    private int totalPage = 10;
    /**
     * Set by loadMoreItems and reported to the PaginationListener through isLoading(); only a
     * non-empty page or an error clears it.
     */
    private boolean isLoading = false;
    int itemCount = 0;
    private String site;
    LinearLayoutManager manager;
    int currentItems, totalItems, scrollOutItems;

    private AdLoader adLoader;
    /**
     * Every native ad loaded so far; insertAdsInArticleItems divides the item count by its size.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Articles and ads together, in display order; the adapter is handed this same list in
     * onCreate.
     */
    private List<Object> mRecyclerViewItems;
    /**
     * Static, so every instance shares it; handleResponse sets it from each non-empty page's size,
     * but only loadNativeAds reads it.
     */
    public static int NUMBER_OF_ADS;

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulser);
        mCompositeSubscription = new CompositeSubscription();
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();
        // Both lists must exist before the adapter is built, because handleResponse and
        // insertAdsInArticleItems fill these same list objects in place and then call
        // notifyDataSetChanged.
        adapter = new EveAdapter(articles, getRecyclerViewItems());
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Binding must follow setContentView and come before any use of the bound fields; the
        // backImageView listener and everything below would otherwise hit null fields.
        ButterKnife.bind(this);
        drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // The back arrow opens MainActivity and finishes this screen.
        backImageView.setOnClickListener(view -> launchVideoSites(MainActivity.class));

        //make notification bar customized
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //get Authentication
        user = SettingsMy.getActiveUser();

        //get intent
        if (getIntent().getStringExtra(KEY_SITE) != null) {
            site = getIntent().getStringExtra(KEY_SITE);
        } else {
            site = "main";
        }

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Every creation fetches, since a recreation starts with new and empty lists.
        fetchArticles(0, 10);

        // Scroll paging, ten articles at a time. With limit showing 0 after the first page, the
        // next request uses offset 10; that response writes 10 back, so the request after it uses
        // 20.
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);

                // isLoading and currentPage change before the request, so the listener sees a load
                // in progress at once and handleResponse compares the new page number to
                // totalPage.
                isLoading = true;
                currentPage += 1;
                // Integer.parseInt needs limit to hold digits; handleResponse writes the offset
                // there after each non-empty page.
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

        //retry btn act
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This first retry listener asks for the first page; fetchArticles and
                // updateFragment replace it when offline.
                progressBar.setVisibility(View.GONE);
                fetchArticles(0, 10);
            }
        });

        //swipe refresh layout
        final PulserActivity activity = this;
        // Swipe-to-refresh resets paging and reloads from the start through updateFragment.
        gameyetuSwipeRefreshLayout.setOnRefreshListener(() -> activity.updateFragment());

    }

    /**
     * Requests NUMBER_OF_ADS native ads. Both the success and failure callbacks check whether the
     * loader is still loading, so insertion waits until the batch has ended and uses whatever ads
     * arrived.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        // The callbacks read the adLoader field, which build() has set before loadAds starts any
        // request.
        adLoader = builder.forUnifiedNativeAd(
                ad -> {
                    // A native ad loaded successfully, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    mNativeAds.add(ad);
                    if (!adLoader.isLoading()) {
                        insertAdsInArticleItems();
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        if (!adLoader.isLoading()) {
                            insertAdsInArticleItems();
                        }
                    }
                }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    private void insertAdsInArticleItems() {
        // With no ads there is nothing to insert, and this return also keeps the division below
        // from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Local step between ads, separate from the paging field: item count over ad count, plus
        // one. With 10 articles and 5 ads the step is 3, so ads go in at 0, 3, 6, 9 and 12 as the
        // list grows to 15. The k-th ad, counting from 0, goes at k times the step, and k times
        // (items / ads) never exceeds the item count, so each index stays within the list.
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

    @Override
    public void onClick(View view) {

    }

    /**
     * Requests the "pulser" category. subscribeOn runs the network call on the io scheduler, and
     * observeOn brings the result back to the main thread, where handleResponse and handleError
     * may touch views.
     */
    private void fetchArticles(int offset, int limit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            final PulserActivity activity = this;
            mCompositeSubscription.add(RetroClient.getApiService()
                    .getArticles("pulser", offset, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> activity.handleResponse(response),
                            e -> activity.handleError(e)));
        } else {
            // When offline, the no-internet panel is shown and retry is rebound to fetch this page
            // again.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);

            //if request fails make a call yet again
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.GONE);
                    fetchArticles(offset, limit);
                }
            });
        }
    }

    /**
     * Called by swipe refresh. Online, it stops the refresh spinner at once and shows the progress
     * bar instead, resets the paging fields and clears the adapter before requesting offset 0.
     * Offline, retry is rebound to open MainActivity instead of fetching.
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
            //if request fails make a call yet again
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PulserActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Runs on the main thread. The progress bar is hidden for any response; a null or empty
     * article list changes nothing else, so isLoading, both lists and limit stay as they were.
     */
    private void handleResponse(ArticleResponse response) {

        progressBar.setVisibility(View.GONE);
        if (response.getArticles() != null) {

            if (!response.getArticles().isEmpty()) {

                // Ad count by page size: fewer than 5 articles gives 1, 5 to 9 gives 3, and 10 or
                // more gives 5.
                if (response.getArticles().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (response.getArticles().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                // New articles are appended at the end of both lists; ads already placed among
                // earlier items keep their positions.
                mRecyclerViewItems.addAll(response.getArticles());
                articles.addAll(response.getArticles());
                gameyetuSwipeRefreshLayout.setRefreshing(false);

                // With the starting page 1 and nine loadMoreItems calls, currentPage reaches 10
                // here and paging ends.
                if (currentPage >= totalPage) {
                    isLastPage = true;
                }
                isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setArticles(articles);
                // Stores the offset field as text for the next loadMoreItems; after the first load
                // or a refresh it is 0.
                limit.setText(offset + "");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem loginItem = menu.findItem(R.id.nav_login);
        MenuItem logoutItem = menu.findItem(R.id.nav_logout);
        MenuItem nav_profile = menu.findItem(R.id.action_profile);
        MenuItem nav_all_topics = menu.findItem(R.id.action_all_topics);
        MenuItem nav_topics = menu.findItem(R.id.action_topics);

        // Signed in shows logout, profile and both topic entries and hides login; signed out shows
        // only login of these five.
        if (user != null) {
            logoutItem.setVisible(true);
            nav_profile.setVisible(true);
            nav_all_topics.setVisible(true);
            nav_topics.setVisible(true);
            loginItem.setVisible(false);
        } else {
            logoutItem.setVisible(false);
            nav_profile.setVisible(false);
            nav_all_topics.setVisible(false);
            nav_topics.setVisible(false);
            loginItem.setVisible(true);
        }
        return true;
    }

    /**
     * Logout and login return true themselves; every other item, matched or not, is also passed to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT,
                    "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            share.setType("text/plain");
            startActivity(share);
        } else if (id == R.id.nav_privacy_policy) {
            Uri privacy = Uri.parse("https://www.publisher.example/privacy-policy");
            Intent intent = new Intent(Intent.ACTION_VIEW, privacy);
            startActivity(intent);
        } else if (id == R.id.nav_terms) {
            Uri terms = Uri.parse("https://www.publisher.example/terms-and-conditions");
            Intent intent = new Intent(Intent.ACTION_VIEW, terms);
            startActivity(intent);
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:help@publisher.example")));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(PulserActivity.this, AboutActivity.class));
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(PulserActivity.this, ContactActivity.class));
        } else if (id == R.id.nav_logout) {
            signOut();
            return true;
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(PulserActivity.this, LoginActivity.class);
            intent.putExtra("article", "");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true for every item. Entries opened through launchActivity or launchVideoSites
     * finish this activity; the home, e-paper and external-link entries leave it on the back
     * stack.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent(PulserActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_epaper) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
        } else if (id == R.id.nav_epaper) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.nav_sde) {
            launchVideoSites(SDEActivity.class);
        } else if (id == R.id.nav_eve) {
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchVideoSites(BusinessActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            launchVideoSites(GameYetuActivity.class);
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_pulser) {
            launchVideoSites(PulserActivity.class);
        } else if (id == R.id.nav_travel_log) {
            launchVideoSites(TravelLogActivity.class);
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
            Uri uri = Uri.parse("https://www.partner-site.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Starts target with the site key in KEY_SITE, then finishes this activity so it is not left
     * underneath.
     */
    private void launchActivity(Class target, String key) {
        Intent intent = new Intent(this, target);
        intent.putExtra(KEY_SITE, key);
        startActivity(intent);
        finish();
    }

    /**
     * Same as launchActivity, but without a site extra.
     */
    private void launchVideoSites(Class string) {
        Intent intent = new Intent(this, string);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation. On Yes a progress dialog shows for 2000 ms, then SettingsMy.logout
     * runs and the activity restarts; the Handler is created on the main thread, so the delayed
     * block runs there too.
     */
    private void signOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog progressDialog = new ProgressDialog(PulserActivity.this);
                    progressDialog.setMessage("Logging out...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();

                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        restartActivity();
                        progressDialog.dismiss();
                    }, 2000);
                }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The fresh instance reads the active user again in onCreate, so its menu reflects the
     * signed-out state.
     */
    private void restartActivity() {
        Intent intent = new Intent(PulserActivity.this, PulserActivity.class);
        startActivity(intent);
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

        // Posted on the main looper; once 2000 ms have passed, another press only shows the toast
        // again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Only logs the message; the list on screen is left unchanged.
     */
    private void handleError(Throwable e) {
        // A failed page can be asked for again.
        isLoading = false;

        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + e.getMessage());
    }

    /**
     * Yes shows a Loading dialog, then 2000 ms later calls SettingsMy.logout and closes it; No
     * just closes the prompt.
     */
    private void showNoConnectionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialog, which) -> {
                    //start progress dialog
                    final ProgressDialog progressDialog = new ProgressDialog(PulserActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();

                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        progressDialog.dismiss();
                    }, 2000);
                }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so that no response reaches handleResponse after the views
        // are gone.
        mCompositeSubscription.clear();
    }

}
