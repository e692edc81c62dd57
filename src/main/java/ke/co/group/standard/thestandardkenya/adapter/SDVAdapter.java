package ke.co.group.standard.thestandardkenya.adapter;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Video;

/**
 * KtnHomeAdapter under the name its screens use.
 */
public class SDVAdapter extends KtnHomeAdapter {

    public SDVAdapter(List<Video> videos, List<Object> items) {
        super(videos, items);
    }
}
