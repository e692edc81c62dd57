/*
 * Shows one slideshow inside a screen with a navigation drawer and a toolbar. onCreate reads the
 * id, source, thumbURL, title and position extras from the launching intent, uses the title for
 * the toolbar and passes all five values to a SingleSlideShowFragment placed in the container. The
 * active user is read once in onCreate, and the options menu shows account items or the login item
 * depending on it. Drawer and menu items start other screens, most of which finish this one. Back
 * always leaves this screen for MainActivity or SDEActivity, chosen by the source extra, and
 * log-out runs through a confirmation dialog and a two-second delay.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.SingleSlideShowFragment;
import ke.co.group.standard.thestandardkenya.models.User;

import rx.subscriptions.CompositeSubscription;

public class SingleSlideShowActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {
    private static final String TAG = BrandActivity.class.getSimpleName();
    /**
     * Extra key read in onCreate to pick the site and written by launchActivity when handing a
     * site to the next screen.
     */
    public static final String KEY_SITE = "site";

    /**
     * Created in onCreate and unsubscribed in onDestroy, so onCreate must run before onDestroy
     * touches it.
     */
    private CompositeSubscription mCompositeSubscription;
    private boolean isAppReadyToFinish = false;
    private String site;
    /**
     * Read once in onCreate; onCreateOptionsMenu relies on this value to decide which account
     * items are visible.
     */
    private User user;
    /**
     * Taken from the extras; onBackPressed compares it to "main", and any other value sends the
     * user to SDEActivity.
     */
    private String source;


    //Animation Details
    private FloatingActionButton fab1, fab2, fab;
    private Boolean isFabOpen = false;
    private Animation fab_open,
            fab_close,
            rotate_forward,
            rotate_backward;


    /**
     * Marked as needing API 21 because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS below only exists from
     * that level.
     */
    @Override
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_slide_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        //Let the window draw the system bar backgrounds
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //Get User if it exists
        user = SettingsMy.getActiveUser();

        // Falls back to "main" when the launching intent has no site extra.
        if (getIntent().getStringExtra(KEY_SITE) != null) {
            site = getIntent().getStringExtra(KEY_SITE);
        } else {
            site = "main";
        }
        mCompositeSubscription = new CompositeSubscription();
        // The launching intent must carry extras, because extras is used directly; a missing id or
        // position reads as 0 and a missing string reads as null.
        Bundle extras = getIntent().getExtras();
        int id = extras.getInt("id");
        source = extras.getString("source");
        String thumbURL = extras.getString("thumbURL");
        String title = extras.getString("title");
        int position = extras.getInt("position");
        // setSupportActionBar above installs the toolbar as the action bar, so this lookup is
        // expected to be non-null; requireNonNull throws if it is not.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);

        // The fragment gets the same five values under the same keys. replace swaps out whatever
        // sits in the container, so when onCreate runs again (for example after a configuration
        // change) the slide view is rebuilt from the extras.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SingleSlideShowFragment singleSlideShowFragment = new SingleSlideShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("source", source);
        bundle.putString("thumbURL", thumbURL);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        singleSlideShowFragment.setArguments(bundle);
        ft.replace(R.id.container, singleSlideShowFragment);
        ft.commit();
    }

    //back button from soft navigation
    @Override
    public void onBackPressed() {
        // Closing an open drawer does not stop the navigation below, so back always leaves this
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // source must be non-null here. "main" returns to MainActivity and any other value goes to
        // SDEActivity; finish removes this screen from the back stack in both cases.
        if(source.equals("main")){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            startActivity(new Intent(this, SDEActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //Hide and show menu
        MenuItem nav_login = menu.findItem(R.id.nav_login);
        MenuItem nav_logout = menu.findItem(R.id.nav_logout);
        MenuItem action_profile = menu.findItem(R.id.action_profile);
        MenuItem action_all_topics = menu.findItem(R.id.action_all_topics);
        MenuItem action_topics = menu.findItem(R.id.action_topics);

        // Signed-in users see log-out, profile and both topic items with login hidden; guests see
        // only login. All five items must exist in menu_main, or findItem returns null and
        // setVisible throws.
        if (user != null) {
            nav_logout.setVisible(true);
            action_profile.setVisible(true);
            action_all_topics.setVisible(true);
            action_topics.setVisible(true);

            nav_login.setVisible(false);

        } else {
            nav_logout.setVisible(false);
            action_profile.setVisible(false);
            action_all_topics.setVisible(false);
            action_topics.setVisible(false);

            nav_login.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.nav_privacy_policy) {
            // Opens the page in whichever app handles ACTION_VIEW for the URI.
            Uri uri = Uri.parse("https://www.news-site.example/privacy-policy");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_terms) {
            Uri uri = Uri.parse("https://www.news-site.example/terms-and-conditions");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Sends plain text with a store link to any app that accepts ACTION_SEND.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this amazing app at: " + "https://play.google.com/store/apps/details?id=com.google.android.apps.plus");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_help) {
            // A mailto URI opens a mail app addressed to the help mailbox.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:help@news-site.example")));
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.nav_logout) {
            signOut();
            return true;
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            // LoginActivity receives an empty "article" extra from this path, unlike
            // launchLoginActivity, which sends none.
            intent.putExtra("article", "");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The drawer is closed before any branch runs, so it also closes for ids that match no
        // branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if (id == R.id.nav_home) {
            // Home and topics start their screen without finishing this one, so it stays on the
            // back stack; the launchActivity and launchVideoSites branches finish it.
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.action_topics) {
            startActivity(new Intent(this, MyTopicsActivity.class));
        } else if (id == R.id.nav_standard_digital) {
            launchActivity(BrandActivity.class, "main");
        } else if (id == R.id.nav_epaper) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=example.newssite.epaper");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.nav_sde) {
            launchVideoSites(SDEActivity.class);
        } else if (id == R.id.nav_eve) {
            launchVideoSites(EVEActivity.class);
        } else if (id == R.id.nav_game_yetu) {
            launchVideoSites(GameYetuActivity.class);
        } else if (id == R.id.nav_nairobian) {
            launchActivity(BrandActivity.class, "nairobian");
        } else if (id == R.id.nav_eve) {
            launchActivity(BrandActivity.class, "evewoman");
        } else if (id == R.id.nav_ktn_home) {
            launchVideoSites(KtnHomeActivity.class);
        } else if (id == R.id.nav_burudani) {
            launchVideoSites(BuradaniActivity.class);
        } else if (id == R.id.nav_ktn_news) {
            launchVideoSites(KtnNewsLiveStreamingActivity.class);
        } else if (id == R.id.nav_farmers) {
            launchActivity(BrandActivity.class, "farmers");
        } else if (id == R.id.nav_spice_fm) {
            launchVideoSites(SpiceActivity.class);
        }else if (id == R.id.nav_vybez) {
            launchVideoSites(VybezActivity.class);
        }
        // Returning true for every item tells NavigationView to show the tapped item as selected.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribe the composite can no longer accept subscriptions, which is fine
        // because the activity is ending.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Tries the store app's market URI first, with NO_HISTORY so the store screen is not kept in
     * the back stack. If no app handles that URI, ActivityNotFoundException is caught and the same
     * listing opens as a web URL.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void launchEpaper(Activity context) {
        Uri uri = Uri.parse("market://details?id=example.newssite.epaper&hl=en");
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(i.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=example.newssite.epaper&hl=en")));
        }
    }

    /**
     * Hands the chosen site to the target under KEY_SITE and finishes this screen, so back from
     * the target does not return here.
     */
    private void launchActivity(Class clazz, String site) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(KEY_SITE, site);
        startActivity(intent);
        finish();
    }

    /**
     * Same as launchActivity but sends no extras.
     */
    private void launchVideoSites(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    private void launchLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * "Yes" shows a progress dialog and, after 2000 ms on the main thread's Handler, clears the
     * session through SettingsMy.logout, opens login (finishing this screen) and dismisses the
     * dialog. "No" only closes the confirmation.
     */
    private void signOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Logging out...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                    new Handler().postDelayed(() -> {
                        SettingsMy.logout();
                        launchLoginActivity();
                        progressDialog.dismiss();
                    }, 2000);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
