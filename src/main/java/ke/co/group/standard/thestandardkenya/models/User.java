/*
 * Account record in which id, name, email and phone can only be read, while subscription and
 * topicsAvailable also have setters and so can change after creation.
 */
package ke.co.group.standard.thestandardkenya.models;

/**
 * A signed-in account as the server sends it; SettingsMy stores it as JSON.
 */
public class User {

    /**
     * The tests pass getId when saving an account's topics and when marking the account as paid.
     */
    private int id;
    private String name;
    private String email;
    private String phone;
    private boolean subscription;
    private boolean topicsAvailable;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setTopicsAvailable(boolean topicsAvailable) {
        this.topicsAvailable = topicsAvailable;
    }
}
