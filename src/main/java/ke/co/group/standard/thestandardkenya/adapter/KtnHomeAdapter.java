package ke.co.group.standard.thestandardkenya.adapter;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Video;

/**
 * ArticleAdapter for a video list, under the names its screens use.
 */
public class KtnHomeAdapter extends ArticleAdapter {

    public KtnHomeAdapter(List<Video> videos, List<Object> items) {
        super(videos, items);
    }
}
