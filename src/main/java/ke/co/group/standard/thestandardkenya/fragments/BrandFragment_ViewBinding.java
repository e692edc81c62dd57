/*
 * Fills the view fields of a BrandFragment from an inflated layout and clears them again. The
 * constructor looks each view up by resource id in the given root view, casts it to the field's
 * type and stores it on the target; unbind nulls the same nine fields. The target is kept only
 * between these two calls, so unbind works once per binding.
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

import com.dailymotion.android.player.sdk.PlayerWebView;

import ke.co.group.standard.thestandardkenya.R;

public class BrandFragment_ViewBinding implements Unbinder {
  private BrandFragment target;

  @UiThread
  public BrandFragment_ViewBinding(BrandFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_article_list, "field 'recyclerView'", RecyclerView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.full_screen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'full_screen'", Button.class);
    target.stream = Utils.findRequiredViewAsType(source, R.id.farmers_tv_stream, "field 'stream'", PlayerWebView.class);
    target.farmerStream = Utils.findRequiredViewAsType(source, R.id.farmers_stream, "field 'farmerStream'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be freed once the fragment's view is gone.
    target.btn_retry = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.noInternet = null;
    target.recyclerView = null;
    target.limit = null;
    target.full_screen = null;
    target.stream = null;
    target.farmerStream = null;
  }
}
