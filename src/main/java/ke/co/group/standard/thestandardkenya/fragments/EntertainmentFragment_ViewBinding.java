/*
 * Fills the six view fields of an EntertainmentFragment from an inflated layout and clears them
 * again. The constructor finds each id under the given root view and casts it to the field's type.
 * unbind nulls the same fields and may run only once per binding object.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.view.View;
import android.widget.Button;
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

public class EntertainmentFragment_ViewBinding implements Unbinder {
  private EntertainmentFragment target;

  @UiThread
  public EntertainmentFragment_ViewBinding(EntertainmentFragment target, View source) {
    this.target = target;

    // ButterKnife's required-view helper fails if an id is absent under source or the view has
    // another type; the quoted field name is used in that failure's message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.entertainmentSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.entertainmentSwipeRefreshLayout, "field 'entertainmentSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntertainmentFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of quietly running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_retry = null;
    target.progressBar = null;
    target.entertainmentSwipeRefreshLayout = null;
    target.noInternet = null;
    target.limit = null;
  }
}
