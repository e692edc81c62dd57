/*
 * Connects SingleSlideShowFragment's progress bar, swipe refresh layout, offline panel and limit
 * text to its layout through ButterKnife. The constructor assigns each by id with a type check;
 * unbind sets them back to null and forgets the fragment, and a second unbind throws.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

/**
 * Binds the fragment's four annotated views by id and releases them in unbind.
 */
public class SingleSlideShowFragment_ViewBinding implements Unbinder {
  private SingleSlideShowFragment target;

  @UiThread
  public SingleSlideShowFragment_ViewBinding(SingleSlideShowFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the declared
    // type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.entertainmentSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.entertainmentSwipeRefreshLayout, "field 'entertainmentSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSlideShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the fragment and any repeat unbind hits the
    // check above.
    this.target = null;

    // Nulled so the fragment keeps no views once its view is gone.
    target.progressBar = null;
    target.entertainmentSwipeRefreshLayout = null;
    target.noInternet = null;
    target.limit = null;
  }
}
