/*
 * Signs a user in by email and password or by Google account, then sends them on. Both routes end
 * in the same signedIn listener, which stores the user and either opens the waiting article or
 * restarts the home screen as a fresh task. The password reset and registration buttons branch off
 * without it. Every request joins one composite subscription, which onDestroy clears.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.ArticleAdapter;
import ke.co.group.standard.thestandardkenya.api.ApiManager;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;

import rx.subscriptions.CompositeSubscription;

/**
 * Signs in with email and password or a Google account, sends a password reset, or hands over to
 * registration. The "article" extra is the Parcelable article that led here, or "" from the
 * menus: with an article, signing in goes on to it through the paywall; without one it returns
 * to the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to tell the Google sign-in result apart from any
     * other.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private EditText emailEditText;
    private EditText passwordEditText;
    /**
     * Null when no Parcelable article came with the intent; signing in then returns to the home
     * screen.
     */
    private Article article;

    private final UserListener signedIn = new UserListener() {
        @Override
        public void onUser(User user) {
            SettingsMy.setActiveUser(user);
            if (article != null) {
                // Routed through openArticle again so the premium check runs with the user just
                // stored; a user without a subscription, for example, goes to PaymentActivity.
                ArticleAdapter.openArticle(LoginActivity.this, article);
            } else {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the back stack, so Back from the home screen
                // cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Finished in both branches, so the login screen is not left under the next one.
            finish();
        }

        @Override
        public void onError(String message) {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        article = getIntent().getParcelableExtra("article");
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

        // Sends the two fields exactly as typed; a failure comes back through onError as a toast
        // and the screen stays open.
        findViewById(R.id.btn_login).setOnClickListener(v -> ApiManager.getInstance().login(mSubscriptions,
                emailEditText.getText().toString(), passwordEditText.getText().toString(), signedIn));

        // Uses only the email field; the User passed to onUser is not read, and the call alone
        // triggers the toast.
        findViewById(R.id.forgotPasswordTextView).setOnClickListener(v -> ApiManager.getInstance().forgotPassword(
                mSubscriptions, emailEditText.getText().toString(), new UserListener() {
                    @Override
                    public void onUser(User user) {
                        Toast.makeText(LoginActivity.this, "A reset link was sent to your email", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }));

        findViewById(R.id.btn_google_sign_in).setOnClickListener(v -> {
            // The email is requested too, because googleSignIn below sends the account's display
            // name and email.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
        });

        findViewById(R.id.btn_sign_up).setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            // Passes the article, which may be null, on to registration.
            intent.putExtra("article", article);
            startActivity(intent);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in did not complete, so only a completed
                // account reaches googleSignIn.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                ApiManager.getInstance().googleSignIn(mSubscriptions, account.getDisplayName(), account.getEmail(), signedIn);
            } catch (ApiException e) {
                Toast.makeText(this, "Google sign-in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }
}
