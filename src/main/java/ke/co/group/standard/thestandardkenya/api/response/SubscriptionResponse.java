/*
 * Body of a subscription check: whether the user is subscribed, false when absent, and a portal
 * URL.
 */
package ke.co.group.standard.thestandardkenya.api.response;

public class SubscriptionResponse {

    private boolean subscription;
    private String portalurl;

    public boolean getSubscription() {
        return subscription;
    }

    public String getPortalurl() {
        return portalurl;
    }
}
