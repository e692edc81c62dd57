/*
 * Shows a list of feed posts fetched through RetroClient, keeps it current, and switches between a
 * content layout and an offline layout depending on InternetManager. onCreate wires the views and
 * the adapter, then starts an immediate fetch and a repeating Handler loop. The loop,
 * swipe-to-refresh and the retry button all lead into updateFragment or prepareFeeds, which start
 * an Rx request whose result arrives on the main thread in handleResponse or handleError. Requests
 * go into one CompositeSubscription and the loop is keyed on runnableCode, and onDestroy tears
 * both down.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.FBFeedAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.FBResponse;
import ke.co.group.standard.thestandardkenya.models.FBFeed;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MostRead extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Starts as the empty list given to the adapter in onCreate; handleResponse later points it at
     * each non-empty response list.
     */
    private List<FBFeed> posts;
    private FBFeedAdapter adapter;
    /**
     * Holds every feed request so onDestroy can unsubscribe them together; it is created in
     * onCreate before the first prepareFeeds call.
     */
    private CompositeSubscription mCompositeSubscription;
    ProgressBar progressBar;
    SwipeRefreshLayout topStoriesSwipeRefreshLayout;
    LinearLayout noInternet, withInternet;
    Button btn_retry;
    ImageView twitter, facebook, instagram, youtube;

    /**
     * Two parts joined by "|" into one string, which onCreate passes to
     * FacebookSdk.setClientToken.
     */
    String token = "YOUR_FACEBOOK_APP_ID" + "|" + "YOUR_FACEBOOK_CLIENT_TOKEN";

    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper
     * and runnableCode may touch views directly.
     */
    Handler handler = new Handler();
    // Refreshes the feed every 10 seconds
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            updateFragment();
            // Re-posting itself keeps the loop going until onDestroy removes runnableCode; each
            // pass goes through updateFragment, which starts a new request when online.
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_most_read);
        mCompositeSubscription = new CompositeSubscription();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        FacebookSdk.setClientToken(token);
        noInternet = findViewById(R.id.noInternet);
        btn_retry = findViewById(R.id.btn_retry);
        withInternet = findViewById(R.id.withInternet);
        recyclerView = findViewById(R.id.feeds);
        topStoriesSwipeRefreshLayout = findViewById(R.id.fbSwipeRefreshLayout);
        // A pull runs updateFragment, which also clears the refresh spinner.
        topStoriesSwipeRefreshLayout.setOnRefreshListener(this::updateFragment);
        posts = new ArrayList<>();
        adapter = new FBFeedAdapter(MostRead.this, posts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        twitter = findViewById(R.id.twitter);
        facebook = findViewById(R.id.facebook);
        instagram = findViewById(R.id.instagram);
        youtube = findViewById(R.id.youtube);


        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://twitter.example/exampleradio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://facebook.example/exampleradio/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://instagram.example/exampleradio/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This listener holds until an offline pass of updateFragment or prepareFeeds replaces it.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                prepareFeeds();
            }
        });

        // post queues the first loop pass on the main looper, so it runs after onCreate returns,
        // while prepareFeeds below starts a request at once.
        handler.post(runnableCode);
        prepareFeeds();
    }

    /**
     * Runs on the main thread because of observeOn in prepareFeeds. A null or empty post list
     * keeps whatever is already displayed; only a non-empty list replaces it.
     */
    private void handleResponse(FBResponse response) {
        progressBar.setVisibility(View.GONE);

        Log.e("FB FEEDS", new Gson().toJson(response.getPosts()));

        if (response.getPosts() != null && !response.getPosts().isEmpty()) {
            posts = response.getPosts();
            adapter.notifyDataSetChanged();
            adapter.setPosts(posts);
        }
    }

    /**
     * Online, it restores every content view, stops the swipe spinner and fetches. Offline, it
     * hides them and shows the noInternet layout.
     */
    private void updateFragment() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            topStoriesSwipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            topStoriesSwipeRefreshLayout.setRefreshing(false);
            prepareFeeds();
        } else {
            progressBar.setVisibility(View.GONE);
            topStoriesSwipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);
            // In this offline branch the retry button is rebound to open MainActivity instead of
            // refetching; a later offline prepareFeeds rebinds it back to refetching.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MostRead.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Only hides the progress bar and logs the message; the current list and layout stay as they
     * were.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e("Error", "handleError: " + error.getMessage());
    }

    /**
     * With a connection it shows the content layout and subscribes a getAllPosts request:
     * subscribeOn runs the call on the io scheduler and observeOn delivers the result to the main
     * thread. Without one it shows noInternet and makes retry call this method again.
     */
    private void prepareFeeds() {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            withInternet.setVisibility(View.VISIBLE);

            // Adding the request to the composite ties its lifetime to the activity.
            mCompositeSubscription.add(RetroClient.getApiService().getAllPosts()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
            adapter.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.GONE);
                    prepareFeeds();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing runnableCode stops the 10-second loop; clear then unsubscribes pending requests
        // so no callback reaches the destroyed views.
        handler.removeCallbacks(runnableCode);
        mCompositeSubscription.clear();
    }
}
