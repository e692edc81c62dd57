/*
 * Robolectric tests of the radio stations and their companion screens: each station screen starts
 * and stops its playback service, the services obey start, pause, play and stop commands, and the
 * article, presenter, show and social-feed lists load, fail and recover on retry. Robolectric only
 * records started services, so the tests take the intent a screen sent, build the service with it
 * and replay later commands with rising start ids. The shadow media player is given stream info,
 * or an IOException, for each stream URL before a service opens it.
 */
package ke.co.group.standard.thestandardkenya;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ke.co.group.standard.thestandardkenya.activity.MostRead;
import ke.co.group.standard.thestandardkenya.activity.PresentersActivity;
import ke.co.group.standard.thestandardkenya.activity.RadioMaishaActivity;
import ke.co.group.standard.thestandardkenya.activity.ScrollActivity;
import ke.co.group.standard.thestandardkenya.activity.ShowsActivity;
import ke.co.group.standard.thestandardkenya.activity.SpiceActivity;
import ke.co.group.standard.thestandardkenya.activity.SpiceMostRead;
import ke.co.group.standard.thestandardkenya.activity.VybezActivity;
import ke.co.group.standard.thestandardkenya.app.RadioMaishaService;
import ke.co.group.standard.thestandardkenya.app.SpiceService;
import ke.co.group.standard.thestandardkenya.app.VybezService;

import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Each URL must equal the URI a service opens, since the shadow player finds registered info
     * or exceptions by an exact DataSource match.
     */
    private static final String[] STREAMS = {"http://radiomaisha-atunwadigital.streamguys1.com/radiomaisha",
            "http://spicefm.atunwadigital.streamguys1.com/spicefm", "http://radio-stream.example/live"};

    /**
     * Builds the DataSource key the shadow player uses for a context-and-URI source, so entries
     * registered here line up with a setDataSource(context, uri) call.
     */
    private static DataSource stream(String url) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url));
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The streams as a device's media player would find them.
        for (String stream : STREAMS) {
            // MediaInfo takes a duration of 3600000 ms and a preparation delay of 0, so a stream
            // being prepared is ready at once.
            ShadowMediaPlayer.addMediaInfo(stream(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
    }

    @Test
    public void stationsWhoseStreamCannotBeOpenedStartAndStopWithoutAPlayer() {
        for (String stream : STREAMS) {
            // Registering an IOException makes opening each stream throw, in place of the info
            // added in setUp.
            ShadowMediaPlayer.addException(stream(stream), new IOException("no network"));
        }
        launch(RadioMaishaActivity.class, new Intent());
        launch(SpiceActivity.class, new Intent());
        launch(VybezActivity.class, new Intent());
        for (Class<? extends Service> station : Arrays.asList(RadioMaishaService.class, SpiceService.class, VybezService.class)) {
            // Each service receives a start command with start id 1 and a pause command with start
            // id 2, then is destroyed; it has to survive both with no working player.
            Robolectric.buildService(station, new Intent("ACTION_START_FOREGROUND_SERVICE")).create().startCommand(0, 1)
                    .withIntent(new Intent("ACTION_PAUSE")).startCommand(0, 2).destroy();
        }
        // After destroy, each service's static player is null.
        assertNull(RadioMaishaService.mediaPlayer);
        assertNull(SpiceService.mediaPlayer);
        assertNull(VybezService.mediaPlayer);
    }

    @Test
    public void radioMaishaRefreshedOfflineStopsItsSpinnerAndRetryHidesThePanel() throws Exception {
        RadioMaishaActivity radio = launch(RadioMaishaActivity.class, new Intent());
        RecyclerView articles = radio.findViewById(R.id.recyclerView);
        waitUntil(() -> articles.getAdapter().getItemCount() == 8);
        SwipeRefreshLayout swipe = radio.findViewById(R.id.swipeRefreshLayout);
        TestSupport.online(false);
        swipe.setRefreshing(true);
        TestSupport.refresh(swipe);
        // The spinner was turned on by hand, so this shows the screen cleared it when the offline
        // refresh failed.
        assertFalse(swipe.isRefreshing());
        View panel = radio.findViewById(R.id.noInternet);
        // Here the failed refresh shows the no-internet panel, and retry once back online hides it
        // again.
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestSupport.online(true);
        radio.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> panel.getVisibility() == View.GONE);
    }

    /** The command the screen just sent its service, as the service receives it. */
    private static Intent sent(String action) {
        // getNextStartedService removes the intent from the queue, so each call checks the next
        // command in the order sent; if nothing was sent, getAction fails with a
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** The service's foreground notification is on a channel that exists, as Android 8 and later need. */
    private static void onItsChannel(Service service) {
        // getLastForegroundNotification is null when the service never went to the foreground,
        // which fails the test here.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(channel));
    }

    /**
     * Finds the action on the latest foreground notification whose title equals the text and
     * returns the intent saved in its PendingIntent, so the test delivers what tapping that button
     * sends; contentEquals is used because action titles are CharSequences.
     */
    private static Intent button(Service service, String title) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                return shadowOf(action.actionIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no " + title + " button");
    }

    @Test
    public void radioMaishaPlaysPausesAndStopsThroughItsServiceAndListsItsArticles() {
        RadioMaishaActivity radio = launch(RadioMaishaActivity.class, new Intent());
        RecyclerView articles = radio.findViewById(R.id.recyclerView);
        waitUntil(() -> articles.getAdapter().getItemCount() == 8);

        radio.findViewById(R.id.btn_play).performClick();
        ServiceController<RadioMaishaService> service = Robolectric.buildService(RadioMaishaService.class,
                sent(RadioMaishaService.ACTION_START_FOREGROUND_SERVICE)).create().startCommand(0, 1);
        assertTrue(RadioMaishaService.mediaPlayer.isPlaying());
        // The screen swaps to its pause button as soon as play is clicked, without waiting for the
        // service.
        assertEquals(View.VISIBLE, radio.findViewById(R.id.btn_pause).getVisibility());
        onItsChannel(service.get());

        // Each notification button is replayed with the next start id: Pause stops playback, Play
        // resumes it, and Stop makes the service stop itself.
        service.withIntent(button(service.get(), "Pause")).startCommand(0, 2);
        assertFalse(RadioMaishaService.mediaPlayer.isPlaying());
        service.withIntent(button(service.get(), "Play")).startCommand(0, 3);
        assertTrue(RadioMaishaService.mediaPlayer.isPlaying());
        service.withIntent(button(service.get(), "Stop")).startCommand(0, 4);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the service clears its static player.
        assertNull(RadioMaishaService.mediaPlayer);

        radio.findViewById(R.id.btn_pause).performClick();
        Intent stopped;
        String last = null;
        // Pausing from the screen stops the service; the loop drains every stopped-service intent
        // and keeps only the last one, which must name this station's service.
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            last = stopped.getComponent().getClassName();
        }
        assertEquals(RadioMaishaService.class.getName(), last);
        // The pause also sends the stop action as a start command, checked only after the stop.
        sent(RadioMaishaService.ACTION_STOP_FOREGROUND_SERVICE);
        assertEquals(View.VISIBLE, radio.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void presentersAndShowsAreListed() {
        RecyclerView presenters = launch(PresentersActivity.class, new Intent()).findViewById(R.id.recyclerView);
        // Four presenters and three shows are expected, each list led by the given first entry.
        waitUntil(() -> presenters.getChildCount() == 4);
        assertEquals("Amina Hassan", ((TextView) presenters.getChildAt(0).findViewById(R.id.presenterTitle)).getText().toString());
        RecyclerView shows = launch(ShowsActivity.class, new Intent()).findViewById(R.id.recyclerView);
        waitUntil(() -> shows.getChildCount() == 3);
        assertEquals("Amka Kumekucha", ((TextView) shows.getChildAt(0).findViewById(R.id.show_name)).getText().toString());
    }

    @Test
    public void presentersShowTheirNamesOfflineAndShowsThatFailToLoadOfferRetry() throws Exception {
        TestSupport.online(false);
        RecyclerView presenters = launch(PresentersActivity.class, new Intent()).findViewById(R.id.recyclerView);
        // With no connection the presenters screen still lists all four names.
        waitUntil(() -> presenters.getChildCount() == 4);
        assertEquals("Amina Hassan", ((TextView) presenters.getChildAt(0).findViewById(R.id.presenterTitle)).getText().toString());
        TestSupport.online(true);

        TestSupport.stopServer();
        ShowsActivity showsScreen = launch(ShowsActivity.class, new Intent());
        // With the server stopped while the device is online, the shows request fails and the
        // no-internet panel appears, so the panel covers failed loads and not only a lost
        // connection.
        waitUntil(() -> showsScreen.findViewById(R.id.noInternet).getVisibility() == View.VISIBLE);
        TestSupport.server();
        showsScreen.findViewById(R.id.btn_retry).performClick();
        RecyclerView shows = showsScreen.findViewById(R.id.recyclerView);
        // Once the server is back, retry fills the list with three shows and hides the panel.
        waitUntil(() -> shows.getChildCount() == 3);
        assertEquals(View.GONE, showsScreen.findViewById(R.id.noInternet).getVisibility());
    }

    /** A station's screen starts its service on play and stops it on pause. */
    private static <S extends Service> void station(Class<? extends Activity> screen, Class<S> serviceClass) {
        Activity station = launch(screen, new Intent());
        station.findViewById(R.id.btnPlayImageView).performClick();
        // The literal action strings must equal what both station screens send, because sent()
        // compares them exactly.
        ServiceController<S> service = Robolectric.buildService(serviceClass,
                sent("ACTION_START_FOREGROUND_SERVICE")).create().startCommand(0, 1);
        assertEquals(View.VISIBLE, station.findViewById(R.id.btnPauseImageView).getVisibility());
        onItsChannel(service.get());
        station.findViewById(R.id.btnPauseImageView).performClick();
        // The stop action from the pause click arrives as start id 2, after which the service must
        // have stopped itself; destroy then ends it.
        service.withIntent(sent("ACTION_STOP_FOREGROUND_SERVICE")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(View.VISIBLE, station.findViewById(R.id.btnPlayImageView).getVisibility());
    }

    @Test
    public void spicePlaysAndPauses() {
        station(SpiceActivity.class, SpiceService.class);
        // The helper has destroyed the service by now, so its static player must already be null.
        assertNull(SpiceService.mediaPlayer);
    }

    @Test
    public void vybezPlaysAndPauses() {
        station(VybezActivity.class, VybezService.class);
        assertNull(VybezService.mediaPlayer);
    }

    /** A social feed lists its own posts and a post opens its link. */
    private static Activity feed(Class<? extends Activity> screen, String firstPost, String link) {
        Activity activity = launch(screen, new Intent());
        RecyclerView posts = activity.findViewById(R.id.feeds);
        // Waits for at least one post to be laid out, then checks the first post's message.
        waitUntil(() -> posts.getChildCount() > 0);
        assertEquals(firstPost, ((TextView) posts.getChildAt(0).findViewById(R.id.message)).getText().toString());
        posts.getChildAt(0).findViewById(R.id.card_view).performClick();
        // Tapping the first card starts an activity whose data string is the post's link; the
        // screen is returned for checks on each station's own feed.
        assertEquals(link, nextStarted(activity).getDataString());
        return activity;
    }

    @Test
    public void mostReadListsItsFeedAndOpensAPost() {
        feed(MostRead.class, "Radio Maisha post 1", "https://social.example/fbAll/1");
    }

    @Test
    public void spiceMostReadListsTheSpiceFeedAndListensToSpice() {
        Activity spice = feed(SpiceMostRead.class, "Spice FM post 1", "https://social.example/spicefbAll/1");
        // The top1 view of this feed opens that station's player screen.
        spice.findViewById(R.id.top1).performClick();
        assertEquals(SpiceActivity.class.getName(), nextStarted(spice).getComponent().getClassName());
    }

    /** Whether a social feed's 10 second refresh is still scheduled. */
    private static boolean refreshing(Activity feed) throws Exception {
        // getDeclaredField searches only the concrete screen class, so both feeds must declare
        // handler and runnableCode themselves.
        Field handler = feed.getClass().getDeclaredField("handler");
        Field refresh = feed.getClass().getDeclaredField("runnableCode");
        handler.setAccessible(true);
        refresh.setAccessible(true);
        // Handler.hasCallbacks exists from API 29, so this check needs that SDK level or later.
        return ((Handler) handler.get(feed)).hasCallbacks((Runnable) refresh.get(feed));
    }

    @Test
    public void theFeedsStopRefreshingWhenClosedAndSpiceRetriesOfflineInANewScreen() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(MostRead.class, SpiceMostRead.class)) {
            ActivityController<? extends Activity> feed = Robolectric.buildActivity(screen, new Intent()).setup();
            // Draining the main looper lets the first load and the scheduling of the refresh run
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(refreshing(feed.get()));
            // Walking through pause, stop and destroy must remove the scheduled refresh.
            feed.pause().stop().destroy();
            assertFalse(refreshing(feed.get()));
        }
        TestSupport.online(false);
        SpiceMostRead spice = launch(SpiceMostRead.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        spice.findViewById(R.id.btn_retry).performClick();
        // Offline, retry restarts the same feed as a new activity and finishes the current one.
        assertEquals(SpiceMostRead.class.getName(), nextStarted(spice).getComponent().getClassName());
        assertTrue(spice.isFinishing());
    }

    @Test
    public void scrollOpensWithItsTitle() {
        ScrollActivity scroll = launch(ScrollActivity.class, new Intent());
        // The title is read from the collapsing toolbar.
        assertEquals("Daily Media", ((CollapsingToolbarLayout) scroll.findViewById(R.id.collapse_toolbar)).getTitle().toString());
    }
}
