/*
 * Binds PasswordActivity's view fields and its update click handler, then undoes both. The
 * constructor looks up each id under the root and assigns the typed view. The update button's view
 * is also kept in btnUpdateView so unbind can detach the listener it set.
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

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener after the field itself is nulled.
   */
  private View btnUpdateView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    target.currentPasswordTv = Utils.findRequiredViewAsType(source, R.id.currentPasswordTv, "field 'currentPasswordTv'", EditText.class);
    target.newPassordTv = Utils.findRequiredViewAsType(source, R.id.newPassordTv, "field 'newPassordTv'", EditText.class);
    target.confirmPasswordTv = Utils.findRequiredViewAsType(source, R.id.confirmPasswordTv, "field 'confirmPasswordTv'", EditText.class);
    // The button is looked up first as a plain View, which serves both the listener and, after
    // castView, the TextView field.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'validate'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", TextView.class);
    btnUpdateView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables, so a quick
    // double tap runs validate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.validate();
      }
    });
    target.singleBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'singleBackImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordTv = null;
    target.newPassordTv = null;
    target.confirmPasswordTv = null;
    target.btnUpdate = null;
    target.singleBackImageView = null;

    // Detaching the listener stops it from calling validate on the activity after unbinding.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
