/*
 * Read-only holder for one post: its message, creation time, picture and permalink, all kept as
 * plain strings and exposed through getters only, with no setters.
 */
package ke.co.group.standard.thestandardkenya.models;

/**
 * One social-feed post.
 */
public class FBFeed {

    private String message;
    private String created_time;
    private String full_picture;
    private String permalink_url;

    public String getMessage() {
        return message;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getFull_picture() {
        return full_picture;
    }

    public String getPermalink_url() {
        return permalink_url;
    }
}
