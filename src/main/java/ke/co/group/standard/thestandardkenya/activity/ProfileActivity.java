/*
 * Lets the active user edit name and phone and send them, with the fixed email, to the server as a
 * profile update. The fields start from the stored user and can be overwritten by values kept
 * across recreation by onSaveInstanceState. Pressing update runs the annotation-based validator,
 * which calls back onValidationSucceeded or onValidationFailed. On success the update goes through
 * ApiManager behind a progress dialog, and the returned user is stored as the active one. The back
 * image resets the task to MainActivity, and changePassword opens PasswordActivity.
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
import android.widget.ImageView;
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

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.api.ApiManager;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.subscriptions.CompositeSubscription;

public class ProfileActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * Bundle keys shared by onSaveInstanceState and restoreInstance.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    /**
     * Order sets the sequence in which the validator checks and reports the three fields.
     */
    @BindView(R.id.nameEditText)
    @Order(1)
    @NotEmpty
    EditText nameEditText;
    @BindView(R.id.emailEditText)
    @Order(2)
    @NotEmpty
    @Email(message = "Please check and enter a valid Email Address")
    EditText emailEditText;
    @BindView(R.id.phoneEditText)
    @Order(3)
    @Length(max = 12, min = 10, message = "Enter Phone Number in Numeric")
    EditText phoneEditText;
    @BindView(R.id.btnUpdate)
    TextView btnUpdate;
    @BindView(R.id.singleBackImageView)
    ImageView singleBackImageView;
    private Validator validator;
    private CompositeSubscription mSubscriptions;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#54a4f0"));

        User user = SettingsMy.getActiveUser();
        // Email is shown but cannot be edited; its text is still validated and sent in the update.
        emailEditText.setEnabled(false);

        validator = new Validator(this);
        validator.setValidationListener(this);
        singleBackImageView.setOnClickListener(view -> launchActivity(MainActivity.class));
        mSubscriptions = new CompositeSubscription();

        // Each field is filled only when the stored user has a value for it, and is left blank
        // otherwise.
        if (user.getName() != null) {
            nameEditText.setText(user.getName());
        }
        if (user.getEmail() != null) {
            emailEditText.setText(user.getEmail());
        }
        if (user.getPhone() != null) {
            phoneEditText.setText(user.getPhone());
        }
        // Saved values are applied after the stored user's, so edits made before recreation win.
        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty fields are saved. Example: if the user clears the name, no name is
        // stored, so after recreation onCreate shows the stored user's name again.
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
        // The same values are applied again here, after onStart; restoreInstance only sets the
        // keys that are present.
        if (savedInstanceState != null) {
            restoreInstance(savedInstanceState);

        }
    }

    private void restoreInstance(Bundle savedInstanceState) {
        if (savedInstanceState.getString(KEY_NAME) != null) {
            String n_name = savedInstanceState.getString(KEY_NAME);
            nameEditText.setText(n_name);
        }
        if (savedInstanceState.getString(KEY_EMAIL) != null) {
            String n_email = savedInstanceState.getString(KEY_EMAIL);
            emailEditText.setText(n_email);
        }

        if (savedInstanceState.getString(KEY_PHONE) != null) {
            String n_phone = savedInstanceState.getString(KEY_PHONE);
            phoneEditText.setText(n_phone);
        }
    }

    @OnClick(R.id.btnUpdate)
    public void validate() {
        // Returns nothing; the validator reports through onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    @OnClick(R.id.changePassword)
    public void launchPasswordActivity() {
        Intent intent = new Intent(ProfileActivity.this, PasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onValidationSucceeded() {
        // Text is read before the connectivity check, so offline the entered values are simply not
        // sent.
        String name = nameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String phone = phoneEditText.getText().toString();

        if (InternetManager.isConnected()) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.setTitleText("Processing...");
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.setContentText("Updating profile. Please wait...");
            sweetAlertDialog.show();

            // The id comes from the stored user at the moment of sending, not from the form.
            User user = SettingsMy.getActiveUser();

            ApiManager.getInstance().updateUser(mSubscriptions, name, email, phone, user.getId(), new UserListener() {
                @Override
                public void onUser(User user) {
                    sweetAlertDialog.dismiss();
                    // The returned user replaces the stored one, so later reads of the active user
                    // see the update.
                    SettingsMy.setActiveUser(user);
                    new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success")
                            .setContentText("Profile updated!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                @Override
                public void onError(String msg) {
                    // The progress dialog is closed before the server message is shown, and the
                    // form keeps its entered values.
                    sweetAlertDialog.dismiss();
                    Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // Clearing the task leaves MainActivity as the only screen, so back from it does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failed field gets its error text, and each requestFocus moves focus, so focus ends
        // on the last field in the list.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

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
        // Clearing cancels whatever updateUser added to this set, so a late reply does not reach
        // the listener after destroy.
        mSubscriptions.clear();
    }
}
