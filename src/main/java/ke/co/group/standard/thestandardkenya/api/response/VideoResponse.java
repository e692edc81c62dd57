/*
 * Body of one page of videos, with the token the reply gives for asking for the next page.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Video;

public class VideoResponse {

    private List<Video> videos;
    private String nextPageToken;

    public List<Video> getVideos() {
        return videos;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
