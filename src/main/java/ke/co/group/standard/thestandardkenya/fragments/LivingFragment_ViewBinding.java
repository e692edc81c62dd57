/*
 * Fills the LivingFragment view fields by looking up each id in the inflated view and casting it
 * to the field's type, and nulls them again on unbind. ButterKnife.bind creates this object, so a
 * field added with @BindView needs a matching lookup here and a matching reset in unbind.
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

public class LivingFragment_ViewBinding implements Unbinder {
  private LivingFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so the
   * layout must contain all seven views.
   */
  @UiThread
  public LivingFragment_ViewBinding(LivingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.infiniteScroll = Utils.findRequiredViewAsType(source, R.id.infiniteScroll, "field 'infiniteScroll'", ProgressBar.class);
    target.evewomanSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.evewomanSwipeRefreshLayout, "field 'evewomanSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.infiniteScroll = null;
    target.evewomanSwipeRefreshLayout = null;
    target.noInternet = null;
    target.limit = null;
    target.btn_retry = null;
  }
}
