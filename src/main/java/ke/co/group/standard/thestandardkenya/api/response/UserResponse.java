/*
 * Body of an account reply: an error flag and message like Response, plus the user, null when the
 * reply carries none.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import ke.co.group.standard.thestandardkenya.models.User;

public class UserResponse {

    private boolean error;
    private String message;
    private User user;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
