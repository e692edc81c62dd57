/*
 * Hosts the home tabs and routes every drawer and options-menu choice to another screen, a browser
 * or mail intent, or the sign-out flow. onCreate wires the drawer toggle, reads the signed-in user
 * once, and fills the pager with three fragments that the tab strip mirrors. That user decides
 * which options items are visible, so a change of user shows only in a new instance of this
 * screen. Sign-out starts one, and so does a menu login without an article. The two launchActivity
 * helpers start a screen with or without a "site" extra.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.ViewPagerAdapter;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.EntertainmentFragment;
import ke.co.group.standard.thestandardkenya.fragments.MyNewsFragment;
import ke.co.group.standard.thestandardkenya.fragments.TopStoriesFragment;
import ke.co.group.standard.thestandardkenya.models.User;

/**
 * The home screen: the home lists in tabs, the drawer to every section and the options menu.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so Back and the drawer item handler can close it.
     */
    private DrawerLayout drawer;
    /**
     * Read once in onCreate and used only by the options menu.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState, called after the listener is added, puts the toolbar's drawer icon in step
        // with the drawer's current state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer taps come back to this activity through onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        user = SettingsMy.getActiveUser();

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new TopStoriesFragment(), "TOP STORIES");
        pagerAdapter.addFragment(new EntertainmentFragment(), "ENTERTAINMENT");
        pagerAdapter.addFragment(new MyNewsFragment(), "MY NEWS");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Signed-in users see profile, topics and logout, others only login.
        boolean signedIn = user != null;
        menu.findItem(R.id.nav_logout).setVisible(signedIn);
        menu.findItem(R.id.action_profile).setVisible(signedIn);
        menu.findItem(R.id.action_all_topics).setVisible(signedIn);
        menu.findItem(R.id.action_topics).setVisible(signedIn);
        menu.findItem(R.id.nav_login).setVisible(!signedIn);
        // The two most-read items show whether or not anyone is signed in.
        menu.findItem(R.id.nav_most_read).setVisible(true);
        menu.findItem(R.id.nav_spice_most_read).setVisible(true);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_profile) {
            // The profile and topics items are visible only when signed in, so these screens are
            // reached with a user.
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.action_all_topics) {
            startActivity(new Intent(this, SelectTopicActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_most_read) {
            launchActivity(MostRead.class);
        } else if (id == R.id.nav_spice_most_read) {
            launchActivity(SpiceMostRead.class);
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A plain-text send intent, so the user picks the app to share with.
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=ke.co.group.standard.thestandardkenya");
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            // Privacy policy, terms and help all leave the app through openUrl.
            openUrl("https://www.news-site.example/privacy-policy");
        } else if (id == R.id.nav_terms) {
            openUrl("https://www.news-site.example/terms-and-conditions");
        } else if (id == R.id.nav_help) {
            // A mailto: URI opened with ACTION_VIEW goes to a mail app rather than a browser.
            openUrl("mailto:support@news-site.example");
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.nav_logout) {
            signOut();
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Sends "" where an article would go, so no article follows the sign-in.
            intent.putExtra("article", "");
            startActivity(intent);
        } else {
            // Unknown ids go to the default handling, which reports whether it consumed them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Closed before any branch runs, so the drawer shuts even for ids handled by no branch
        // below.
        drawer.closeDrawer(GravityCompat.START);

        if (id == R.id.nav_epaper) {
            openUrl("https://play.google.com/store/apps/details?id=ke.co.standardmedia.epaper");
        } else if (id == R.id.nav_digger) {
            openUrl("https://classifieds.example/");
        } else if (id == R.id.nav_standard_digital) {
            // The three brand entries share BrandActivity and differ only in the site extra: main,
            // nairobian or farmers.
            launchActivity(BrandActivity.class, "main");
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_sde) {
            launchActivity(SDEActivity.class);
        } else if (id == R.id.nav_eve) {
            launchActivity(EVEActivity.class);
        } else if (id == R.id.nav_business) {
            launchActivity(BusinessActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            launchActivity(GameYetuActivity.class);
        } else if (id == R.id.nav_pulser) {
            launchActivity(PulserActivity.class);
        } else if (id == R.id.nav_travel_log) {
            launchActivity(TravelLogActivity.class);
        } else if (id == R.id.nav_ktn_home) {
            launchActivity(KtnHomeLiveStreamingActivity.class);
        } else if (id == R.id.nav_ktn_news) {
            launchActivity(KtnNewsLiveStreamingActivity.class);
        } else if (id == R.id.nav_burudani) {
            launchActivity(BurudaniStreamActivity.class);
        } else if (id == R.id.nav_sdv) {
            launchActivity(SDVActivity.class);
        } else if (id == R.id.nav_radio_maisha) {
            launchActivity(RadioMaishaActivity.class);
        } else if (id == R.id.nav_spice_fm) {
            launchActivity(SpiceActivity.class);
        } else if (id == R.id.nav_vybez) {
            launchActivity(VybezActivity.class);
        }
        // Always true, so the tapped item is shown as selected even when no branch matched.
        return true;
    }

    private void openUrl(String url) {
        // Opens in whichever app the system picks for the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void launchActivity(Class activity) {
        startActivity(new Intent(this, activity));
    }

    private void launchActivity(Class activity, String site) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("site", site);
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then clears the session and restarts this screen signed out.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // The dialog stays up for the fixed delay below, before the logout itself
                    // runs.
                    ProgressDialog progress = new ProgressDialog(this);
                    progress.setMessage("Logging out...");
                    progress.show();
                    // Waits 2000 ms on the main looper, then logs out, closes the dialog and
                    // starts a new MainActivity, whose onCreate reads the active user again.
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        progress.dismiss();
                        startActivity(new Intent(this, MainActivity.class));
                        // finish removes the old instance, so Back does not return to the screen
                        // that showed the previous user.
                        finish();
                    }, 2000);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
