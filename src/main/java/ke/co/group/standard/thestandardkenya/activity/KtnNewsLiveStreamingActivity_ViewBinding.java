/*
 * Binds the activity's annotated view fields and releases them. The one-argument constructor uses
 * the window's decor view as the root. The two-argument one looks up each view by id. unbind nulls
 * the same fields and may be called only once.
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

import ke.co.group.standard.thestandardkenya.R;

public class KtnNewsLiveStreamingActivity_ViewBinding implements Unbinder {
  private KtnNewsLiveStreamingActivity target;

  @UiThread
  public KtnNewsLiveStreamingActivity_ViewBinding(KtnNewsLiveStreamingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KtnNewsLiveStreamingActivity_ViewBinding(KtnNewsLiveStreamingActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view is not
    // of the given class.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtnNewsLiveStreamingActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.limit = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
  }
}
