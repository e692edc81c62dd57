package ke.co.group.standard.thestandardkenya.adapter;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Video;

/**
 * KtnHomeAdapter under the name its screens use.
 */
public class FarmersVideoAdapter extends KtnHomeAdapter {

    public FarmersVideoAdapter(List<Video> videos, List<Object> items) {
        super(videos, items);
    }
}
