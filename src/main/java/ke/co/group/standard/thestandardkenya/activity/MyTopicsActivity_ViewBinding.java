/*
 * Binds MyTopicsActivity's annotated view fields to views in its layout and clears them again. The
 * constructors look up each id under a root view and assign the result to the matching field.
 * unbind nulls those fields and drops the target, so it can succeed only once per instance.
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

public class MyTopicsActivity_ViewBinding implements Unbinder {
  private MyTopicsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it has to run after setContentView has
   * inflated the layout.
   */
  @UiThread
  public MyTopicsActivity_ViewBinding(MyTopicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTopicsActivity_ViewBinding(MyTopicsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view is not the
    // given class; the quoted field name goes into that error message.
    target.addText = Utils.findRequiredViewAsType(source, R.id.addText, "field 'addText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.myTopicBackImageView, "field 'backImageView'", ImageView.class);
    target.topicLinearLayout = Utils.findRequiredViewAsType(source, R.id.topicLinearLayout, "field 'topicLinearLayout'", LinearLayout.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.noInternet, "field 'noInternet'", LinearLayout.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.getStartedTextView = Utils.findRequiredViewAsType(source, R.id.getStartedTextView, "field 'getStartedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicsActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addText = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.backImageView = null;
    target.topicLinearLayout = null;
    target.noInternet = null;
    target.btn_retry = null;
    target.getStartedTextView = null;
  }
}
