/*
 * Fills six article views of SingleArticleActivity (image, title, author, story, summary and
 * publish date) from a view tree and nulls them on unbind. The one-argument constructor delegates
 * using the window's decor view as the root. Each findRequiredViewAsType call throws if its id is
 * absent or the view has another type. unbind works once; a second call throws.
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

public class SingleArticleActivity_ViewBinding implements Unbinder {
  private SingleArticleActivity target;

  @UiThread
  public SingleArticleActivity_ViewBinding(SingleArticleActivity target) {
    // The decor view holds the article layout only after setContentView, so binding must follow
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleArticleActivity_ViewBinding(SingleArticleActivity target, View source) {
    this.target = target;

    target.articleImageView = Utils.findRequiredViewAsType(source, R.id.articleImageView, "field 'articleImageView'", ImageView.class);
    target.articleTitleView = Utils.findRequiredViewAsType(source, R.id.articleTitleView, "field 'articleTitleView'", TextView.class);
    target.articleAuthorView = Utils.findRequiredViewAsType(source, R.id.articleAuthorView, "field 'articleAuthorView'", TextView.class);
    target.articleStoryView = Utils.findRequiredViewAsType(source, R.id.articleStoryView, "field 'articleStoryView'", TextView.class);
    // The layout id caption feeds the field articleSummaryView; the names differ, so both must be
    // changed together.
    target.articleSummaryView = Utils.findRequiredViewAsType(source, R.id.caption, "field 'articleSummaryView'", TextView.class);
    target.articlePublishDate = Utils.findRequiredViewAsType(source, R.id.articlePublishDate, "field 'articlePublishDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleArticleActivity target = this.target;
    // A null target means the fields were already cleared, and a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleImageView = null;
    target.articleTitleView = null;
    target.articleAuthorView = null;
    target.articleStoryView = null;
    target.articleSummaryView = null;
    target.articlePublishDate = null;
  }
}
