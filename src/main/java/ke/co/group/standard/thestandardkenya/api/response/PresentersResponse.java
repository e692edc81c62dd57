/*
 * Body of a presenter list reply; Gson fills radioMaishaPresenters, null when the reply lacks that
 * key.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Presenter;

public class PresentersResponse {

    private List<Presenter> radioMaishaPresenters;

    public List<Presenter> getRadioMaishaPresenters() {
        return radioMaishaPresenters;
    }
}
