/*
 * Wires six views of an inflated layout into a CrazyMondayFragment's package-visible fields, and
 * later empties them. The constructor looks each id up under the given root view and casts it to
 * the field's type. unbind hands the fields back as null and works only once per binding object.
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

public class CrazyMondayFragment_ViewBinding implements Unbinder {
  private CrazyMondayFragment target;

  @UiThread
  public CrazyMondayFragment_ViewBinding(CrazyMondayFragment target, View source) {
    this.target = target;

    // Each lookup goes through ButterKnife's required-view helper, which fails if the id is
    // missing under source or holds another type; the quoted field name is used in that failure's
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.entertainmentSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.entertainmentSwipeRefreshLayout, "field 'entertainmentSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrazyMondayFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.entertainmentSwipeRefreshLayout = null;
    target.btn_retry = null;
    target.noInternet = null;
    target.limit = null;
  }
}
