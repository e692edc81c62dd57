/*
 * Shows a two-column grid of shows loaded from the server. onCreate binds views, titles the
 * toolbar, creates the subscription holder, attaches a ShowsAdapter over the shows list and starts
 * the first fetch. A response hides the progress bar and the no-connection panel and hands any
 * list to the adapter. A failure swaps the grid for the no-connection panel, whose retry button
 * fetches again. The back icon opens RadioMaishaActivity and finishes this screen, and onDestroy
 * clears all pending requests.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.ShowsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ShowsResponse;
import ke.co.group.standard.thestandardkenya.models.Show;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShowsActivity extends AppCompatActivity {

    private static final String TAG = ShowsActivity.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.backImageView)
    ImageView backspaceImageView;

    /**
     * Built in onCreate over the shows list and refilled through setShows on each successful
     * response.
     */
    ShowsAdapter adapter;

    private ArrayList<Show> shows = new ArrayList<>();
    /**
     * Created in onCreate before the first fetchShows call, which adds to it.
     */
    private CompositeSubscription mCompositeSubscription;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_maisha_shows);
        ButterKnife.bind(this);

        toolbarTitle.setText("SHOWS");
        mCompositeSubscription = new CompositeSubscription();
        // Back goes through launchActivity, so this screen is finished rather than kept on the
        // stack.
        backspaceImageView.setOnClickListener(view -> launchActivity(RadioMaishaActivity.class));

        // Two cells per row: for example, five shows take three rows, the last holding one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new ShowsAdapter(shows);
        recyclerView.setAdapter(adapter);

        fetchShows();

        // Retry fetches straight away; there is no connectivity check first.
        btn_retry.setOnClickListener(view -> fetchShows());





    }

    /**
     * Runs the request on the io scheduler and delivers to handleResponse or handleError on the
     * main thread; each call adds another subscription until onDestroy clears them.
     */
    private void fetchShows() {
        mCompositeSubscription.add(RetroClient.getApiService().getRadioMaishaShows()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * Starting the new screen and then finishing this one means back from the new screen does not
     * return here.
     */
    private void launchActivity(Class c){
        startActivity(new Intent(this,c));
        finish();
    }

    /**
     * Hides the grid and the progress bar and shows the panel that holds the retry button.
     */
    private void showNoConnectionDialog(){
        recyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar is hidden and the grid shown either way. A null show list keeps the current
     * grid.
     */
    private void handleResponse(ShowsResponse showsResponse) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        if(showsResponse.getRadioMaishaShows() != null){
            adapter.setShows(showsResponse.getRadioMaishaShows());
        }
    }

    /**
     * Failures show the no-connection panel, whose retry fetches again.
     */
    private void handleError(Throwable error) {
        showNoConnectionDialog();
        Log.e(TAG, "handleError: ",error);

    }

    /**
     * Clearing unsubscribes pending fetches so their callbacks do not touch the destroyed
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
