/*
 * Body of a slideshow list reply; each entry under articles is read as an Image.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Image;

public class SlideshowResponse {

    private List<Image> articles;

    public List<Image> getArticles() {
        return articles;
    }
}
