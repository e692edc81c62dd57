/*
 * Binds PulserActivity's annotated view fields: the constructors look up each view by id and cast
 * it, and unbind sets the same fields back to null. The one-argument constructor searches the
 * window's decor view, so the layout must already be set.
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

public class PulserActivity_ViewBinding implements Unbinder {
  private PulserActivity target;

  @UiThread
  public PulserActivity_ViewBinding(PulserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PulserActivity_ViewBinding(PulserActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.gameyetuSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.gameyetuSwipeRefreshLayout, "field 'gameyetuSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'backImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PulserActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.gameyetuSwipeRefreshLayout = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
    target.backImageView = null;
  }
}
