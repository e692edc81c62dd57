/*
 * Read-only show entry with a name and a time, both kept as plain strings.
 */
package ke.co.group.standard.thestandardkenya.models;

public class Show {

    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
