/*
 * Body of a reply carrying a list of feed posts, filled by Gson.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.FBFeed;

public class FBResponse {

    private List<FBFeed> posts;

    public List<FBFeed> getPosts() {
        return posts;
    }
}
