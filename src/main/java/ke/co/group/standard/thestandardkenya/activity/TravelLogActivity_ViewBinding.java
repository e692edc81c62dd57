/*
 * Looks up each view that TravelLogActivity uses by id, stores it in the activity's fields, and
 * can later clear those fields. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches the given view. unbind may run only once: it drops the target
 * first and throws IllegalStateException on a second call.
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

public class TravelLogActivity_ViewBinding implements Unbinder {
  private TravelLogActivity target;

  @UiThread
  public TravelLogActivity_ViewBinding(TravelLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelLogActivity_ViewBinding(TravelLogActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view has another type, so the layout must contain all seven views.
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
    TravelLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail the check above.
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
