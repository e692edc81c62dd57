/*
 * Fills MyNewsFragment's @BindView fields from its inflated layout and empties them again on
 * unbind, one statement per field.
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

public class MyNewsFragment_ViewBinding implements Unbinder {
  private MyNewsFragment target;

  /**
   * Runs on the UI thread and keeps the fragment so unbind knows which fields to clear.
   */
  @UiThread
  public MyNewsFragment_ViewBinding(MyNewsFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by ID and checks its type, throwing with the quoted field name if
    // the view is missing or of another type, so the layout must contain all ten IDs.
    target.addText = Utils.findRequiredViewAsType(source, R.id.addText, "field 'addText'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.getStartedTextView = Utils.findRequiredViewAsType(source, R.id.getStartedTextView, "field 'getStartedTextView'", TextView.class);
    target.topicLinearLayout = Utils.findRequiredViewAsType(source, R.id.topicLinearLayout, "field 'topicLinearLayout'", LinearLayout.class);
    target.myTopicsLinearLayout = Utils.findRequiredViewAsType(source, R.id.myTopicsLinearLayout, "field 'myTopicsLinearLayout'", LinearLayout.class);
    target.myNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.myNewsRecyclerView, "field 'myNewsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewsFragment target = this.target;
    // Target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views after unbind.
    target.addText = null;
    target.btn_retry = null;
    target.getStartedTextView = null;
    target.topicLinearLayout = null;
    target.myTopicsLinearLayout = null;
    target.myNewsRecyclerView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.noInternet = null;
    target.limit = null;
  }
}
