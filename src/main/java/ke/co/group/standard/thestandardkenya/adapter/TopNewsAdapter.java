package ke.co.group.standard.thestandardkenya.adapter;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Article;

/**
 * ArticleAdapter under the name its screens use.
 */
public class TopNewsAdapter extends ArticleAdapter {

    public TopNewsAdapter(List<Article> articles, List<Object> items) {
        super(articles, items);
    }
}
