/*
 * Robolectric tests for BrandActivity, whose "site" extra picks the site, and for
 * BusinessActivity, run against the local API server. site() launches a brand screen and waits for
 * its three tabs, and firstTab() waits until the first fragment's article list shows rows. title()
 * reads a row's article_title text and is shared with SectionsTest. The tests check tab names, the
 * offline panel after recreation, the farmers stream and its full-screen view, the id a video
 * plays, and paging in the business list.
 */
package ke.co.group.standard.thestandardkenya;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ke.co.group.standard.thestandardkenya.activity.BrandActivity;
import ke.co.group.standard.thestandardkenya.activity.BusinessActivity;
import ke.co.group.standard.thestandardkenya.activity.FarmersTvFullScreenActivity;
import ke.co.group.standard.thestandardkenya.activity.PlayVideoActivity;
import ke.co.group.standard.thestandardkenya.models.Video;

import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static String title(RecyclerView list, int position) {
        // Position is a child index among laid-out views, not an adapter position, so 0 is the
        // first visible row; a row without article_title throws a NullPointerException.
        return ((TextView) list.getChildAt(position).findViewById(R.id.article_title)).getText().toString();
    }

    private static BrandActivity site(String site) {
        BrandActivity brand = launch(BrandActivity.class, new Intent().putExtra("site", site));
        TabLayout tabs = brand.findViewById(R.id.tab_layout);
        // Tabs are built from categories fetched from the server, so the count arrives
        // asynchronously; both "main" and "farmers" are expected to give three.
        waitUntil(() -> tabs.getTabCount() == 3);
        return brand;
    }

    private static View firstTab(BrandActivity brand) {
        waitUntil(() -> !brand.getSupportFragmentManager().getFragments().isEmpty());
        // The first fragment in the manager is taken as the first tab, and its rows are in
        // recycler_view_article_list.
        Fragment first = brand.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = first.getView().findViewById(R.id.recycler_view_article_list);
        waitUntil(() -> list.getChildCount() > 0);
        return first.getView();
    }

    @Test
    public void aSitesTabsComeFromItsCategoriesAndTheFirstListsItsArticles() {
        BrandActivity brand = site("main");
        TabLayout tabs = brand.findViewById(R.id.tab_layout);
        // Tab names for "main" come from the server's categories, so they change if that data
        // changes.
        assertEquals("Kenya", tabs.getTabAt(0).getText().toString());
        assertEquals("Sports", tabs.getTabAt(2).getText().toString());
        assertEquals("Kenya story 1", title(firstTab(brand).findViewById(R.id.recycler_view_article_list), 0));
    }

    @Test
    public void aSiteRecreatedOfflineShowsTheNoConnectionPanel() {
        ActivityController<BrandActivity> brand = Robolectric.buildActivity(BrandActivity.class,
                new Intent().putExtra("site", "main")).setup();
        firstTab(brand.get());
        // Saves the current network info and clears it, so the recreated activity sees no
        // connection and the first tab must show its noInternet view.
        TestSupport.online(false);
        brand.recreate();
        waitUntil(() -> !brand.get().getSupportFragmentManager().getFragments().isEmpty());
        View tab = brand.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noInternet).getVisibility());
    }

    @Test
    public void theFarmersSiteListsVideosPlaysItsStreamAndOpensFullScreen() {
        BrandActivity brand = site("farmers");
        View tab = firstTab(brand);
        RecyclerView list = tab.findViewById(R.id.recycler_view_article_list);
        assertEquals("Standard TV video 1", title(list, 0));
        // The farmers site's first tab also shows a stream panel, whose player is set to a fixed
        // video id.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.farmers_stream).getVisibility());
        assertEquals("x7opfez", ((PlayerWebView) tab.findViewById(R.id.farmers_tv_stream)).getVideoId());

        tab.findViewById(R.id.full_screen).performClick();
        // The full_screen button starts FarmersTvFullScreenActivity, and launching it from that
        // intent must load the same id in its own stream view.
        Intent fullScreen = nextStarted(brand);
        assertEquals(FarmersTvFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("x7opfez", ((PlayerWebView) launch(FarmersTvFullScreenActivity.class, fullScreen)
                .findViewById(R.id.stream)).getVideoId());
    }

    @Test
    public void aVideoOpensInThePlayerWithItsId() {
        BrandActivity brand = site("farmers");
        RecyclerView list = firstTab(brand).findViewById(R.id.recycler_view_article_list);
        // Clicks the second video; its Video goes as a Serializable extra named "video", and the
        // value from getVideoURL is the id the player view ends up with.
        list.getChildAt(1).performClick();
        Intent play = nextStarted(brand);
        assertEquals("farmers-video-2", ((Video) play.getSerializableExtra("video")).getVideoURL());
        PlayVideoActivity player = launch(PlayVideoActivity.class, play);
        assertEquals("farmers-video-2", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
    }

    @Test
    public void businessListsItsVideosAndArticles() {
        BusinessActivity business = launch(BusinessActivity.class, new Intent());
        RecyclerView list = business.findViewById(R.id.recyclerView);
        // The business list mixes videos and articles with a video first, and it needs at least 20
        // items before the first row is read.
        waitUntil(() -> list.getAdapter().getItemCount() >= 20);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("Business Video video 1", title(list, 0));
        // Scrolling to the last item loads more, and the total must then be exactly 25.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
    }
}
