/*
 * Robolectric tests of the signed-in account screens: editing the profile, changing the password,
 * picking, listing and deleting followed topics, and the My News tab built from those topics. Each
 * test signs in its own email through TestSupport, drives the real activities by typing into
 * fields and clicking views, then polls with waitUntil for results that arrive after a request.
 * Several tests first save topics straight through the API service, so a screen opens on known
 * data.
 */
package ke.co.group.standard.thestandardkenya;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.MyTopicsActivity;
import ke.co.group.standard.thestandardkenya.activity.PasswordActivity;
import ke.co.group.standard.thestandardkenya.activity.ProfileActivity;
import ke.co.group.standard.thestandardkenya.activity.SelectTopicActivity;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.MyNewsFragment;
import ke.co.group.standard.thestandardkenya.models.User;

import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.signIn;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test, and each test then signs in a different email, so profiles,
     * passwords and topics saved by one test are not read by another.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Replaces the whole text of a field, as a user would before pressing the screen's button; the
     * cast fails if the view is not an EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * True only when a dialog has been shown and its collected texts include the string; the null
     * check lets waitUntil poll before any dialog exists.
     */
    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && TestSupport.texts(ShadowDialog.getLatestDialog()).contains(text);
    }

    @Test
    public void profileIsSavedAndAShortPhoneIsRefused() {
        signIn("profile@example.com");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // The form opens filled from the signed-in account, so the email field holds the address
        // just used to sign in.
        assertEquals("profile@example.com", ((EditText) profile.findViewById(R.id.emailEditText)).getText().toString());

        type(profile, R.id.phoneEditText, "123");
        profile.findViewById(R.id.btnUpdate).performClick();
        // A three-digit phone is refused on the screen itself: the field error is expected
        // straight after the click, with no wait.
        assertNotNull(((EditText) profile.findViewById(R.id.phoneEditText)).getError());
        // Drains the main looper so any work queued by the refused click has run before the valid
        // edit begins.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        type(profile, R.id.nameEditText, "Renamed Reader");
        type(profile, R.id.phoneEditText, "0799000111");
        profile.findViewById(R.id.btnUpdate).performClick();
        // The save finishes after a request, so the test polls the stored active user until the
        // new name appears, then checks the phone saved with it.
        waitUntil(() -> "Renamed Reader".equals(SettingsMy.getActiveUser().getName()));
        assertEquals("0799000111", SettingsMy.getActiveUser().getPhone());
    }

    /**
     * Each call opens a fresh password screen, fills current, new and confirm, submits, and
     * returns the screen.
     */
    private PasswordActivity changePassword(String current, String next, String confirm) {
        PasswordActivity password = launch(PasswordActivity.class, new Intent());
        type(password, R.id.currentPasswordTv, current);
        type(password, R.id.newPassordTv, next);
        type(password, R.id.confirmPasswordTv, confirm);
        password.findViewById(R.id.btnUpdate).performClick();
        return password;
    }

    @Test
    public void passwordChangesAndAMismatchOrWrongCurrentPasswordIsRefused() {
        signIn("password@example.com");
        changePassword("secret1", "newpass1", "other12");
        // The confirm value differs from the new one, and the dialog is asserted right after the
        // click, so this refusal needs no round trip.
        assertTrue(dialogSays("New password doesn't match confirm password!"));

        changePassword("wrong12", "newpass1", "newpass1");
        // A matching pair with a wrong current password is refused only once the request returns,
        // hence the wait.
        waitUntil(() -> dialogSays("Current password is wrong"));

        // The valid change runs last, because once it succeeds the current password here is no
        // longer the account's password.
        changePassword("secret1", "newpass1", "newpass1");
        waitUntil(() -> dialogSays("Password updated!"));
    }

    /**
     * Waits for all 7 topics with at least 6 rows laid out, because getChildAt only reaches rows
     * already attached, then clicks the first count rows and submits; a count above 6 would run
     * past the rows this waits for.
     */
    private SelectTopicActivity selectTopics(int count) {
        SelectTopicActivity select = launch(SelectTopicActivity.class, new Intent());
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() >= 6);
        for (int i = 0; i < count; i++) {
            list.getChildAt(i).performClick();
        }
        select.findViewById(R.id.btnGetSelected).performClick();
        return select;
    }

    @Test
    public void topicsAreSavedAndNoneOrSixAreRefused() {
        signIn("topics@example.com");
        // Submitting with nothing chosen only shows a toast; six chosen is one over the limit of
        // five and is also refused with a toast.
        selectTopics(0);
        assertEquals("No Selection", ShadowToast.getTextOfLatestToast());
        selectTopics(6);
        assertEquals("You can only add a maximum of 5 Topic", ShadowToast.getTextOfLatestToast());

        // Two picks are accepted: the picker finishes and starts the topics list, and a fresh list
        // screen shows both, with the expected label in its first row.
        SelectTopicActivity select = selectTopics(2);
        waitUntil(select::isFinishing);
        assertEquals(MyTopicsActivity.class.getName(), nextStarted(select).getComponent().getClassName());
        RecyclerView mine = launch(MyTopicsActivity.class, new Intent()).findViewById(R.id.recyclerView);
        waitUntil(() -> mine.getChildCount() == 2);
        assertEquals("Kenya", ((TextView) mine.getChildAt(0).findViewById(R.id.topicTextView)).getText().toString());
    }

    /**
     * toBlocking().first() waits for the first response, so the topics are on the server before
     * any screen launches; json is an array of objects, each with a categoryID.
     */
    private static void saveTopics(User user, String json) {
        RetroClient.getApiService().saveUserTopics(user.getId(), json).toBlocking().first();
    }

    @Test
    public void topicsRefreshedOfflineStopTheSpinnerAndShowAgainOnRetry() throws Exception {
        saveTopics(signIn("offline@example.com"), "[{\"categoryID\":1}]");
        MyTopicsActivity topics = launch(MyTopicsActivity.class, new Intent());
        RecyclerView list = topics.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        SwipeRefreshLayout swipe = topics.findViewById(R.id.swipeRefreshLayout);
        TestSupport.online(false);
        // Turning the spinner on by hand first means the assertFalse below proves the screen
        // itself cleared it when the refresh found no connection.
        swipe.setRefreshing(true);
        TestSupport.refresh(swipe);
        assertFalse(swipe.isRefreshing());
        // Offline, the topics list is hidden instead of keeping the row it showed.
        assertEquals(View.GONE, list.getVisibility());

        TestSupport.online(true);
        // Back online, retry reloads the topics, shows the list again and hides the no-internet
        // panel.
        topics.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, topics.findViewById(R.id.noInternet).getVisibility());
    }

    @Test
    public void aTopicIsDeletedAndGetStartedIsOfferedWhenNoneAreLeft() {
        saveTopics(signIn("delete@example.com"), "[{\"categoryID\":1},{\"categoryID\":3}]");
        MyTopicsActivity topics = launch(MyTopicsActivity.class, new Intent());
        RecyclerView list = topics.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The next launch shows a single row, so the deletion was saved on the server and not only
        // removed from this adapter.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        MyTopicsActivity none = launch(MyTopicsActivity.class, new Intent());
        RecyclerView left = none.findViewById(R.id.recyclerView);
        waitUntil(() -> left.getChildCount() == 1);
        left.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> left.getAdapter().getItemCount() == 0);
        MyTopicsActivity empty = launch(MyTopicsActivity.class, new Intent());
        // With no topics left, a third launch shows the get-started layout instead of rows.
        waitUntil(() -> empty.findViewById(R.id.topicLinearLayout).getVisibility() == View.VISIBLE);
    }

    /**
     * Moves the home pager to index 2, the third page, and waits until a MyNewsFragment is
     * attached before returning its view; the AssertionError is reached only if none is found
     * after that wait.
     */
    private View myNews() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyNewsFragment));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyNewsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void myNewsListsTheSavedTopicsArticlesOnceOrOffersGetStarted() throws Exception {
        saveTopics(signIn("mynews@example.com"), "[{\"categoryID\":2}]");
        View news = myNews();
        RecyclerView list = news.findViewById(R.id.myNewsRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 10);
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Waiting for at least 10 items, then sleeping and draining the looper before asserting
        // exactly 10, catches a second load that would append the same articles again.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Politics story 1", ((TextView) list.getChildAt(0).findViewById(R.id.article_title)).getText().toString());

        // Calls TestSupport.server() again before signing in a second account that has saved no
        // topics, so the tab offers get started.
        TestSupport.server();
        signIn("newreader@example.com");
        View empty = myNews();
        waitUntil(() -> empty.findViewById(R.id.topicLinearLayout).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.getStartedTextView).performClick();
        // The next started activity is read from the activity that hosts the fragment's view,
        // which is the home screen.
        assertEquals(SelectTopicActivity.class.getName(),
                nextStarted((android.app.Activity) empty.getContext()).getComponent().getClassName());
    }
}
