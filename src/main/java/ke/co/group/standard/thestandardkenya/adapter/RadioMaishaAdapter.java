package ke.co.group.standard.thestandardkenya.adapter;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.models.Article;

/**
 * ArticleAdapter for a list without ads: its rows are the articles it was given.
 */
public class RadioMaishaAdapter extends ArticleAdapter {

    private final ArrayList<Article> articles;

    public RadioMaishaAdapter(ArrayList<Article> articles) {
        super(articles, articles);
        this.articles = articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        if (articles != this.articles) {
            this.articles.clear();
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }
}
