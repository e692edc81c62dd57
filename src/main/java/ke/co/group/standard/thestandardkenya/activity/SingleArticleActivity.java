package ke.co.group.standard.thestandardkenya.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Article;

/**
 * Shows the article handed over as the Parcelable "article".
 */
public class SingleArticleActivity extends AppCompatActivity {

    @BindView(R.id.articleImageView)
    ImageView articleImageView;
    @BindView(R.id.articleTitleView)
    TextView articleTitleView;
    @BindView(R.id.articleAuthorView)
    TextView articleAuthorView;
    @BindView(R.id.articleStoryView)
    TextView articleStoryView;
    @BindView(R.id.caption)
    TextView articleSummaryView;
    @BindView(R.id.articlePublishDate)
    TextView articlePublishDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        ButterKnife.bind(this);

        Article article = getIntent().getParcelableExtra("article");
        articleTitleView.setText(article.getTitle());
        articleAuthorView.setText(article.getAuthor());
        articleStoryView.setText(article.getStory());
        articleSummaryView.setText(article.getSummary());
        articlePublishDate.setText(article.getPublishdate());
        Picasso.with(this).load(article.getThumbURL()).into(articleImageView);
    }
}
