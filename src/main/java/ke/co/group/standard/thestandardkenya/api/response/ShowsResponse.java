/*
 * Body of a show list reply; Gson fills radioMaishaShows as an ArrayList, the list type
 * ShowsAdapter takes.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.models.Show;

public class ShowsResponse {

    private ArrayList<Show> radioMaishaShows;

    public ArrayList<Show> getRadioMaishaShows() {
        return radioMaishaShows;
    }
}
