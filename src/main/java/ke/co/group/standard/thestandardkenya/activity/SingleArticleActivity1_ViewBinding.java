/*
 * Fills the four article views of SingleArticleActivity1 (image, title, author and story) from a
 * view tree and nulls them again on unbind. The one-argument constructor uses the window's decor
 * view as the root and delegates. Each lookup throws if its id is missing or the view has another
 * type. A second unbind throws.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ke.co.group.standard.thestandardkenya.R;

public class SingleArticleActivity1_ViewBinding implements Unbinder {
  private SingleArticleActivity1 target;

  @UiThread
  public SingleArticleActivity1_ViewBinding(SingleArticleActivity1 target) {
    // Valid only after the activity has set its content view, since lookups start from the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleArticleActivity1_ViewBinding(SingleArticleActivity1 target, View source) {
    this.target = target;

    // The quoted description appears in the exception if the id is not found or the type does not
    // match.
    target.articleImageView = Utils.findRequiredViewAsType(source, R.id.articleImageView, "field 'articleImageView'", ImageView.class);
    target.articleTitleView = Utils.findRequiredViewAsType(source, R.id.articleTitleView, "field 'articleTitleView'", TextView.class);
    target.articleAuthorView = Utils.findRequiredViewAsType(source, R.id.articleAuthorView, "field 'articleAuthorView'", TextView.class);
    target.articleStoryView = Utils.findRequiredViewAsType(source, R.id.articleStoryView, "field 'articleStoryView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleArticleActivity1 target = this.target;
    // Rejects a repeated unbind once the target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleImageView = null;
    target.articleTitleView = null;
    target.articleAuthorView = null;
    target.articleStoryView = null;
  }
}
