package ke.co.group.standard.thestandardkenya.activity;

/**
 * KTN Home's live stream alone, full screen.
 */
public class KtnHomeFullScreenActivity extends BurudaniFullScreenActivity {

    @Override
    protected String streamId() {
        return "x7l3lxv";
    }
}
