/*
 * Connects the fields of PresenterAdapter.ViewHolder to the views inside a row. The constructor
 * looks each one up by id and type, and unbind sets them back to null. unbind may be called only
 * once.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class PresenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PresenterAdapter.ViewHolder target;

  @UiThread
  public PresenterAdapter$ViewHolder_ViewBinding(PresenterAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.presenterTitle = Utils.findRequiredViewAsType(source, R.id.presenterTitle, "field 'presenterTitle'", TextView.class);
    target.imageViewItem = Utils.findRequiredViewAsType(source, R.id.imageViewItem, "field 'imageViewItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresenterAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.presenterTitle = null;
    target.imageViewItem = null;
  }
}
