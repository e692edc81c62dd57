/*
 * Fills the article screen from the Parcelable "article" extra. onCreate sets the layout, binds
 * the annotated views, writes the title, author and story, and has Picasso load the thumbnail into
 * the image view.
 */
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
 * The shorter article screen: image, title, author and story of the Parcelable "article".
 * ButterKnife binds the views of the running class, so SingleArticleActivity builds on this.
 */
public class SingleArticleActivity1 extends AppCompatActivity {

    @BindView(R.id.articleImageView)
    ImageView articleImageView;
    @BindView(R.id.articleTitleView)
    TextView articleTitleView;
    @BindView(R.id.articleAuthorView)
    TextView articleAuthorView;
    @BindView(R.id.articleStoryView)
    TextView articleStoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);

        // Callers must supply this extra; a missing one leaves article null.
        Article article = getIntent().getParcelableExtra("article");
        articleTitleView.setText(article.getTitle());
        articleAuthorView.setText(article.getAuthor());
        articleStoryView.setText(article.getStory());
        Picasso.with(this).load(article.getThumbURL()).into(articleImageView);
    }
}
