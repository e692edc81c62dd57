/*
 * Body of a topic list reply; Gson fills topics, null when the reply has none.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Topic;

public class TopicsResponse {

    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}
