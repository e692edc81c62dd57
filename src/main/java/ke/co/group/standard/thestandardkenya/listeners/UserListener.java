package ke.co.group.standard.thestandardkenya.listeners;

import ke.co.group.standard.thestandardkenya.models.User;

/**
 * The outcome of an account request: the user, or the message to show.
 */
public interface UserListener {

    void onUser(User user);

    void onError(String message);
}
