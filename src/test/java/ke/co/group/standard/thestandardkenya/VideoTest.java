/*
 * Robolectric tests for the video list screens and the live-stream screens that lead from them.
 * The shared helper videos builds a screen and waits for a first page of 10 rows. It then
 * recreates the screen and scrolls to row 9, expecting a second page that brings the count to 20.
 * Finally it clicks row 0 and checks that PlayVideoActivity is started with a Video that has a
 * URL. The helper opens clicks a button and checks which activity starts next, and live adds a
 * check on the stream player's video id. Each test starts from setUp's TestSupport.server() call;
 * the retry test stops the server and starts it again mid-test.
 */
package ke.co.group.standard.thestandardkenya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ke.co.group.standard.thestandardkenya.activity.BrandActivity;
import ke.co.group.standard.thestandardkenya.activity.BuradaniActivity;
import ke.co.group.standard.thestandardkenya.activity.BurudaniFullScreenActivity;
import ke.co.group.standard.thestandardkenya.activity.BurudaniStreamActivity;
import ke.co.group.standard.thestandardkenya.activity.FarmersTVStreamActivity;
import ke.co.group.standard.thestandardkenya.activity.FarmersTvFullScreenActivity;
import ke.co.group.standard.thestandardkenya.activity.KtnHomeActivity;
import ke.co.group.standard.thestandardkenya.activity.KtnHomeFullScreenActivity;
import ke.co.group.standard.thestandardkenya.activity.KtnHomeLiveStreamingActivity;
import ke.co.group.standard.thestandardkenya.activity.KtnNewsActivity;
import ke.co.group.standard.thestandardkenya.activity.KtnNewsLiveStreamingActivity;
import ke.co.group.standard.thestandardkenya.activity.PlayVideoActivity;
import ke.co.group.standard.thestandardkenya.activity.SDVActivity;
import ke.co.group.standard.thestandardkenya.activity.VideoSingleActivity;
import ke.co.group.standard.thestandardkenya.models.Video;

import static ke.co.group.standard.thestandardkenya.SitesTest.title;
import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * A video list shows, shows again once recreated as on a rotation, pages on scroll and opens a
     * video in the player; returns the screen.
     */
    private static Activity videos(Class<? extends Activity> screen, int listId, String source) {
        // setup() takes the activity through create, start and resume; the controller is kept
        // because recreate() is called on it later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
        RecyclerView before = controller.get().findViewById(listId);
        // Exactly 10 is awaited before recreating, so the first page is already in the adapter
        // when the activity is rebuilt.
        waitUntil(() -> before.getAdapter().getItemCount() == 10);
        // recreate() rebuilds the activity as a configuration change does, so the list must be
        // looked up again on the new activity instead of reusing before.
        Activity activity = controller.recreate().get();
        RecyclerView list = activity.findViewById(listId);
        // The extra getChildCount() > 0 condition means rows are laid out, not only counted,
        // before the list is scrolled or its view holders are read.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Position 9 is the last row of the first 10; reaching it is expected to ask for the next
        // page, after which the count must reach 20.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Only a prefix is compared: for source "KTN Home video" (14 characters), the title of row
        // 0 is cut to its first 14 characters before the check.
        assertEquals(source, title(list, 0).substring(0, source.length()));
        list.scrollToPosition(0);
        // After scrolling back, row 0 has no view holder until layout runs again, so the test
        // waits before it clicks.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = nextStarted(activity);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(((Video) play.getSerializableExtra("video")).getVideoURL());
        return activity;
    }

    /**
     * This check needs from to be a live activity that has a view with buttonId; the next intent
     * it started must name the class to.
     */
    private static void opens(Activity from, int buttonId, Class<? extends Activity> to) {
        from.findViewById(buttonId).performClick();
        assertEquals(to.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void ktnHomeListsPagesPlaysAndOpensItsLiveScreen() {
        // videos returns the recreated activity, so the live button is clicked on the rebuilt
        // screen.
        opens(videos(KtnHomeActivity.class, R.id.sdvRV, "KTN Home video"), R.id.liveStreamImageView,
                KtnHomeLiveStreamingActivity.class);
    }

    /** A page that failed hides the spinner; one asked for offline comes back on retry, once. */
    @Test
    public void aFailedPageHidesTheSpinnerAndRetryAsksForTheMissingPageOnly() throws Exception {
        KtnHomeActivity ktnHome = launch(KtnHomeActivity.class, new Intent());
        RecyclerView list = ktnHome.findViewById(R.id.sdvRV);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // With the server stopped after the first page, the page that the scroll to 9 asks for
        // cannot load; the test only requires the progressBar view to end up GONE.
        TestSupport.stopServer();
        list.scrollToPosition(9);
        waitUntil(() -> ktnHome.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        TestSupport.server();
        // The server is back, but online(false) is set before the list is scrolled to 0 and back
        // to 9, so the page asked for again is expected to show the noInternet view.
        TestSupport.online(false);
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(9);
        waitUntil(() -> ktnHome.findViewById(R.id.noInternet).getVisibility() == View.VISIBLE);
        TestSupport.online(true);
        ktnHome.findViewById(R.id.btn_retry).performClick();
        // After retry the count must reach exactly 20, not 30, so the missing page is fetched
        // once.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Index 10 is the 11th row, so "KTN Home video 11" shows that the second page follows on
        // from the first without repeating it.
        assertEquals("KTN Home video 11", ((Video) ktnHome.getRecyclerViewItems().get(10)).getTitle());
    }

    @Test
    public void ktnNewsListsPagesPlaysAndOpensItsLiveScreen() {
        opens(videos(KtnNewsActivity.class, R.id.sdvRV, "KTN News video"), R.id.liveStreamImageView,
                KtnNewsLiveStreamingActivity.class);
    }

    @Test
    public void burudaniPagesWithItsTokenPlaysAndOpensItsLiveScreen() {
        opens(videos(BuradaniActivity.class, R.id.burudaniRV, "KTN Burudani video"), R.id.liveStreamImageView,
                BurudaniStreamActivity.class);
    }

    @Test
    public void sdvListsPagesAndPlays() {
        videos(SDVActivity.class, R.id.sdvRV, "SDV video");
    }

    /** A live screen loads its stream, lists its videos and opens the stream full screen. */
    private static void live(Class<? extends Activity> screen, int streamId, String stream,
                             Class<? extends Activity> fullScreen, String source) {
        Activity activity = videos(screen, R.id.recyclerView, source);
        // The id is compared as given; it is whatever the player view was told to load by the
        // screen.
        assertEquals(stream, ((PlayerWebView) activity.findViewById(streamId)).getVideoId());
        opens(activity, R.id.full_screen, fullScreen);
    }

    @Test
    public void ktnHomeLiveLoadsItsStreamAndOpensFullScreen() {
        live(KtnHomeLiveStreamingActivity.class, R.id.ktn_home_stream, "x7l3lxv", KtnHomeFullScreenActivity.class, "KTN Home video");
    }

    @Test
    public void burudaniLiveLoadsItsStreamAndOpensFullScreen() {
        live(BurudaniStreamActivity.class, R.id.ktn_burudani_stream, "x7h8c4c", BurudaniFullScreenActivity.class, "KTN Burudani video");
    }

    @Test
    public void farmersTvLoadsItsStreamAndOpensFullScreenAndItsBackImageReturnsToTheFarmersSite() {
        // Farmers TV is checked with the same stream view id and the same "KTN Burudani video"
        // source as the Burudani test.
        live(FarmersTVStreamActivity.class, R.id.ktn_burudani_stream, "x7opfez", FarmersTvFullScreenActivity.class, "KTN Burudani video");
        // A separate instance is launched for the back image; its next intent must go to
        // BrandActivity with the extra site set to "farmers".
        Activity farmers = launch(FarmersTVStreamActivity.class, new Intent());
        farmers.findViewById(R.id.singleBackImageView).performClick();
        Intent back = nextStarted(farmers);
        assertEquals(BrandActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("farmers", back.getStringExtra("site"));
    }

    @Test
    public void ktnNewsLivePlaysTheChannelsLiveVideo() {
        Activity activity = videos(KtnNewsLiveStreamingActivity.class, R.id.recyclerView, "KTN News video");
        YouTubePlayerView player = activity.findViewById(R.id.youtubePlayerView);
        // A wait is needed here because YouTubePlayerView.initialize posts its success callback to
        // the main looper, so the video id is only set after that post has run.
        waitUntil(() -> "ktnnews-live".equals(player.getVideoId()));
    }

    @Test
    public void videoSingleOpensItsLayout() {
        // Only the content view is checked, so this test passes as long as the activity launches
        // with an empty Intent and has a content view.
        assertNotNull(launch(VideoSingleActivity.class, new Intent()).findViewById(android.R.id.content));
    }
}
