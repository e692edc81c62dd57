/*
 * Read-only presenter entry holding a display name and a thumbnail URL, both plain strings.
 */
package ke.co.group.standard.thestandardkenya.models;

public class Presenter {

    private String name;
    private String thumbURL;

    public String getName() {
        return name;
    }

    public String getThumbURL() {
        return thumbURL;
    }
}
