/*
 * Connects LocalFragment's view fields to the views of its inflated layout through ButterKnife.
 * The constructor looks each view up by id, checks its type and assigns it to the fragment; unbind
 * nulls those same fields and forgets the fragment so the views can be freed. unbind may run only
 * once per binding.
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

/**
 * Binds the fragment's six annotated views by id and releases them in unbind.
 */
public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment target;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.topStoriesSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topStoriesSwipeRefreshLayout, "field 'topStoriesSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment target = this.target;
    // A second unbind fails loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its hold on the fragment even though the
    // fields are then reset through the local copy.
    this.target = null;

    // Nulled so the fragment keeps no views once its view is gone; any later use of these fields
    // must expect null.
    target.recyclerView = null;
    target.progressBar = null;
    target.topStoriesSwipeRefreshLayout = null;
    target.noInternet = null;
    target.limit = null;
    target.btn_retry = null;
  }
}
