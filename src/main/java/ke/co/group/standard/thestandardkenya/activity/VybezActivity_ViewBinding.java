/*
 * Attaches the back button, retry button and offline panel of a VybezActivity to its fields, and
 * nulls them again in unbind. The one-argument constructor searches the window's decor view.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

/**
 * Binds the activity's three annotated views by id and releases them in unbind.
 */
public class VybezActivity_ViewBinding implements Unbinder {
  private VybezActivity target;

  @UiThread
  public VybezActivity_ViewBinding(VybezActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VybezActivity_ViewBinding(VybezActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws an exception naming the field.
    target.btnBackImageView = Utils.findRequiredViewAsType(source, R.id.btnBackImageView, "field 'btnBackImageView'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VybezActivity target = this.target;
    // Only the first unbind passes; target is cleared right after, so a repeat fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackImageView = null;
    target.btn_retry = null;
    target.noInternet = null;
  }
}
