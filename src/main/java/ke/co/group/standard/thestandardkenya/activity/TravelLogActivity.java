/*
 * Lists travel-log articles page by page with native ads mixed in, inside a screen with a
 * navigation drawer and an options menu that depends on login state. onCreate wires the views and
 * asks fetchArticles for the first 10 items. handleResponse appends each non-empty page to
 * articles and mRecyclerViewItems, sets NUMBER_OF_ADS, starts the single ad load and writes the
 * current offset into the limit view. The scroll listener reads that view back to work out the
 * next page's offset. Swipe-to-refresh resets the paging fields, and when offline both fetching
 * and refreshing show the noInternet panel and rewire the retry button.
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

public class TravelLogActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Intent extra that names the site; onCreate reads it and launchActivity sets it for
     * BrandActivity.
     */
    public static final String KEY_SITE = "site";
    public static final String TAG = EntertainmentFragment.class.getSimpleName();
    //number of native ads to request
    public static int NUMBER_OF_ADS;

    /**
     * Mixed list of Article and UnifiedNativeAd items handed to the adapter in onCreate; pages are
     * appended at its end and ads are inserted at spaced positions.
     */
    private List<Object> mRecyclerViewItems;
    /**
     * Holds every ad the loader delivers; insertAdsInArticleItems places all of them each time it
     * runs.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Taken from the KEY_SITE extra, or "main" when the extra is absent.
     */
    private String site;
    private User user;

    boolean doubleBackToExitPressedOnce = false;
    Boolean isScrolling = false;

    int currentItems;
    int totalItems;
    int scrollOutItems;
    /**
     * Offset of the last requested page: loadMoreItems sets it, handleResponse copies it into
     * limit, and updateFragment resets it to 0.
     */
    int offset = 0;
    /**
     * Number of pages asked for, starting at 1; it is compared with totalPage to stop paging.
     */
    private int currentPage = 1;

    @BindView(R.id.singleBackImageView)
    ImageView backImageView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.gameyetuSwipeRefreshLayout)
    SwipeRefreshLayout gameyetuSwipeRefreshLayout;

    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    /**
     * Holds the offset of the last loaded page as text; loadMoreItems reads it back with parseInt,
     * so it must hold an integer by the time the list is scrolled.
     */
    @BindView(R.id.limit)
    TextView limit;

    /**
     * Collects every article request so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private DrawerLayout drawer;
    private List<Article> articles;
    private boolean isLastPage = false;
    /**
     * When the page whose number reaches this value has loaded, isLastPage is set and the listener
     * asks for no more.
     */
    private int totalPage = 10;
    private boolean isLoading = false;
    LinearLayoutManager manager;

    int itemCount = 0;
    private EveAdapter adapter;

    /**
     * Stays null until the first non-empty page arrives; handleResponse relies on that to start
     * loading ads only once.
     */
    private AdLoader adLoader;

    @SuppressLint("RestrictedApi")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_log);
        mCompositeSubscription = new CompositeSubscription();
        articles = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();
        adapter = new EveAdapter(articles, getRecyclerViewItems());

        //initializing the ad manager
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Binding must follow setContentView and come before the first use of a bound view, such
        // as backImageView below.
        ButterKnife.bind(this);
        drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // The back icon opens MainActivity and finishes this screen.
        backImageView.setOnClickListener(view -> {
            launchVideoSites(MainActivity.class);
        });
        // Lets the window draw behind the system bars; the flag needs API 21, hence the
        // RequiresApi on this method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        user = SettingsMy.getActiveUser();

        if (getIntent().getStringExtra(KEY_SITE) != null) {
            site = getIntent().getStringExtra(KEY_SITE);
        } else {
            site = "main";
        }
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Load the first 10 items into the adapter on every creation, a restore included; the
        // advertisements follow the first page.
        fetchArticles(0, 10);
        // isLoading is set before each page request and cleared when a non-empty page or an
        // error arrives. Until then isLoading() reports true, so no second page is requested; an
        // empty page leaves it true.
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                currentPage += 1;
                // The new offset is 10 more than the one the last response stored: limit "0" gives
                // 10, then "10" gives 20. currentPage has already been raised for the isLastPage
                // check.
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
        // Until an offline fetch rewires it, retry hides the progress bar and asks for the first
        // page again.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.GONE);
                fetchArticles(0, 10);
            }
        });

        // A pull resets the paging state and reloads from the first page.
        gameyetuSwipeRefreshLayout.setOnRefreshListener(() -> updateFragment());
    }

    // requests native ads and inserts them into the list once loading has finished
    private void loadNativeAds() {
        // The callbacks read adLoader, which build() has assigned by the time they run, and they
        // insert only once the loader reports it is no longer loading.
        adLoader = new AdLoader.Builder(this, getString(R.string.ad_unit_id))
                .forUnifiedNativeAd(ad -> {
                    mNativeAds.add(ad);
                    //insert the ads once all of them have loaded
                    if (!adLoader.isLoading()) {
                        insertAdsInArticleItems();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed ad still leads to insertion of whatever ads did load, once the
                        // loader stops.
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

    // adding data to the list
    private void insertAdsInArticleItems() {
        // With no ads nothing changes, which also keeps the division below from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spacing is the item count divided by the ad count plus one, in integer math. With 10
        // articles and 5 ads, 10/5+1 = 3, so ads go in at 0, 3, 6, 9 and 12, each index counted
        // after the earlier insertions.
        int offset =  (mRecyclerViewItems.size() / mNativeAds.size() + 1);
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
        // The adapter shows the list that the ads went into.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the field itself; onCreate builds the adapter from it.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Requests pageLimit travel_log articles starting at offset; results go to handleResponse and
     * failures to handleError. The parameter offset shadows the field of the same name, so this
     * method never changes the field.
     */
    private void fetchArticles(int offset, int pageLimit) {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            // The call runs on an io thread and delivers on the main thread, where the handlers
            // touch views; adding it to mCompositeSubscription lets onDestroy cancel it.
            mCompositeSubscription.add(RetroClient.getApiService().getArticles("travel_log", offset, pageLimit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else {
            // When offline, the panel is shown and retry is reset to refetch this page.
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.GONE);
                    fetchArticles(offset, pageLimit);
                }
            });
        }
    }

    /**
     * Called by swipe-to-refresh. When online, it swaps the refresh spinner for the progress bar,
     * resets paging to page 1 at offset 0, clears the adapter and fetches the first page.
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

            // When offline, retry opens MainActivity rather than reloading this page.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TravelLogActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A null or empty article list changes nothing but the progress bar.
     */
    private void handleResponse(ArticleResponse articleResponse) {
        progressBar.setVisibility(View.GONE);
        if (articleResponse.getArticles() != null) {
            if (!articleResponse.getArticles().isEmpty()) {
                // The ad count follows page size: fewer than 5 articles ask for 1 ad, 5 to 9 ask
                // for 3, and 10 or more ask for 5, so a full page of 10 gives 5. The field is
                // static, so all instances share the last value.
                if (articleResponse.getArticles().size() < 5) {
                    NUMBER_OF_ADS = 1;
                } else if (articleResponse.getArticles().size() < 10) {
                    NUMBER_OF_ADS = 3;
                } else {
                    NUMBER_OF_ADS = 5;
                }
                // Ads are asked for once, after the first page has set their count.
                if (adLoader == null) loadNativeAds();

                //put all latest articles in an arraylist
                mRecyclerViewItems.addAll(articleResponse.getArticles());
                articles.addAll(articleResponse.getArticles());
                gameyetuSwipeRefreshLayout.setRefreshing(false);
                // mark the last page once the total page count is reached
                if (currentPage >= totalPage) {
                    this.isLastPage = true;
                }
                // Clearing isLoading lets the scroll listener ask for the next page.
                this.isLoading = false;
                adapter.notifyDataSetChanged();
                adapter.setArticles(articles);

                // Stores the field offset, the value loadMoreItems parses for the next request.
                limit.setText("" + offset);
            }
        }
    }

    /**
     * user is read once in onCreate, so the menu shows the login state at creation;
     * restartActivity after logout recreates the screen so the menu changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem loginItem = menu.findItem(R.id.nav_login);
        final MenuItem logoutItem = menu.findItem(R.id.nav_logout);
        final MenuItem profileItem = menu.findItem(R.id.action_profile);
        final MenuItem all = menu.findItem(R.id.action_all_topics);
        final MenuItem myTopics = menu.findItem(R.id.action_topics);

        if (user != null) {
            logoutItem.setVisible(true);
            profileItem.setVisible(true);
            all.setVisible(true);
            myTopics.setVisible(true);
            loginItem.setVisible(false);
        } else {
            logoutItem.setVisible(false);
            profileItem.setVisible(false);
            all.setVisible(false);
            myTopics.setVisible(false);
            loginItem.setVisible(true);
        }
        return true;
    }

    /**
     * Logout and login report the item as handled themselves; every other id, matched or not,
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_privacy_policy) {
            String url = "https://www.news-portal.example/privacy-policy";
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } else if (id == R.id.nav_terms) {
            String url = "https://www.news-portal.example/terms-and-conditions";
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:online@news-portal.example"));
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent about = new Intent(this, AboutActivity.class);
            startActivity(about);

        } else if (id == R.id.nav_contact) {
            Intent intent = new Intent(this, ContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            // signOut only shows a confirmation; logging out happens later, if the user agrees.
            signOut();
            return true;

        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            //pass an empty articles string
            intent.putExtra("article", "");
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item starts another screen or opens a web page; the method returns true for
     * every id, so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_home keeps this activity on the back stack, while the launch helpers used by most
        // other items finish it.
        if (id == R.id.nav_home) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.nav_epaper) {
            String url = "https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper";
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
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
        } else if (id == R.id.nav_pulser) {
            launchVideoSites(PulserActivity.class);
        } else if (id == R.id.nav_travel_log) {
            // Selecting this screen again starts a fresh instance and finishes the current one.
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
            String url = "https://classifieds.example/";
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Starts clss with the given site under KEY_SITE and finishes this activity, so back does not
     * return here.
     */
    private void launchActivity(Class clss, String site) {
        Intent intent = new Intent(this, clss);
        intent.putExtra(KEY_SITE, site);
        startActivity(intent);
        finish();
    }

    /**
     * Same as launchActivity but with no site extra.
     */
    private void launchVideoSites(Class clss) {
        startActivity(new Intent(this, clss));
        finish();
    }

    /**
     * After the user confirms, a progress dialog shows for 2000 ms, then SettingsMy logs the user
     * out and the screen is recreated so the menu shows the logged-out items; No only closes the
     * dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Logging out...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();

                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        restartActivity();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Starts a new TravelLogActivity and finishes this one, so onCreate reads the active user
     * again.
     */
    private void restartActivity() {
        startActivity(new Intent(this, TravelLogActivity.class));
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

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * Hides the progress bar and logs the error.
     */
    private void handleError(Throwable throwable) {
        // A failed page can be asked for again.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: " + throwable.getMessage());
    }

    private void showNoConnectionDialog() {
        //prep the dialog box and add the buttons
        new AlertDialog.Builder(this)
                .setTitle("No internet")
                .setMessage("No internet connection. Please try again")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    ProgressDialog progressDialog = new ProgressDialog(this);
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
        // Clearing unsubscribes every pending request, so no response handler runs against this
        // finished activity's views.
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
