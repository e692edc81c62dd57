/*
 * Lists the topics saved for the active user and lets the user go back, pick new topics, pull to
 * refresh or retry. Views are bound with ButterKnife in onCreate. fetchUserTopics sends the user's
 * id to getUserTopics, and the result lands on the main thread in handleResponse, which fills the
 * adapter or shows the empty-topics layout, or in handleError. updateActivity is the only path
 * that checks connectivity first, switching to the noInternet layout when offline. Requests share
 * one CompositeSubscription that onDestroy clears.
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
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.MyTopicsAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.TopicsResponse;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Topic;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyTopicsActivity extends AppCompatActivity {
    private static final String TAG = MyTopicsActivity.class.getSimpleName();

    @BindView(R.id.addText)
    TextView addText;
    @BindView(R.id.myTopicBackImageView)
    ImageView backImageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.getStartedTextView)
    TextView getStartedTextView;
    @BindView(R.id.topicLinearLayout)
    LinearLayout topicLinearLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noInternet)
    LinearLayout noInternet;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    private MyTopicsAdapter adapter;
    private User user;
    /**
     * At first this is the list handed to the adapter's constructor; handleResponse may replace it
     * with a response list.
     */
    private ArrayList<Topic> topics = new ArrayList<>();
    private CompositeSubscription mCompositeSubscription;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topics);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor needs API 21, which the RequiresApi annotation on onCreate marks.
        window.setStatusBarColor(Color.parseColor("#54a4f0"));


        backImageView.setOnClickListener(v -> startActivity(new Intent(MyTopicsActivity.this, MainActivity.class)));

        getStartedTextView.setOnClickListener(v -> startActivity(new Intent(MyTopicsActivity.this, SelectTopicActivity.class)));

        // fetchUserTopics reads the id from this user, so an active user must be set before this
        // screen opens; a null here fails on the first fetch.
        user = SettingsMy.getActiveUser();

        mCompositeSubscription = new CompositeSubscription();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new MyTopicsAdapter(this, topics);
        recyclerView.setAdapter(adapter);

        // The first fetch runs without a connectivity check; only swipe refresh goes through
        // updateActivity.
        fetchUserTopics();

        swipeRefreshLayout.setOnRefreshListener(MyTopicsActivity.this::updateActivity);

        // Retry also fetches directly, without checking the connection.
        btn_retry.setOnClickListener(v -> fetchUserTopics());
    }

    private void fetchUserTopics() {
        // The id is sent as a string, so id 42 becomes "42"; the io scheduler makes the call and
        // the main thread gets the callbacks.
        mCompositeSubscription.add(RetroClient.getApiService().getUserTopics(String.valueOf(user.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError));
    }

    private void updateActivity() {
        if (InternetManager.isConnected()) {
            fetchUserTopics();
            // The spinner is stopped right after the request starts, not when it finishes; the
            // progress bar is left to handleResponse or handleError.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showNoConnectionDialog();
        }
    }

    /**
     * No dialog is shown here; the list is swapped for the noInternet layout in place.
     */
    private void showNoConnectionDialog() {
        recyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void handleResponse(TopicsResponse response) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        // A null or empty getTopics() ends with an empty list and topicLinearLayout shown.
        if (response.getTopics() != null) {
            if (!response.getTopics().isEmpty()) {
                // The cast requires getTopics to return an ArrayList; any other List type throws
                // ClassCastException here.
                topics = (ArrayList<Topic>) response.getTopics();
                adapter.setTopics(topics);
                adapter.notifyDataSetChanged();

                topicLinearLayout.setVisibility(View.GONE);
            } else {
                // Clears whatever list the field now holds, which after an earlier success is the
                // one given to setTopics.
                topics.clear();
                adapter.notifyDataSetChanged();
                topicLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            topics.clear();
            adapter.notifyDataSetChanged();
            topicLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the progress bar and logs with the stack trace; the list and layouts stay as they
     * were.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e(TAG, "handleError: ", error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
