package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Article;

/**
 * Shows the article handed over as the Parcelable "article": the shorter screen's image, title,
 * author and story, with its summary and publish date.
 */
public class SingleArticleActivity extends SingleArticleActivity1 {

    @BindView(R.id.caption)
    TextView articleSummaryView;
    @BindView(R.id.articlePublishDate)
    TextView articlePublishDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Article article = getIntent().getParcelableExtra("article");
        articleSummaryView.setText(article.getSummary());
        articlePublishDate.setText(article.getPublishdate());
    }
}
