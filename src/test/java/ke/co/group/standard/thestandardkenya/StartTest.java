package ke.co.group.standard.thestandardkenya;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import ke.co.group.standard.thestandardkenya.activity.AboutActivity;
import ke.co.group.standard.thestandardkenya.activity.AppIntroActivity;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;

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
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        first.get().findViewById(R.id.btn_next).performClick();
        Intent home = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();

        AppIntroActivity second = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsYearAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String copyright = ((TextView) about.findViewById(R.id.copyright)).getText().toString();
        assertTrue(copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals("Version: 25.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
