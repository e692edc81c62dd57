/*
 * Body of an article feed reply, filled by Gson: the plain article list and the Radio Maisha list,
 * either null when the reply lacks it.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Article;

public class ArticleResponse {

    private List<Article> articles;
    private List<Article> radioMaishaArticles;

    public List<Article> getArticles() {
        return articles;
    }

    public List<Article> getRadioMaishaArticles() {
        return radioMaishaArticles;
    }
}
