package ke.co.group.standard.thestandardkenya.fragments;

import android.os.Bundle;

/**
 * SDE's CRAZY MONDAY tab: SdeNewsFragment's list given the "articles_crazy_monday" feed.
 */
public class CrazyMondayFragment extends SdeNewsFragment {

    public CrazyMondayFragment() {
        Bundle arguments = new Bundle();
        arguments.putString("feed", "articles_crazy_monday");
        setArguments(arguments);
    }
}
