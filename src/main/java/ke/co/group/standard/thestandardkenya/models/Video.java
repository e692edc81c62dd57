package ke.co.group.standard.thestandardkenya.models;

import java.io.Serializable;

/**
 * One video of a feed; videoURL is its YouTube video id.
 */
public class Video implements Serializable {

    private String title;
    private String videoURL;
    private String thumbURL;

    public String getTitle() {
        return title;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }
}
