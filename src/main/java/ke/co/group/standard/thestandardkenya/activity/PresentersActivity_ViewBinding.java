/*
 * Connects the six view fields of PresentersActivity to their views, searching the given root or,
 * by default, the window's decor view. Each lookup fails at bind time if its view is missing or of
 * another type. unbind clears the stored target before nulling the fields, so a second call throws
 * IllegalStateException.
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

public class PresentersActivity_ViewBinding implements Unbinder {
  private PresentersActivity target;

  @UiThread
  public PresentersActivity_ViewBinding(PresentersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresentersActivity_ViewBinding(PresentersActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // noInternet and btn_retry are looked up like the rest, so the layout must contain both.
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // The field backspaceImageView is bound to the view with id backImageView; the id, not the
    // field name, decides the lookup.
    target.backspaceImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backspaceImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call hit the null check above.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.toolbarTitle = null;
    target.backspaceImageView = null;
  }
}
