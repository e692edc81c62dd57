/*
 * Wires ProfileActivity's fields and two click handlers to the views in the given root, which
 * defaults to the window's decor view. btnUpdate both fills a field and calls validate on click,
 * while changePassword has no field and only calls launchPasswordActivity. The two clicked views
 * are kept here so unbind can remove their listeners after nulling the fields. A second unbind
 * throws IllegalStateException.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View btnUpdateView;

  private View changePasswordView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    View view;
    // btnUpdate is found as a plain View first, so the same view can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'validate'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", TextView.class);
    btnUpdateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
    target.singleBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'singleBackImageView'", ImageView.class);
    // A missing changePassword view fails the bind even though no field uses it, because the click
    // binding requires it.
    view = Utils.findRequiredView(source, R.id.changePassword, "method 'launchPasswordActivity'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPasswordActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.btnUpdate = null;
    target.singleBackImageView = null;

    // Listeners are removed so the views no longer reach the target through the click callbacks.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
