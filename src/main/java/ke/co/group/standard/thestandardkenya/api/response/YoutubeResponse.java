/*
 * Body of a reply naming a YouTube channel as a string.
 */
package ke.co.group.standard.thestandardkenya.api.response;

public class YoutubeResponse {

    private String youtubeChannel;

    public String getYoutubeChannel() {
        return youtubeChannel;
    }
}
