/*
 * Performs SDVActivity's ButterKnife view binding. It assigns each bound view field by looking the
 * view up by id in a source view and checking its type. unbind sets the same fields back to null
 * and may run only once.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class SDVActivity_ViewBinding implements Unbinder {
  private SDVActivity target;

  @UiThread
  public SDVActivity_ViewBinding(SDVActivity target) {
    // Binding an activity searches its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SDVActivity_ViewBinding(SDVActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.sdvBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'sdvBackImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.sdvRV = Utils.findRequiredViewAsType(source, R.id.sdvRV, "field 'sdvRV'", RecyclerView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SDVActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvBackImageView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.sdvRV = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
  }
}
