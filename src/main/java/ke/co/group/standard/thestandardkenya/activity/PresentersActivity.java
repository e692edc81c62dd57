/*
 * Shows radio presenters in a two-column grid, loaded from the API as soon as the screen opens.
 * The adapter is built over an initially empty list and later given the list from the response.
 * The progress bar is hidden on success and on error alike. The retry button reruns the same
 * request, and the back image returns to RadioMaishaActivity and finishes this screen. All
 * requests share one CompositeSubscription, which onDestroy clears.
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
import ke.co.group.standard.thestandardkenya.adapter.PresenterAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.PresentersResponse;
import ke.co.group.standard.thestandardkenya.models.Presenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PresentersActivity extends AppCompatActivity {
    private static final String TAG = PresentersActivity.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Starts empty; the adapter is built over it before any data has arrived.
     */
    private ArrayList<Presenter> presenters = new ArrayList<>();
    PresenterAdapter adapter;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.backImageView)
    ImageView backspaceImageView;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presenters);
        ButterKnife.bind(this);
        toolbarTitle.setText("PRESENTERS");
        mCompositeSubscription = new CompositeSubscription();
        backspaceImageView.setOnClickListener(view -> launchActivity(RadioMaishaActivity.class));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PresenterAdapter(presenters);
        recyclerView.setAdapter(adapter);

        fetchPresenter();

        // Each retry adds another subscription to the same set; none are removed before onDestroy.
        btn_retry.setOnClickListener(view -> fetchPresenter());
    }

    private void fetchPresenter() {
        // The request runs on an IO thread and both handlers run on the main thread, where the
        // views are changed.
        mCompositeSubscription.add(RetroClient.getApiService().getRadioMaishaPresenters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        finish();
    }

    private void handleResponse(PresentersResponse presentersResponse) {
        progressBar.setVisibility(View.GONE);
        // A null list leaves the adapter as it was, so the grid keeps its earlier contents, which
        // are empty on the first load.
        if (presentersResponse.getRadioMaishaPresenters() != null)
            adapter.setPresenters(presentersResponse.getRadioMaishaPresenters());
    }

    private void handleError(Throwable error) {
        // Errors are only logged; the grid is left unchanged.
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
