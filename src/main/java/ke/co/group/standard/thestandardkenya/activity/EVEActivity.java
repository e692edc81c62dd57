/*
 * Sets up a toolbar, a navigation drawer and a six-tab pager whose pages come from EveViewPager,
 * then refreshes the signed-in user's subscription flag from the API. The user is read from
 * SettingsMy once in onCreate and that snapshot is shared by the subscription call, the options
 * menu and the sign-out flow. Drawer and menu picks open other screens, web pages or share and
 * mail intents; picks routed through launchActivity or launchVideoSites also finish this activity.
 * Signing out restarts this activity so the new instance reads the active user again, and any
 * pending API call is dropped in onDestroy.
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
import ke.co.group.standard.thestandardkenya.adapter.EveViewPager;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.SubscriptionResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the drawer's item listener in onCreate, so onNavigationItemSelected handles drawer
 * taps while onOptionsItemSelected handles action bar menu taps.
 */
public class EVEActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Tab titles in tab order; the loop in onCreate reads indices 0 to 5, so the array must keep
     * at least six entries.
     */
    private String []pageTitle={"LIVING","FASHION AND BEAUTY","RELATIONSHIPS","PARENTING","VIDEOS","READERS LOUNGE"};
    /**
     * Signed-in user at creation time, or null when signed out; null hides the account menu items
     * and skips the subscription call.
     */
    private User user;
    private CompositeSubscription mCompositeSubscription;
    /**
     * True only during the 2000 ms after a first back press; onBackPressed sets it and a delayed
     * task clears it.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Extra key that launchActivity uses for the site name; FarmersTVStreamActivity passes the
     * same literal "site" to BrandActivity.
     */
    public static final String KEY_SITE = "site";
    Fragment fragment;
    Fragment sdeNewsFragment;
    private SweetAlertDialog sweetAlertDialog;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eve);
        Toolbar toolbar = (Toolbar)  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState after adding it
        // as listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);

        navigationView.setNavigationItemSelectedListener(this);

        Window window = this.getWindow();

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Read before subscription() runs at the end of onCreate, which needs both this and the
        // composite below.
        user = SettingsMy.getActiveUser();
        mCompositeSubscription = new CompositeSubscription();

        // finally change the color
        window.setStatusBarColor(Color.parseColor("#ec164d"));
        toolbar.setBackgroundColor(Color.parseColor("#ee2e5f"));
        // setSupportActionBar just above installs the toolbar, so the action bar is present here;
        // requireNonNull throws if it is not.
        Objects.requireNonNull(getSupportActionBar()).setTitle("EVE WOMAN");
        tabLayout.setBackgroundColor(Color.parseColor("#f04671"));
        toolbar.setTitleMarginStart(10);
        viewPager=(ViewPager) findViewById(R.id.view_pager);
        // Pages up to three positions from the current one stay alive; on tab 0, pages 0 to 3 are
        // kept, and on tab 3 all six are.
        viewPager.setOffscreenPageLimit(3);
        // The bound 6 matches the six titles in pageTitle.
        for(int i=0;i<6;i++)
        {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        EveViewPager viewPagerAdapter=new EveViewPager(getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);
        // Together with the tab listener below this syncs both ways: swiping the pager moves the
        // tab indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.requestDisallowInterceptTouchEvent(true);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //tab the pager
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last because it needs user and mCompositeSubscription, both set above.
        subscription();
    }

    private void subscription() {

        // Offline or signed out, no request is made and nothing retries it later.
        if (InternetManager.isConnected() && user != null) {

            // subscribeOn(io) keeps the network call off the main thread, observeOn(main) delivers
            // the result where settings and UI may be touched; adding it to the composite lets
            // onDestroy cancel it.
            mCompositeSubscription.add(RetroClient.getApiService().subscription(user.getId())

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleSubscriptionResponse, this::handleError));
        }
    }

    private void handleSubscriptionResponse(SubscriptionResponse response) {
        // Both branches do the same steps with the returned flag, so for any non-null user the
        // flag is written to settings and to the user, and the stored active user is replaced by
        // this updated object.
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
     * Failures are only logged; the stored subscription flag keeps its previous value.
     */
    private void handleError(Throwable e) {

        Log.e("subscription error", "handleError: " + e.getMessage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem nav_login = menu.findItem(R.id.nav_login);
        MenuItem nav_logout = menu.findItem(R.id.nav_logout);
        MenuItem nav_profile = menu.findItem(R.id.action_profile);
        MenuItem nav_all_topics = menu.findItem(R.id.action_all_topics);
        MenuItem nav_topics = menu.findItem(R.id.action_topics);

        // The menu follows the user snapshot from onCreate; after sign-out the activity is
        // restarted, so the new menu is built from the fresh read.
        if (user != null) {
            nav_logout.setVisible(true);
            nav_profile.setVisible(true);
            nav_all_topics.setVisible(true);
            nav_topics.setVisible(true);
            nav_login.setVisible(false);

        } else {
            nav_logout.setVisible(false);
            nav_profile.setVisible(false);
            nav_all_topics.setVisible(false);
            nav_topics.setVisible(false);
            nav_login.setVisible(true);
        }
        return true;
    }

    /**
     * Logout and login return true at once; every other item, handled or not, falls through to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_profile) {
            Intent intent = new Intent(this,ProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_all_topics) {
            Intent intent = new Intent(this,SelectTopicActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_topics) {
            Intent intent = new Intent(this,MyTopicsActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_share) {

            // Plain text sent with ACTION_SEND and no chooser wrapper; the system picks or asks
            // for the receiving app.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            i.setType("text/plain");
            startActivity(i);
        }else if (id == R.id.nav_privacy_policy) {
            String url = "https://www.news-portal.example/privacy-policy";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        }else if (id == R.id.nav_terms) {
            String url = "https://www.news-portal.example/terms-and-conditions";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }else if(id == R.id.nav_help){
            // A mailto URI with ACTION_VIEW lets a mail app open a draft to that address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:help@news-portal.example"));
            startActivity(intent);
        }else if (id == R.id.nav_about) {
            Intent intent = new Intent(this,AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_contact) {
            Intent intent = new Intent(this,ContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            signOut();

            return true;
        }else if (id == R.id.nav_login) {
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("article","");
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every path returns true, so the tapped item is shown as selected; the drawer is not closed
     * here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home, the e-paper and the classifieds links start without finishing, so back returns
        // here.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
        } else if (id == R.id.nav_epaper) {
            String url = "https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.nav_sde) {
            launchActivity(SDEActivity.class, "entertainment");
        } else if (id == R.id.nav_eve) {
            // Picking this screen's own entry starts a fresh EVEActivity and finishes the current
            // one.
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchVideoSites(BusinessActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            launchVideoSites(GameYetuActivity.class);
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_ktn_home) {
            launchVideoSites(KtnHomeLiveStreamingActivity.class);
        } else if (id == R.id.nav_burudani) {
            launchVideoSites(BurudaniStreamActivity.class);
        } else if (id == R.id.nav_pulser) {
            launchVideoSites(PulserActivity.class);
        } else if (id == R.id.nav_travel_log) {
            launchVideoSites(TravelLogActivity.class);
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
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

        return true;
    }

    /**
     * Sends the site name under KEY_SITE, then finishes so back from the new screen does not
     * return here.
     */
    private void launchActivity(Class activity, String site) {
        Intent intent = new Intent(this, activity);
        intent.putExtra(KEY_SITE, site);
        startActivity(intent);
        finish();

    }

    /**
     * Same as launchActivity but with no extras.
     */
    private void launchVideoSites(Class activity){
        startActivity(new Intent(this, activity));
        finish();
    }

    /**
     * Two steps: a confirm dialog, then on Yes a progress dialog shown for 2000 ms before logout
     * runs; No only dismisses the confirm dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Logging out...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                    // The Handler is created on the main thread, so the delayed logout and restart
                    // run on it.
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        // Settings are cleared before the restart so the new instance starts from
                        // the logged-out state.
                        SettingsMy.logout();
                        restartActivity();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
    }


    /**
     * Starts a new instance of this screen and finishes the old one, so onCreate re-reads the user
     * and the menu is rebuilt.
     */
    private void restartActivity() {
        startActivity(new Intent(this,EVEActivity.class));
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
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the toast again
        // because the flag was cleared at 2000 ms.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes the pending subscription request, so its handlers do not run on a
        // destroyed activity.
        mCompositeSubscription.clear();
    }
}
