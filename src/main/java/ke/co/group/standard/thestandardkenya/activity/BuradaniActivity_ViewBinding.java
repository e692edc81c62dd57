/*
 * Fills the annotated view fields of BuradaniActivity by id from its layout when ButterKnife.bind
 * runs, and unbind sets those fields back to null.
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

public class BuradaniActivity_ViewBinding implements Unbinder {
  private BuradaniActivity target;

  @UiThread
  public BuradaniActivity_ViewBinding(BuradaniActivity target) {
    // With no explicit root, the window's decor view is searched; it holds the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuradaniActivity_ViewBinding(BuradaniActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, throwing an exception that names the field if
    // the view is absent or of another type. Every listed id must therefore exist in the layout.
    target.burudaniBackImageView = Utils.findRequiredViewAsType(source, R.id.singleBackImageView, "field 'burudaniBackImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.burudaniRV = Utils.findRequiredViewAsType(source, R.id.burudaniRV, "field 'burudaniRV'", RecyclerView.class);
    target.liveStreamImageView = Utils.findRequiredViewAsType(source, R.id.liveStreamImageView, "field 'liveStreamImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuradaniActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.burudaniBackImageView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
    target.burudaniRV = null;
    target.liveStreamImageView = null;
  }
}
