package ke.co.group.standard.thestandardkenya.activity;

/**
 * Farmers TV's live stream alone, full screen.
 */
public class FarmersTvFullScreenActivity extends BurudaniFullScreenActivity {

    @Override
    protected String streamId() {
        return "x7opfez";
    }
}
