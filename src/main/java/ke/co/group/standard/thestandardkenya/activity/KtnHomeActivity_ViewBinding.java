/*
 * Binds the views of the KTN home screen. The constructor looks each id up in the given view, or
 * in the window's decor view for the one-argument form, and stores the result in the activity's
 * matching field. unbind nulls those fields and drops the activity, so it may be called once; a
 * second call throws.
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

public class KtnHomeActivity_ViewBinding implements Unbinder {
  private KtnHomeActivity target;

  @UiThread
  public KtnHomeActivity_ViewBinding(KtnHomeActivity target) {
    // The decor view is the window's root, so any view in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KtnHomeActivity_ViewBinding(KtnHomeActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent or the view has another type, so the layout
    // must hold all eight of these views.
    target.ktnHomeBackImageView = Utils.findRequiredViewAsType(source, R.id.ktnHomeBackImageView, "field 'ktnHomeBackImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.sdvRV = Utils.findRequiredViewAsType(source, R.id.sdvRV, "field 'sdvRV'", RecyclerView.class);
    target.liveStreamImageView = Utils.findRequiredViewAsType(source, R.id.liveStreamImageView, "field 'liveStreamImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtnHomeActivity target = this.target;
    // target is cleared before the fields are, so a repeated unbind fails at this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ktnHomeBackImageView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
    target.sdvRV = null;
    target.liveStreamImageView = null;
  }
}
