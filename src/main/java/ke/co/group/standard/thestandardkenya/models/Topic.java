package ke.co.group.standard.thestandardkenya.models;

/**
 * A topic a user can follow: all_topics names it by name, user_topics by categoryName.
 */
public class Topic {

    private int categoryID;
    private String name;
    private String categoryName;
    private boolean checked;

    public int getCategoryID() {
        return categoryID;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
