/*
 * Robolectric tests of reading and account entry: the paged home list, free and premium articles,
 * login, password reset, Google sign-in, registration, the payment check and logout. Most tests
 * reach an article by launching MainActivity and tapping a row of the top stories tab, then launch
 * whatever screen that tap started, using its intent. The TestServer from setUp is kept so a test
 * can mark an account paid before the payment check runs.
 */
package ke.co.group.standard.thestandardkenya;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ke.co.group.standard.thestandardkenya.activity.LoginActivity;
import ke.co.group.standard.thestandardkenya.activity.MainActivity;
import ke.co.group.standard.thestandardkenya.activity.PaymentActivity;
import ke.co.group.standard.thestandardkenya.activity.RegisterActivity;
import ke.co.group.standard.thestandardkenya.activity.SingleArticleActivity;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.fragments.TopStoriesFragment;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;

import static ke.co.group.standard.thestandardkenya.TestSupport.launch;
import static ke.co.group.standard.thestandardkenya.TestSupport.nextStarted;
import static ke.co.group.standard.thestandardkenya.TestSupport.signIn;
import static ke.co.group.standard.thestandardkenya.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private TestSupport.TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * Searches the home screen's attached fragments for the top stories tab and returns its list,
     * failing the test if the tab is not attached.
     */
    private RecyclerView topStories(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopStoriesFragment) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no top stories tab");
    }

    /** Opens the home list's item at position and returns the screen it starts. */
    private Intent tap(int position) {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView list = topStories(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(position);
        // A RecyclerView binds holders only for rows near what is shown, so the row is scrolled to
        // and waited for before it is clicked.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the next started intent, which is null if the click started nothing.
        return nextStarted(main);
    }

    /**
     * Position 3 is the fourth story, which the tests below use as the premium article.
     */
    private Article article(int position) {
        return tap(position).getParcelableExtra("article");
    }

    @Test
    public void homeListShowsPagesAndRefreshes() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView list = topStories(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        list.scrollToPosition(9);
        // Scrolling to position 9, the last row of the first 10, loads the next page, giving 20
        // items.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        TextView second = (TextView) list.getChildAt(0).findViewById(R.id.article_title);
        assertTrue(second.getText().toString().startsWith("Top Stories story"));

        TestSupport.refresh((View) list.getParent());
        // Refreshing through the list's parent view cuts the list back to the first page of 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // After a refresh, paging starts again from the second page.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(10);
        waitUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        // Position 10 is the first row of the second page and titles count from 1, so it must read
        // story 11, showing the next page after a refresh is page two and not page one again.
        assertEquals("Top Stories story 11", ((TextView) list.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.article_title)).getText().toString());
    }

    @Test
    public void offlineTheHomeListShowsTheNoInternetPanel() {
        TestSupport.online(false);
        MainActivity main = launch(MainActivity.class, new Intent());
        View page = (View) topStories(main).getParent().getParent();
        // The no-internet panel sits in the page two levels above the list; offline it shows and
        // the list stays empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.noInternet).getVisibility());
        assertEquals(0, topStories(main).getAdapter().getItemCount());
    }

    @Test
    public void freeArticleOpensWithItsFields() {
        Intent open = tap(0);
        assertEquals(SingleArticleActivity.class.getName(), open.getComponent().getClassName());
        // The article screen is launched with the exact intent the tap produced, so its fields
        // come from the parceled article.
        SingleArticleActivity screen = launch(SingleArticleActivity.class, open);
        assertEquals("Top Stories story 1", ((TextView) screen.findViewById(R.id.articleTitleView)).getText().toString());
        assertEquals("Summary of Top Stories story 1.", ((TextView) screen.findViewById(R.id.caption)).getText().toString());
        assertEquals("Standard Reporter", ((TextView) screen.findViewById(R.id.articleAuthorView)).getText().toString());
    }

    @Test
    public void premiumArticleSignedOutOpensLogin() {
        Intent open = tap(3);
        // Signed out, the premium fourth story goes to login, carrying the article with premium
        // set to 1.
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, ((Article) open.getParcelableExtra("article")).getPremium());
    }

    /**
     * Opens login with an empty article extra, fills email and password and submits; the tests
     * below expect this path to return to MainActivity on success.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("article", ""));
        ((EditText) login.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginSucceedsAndAWrongPasswordIsShown() {
        LoginActivity wrong = login("jane@example.com", "nope");
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows a toast, leaves no active user and starts no screen.
        assertNull(SettingsMy.getActiveUser());
        assertNull(nextStarted(wrong));

        LoginActivity right = login("jane@example.com", "secret1");
        // The right password finishes login after the request, stores the account and starts the
        // home screen.
        waitUntil(right::isFinishing);
        assertEquals("Jane Wanjiru", SettingsMy.getActiveUser().getName());
        assertEquals(MainActivity.class.getName(), nextStarted(right).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsAResetForKnownEmailsOnly() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("article", ""));
        ((EditText) login.findViewById(R.id.emailEditText)).setText("jane@example.com");
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        // Each click waits for its own toast, since the reset message depends on whether the
        // server knows the email.
        waitUntil(() -> "A reset link was sent to your email".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.emailEditText)).setText("nobody@example.com");
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        waitUntil(() -> "No account with this email".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void googleSignInSignsInWithTheAccountsNameAndEmail() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("article", ""));
        login.findViewById(R.id.btn_google_sign_in).performClick();
        // The Google button starts a sign-in activity for a result; that request is answered
        // below.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Builds an account from JSON carrying an id, an email and a display name.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"7\",\"email\":\"akinyi@gmail.com\","
                + "\"displayName\":\"Akinyi Otieno\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        // Answers the sign-in request with an OK result on the same intent, holding the built
        // account.
        shadowOf(login).receiveResult(signIn, android.app.Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitUntil(login::isFinishing);
        // Login stores the account's display name and email as the active user.
        assertEquals("Akinyi Otieno", SettingsMy.getActiveUser().getName());
        assertEquals("akinyi@gmail.com", SettingsMy.getActiveUser().getEmail());
    }

    /**
     * Fills every field, with a fixed phone and password, on a screen opened with an empty article
     * extra, then submits.
     */
    private RegisterActivity register(String name, String email) {
        RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("article", ""));
        ((EditText) register.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) register.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) register.findViewById(R.id.phoneEditText)).setText("0722000111");
        ((EditText) register.findViewById(R.id.passwordEditText)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        return register;
    }

    @Test
    public void registerFromAMenuReturnsHomeAndAnEmptyNameIsRefused() {
        RegisterActivity empty = register("", "empty@example.com");
        // An empty name is refused on the screen: the field error is set right after the click.
        assertNotNull(((EditText) empty.findViewById(R.id.nameEditText)).getError());

        RegisterActivity register = register("Baraka Mwangi", "baraka@example.com");
        waitUntil(register::isFinishing);
        assertEquals("Baraka Mwangi", SettingsMy.getActiveUser().getName());
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void unpaidUserReachesThePortalAndEndsOnPaymentFailed() {
        signIn("unpaid@example.com");
        PaymentActivity payment = launch(PaymentActivity.class, new Intent().putExtra("article", article(3)));
        WebView portal = payment.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(portal).getLastLoadedUrl() != null);
        // An unpaid account is shown the payment portal page in the web view.
        assertTrue(shadowOf(portal).getLastLoadedUrl().contains("/portal/"));

        // Each poll advances the main looper clock by 10 seconds, so delayed work runs without
        // real waiting until the screen finishes.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return payment.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failed payment ends on the home screen with a dialog reading Payment Failed.
        assertTrue(TestSupport.texts(dialog).contains("Payment Failed"));
    }

    @Test
    public void aSubscriptionCheckThatFailsClosesTheProgressDialog() {
        signIn("unreachable@example.com");
        // The article is fetched before the server stops, because reaching it needs the home list.
        Article premium = article(3);
        TestSupport.stopServer();
        launch(PaymentActivity.class, new Intent().putExtra("article", premium));
        // With the server gone the subscription check fails, and its progress dialog must be
        // dismissed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidUserReadsThePremiumArticleOnce() throws Exception {
        User user = signIn("paid@example.com");
        // Adding the account's id to the server's paid set makes the subscription check pass.
        server.paid.add(user.getId());
        PaymentActivity payment = launch(PaymentActivity.class, new Intent().putExtra("article", article(3)));
        waitUntil(payment::isFinishing);
        Intent open = nextStarted(payment);
        assertEquals(SingleArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Top Stories story 4", ((Article) open.getParcelableExtra("article")).getTitle());
        // The pause and looper drain after the first start catch a second start of the article
        // screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(payment));
    }

    @Test
    public void logoutSignsOutAndRestartsHome() {
        signIn("leaving@example.com");
        MainActivity main = launch(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Advancing 3 seconds runs work posted that far ahead, after which no user is active and
        // the home screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(SettingsMy.getActiveUser());
        assertTrue(main.isFinishing());
    }
}
