/*
 * Fills the six view fields of ShowsActivity from a view tree and clears them again. The
 * one-argument constructor takes the activity window's decor view as the root and delegates to the
 * two-argument one. There, findRequiredViewAsType resolves each id and throws if a view is missing
 * or has the wrong type. unbind nulls every field once and throws if called again.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class ShowsActivity_ViewBinding implements Unbinder {
  private ShowsActivity target;

  @UiThread
  public ShowsActivity_ViewBinding(ShowsActivity target) {
    // The decor view only contains the layout's views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowsActivity_ViewBinding(ShowsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // The layout id backImageView feeds the field backspaceImageView; the names differ, so both
    // must be changed together.
    target.backspaceImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backspaceImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowsActivity target = this.target;
    // A null target means unbind already ran, and a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.toolbarTitle = null;
    target.backspaceImageView = null;
  }
}
