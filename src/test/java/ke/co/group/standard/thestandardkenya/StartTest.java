/*
 * Robolectric tests of the start-up flow, the home screen's navigation and the about screen, with
 * the local API server started before each test. The intro test builds two AppIntroActivity
 * instances in one test, so the second sees whatever the first one and the MainActivity launch
 * stored. The navigation checks trigger menu items by id and read the next started intent from the
 * activity's shadow.
 */
package ke.co.group.standard.thestandardkenya;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import ke.co.group.standard.thestandardkenya.activity.AboutActivity;
import ke.co.group.standard.thestandardkenya.activity.AppIntroActivity;
import ke.co.group.standard.thestandardkenya.activity.BrandActivity;
import ke.co.group.standard.thestandardkenya.activity.BusinessActivity;
import ke.co.group.standard.thestandardkenya.activity.GameYetuActivity;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.MostRead;
import ke.co.group.standard.thestandardkenya.activity.PulserActivity;
import ke.co.group.standard.thestandardkenya.activity.SpiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void firstLaunchShowsIntroAndNextOpensHomeThenLaterLaunchesSkipIt() {
        ActivityController<AppIntroActivity> first = Robolectric.buildActivity(AppIntroActivity.class).setup();
        assertFalse(first.get().isFinishing());
        // On first launch the intro stays open and starts nothing on its own.
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        first.get().findViewById(R.id.btn_next).performClick();
        Intent home = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is set up from the returned intent before the second intro is built, so the second
        // launch comes after both screens have run.
        Robolectric.buildActivity(MainActivity.class, home).setup();

        AppIntroActivity second = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        // Later launches finish the intro at once and start MainActivity.
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeDrawerOpensTheSectionsAndTheirDrawersToo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: items[i] must open screens[i], and nav_farmers
        // opens the general BrandActivity.
        int[] items = {R.id.nav_farmers, R.id.nav_business, R.id.nav_game_yetu, R.id.nav_spice_fm};
        Class<?>[] screens = {BrandActivity.class, BusinessActivity.class, GameYetuActivity.class, SpiceActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Passing flags 0 runs the item as if tapped; each pass takes the next started intent
            // off the queue, so it never sees the previous one.
            drawer.performIdentifierAction(items[i], 0);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // Most read is absent from the drawer but is shown in the toolbar's options menu.
        assertNull(drawer.findItem(R.id.nav_most_read));
        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.nav_most_read).isVisible());
        options.performIdentifierAction(R.id.nav_most_read, 0);
        assertEquals(MostRead.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Section screens have drawers of their own; GameYetu's nav_pulser item must open
        // PulserActivity.
        GameYetuActivity gameYetu = Robolectric.buildActivity(GameYetuActivity.class).setup().get();
        ((NavigationView) gameYetu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pulser, 0);
        assertEquals(PulserActivity.class.getName(), shadowOf(gameYetu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsYearAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Idling the main looper runs the posted work that fills the texts before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String copyright = ((TextView) about.findViewById(R.id.copyright)).getText().toString();
        // The year is taken from the test machine's clock when the check runs.
        assertTrue(copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals("Version: 25.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
