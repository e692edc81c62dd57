package ke.co.group.standard.thestandardkenya.adapter;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Article;

/**
 * ArticleAdapter under the name its screens use.
 */
public class EveAdapter extends ArticleAdapter {

    public EveAdapter(List<Article> articles, List<Object> items) {
        super(articles, items);
    }
}
