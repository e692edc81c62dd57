/*
 * Fills the annotated view fields of BurudaniStreamActivity by id when ButterKnife.bind runs, and
 * unbind sets them back to null.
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

public class BurudaniStreamActivity_ViewBinding implements Unbinder {
  private BurudaniStreamActivity target;

  @UiThread
  public BurudaniStreamActivity_ViewBinding(BurudaniStreamActivity target) {
    // With no explicit root, lookups search the window's decor view, which holds the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BurudaniStreamActivity_ViewBinding(BurudaniStreamActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, throwing an exception that names the field if
    // the view is missing or of another type.
    target.burudaniBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'burudaniBackImageView'", ImageView.class);
    // The stream field must be a Dailymotion PlayerWebView in the layout, because onCreate calls
    // load on it.
    target.stream = Utils.findRequiredViewAsType(source, R.id.ktn_burudani_stream, "field 'stream'", PlayerWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BurudaniStreamActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.burudaniBackImageView = null;
    target.stream = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
  }
}
