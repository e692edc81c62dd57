/*
 * Lets the active user pick up to five topics from a list fetched from the server and save the
 * choice. onCreate binds the views, colours the status bar, attaches a TopicsAdapter over the
 * shared topics list and starts the first fetch; pull-to-refresh and the retry button fetch again.
 * The save button sends the adapter's selection as JSON with the user's id. On success it marks
 * the user as having topics, stores the user, closes this screen and opens MyTopicsActivity. Every
 * fetch and save subscription goes into one CompositeSubscription, which onDestroy clears.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.TopicsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.TopicsResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Topic;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;
import ke.co.group.standard.thestandardkenya.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectTopicActivity extends AppCompatActivity {

    private static final String TAG = SelectTopicActivity.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.selectBackImageView)
    ImageView selectBackImageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    /**
     * Built in onCreate over the topics list below; each successful fetch replaces its contents
     * through setTopics.
     */
    private TopicsAdapter adapter;
    private ArrayList<Topic> topics = new ArrayList<>();
    /**
     * Created in onCreate before the first fetchTopics call, which would otherwise add to a null
     * field.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Read once in onCreate; the save handler calls getId on it without a null check, so an active
     * user must exist before this screen is used.
     */
    private User user;

    private static final String BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final int ITEM_PER_AD = 4;

    /**
     * setStatusBarColor below exists only from API 21, hence the Lollipop requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        // Must follow setContentView so the @BindView fields resolve; the save button is not a
        // bound field and is looked up directly on the next line.
        ButterKnife.bind(this);
        AppCompatButton btnGetSelected = findViewById(R.id.btnGetSelected);
        Window window = this.getWindow();
        // The status bar colour set on the next line only takes effect when the window draws the
        // system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#54a4f0"));

        // Opens MainActivity without finishing this screen, so back returns here.
        selectBackImageView.setOnClickListener(view -> startActivity(new Intent(SelectTopicActivity.this, MainActivity.class)));

        user = SettingsMy.getActiveUser();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Must exist before fetchTopics runs a few lines below.
        mCompositeSubscription = new CompositeSubscription();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new TopicsAdapter(this, topics);
        recyclerView.setAdapter(adapter);
        // Initial load; results go to handleResponse and failures to handleError.
        fetchTopics();

        // Refresh goes through updateActivity, which checks connectivity before fetching.
        swipeRefreshLayout.setOnRefreshListener(
                this::updateActivity
        );

        // Retry fetches directly, without the connectivity check that pull-to-refresh does.
        btn_retry.setOnClickListener(view -> fetchTopics());

        btnGetSelected.setOnClickListener(view -> {

            // The selection size must be 1 to 5: 0 shows "No Selection", 6 shows the maximum
            // message, and 3 is sent to the server.
            if (adapter.getSelected().size() > 0) {
                if (adapter.getSelected().size() <= 5) {
                    String usertopics = Utils.getGsonParser().toJson(adapter.getSelected());
                    // subscribeOn runs the request on the io scheduler, and observeOn delivers the
                    // result on the main thread so the callback can touch views and start
                    // activities.
                    mCompositeSubscription.add(RetroClient.getApiService().saveUserTopics(user.getId(), usertopics)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(aVoid -> {
                                // The updated flag is written back through SettingsMy so later
                                // reads of the active user see it.
                                user.setTopicsAvailable(true);
                                SettingsMy.setActiveUser(user);
                                finish();
                                Toasty.success(SelectTopicActivity.this, "Topics successfully selected!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(SelectTopicActivity.this,MyTopicsActivity.class));
                            }, throwable -> {
                                // A failed save is only logged: no message is shown and the screen
                                // stays open with its selection.
                                Log.e(TAG, "onCreate: ", throwable);
                            }));
                } else {
                    showToast("You can only add a maximum of 5 Topic");
                }
            } else {
                showToast("No Selection");
            }


        });
    }

    /**
     * Each call adds a new subscription to the composite, so repeated refreshes accumulate until
     * onDestroy clears them.
     */
    private void fetchTopics() {
        mCompositeSubscription.add(RetroClient.getApiService().getAllTopics()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * The refresh spinner is stopped at once in both branches, not when the response arrives;
     * offline, the list is swapped for the no-connection panel.
     */
    private void updateActivity() {
        if (InternetManager.isConnected()) {
            fetchTopics();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showNoConnectionDialog();
        }
    }

    /**
     * Hides the list and progress bar and shows the panel whose retry button calls fetchTopics.
     */
    private void showNoConnectionDialog() {
        recyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Every response hides the progress bar and shows the list again. A null topic list leaves the
     * adapter's current contents in place.
     */
    private void handleResponse(TopicsResponse topicsResponse) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        if (topicsResponse.getTopics() != null) {

            adapter.notifyDataSetChanged();
            // The cast requires the response's list to be an ArrayList at run time, or it throws
            // ClassCastException.
            adapter.setTopics((ArrayList<Topic>) topicsResponse.getTopics());
        }
    }

    /**
     * Only hides the progress bar and logs; the visibility of the list and of the no-connection
     * panel is left as it was.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing unsubscribes any pending fetch or save, so their callbacks do not run against the
     * destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
