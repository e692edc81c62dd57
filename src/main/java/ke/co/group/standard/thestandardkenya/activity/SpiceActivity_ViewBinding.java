/*
 * Binds SpiceActivity's three annotated views by looking them up by id in a given root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root.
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

public class SpiceActivity_ViewBinding implements Unbinder {
  private SpiceActivity target;

  @UiThread
  public SpiceActivity_ViewBinding(SpiceActivity target) {
    // The decor view only contains the layout after setContentView, so this constructor must run
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpiceActivity_ViewBinding(SpiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.btnBackImageView = Utils.findRequiredViewAsType(source, R.id.btnBackImageView, "field 'btnBackImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpiceActivity target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noInternet = null;
    target.btn_retry = null;
    target.btnBackImageView = null;
  }
}
