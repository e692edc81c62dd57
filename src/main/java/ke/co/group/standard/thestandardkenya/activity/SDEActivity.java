/*
 * Hosts the entertainment section. It shows a toolbar with a navigation drawer, five titled tabs
 * kept in step with a ViewPager, and an options menu whose items depend on whether a user is
 * signed in. The active user is read once in onCreate. That value decides which menu items are
 * visible and is the key for a background subscription lookup, whose result is written back to the
 * user object and to stored settings. Drawer items open other activities, most of them finishing
 * this one. Options items open pages, links, sharing, sign-in, or a confirmed sign-out that
 * restarts this activity.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.SdeViewPager;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the drawer's item listener in onCreate, so onNavigationItemSelected receives every
 * drawer tap.
 */
public class SDEActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Extra key under which launchActivity passes the site name, such as "entertainment" or
     * "nairobian", to the activity it starts.
     */
    public static final String KEY_SITE = "site";

    private DrawerLayout drawer;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Signed-in user, read only in onCreate. Null means signed out, which hides the profile, topic
     * and logout items and skips the subscription lookup.
     */
    private User user;
    /**
     * Holds network subscriptions so onDestroy can drop them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private ViewPager viewPager;
    /**
     * Tab labels in display order. onCreate adds exactly five tabs from this array, so the loop
     * bound and this array must change together.
     */
    private String[] pageTitle = {"NEWS", "CRAZY MONDAY", "PULSE", "NAIROBIAN", "SLIDESHOW"};
    Fragment fragment;
    Fragment sdeNewsFragment;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    Toolbar toolbar;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sde);

        // This local toolbar is the one used for the action bar, the drawer toggle and the colours
        // below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = findViewById(R.id.tab_layout);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer. syncState then matches its icon
        // to the drawer's current open or closed state, so it comes after addDrawerListener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        Window window = this.getWindow();
        // The window must draw the system bar backgrounds itself for setStatusBarColor below to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The user is read before the menu is built and before subscription runs, and both depend
        // on it.
        user = SettingsMy.getActiveUser();

        mCompositeSubscription = new CompositeSubscription();

        window.setStatusBarColor(Color.parseColor("#ee5206"));
        toolbar.setBackgroundColor(Color.parseColor("#f16521"));
        // requireNonNull would throw if no action bar were set, which setSupportActionBar above
        // prevents.
        Objects.requireNonNull(getSupportActionBar()).setTitle("ENTERTAINMENT");
        tabLayout.setBackgroundColor(Color.parseColor("#f2844f"));
        toolbar.setTitleMarginStart(10);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Retains up to three pages on each side of the visible one, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(3);

        for (int i = 0; i < 5; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final SdeViewPager adapter =
                new SdeViewPager(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Pager-to-tab half of the sync: swiping selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.requestDisallowInterceptTouchEvent(true);

        // Tab-to-pager half of the sync: tapping a tab moves the pager to the same index, so tab
        // positions and adapter pages must line up.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last, once user and the subscription container both exist.
        subscription();

    }

    /**
     * The server is asked only when online with a signed-in user. Otherwise nothing happens and
     * the stored subscription flag keeps its old value.
     */
    private void subscription() {
        if (InternetManager.isConnected()) {
            if (user != null) {
                // The request runs on an IO thread and its result arrives on the main thread, so
                // the handlers can touch the user and settings directly.
                mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> handleSubscriptionResponse(response), error -> handleError(error)));
            }
        }
    }

    /**
     * Copies the server's subscription flag into settings and into the user, then stores the user
     * again. Both branches make the same writes: the first runs when the flag is true and a user
     * exists, the second whenever a user exists, so a false flag is stored as well.
     */
    private void handleSubscriptionResponse(SubscriptionResponse response) {
        if (response.getSubscription() && user != null) {
            SettingsMy.subscription("subscription", response.getSubscription());
            user.setSubscription(response.getSubscription());

            SettingsMy.setActiveUser(null);
            SettingsMy.setActiveUser(user);
        } else {
            if (user != null) {
                SettingsMy.subscription("subscription", response.getSubscription());
                user.setSubscription(response.getSubscription());

                SettingsMy.setActiveUser(null);
                SettingsMy.setActiveUser(user);
            }
        }
    }

    /**
     * Failures are only logged; the stored subscription state is left as it was.
     */
    private void handleError(Throwable error) {
        Log.e("subscription error", "handleError: " + error.getMessage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Visibility is decided from user each time the menu is created. user stays fixed until
        // the activity is recreated, as restartActivity does after sign-out.
        MenuItem login = menu.findItem(R.id.nav_login);
        MenuItem logout = menu.findItem(R.id.nav_logout);
        MenuItem profile = menu.findItem(R.id.action_profile);
        MenuItem allTopics = menu.findItem(R.id.action_all_topics);
        MenuItem topics = menu.findItem(R.id.action_topics);

        if (user != null) {
            logout.setVisible(true);
            profile.setVisible(true);
            allTopics.setVisible(true);
            topics.setVisible(true);
            login.setVisible(false);
        } else {
            logout.setVisible(false);
            profile.setVisible(false);
            allTopics.setVisible(false);
            topics.setVisible(false);
            login.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each branch starts its target and then reaches the call to super, except logout and
        // login, which return true at once.
        if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_share) {
            // Opens the share sheet with a fixed plain-text message.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            Uri uri = Uri.parse("https://www.news-site.example/privacy-policy");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_terms) {
            Uri uri = Uri.parse("https://www.news-site.example/terms-and-conditions");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:online@news-site.example")));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.nav_logout) {
            // Sign-out waits for confirmation in signOut before anything changes.
            signOut();
            return true;
        } else if (id == R.id.nav_login) {
            // Sign-in opens LoginActivity with an article extra and keeps this activity on the
            // back stack.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("article", "");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home leaves this activity on the back stack. Every branch that uses launchActivity or
        // launchVideoSites finishes it.
        if (id == R.id.nav_home) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
        }  else if (id == R.id.nav_epaper) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_sde) {
            // Opens BrandActivity for the entertainment site rather than staying in this activity.
            launchActivity(BrandActivity.class, "entertainment");
        } else if (id == R.id.nav_eve) {
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchVideoSites(BusinessActivity.class);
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
        } else if (id == R.id.nav_ktn_news) {
            launchVideoSites(KtnNewsLiveStreamingActivity.class);
        } else if (id == R.id.nav_sdv) {
            launchVideoSites(SDVActivity.class);
        } else if (id == R.id.nav_burudani) {
            launchVideoSites(BurudaniStreamActivity.class);
        } else if (id == R.id.nav_radio_maisha) {
            launchVideoSites(RadioMaishaActivity.class);
        } else if (id == R.id.nav_spice_fm) {
            launchVideoSites(SpiceActivity.class);
        } else if (id == R.id.nav_vybez) {
            launchVideoSites(VybezActivity.class);
        } else if (id == R.id.nav_digger){
            Uri uri = Uri.parse("https://gossip-site.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        // Returns true in every case, so the tapped item shows as selected even when no branch
        // matched.
        return true;
    }

    /**
     * Starts the given class with its site name under KEY_SITE, then finishes this activity so
     * back does not return here.
     */
    private void launchActivity(Class signUpActivityClass, String site) {
        Intent loginIntent = new Intent(this, signUpActivityClass);
        loginIntent.putExtra(KEY_SITE, site);
        startActivity(loginIntent);
        this.finish();
    }

    /**
     * Same as launchActivity but without a site extra.
     */
    private void launchVideoSites(Class videoSign ) {
        Intent loginIntent = new Intent(this, videoSign );
        startActivity(loginIntent);
        this.finish();
    }

    /**
     * Asks for confirmation first; No only dismisses the dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog progress = new ProgressDialog(this);
                    progress.setMessage("Logging out...");
                    progress.setIndeterminate(false);
                    progress.show();

                    // After 2000 ms the stored session is cleared and this activity is replaced by
                    // a fresh one that reads no user. Only then is the progress dialog dismissed.
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        restartActivity();
                        progress.dismiss();
                    }, 2000);

                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();

    }

    /**
     * The new instance rereads the active user in onCreate, so its menu and subscription lookup
     * reflect the sign-out.
     */
    private void restartActivity() {
        startActivity(new Intent(this, SDEActivity.class));
        this.finish();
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
        // A first press sets the flag, shows the toast and schedules the reset after 2000 ms.
        doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending calls so their handlers do not run after the activity is gone.
        mCompositeSubscription.clear();
    }
}
