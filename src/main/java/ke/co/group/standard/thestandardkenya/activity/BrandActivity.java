/*
 * Hosts one news site's section tabs on a screen with a drawer. The "site" intent extra defaults
 * to "main" and picks the bar colours and title. fetchCategories asks the API for that site's
 * categories, and handleResponse adds one BrandFragment tab per category. A second request
 * refreshes the stored user's subscription flag. Both requests live in mCompositeSubscription,
 * which onDestroy cancels, and menu and drawer items open other screens, switch site by
 * relaunching this class with a new extra, or log out after a confirmation.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.ViewPagerAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.CategoryResponse;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.BrandFragment;
import ke.co.group.standard.thestandardkenya.models.Category;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressLint("Registered")
public class BrandActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Same key that onCreate reads and launchActivity writes as the literal "site".
     */
    public static final String KEY_SITE = "site";
    private static final String TAG = "BrandActivity";
    private ViewPagerAdapter pagerAdapter;
    private CompositeSubscription mCompositeSubscription;
    private boolean isAppReadyToFinish = false;
    private FloatingActionButton fab, fab1, fab2;
    private Animation fab_open, fab_close, rotate_backward, rotate_forward;
    private Boolean isFabOpen = false;
    TextView nameText, emailText;
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set once in onCreate. fetchCategories sends it as the request parameter.
     */
    private String site;
    /**
     * Snapshot of the active user taken in onCreate. When it is null, the account menu items are
     * hidden and the subscription request is skipped.
     */
    private User user;


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        // Must run after setContentView so the bound ids resolve against the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer button to the drawer. syncState then makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.getHeaderView(0);

        // Drawer item taps are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // Let the window draw the status bar background
        Window window = getWindow();

        // setStatusBarColor below only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        user = SettingsMy.getActiveUser();

        // With the "main" fallback, site is not null after this block.
        if (getIntent().getStringExtra("site") != null) {
            site = getIntent().getStringExtra("site");
        } else {
            site = "main";
        }

        //Change status bar and toolbar colours based on site
        if (site != null && site.equals("main")) {

            window.setStatusBarColor(Color.parseColor("#ac0910"));
            toolbar.setBackgroundColor(Color.parseColor("#D32027"));


            Objects.requireNonNull(getSupportActionBar()).setTitle("The Standard");
            toolbar.setTitleMarginStart(10);



        } else if (site != null && site.equals("entertainment")) {
            window.setStatusBarColor(Color.parseColor("#ee5206"));
            toolbar.setBackgroundColor(Color.parseColor("#f16521"));
            Objects.requireNonNull(getSupportActionBar()).setTitle("Entertainment");
            tabLayout.setBackgroundColor(Color.parseColor("#f16521"));
            toolbar.setTitleMarginStart(10);



        } else if (site != null && site.equals("evewoman")) {
            window.setStatusBarColor(Color.parseColor("#ba254b"));
            toolbar.setBackgroundColor(Color.parseColor("#F62F61"));
            Objects.requireNonNull(getSupportActionBar()).setTitle("EVE DIGITAL");
            tabLayout.setBackgroundColor(Color.parseColor("#F62F61"));
            toolbar.setTitleMarginStart(10);




        } else if (site != null && site.equals("farmers")) {

            window.setStatusBarColor(Color.parseColor("#005D32"));
            toolbar.setBackgroundColor(Color.parseColor("#69AA4D"));
            Objects.requireNonNull(getSupportActionBar()).setTitle("FARMERS");
            tabLayout.setBackgroundColor(Color.parseColor("#69AA4D"));
            toolbar.setTitleMarginStart(10);

        }

        // The adapter starts empty, and tabs appear only once handleResponse adds fragments. With
        // no connection or a failed request, the pager stays empty.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        mCompositeSubscription = new CompositeSubscription();
        // The two requests are independent and either may complete first.
        fetchCategories();

        subscription();
        // get subscription details



    }

    private void fetchCategories() {
        // When offline, this shows a toast and makes no request. Nothing retries later.
        if (InternetManager.isConnected()) {
            // subscribeOn runs the call on an io thread, and observeOn delivers the result on the
            // main thread, which handleResponse needs because it changes the adapter. Adding the
            // subscription to mCompositeSubscription lets onDestroy cancel it.
            mCompositeSubscription.add(RetroClient.getApiService().getCategories(site)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();

        }
    }


    private void handleResponse(CategoryResponse response) {
        // One tab is added per category in the order returned, titled with the category name. An
        // empty list adds no tabs. If getCategories returns null, the loop throws
        // NullPointerException.
        List<Category> list = response.getCategories();
        for (Category category : list) {

            pagerAdapter.addFragment(BrandFragment.newInstance(category), category.getName());
            // Runs once per added fragment, so the pager refreshes after each tab rather than once
            // at the end.
            pagerAdapter.notifyDataSetChanged();

        }
    }

    private void handleError(Throwable error) {

        // Shared by both requests. A failure is only logged and the screen keeps whatever it
        // already shows.
        Log.e(TAG, "handleError: " + error.getMessage());
    }

    private void subscription() {
        // Skipped silently when offline or signed out.
        if (InternetManager.isConnected() && user != null) {
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleSubscriptionResponse, this::handleError));
        }
    }

    private void handleSubscriptionResponse(SubscriptionResponse response) {

        Log.e("subscription",""+response.getSubscription());

        // Both branches store the same value the same way, so the flag is saved whether the server
        // reports true or false.
        if (response.getSubscription() &&  user != null){

            // The flag is saved under the "subscription" key. The active user is then cleared and
            // set again with the updated flag.
            SettingsMy.subscription("subscription",response.getSubscription());

            user.setSubscription(response.getSubscription());

            SettingsMy.setActiveUser(null);

            SettingsMy.setActiveUser(user);



        }else if (user != null) {
            SettingsMy.subscription("subscription", response.getSubscription());

            user.setSubscription(response.getSubscription());

            SettingsMy.setActiveUser(null);

            SettingsMy.setActiveUser(user);

        }

    }

    @Override
    public void onBackPressed() {
        // Closing the drawer does not stop the back press. Back always opens MainActivity and
        // finishes this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        Intent intent = new Intent(BrandActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * user is read only in onCreate, so the item visibility reflects the login state as of that
     * moment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem login = menu.findItem(R.id.nav_login);
        MenuItem logout = menu.findItem(R.id.nav_logout);

        MenuItem all_topics = menu.findItem(R.id.action_all_topics);
        MenuItem my_topics = menu.findItem(R.id.action_topics);
        MenuItem profile = menu.findItem(R.id.action_profile);


        if (user != null) {

            logout.setVisible(true);
            profile.setVisible(true);
            all_topics.setVisible(true);
            my_topics.setVisible(true);
            login.setVisible(false);

        } else {

            logout.setVisible(false);
            profile.setVisible(false);
            all_topics.setVisible(false);
            my_topics.setVisible(false);
            login.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_profile) {
            startActivity(new Intent(BrandActivity.this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(BrandActivity.this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(BrandActivity.this, MyTopicsActivity.class));
        }


        //Side menu options
        else if (id == R.id.nav_share) {

            // Sends the share text as a plain ACTION_SEND without a chooser wrapper.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            String str="Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya";
            intent.putExtra(Intent.EXTRA_TEXT,str);
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {

            Uri uri = Uri.parse("https://www.news-site.example/privacy-policy");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(webIntent);

        } else if (id == R.id.nav_terms) {
            Uri uri = Uri.parse("https://www.news-site.example/terms-and-conditions");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(webIntent);
        } else if (id == R.id.nav_help) {

            startActivity(new Intent(Intent.ACTION_VIEW
                    , Uri.parse("mailto:support@news-site.example")));

        } else if (id == R.id.nav_about) {

            Intent about = new Intent(BrandActivity.this, AboutActivity.class);
            startActivity(about);
        } else if (id == R.id.nav_contact) {

            Intent about = new Intent(BrandActivity.this, ContactActivity.class);
            startActivity(about);

        } else if (id == R.id.nav_logout) {
            // Returning true marks the click as handled, so super is not called.
            signOut();
            return true;
        } else if (id == R.id.nav_login) {
            Intent i = new Intent(BrandActivity.this, LoginActivity.class);
            // LoginActivity receives an empty "article" extra.
            i.putExtra("article", "");
            startActivity(i);
            return true;
        }


        // Items handled above without their own return statement still reach this call.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes before any branch runs, including for ids that match no branch.
        drawer.closeDrawer(GravityCompat.START);

        // Home starts MainActivity but does not finish this screen, unlike the site switches
        // below.
        if (id == R.id.nav_home) {

            Intent intent = new Intent(BrandActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_epaper) {

            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
            Intent epaper = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(epaper);

        } else if (id == R.id.action_topics) {
            startActivity(new Intent(BrandActivity.this, MyTopicsActivity.class));
        } else if (id == R.id.nav_standard_digital) {

            // Switching site relaunches this class with a new "site" extra and finishes the
            // current instance, so onCreate reloads the colours and tabs for that site.
            launchActivity(BrandActivity.class, "main");

        } else if (id == R.id.nav_sde) {
            // launchVideoSites starts the target screen without extras and finishes this one.
            launchVideoSites(SDEActivity.class);
        }  else if (id == R.id.nav_eve) {
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchVideoSites(BusinessActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            launchVideoSites(GameYetuActivity.class);
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_eve) {
            launchActivity(BrandActivity.class, "evewoman");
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
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_spice_fm) {

            launchVideoSites(SpiceActivity.class);

        } else if (id == R.id.nav_vybez) {
            launchVideoSites(VybezActivity.class);
        } else if (id == R.id.nav_digger) {
            Uri uri = Uri.parse("https://classifieds.example/");
            Intent epaper = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(epaper);
        }

        // Returns true for every id, so the tapped item is shown as selected.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending, so its handlers never run after the activity is
        // destroyed.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Tries the market: link first. If no app handles it, ActivityNotFoundException triggers the
     * fallback to the web store page. The flags open the store in its own task and keep it out of
     * history, and FLAG_ACTIVITY_NEW_DOCUMENT needs Lollipop, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void launchEpaper(final Activity activity) {
        Uri uri = Uri.parse("market://details?id=ke.co.standardmedia.epaper&hl=en");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper&hl=en")));
        }
    }


    /**
     * Used for site switches: passes the site under the "site" key and finishes this instance.
     */
    private void launchActivity(Class activity, String site) {

        Intent intent = new Intent(BrandActivity.this, activity);
        intent.putExtra("site", site);
        startActivity(intent);
        finish();
    }

    private void launchVideoSites(Class activity) {

        Intent intent = new Intent(BrandActivity.this, activity);
        startActivity(intent);
        finish();
    }

    /**
     * Starts BrandActivity without a "site" extra, so after logout the screen comes back as
     * "main".
     */
    private void restartActivity() {

        startActivity(new Intent(BrandActivity.this, BrandActivity.class));

        finish();
    }


    /**
     * Asks for confirmation first. On Yes it shows a progress dialog, waits 2000 ms, logs out
     * through SettingsMy, restarts this screen and then dismisses the dialog. No only closes the
     * prompt.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog arrowProgress;
                    // continue with logout
                    arrowProgress = new ProgressDialog(this);
                    arrowProgress.setMessage("Logging out...");
                    arrowProgress.setIndeterminate(false);
                    arrowProgress.show();


                    // To dismiss the dialog
                    new Handler().postDelayed(
                            () -> {
                                SettingsMy.logout();


                                // restartActivity finishes this activity, and the progress dialog
                                // is dismissed only afterwards in the same block.
                                restartActivity();

                                arrowProgress.dismiss();
                            }, 2000);


                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks routed here have no effect.
        switch (v.getId()) {
        }
    }
}
