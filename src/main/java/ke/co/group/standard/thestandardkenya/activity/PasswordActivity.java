/*
 * Lets the signed-in user change their password. The three password fields carry Saripaar rules
 * that the Validator checks, in their Order, when btnUpdate is clicked. onValidationFailed marks
 * the failing fields. onValidationSucceeded checks that the new and confirm entries match and that
 * a connection exists, then calls ApiManager.updatePassword with the active user's email and id.
 * The outcome comes back through a UserListener that replaces a progress dialog with a success or
 * error dialog; success ends by restarting ProfileActivity as a fresh task, and the request sits
 * in mSubscriptions, which onDestroy clears.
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
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.api.ApiManager;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.listeners.UserListener;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.subscriptions.CompositeSubscription;

public class PasswordActivity extends AppCompatActivity implements Validator.ValidationListener {

  //region Views
  @BindView(R.id.currentPasswordTv)
  @Password(message = "Enter at least 6 characters.")
  @NotEmpty
  @Order(1)
  EditText currentPasswordTv;
  @BindView(R.id.newPassordTv)
  @Password(message = "Enter at least 6 characters.")
  @NotEmpty
  @Order(2)
  EditText newPassordTv;
  @BindView(R.id.confirmPasswordTv)
  @Password(message = "Enter at least 6 characters.")
  @NotEmpty
  @Order(3)
  EditText confirmPasswordTv;

  /**
   * Tapping it returns to ProfileActivity through launchActivity, which also finishes this screen.
   */
  @BindView(R.id.singleBackImageView)
  ImageView singleBackImageView;

  @BindView(R.id.btnUpdate)
  TextView btnUpdate;
  //endregion


  private CompositeSubscription mSubscriptions;
  //region Extras
  private Validator validator;
  private static final String KEY_CURRENT_PASSWORD = "currentPassword";
  private static final String KEY_NEW_PASSWORD = "newPassword";
  private static final String KEY_CONFIRM_PASSWORD = "confirmPassword";
  //endregion

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password);
    ButterKnife.bind(this);

    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.parseColor("#54a4f0"));

    singleBackImageView.setOnClickListener(v -> launchActivity(ProfileActivity.class));

    SettingsMy.getActiveUser();
    // The validator reads this activity's annotated fields and reports back through the listener
    // methods below.
    validator = new Validator(this);
    validator.setValidationListener(this);

    mSubscriptions = new CompositeSubscription();

    if (savedInstanceState != null) {
      restoreInstance(savedInstanceState);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      restoreInstance(savedInstanceState);
    }
  }

  private void restoreInstance(Bundle savedInstanceState) {
  }


  @OnClick(R.id.btnUpdate)
  public void validate() {
    // Runs the annotated rules and answers through onValidationSucceeded or onValidationFailed.
    validator.validate();
  }

  @Override
  public void onValidationSucceeded() {
    String currentPassword = currentPasswordTv.getText().toString();
    String newPassword = newPassordTv.getText().toString();
    String confirmPassword = confirmPasswordTv.getText().toString();

    // Only matching is checked here, since the field rules have already passed. For example, a new
    // value "secret1" with a confirm value "secret2" shows the mismatch dialog and sends nothing.
    if(!confirmPassword.equals(newPassword)){
      new SweetAlertDialog(PasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
              .setTitleText("Password Mismatch")
              .setContentText("New password doesn't match confirm password!")
              .setConfirmText("OK")
              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                  sweetAlertDialog.dismissWithAnimation();
                }
              })
              .show();
    }else {
      // Offline, only a toast is shown and the form keeps its input.
      if (InternetManager.isConnected()){
        SweetAlertDialog pDialog = new SweetAlertDialog(PasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Processing...");
        // Touching outside cannot dismiss the progress dialog, so it stays until a listener
        // callback dismisses it.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setContentText("Updating password...");
        pDialog.show();

        // The active user is read again here for the email and id the request needs.
        User user = SettingsMy.getActiveUser();

        // mSubscriptions is passed in so the request is cleared together with the activity.
        ApiManager.getInstance().updatePassword(mSubscriptions, currentPassword, newPassword, user.getEmail(), user.getId(),
                new UserListener() {
                  @Override
                  public void onUser(User user) {
                    // Both callbacks dismiss the progress dialog before opening their result
                    // dialog.
                    pDialog.dismiss();
                    new SweetAlertDialog(PasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success")
                            .setContentText("Password updated!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                              @Override
                              public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Confirming the success dialog leaves this screen for
                                // ProfileActivity.
                                launchActivity(ProfileActivity.class);
                              }
                            })
                            .show();
                  }

                  @Override
                  public void onError(String message) {
                    pDialog.dismiss();
                    new SweetAlertDialog(PasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(message)
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                              @Override
                              public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                              }
                            })
                            .show();
                  }
                });
      }else {
        Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * NEW_TASK with CLEAR_TASK empties the task so the target becomes its root and Back cannot
   * return here; the slide animation is set before finish ends this instance.
   */
  private void launchActivity(Class c) {
    Intent intent = new Intent(PasswordActivity.this, c);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    finish();
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    // Every error is shown. When several fields fail, each gets its own error, and since each one
    // requests focus, focus ends on the last failing field in the list.
    for (ValidationError error : errors) {
      View view = error.getView();
      String message = error.getCollatedErrorMessage(this);

      // Display error messages ;)
      if (view instanceof EditText) {
        ((EditText) view).setError(message);
        view.requestFocus();
      } else {
        // Errors on views other than EditText go to a long toast instead.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the subscription set handed to ApiManager, unsubscribing whatever it added when the
    // screen goes.
    mSubscriptions.clear();
  }
}
