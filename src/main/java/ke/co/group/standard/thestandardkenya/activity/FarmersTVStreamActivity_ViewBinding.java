/*
 * Attaches seven views of a FarmersTVStreamActivity to its fields by id, and nulls them all in
 * unbind. The one-argument constructor searches the window's decor view, and the other searches
 * any root passed in. Both must run after the activity's content view exists, because every lookup
 * is required.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dailymotion.android.player.sdk.PlayerWebView;

import ke.co.group.standard.thestandardkenya.R;

/**
 * Binds the activity's seven annotated views by id and releases them in unbind.
 */
public class FarmersTVStreamActivity_ViewBinding implements Unbinder {
  private FarmersTVStreamActivity target;

  @UiThread
  public FarmersTVStreamActivity_ViewBinding(FarmersTVStreamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FarmersTVStreamActivity_ViewBinding(FarmersTVStreamActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing or the view has
    // another type, so a layout change shows up at bind time rather than as a null later.
    target.stream = Utils.findRequiredViewAsType(source, R.id.ktn_burudani_stream, "field 'stream'", PlayerWebView.class);
    target.farmersBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'farmersBackImageView'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmersTVStreamActivity target = this.target;
    // Guards against a second unbind; target is set to null just after, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are nulled so the activity no longer holds its views after unbinding.
    target.stream = null;
    target.farmersBackImageView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
  }
}
