/*
 * Robolectric tests for the tabbed section screens and the single-list section screens, run
 * against the local API server that setUp starts before each test. The page helper selects a
 * ViewPager position, waits for that position's fragment and its list to fill, and most tests then
 * read the first row's title through SitesTest.title. The tests cover the first title of each tab,
 * survival of recreation, opening a slideshow, back presses with a drawer open, paging on scroll,
 * and asking again for a page that failed. Every wait goes through TestSupport.waitUntil, which
 * drives the main looper until a condition holds or fails the test after 15 seconds.
 */
package ke.co.group.standard.thestandardkenya;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ke.co.group.standard.thestandardkenya.activity.EVEActivity;
import ke.co.group.standard.thestandardkenya.activity.GameYetuActivity;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.PulserActivity;
import ke.co.group.standard.thestandardkenya.activity.SDEActivity;
import ke.co.group.standard.thestandardkenya.activity.SDESlideShow;
import ke.co.group.standard.thestandardkenya.activity.SingleArticleActivity;
import ke.co.group.standard.thestandardkenya.activity.SingleSlideShowActivity;
import ke.co.group.standard.thestandardkenya.activity.TravelLogActivity;
import ke.co.group.standard.thestandardkenya.models.Article;

import static ke.co.group.standard.thestandardkenya.SitesTest.title;
import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server only on its first use, then clears its paid users and nulls
        // SettingsMy's cached activeUser and sharedPref, so no state from an earlier test carries
        // over.
        TestSupport.server();
    }

    /** The list of a pager's page, once its first row shows. */
    static RecyclerView page(AppCompatActivity screen, int position, int listId) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager creates the fragment for this position only when asked, and it appears
        // asynchronously, so the next lines wait for it.
        pager.setCurrentItem(position);
        // Matches the "android:switcher:<pagerId>:<position>" tag that androidx
        // FragmentPagerAdapter gives its fragments; position 2 gives "android:switcher:" + the
        // pager id + ":2".
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment is added before its view is created, so a second wait is needed before
        // findViewById can be called on the view.
        waitUntil(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(listId);
        // A laid-out child means the feed has loaded and a row is bound, so callers can read
        // getChildAt(0) straight away.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void eachSdeTabListsItsFeed() {
        SDEActivity sde = launch(SDEActivity.class, new Intent());
        // Index i is the pager position, so this order must match the screen's tab order; the
        // fifth tab's first row is "Red carpet" rather than a "story 1" title.
        String[] first = {"SDE News story 1", "Crazy Monday story 1", "Pulse story 1", "Nairobian story 1", "Red carpet"};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], title(page(sde, i, R.id.recyclerView), 0));
        }
    }

    @Test
    public void theSlideshowTabOpensASlideshowThatShowsItsImagesAndFollowsTheStrip() {
        SDEActivity sde = launch(SDEActivity.class, new Intent());
        // Clicks the second row of the fifth tab (position 4); the id 102 and source
        // "entertainment" checked below are what that row carries in the server's data.
        page(sde, 4, R.id.recyclerView).getChildAt(1).performClick();
        Intent open = nextStarted(sde);
        assertEquals(SingleSlideShowActivity.class.getName(), open.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing id fails this check rather than passing by
        // chance.
        assertEquals(102, open.getIntExtra("id", 0));
        assertEquals("entertainment", open.getStringExtra("source"));

        SingleSlideShowActivity slideshow = launch(SingleSlideShowActivity.class, open);
        ViewPager pager = slideshow.findViewById(R.id.viewPagerGallery);
        RecyclerView strip = slideshow.findViewById(R.id.recyclerViewGalleryStrip);
        // The strip needs more than two laid-out children before its third thumbnail can be
        // clicked below.
        waitUntil(() -> pager.getAdapter() != null && strip.getChildCount() > 2);
        assertEquals(4, pager.getAdapter().getCount());
        // Clicking the third thumbnail must move the gallery to index 2, which is what "follows
        // the strip" means here.
        strip.getChildAt(2).findViewById(R.id.imageViewThumbnail).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Relaunching with a "position" extra of 2 checks that the gallery opens on that image
        // without any click.
        SingleSlideShowActivity atThird = launch(SingleSlideShowActivity.class, open.putExtra("position", 2));
        ViewPager third = atThird.findViewById(R.id.viewPagerGallery);
        waitUntil(() -> third.getAdapter() != null);
        assertEquals(2, third.getCurrentItem());
    }

    @Test
    public void recreatedTabsListTheirFeedsAgain() {
        // The controller is kept, rather than using launch(), so that recreate() can be called on
        // it.
        ActivityController<SDEActivity> sde = Robolectric.buildActivity(SDEActivity.class, new Intent()).setup();
        // Waits for the first instance to show its feed, so the check after recreation covers the
        // rebuilt activity and not the first load.
        page(sde.get(), 0, R.id.recyclerView);
        // recreate() returns the same controller, and its get() then yields the new instance, so
        // page() runs on the rebuilt screen.
        assertEquals("SDE News story 1", title(page(sde.recreate().get(), 0, R.id.recyclerView), 0));
        ActivityController<EVEActivity> eve = Robolectric.buildActivity(EVEActivity.class, new Intent()).setup();
        page(eve.get(), 0, R.id.recyclerView);
        assertEquals("Living story 1", title(page(eve.recreate().get(), 0, R.id.recyclerView), 0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Visits tab 1 and then tab 0, so both fragments exist before recreation and both must
        // list their feed again afterwards.
        page(main.get(), 1, R.id.recyclerView);
        page(main.get(), 0, R.id.recyclerView);
        main.recreate();
        assertEquals("Top Stories story 1", title(page(main.get(), 0, R.id.recyclerView), 0));
        // Only the prefix is checked for tab 1, so any title starting with "Entertainment" passes.
        assertTrue(title(page(main.get(), 1, R.id.recyclerView), 0).startsWith("Entertainment"));
    }

    /** Back closes an open drawer, then asks for a second press before it leaves. */
    @Test
    public void backClosesTheDrawerThenLeavesOnTheSecondPress() {
        // The same back-press sequence runs on a fresh instance of each of these five screens,
        // which all hold a drawer_layout.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(PulserActivity.class, SDEActivity.class,
                EVEActivity.class, GameYetuActivity.class, TravelLogActivity.class)) {
            AppCompatActivity activity = launch(screen, new Intent());
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Passing false skips the animation, so the drawer is open at once without waiting for
            // frames.
            drawer.openDrawer(GravityCompat.START, false);
            activity.onBackPressed();
            // The first press only starts closing the drawer, so the activity must keep running.
            assertFalse(activity.isFinishing());
            // Ends the closing that back began, whose animation waits for a frame.
            drawer.closeDrawer(GravityCompat.START, false);
            // With the drawer closed, a press shows the exit toast, whose text is compared word
            // for word, instead of finishing.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            // A second press straight after the toast finishes the activity.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void sdeSlideShowOpensItsLayout() {
        // Checks only that SDESlideShow launches and its content frame can be found.
        assertNotNull(launch(SDESlideShow.class, new Intent()).findViewById(android.R.id.content));
    }

    @Test
    public void eachEveTabListsItsFeed() {
        EVEActivity eve = launch(EVEActivity.class, new Intent());
        String[] first = {"Living story 1", "Fashion and Beauty story 1", "Relationships story 1", "Parenting story 1",
                "Standard TV video 1", "Readers Lounge story 1"};
        for (int i = 0; i < first.length; i++) {
            // The fifth tab ("Standard TV video 1") lays out its rows in
            // recycler_view_article_list, so page() gets that id for i == 4 only.
            int list = i == 4 ? R.id.recycler_view_article_list : R.id.recyclerView;
            assertEquals(first[i], title(page(eve, i, list), 0));
        }
    }

    /** A section list: it shows, shows again once recreated, pages on scroll and opens an article. */
    private static void section(Class<? extends Activity> screen, String firstTitle) {
        // The controller is kept so the section can be recreated after its first load.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
        RecyclerView before = controller.get().findViewById(R.id.recyclerView);
        // The first page holds 10 items; waiting for all 10 before recreating means the rebuilt
        // instance has to load on its own.
        waitUntil(() -> before.getAdapter().getItemCount() == 10);
        Activity activity = controller.recreate().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // After recreation the list must again reach 10 items and lay out a row before the title
        // is read.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals(firstTitle, title(list, 0));
        // Position 9 is the last of the first 10 items; reaching it triggers the next page, which
        // brings the count to 20.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(0);
        // Scrolling back to the top and waiting for the holder at position 0 ensures the first row
        // is bound before it is clicked.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted(activity);
        assertEquals(SingleArticleActivity.class.getName(), open.getComponent().getClassName());
        // The article travels as a Parcelable extra named "article", and its title must match the
        // first row's.
        assertEquals(firstTitle, ((Article) open.getParcelableExtra("article")).getTitle());
    }

    @Test
    public void gameYetuListsPagesAndOpensAnArticle() {
        section(GameYetuActivity.class, "Game Yetu story 1");
    }

    @Test
    public void pulserListsPagesAndOpensAnArticle() {
        section(PulserActivity.class, "Pulser story 1");
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        PulserActivity pulser = launch(PulserActivity.class, new Intent());
        RecyclerView list = pulser.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Stopping the server makes the next page request fail; the server field stays null until
        // server() runs again.
        TestSupport.stopServer();
        list.scrollToPosition(9);
        long failed = System.currentTimeMillis() + 1000;
        // The failure gives no signal the test can wait on, so it waits a fixed second and then
        // checks that the list still holds only the first 10 items.
        waitUntil(() -> System.currentTimeMillis() > failed);
        assertEquals(10, list.getAdapter().getItemCount());

        // Starts a new server on the same default port, because stopServer cleared the field.
        TestSupport.server();
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Scrolling away and back to the end asks for the second page again; reaching 20 items
        // shows the failed page was requested a second time.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void travelLogListsPagesAndOpensAnArticle() {
        section(TravelLogActivity.class, "Travel Log story 1");
    }
}
