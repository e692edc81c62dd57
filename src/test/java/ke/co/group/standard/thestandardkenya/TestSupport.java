/*
 * Shared test helpers: a single API server reused by every test in the JVM, a switch for the
 * emulated network, and a polling waitUntil that drives the Robolectric main looper while
 * background work completes. There are also shortcuts to launch activities, read started intents,
 * sign a user in, gather a dialog's texts and trigger a swipe refresh. Each test class calls
 * server() in its @Before; after stopServer() the field stays null until server() is called again.
 */
package ke.co.group.standard.thestandardkenya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import ke.co.group.standard.thestandardkenya.api.ApiManager;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;
import ke.co.group.standard.thestandardkenya.models.User;
import rx.subscriptions.CompositeSubscription;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The API stand-in for the tests, and waiting for what the app does in the background. */
public final class TestSupport {

    /** The API stand-in, with the users a test has set paid: code among the tests alone. */
    public static class TestServer extends ApiServer {
        /**
         * User ids the server reports as paid; isPaid answers only from this set, and server()
         * empties it before each test.
         */
        public final Set<Integer> paid = new HashSet<>();

        TestServer() throws Exception {
            // Binds to ApiServer.DEFAULT_PORT, so a server created after stopServer reuses the
            // same port.
            super(ApiServer.DEFAULT_PORT);
        }

        @Override
        protected boolean isPaid(int userId) {
            return paid.contains(userId);
        }
    }

    /**
     * Static, so one server outlives each test and starts only once; null means none is running.
     */
    private static TestServer server;

    /** Starts the API stand-in once, and forgets the signed-in user a previous test left. */
    public static TestServer server() throws Exception {
        if (server == null) {
            server = new TestServer();
            server.start();
        }
        server.paid.clear();
        for (String name : new String[]{"activeUser", "sharedPref"}) {
            // Nulls SettingsMy's private static fields activeUser and sharedPref by reflection
            // (the null target works for static fields); renaming either field makes
            // getDeclaredField throw NoSuchFieldException.
            Field field = SettingsMy.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        return server;
    }

    /** Takes the API stand-in away, as a failing network would; server() brings a new one. */
    public static void stopServer() {
        // Must follow a server() call, since the field is null otherwise.
        server.stop();
        server = null;
    }

    /**
     * Holds the network info that online(false) removed, so that online(true) can put it back.
     */
    private static NetworkInfo network;

    /** Takes the device's network away, or gives back the one it took. */
    public static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            // Saved only when going offline, so online(true) without an earlier online(false)
            // restores whatever was stored, possibly null.
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? network : null);
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Gives the condition 15 seconds of real time; each pass runs 20 ms of main-looper tasks
        // and sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so the lambdas and tests calling this need not declare
                // InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** Registers a new account through the app's ApiManager and signs it in. */
    public static User signIn(String email) {
        // A one-element array lets the anonymous listener hand back the user, since captured
        // locals must be effectively final.
        User[] user = new User[1];
        // Registers with a fixed name, phone and password; any error the server reports fails the
        // test through onError.
        ApiManager.getInstance().register(new CompositeSubscription(), "Test Reader", email, "0712345678", "secret1",
                new UserListener() {
                    @Override
                    public void onUser(User u) {
                        user[0] = u;
                    }

                    @Override
                    public void onError(String message) {
                        fail(message);
                    }
                });
        waitUntil(() -> user[0] != null);
        // Stores the registered user as SettingsMy's active user, which server() clears again
        // before the next test.
        SettingsMy.setActiveUser(user[0]);
        return user[0];
    }

    public static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent from its queue, so each call returns the next started
        // intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Every text a dialog holds, one a line. */
    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first, adding each TextView's text and a newline in child order;
     * buttons are included because Button extends TextView.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static void refresh(View swipeRefreshLayout) throws Exception {
        // Reads the private mListener field by reflection and calls onRefresh directly, so a
        // refresh runs without a swipe; a layout with no listener set throws a
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
    }
}
