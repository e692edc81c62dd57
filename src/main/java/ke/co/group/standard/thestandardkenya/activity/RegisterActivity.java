/*
 * Registers a new account from a form whose name, email, phone and password fields are checked by
 * Saripaar annotations. The register button runs the validator; on success, and only when online,
 * ApiManager.register is called while a progress dialog is shown. A returned user is stored as the
 * active user. The screen then goes home, to payment or to the article, depending on the optional
 * article extra and the user's subscription. Typed name, email and phone survive recreation
 * through the saved-state bundle, but the password does not.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.api.ApiManager;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.subscriptions.CompositeSubscription;

public class RegisterActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Bundle keys for form text, shared by onSaveInstanceState and restoreInstance.
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";

    @BindView(R.id.nameEditText)
    @NotEmpty
    @Order(1)
    EditText nameEditText;
    @BindView(R.id.emailEditText)
    @Email(message = "Please check and enter a valid Email Address")
    @NotEmpty
    @Order(2)
    EditText emailEditText;
    /**
     * Only the length, 10 to 12 characters, is checked; an empty field fails the minimum.
     */
    @BindView(R.id.phoneEditText)
    @Length(min = 10, max = 12, message = "Enter Phone Number in Numeric")
    @Order(3)
    EditText phoneEditText;

    @BindView(R.id.passwordEditText)
    @NotEmpty
    @Order(4)
    @Password(message = "Enter at least 6 characters.")
    EditText passwordEditText;
    @BindView(R.id.termsTextView)
    TextView termsTextView;
    private Validator validator;
    private CompositeSubscription mSubscriptions;

    /**
     * Holds the terms dialog. The progress dialog in onValidationSucceeded is a local variable
     * with the same name.
     */
    private SweetAlertDialog sweetAlertDialog;

    private Article article;

    /**
     * setStatusBarColor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        Window window = getWindow();

        // The status bar colour takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#54a4f0"));

        // Null when registration was opened from a menu, which hands over "" instead.
        article = getIntent().getParcelableExtra("article");

        // Shows the terms; neither button's choice is stored anywhere.
        termsTextView.setOnClickListener(v -> {

            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("Our Term of Services and Privacy Policy")
                    .setContentText("To learn more about our terms, please review our Terms of Services and Privacy Policies. By continuing using this app, you agreeing to these terms!")
                    .setConfirmText("AGREE")
                    .showCancelButton(true)
                    .setCancelClickListener(SweetAlertDialog::cancel)
                    .show();
        });

        // The validator reads the annotated fields of this activity and reports back through the
        // two listener methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);
        mSubscriptions = new CompositeSubscription();

        // Restoring happens here and again in onRestoreInstanceState; both apply the same saved
        // values.
        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);
        }
    }

    /**
     * Only non-empty fields are saved, and the password is never put in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if (!nameEditText.getText().toString().isEmpty()) {

            outState.putString(KEY_NAME, nameEditText.getText().toString());
        }
        if (!emailEditText.getText().toString().isEmpty()) {

            outState.putString(KEY_EMAIL, emailEditText.getText().toString());
        }
        if (!phoneEditText.getText().toString().isEmpty()) {

            outState.putString(KEY_PHONE, phoneEditText.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            restoreInstance(savedInstanceState);
        }
    }

    /**
     * Only keys present in the bundle overwrite a field.
     */
    private void restoreInstance(Bundle savedInstanceState) {

        String mName = savedInstanceState.getString(KEY_NAME);
        if (mName != null) {

            nameEditText.setText(mName);
        }

        String mEmail = savedInstanceState.getString(KEY_EMAIL);
        if (mEmail != null) {

            emailEditText.setText(mEmail);
        }

        String mPhone = savedInstanceState.getString(KEY_PHONE);
        if (mPhone != null) {

            phoneEditText.setText(mPhone);
        }
    }

    /**
     * Validation runs synchronously, and its outcome arrives in onValidationSucceeded or
     * onValidationFailed.
     */
    @OnClick(R.id.btn_register)
    public void validate() {

        validator.validate();
    }

    /**
     * Finishing returns to whichever screen opened registration.
     */
    @OnClick(R.id.btn_sign_up)
    public void launchLogin() {

        finish();
    }

    @Override
    public void onValidationSucceeded() {

        String name = nameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // When offline, only a toast is shown and no request is sent.
        if (InternetManager.isConnected()) {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.setTitleText("Processing...");
            // Touching outside the dialog does not close it; both callbacks below dismiss it.
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.setContentText("Creating an account. Please wait...");
            sweetAlertDialog.show();

            // The request's subscription is added to mSubscriptions, so onDestroy cancels it if it
            // is still pending.
            ApiManager.getInstance().register(mSubscriptions, name, email, phone, password, new UserListener() {
                @Override
                public void onUser(User user) {

                    sweetAlertDialog.dismiss();
                    // The user is stored before any screen is opened, so the next screen can read
                    // the active user.
                    SettingsMy.setActiveUser(user);

                    // Without an article (registering from a menu) this returns to the home
                    // screen. Premium articles (premium == 1) go to PaymentActivity for users
                    // without a subscription; everything else opens the article. NEW_TASK with
                    // CLEAR_TASK empties the back stack, so back cannot return to registration.
                    if (article == null) {
                        launchActivity(MainActivity.class);
                    } else if (article.getPremium() == 1) {

                        if (!user.isSubscription()) {

                            Intent intent = new Intent(RegisterActivity.this, PaymentActivity.class);
                            intent.putExtra("article", article);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(RegisterActivity.this, SingleArticleActivity.class);
                            intent.putExtra("article", article);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(RegisterActivity.this, SingleArticleActivity.class);
                        intent.putExtra("article", article);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    // The slide animation applies to whichever activity was just started.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

                @Override
                public void onError(String message) {

                    // The server's message is shown, and the form keeps its contents so it can be
                    // submitted again.
                    sweetAlertDialog.dismiss();
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the task means back from the new screen cannot reach registration or the screens
     * before it.
     */
    private void launchActivity(Class c) {

        Intent intent = new Intent(this, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each failing EditText gets an inline error and requests focus, so the last one handled
        // ends up focused; errors on any other view are shown as a long toast.
        for (ValidationError error : errors) {

            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Display error messages ;)
            if (view instanceof EditText) {

                ((EditText) view).setError(message);
                view.requestFocus();
            } else {

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending registration so its callbacks do not run after destruction.
        mSubscriptions.clear();
    }
}
