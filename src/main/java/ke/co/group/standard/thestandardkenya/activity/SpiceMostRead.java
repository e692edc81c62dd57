/*
 * Shows a list of social feed posts loaded through RetroClient's getAllSpicePosts request. The
 * list is reloaded on pull-to-refresh, on retry, and every 10 seconds for as long as the activity
 * lives. Each load first checks connectivity and swaps the withInternet and noInternet panels.
 * While offline, it rewires the retry button. Responses replace the adapter's list only when they
 * contain posts. The social icons open profile pages, and the listen icon opens SpiceActivity.
 * onDestroy stops both the timer and any pending requests.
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
import ke.co.group.standard.thestandardkenya.adapter.SpiceFeedAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.FBResponse;
import ke.co.group.standard.thestandardkenya.models.FBFeed;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SpiceMostRead extends AppCompatActivity {

    LinearLayout withInternet, noInternet;
    Button btn_retry;
    ImageView listen;
    ImageView twitter, facebook, instagram, youtube;

    private List<FBFeed> posts;
    private RecyclerView recyclerView;
    private SpiceFeedAdapter adapter;
    SwipeRefreshLayout topStoriesSwipeRefreshLayout;
    String token = "FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN";
    private CompositeSubscription mCompositeSubscription;
    ProgressBar progressBar;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is set and before the client token is
        // applied.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_spice_most_read);
        mCompositeSubscription = new CompositeSubscription();
        progressBar = findViewById(R.id.progressBar);
        // Stays visible until the first response or error hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Set the Facebook client token
        FacebookSdk.setClientToken(token);

        //Connection check views
        noInternet = findViewById(R.id.noInternet);
        withInternet = findViewById(R.id.withInternet);
        btn_retry = findViewById(R.id.btn_retry);
        recyclerView = findViewById(R.id.feeds);
        listen = findViewById(R.id.top1);

        topStoriesSwipeRefreshLayout = findViewById(R.id.fbSwipeRefreshLayout);
        // A pull calls updateFragment, which stops the refresh spinner only when online.
        topStoriesSwipeRefreshLayout.setOnRefreshListener(this::updateFragment);
        posts = new ArrayList<>();
        // The adapter starts with an empty list; data arrives later through setPosts in
        // handleResponse.
        adapter = new SpiceFeedAdapter(this, posts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //Social handles
        twitter = findViewById(R.id.twitter);
        facebook = findViewById(R.id.facebook);
        instagram = findViewById(R.id.instagram);
        youtube = findViewById(R.id.youtube);

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://twitter.com/ExampleRadioFM");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.facebook.com/ExampleRadioFM/");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.instagram.com/exampleradiofm/");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpiceMostRead.this, SpiceActivity.class);
                startActivity(intent);
            }
        });

        // Retries in place; prepareFeeds and updateFragment may later replace this listener while
        // offline.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                prepareFeeds();
            }
        });

        // post runs the timer on the next main-loop pass, so together with the direct prepareFeeds
        // call two requests go out at start.
        handler.post(runnableCode);
        prepareFeeds();
    }

    /**
     * Each run reschedules itself 10000 ms later, so the loop lasts until onDestroy removes it,
     * and each online run starts a new request.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // Repeat every 10 seconds
            updateFragment();
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Online, it shows the list panel, ends a pull-to-refresh and reloads. Offline, it shows the
     * no-connection panel.
     */
    private void updateFragment() {
        if (InternetManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);

            topStoriesSwipeRefreshLayout.setRefreshing(false);
            prepareFeeds();
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);

            // While offline, retry replaces this activity with a new instance. The listeners set in
            // onCreate and prepareFeeds retry in place instead, and whichever was set last
            // applies.
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SpiceMostRead.this, SpiceMostRead.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Runs on the main thread because of observeOn. A null or empty post list returns early, so
     * the posts already shown stay on screen.
     */
    private void handleResponse(FBResponse items) {
        progressBar.setVisibility(View.GONE);
        Log.e("FB FEEDS", new Gson().toJson(items.getPosts()));
        if (items.getPosts() == null || items.getPosts().isEmpty())
            return;
        this.posts = items.getPosts();
        adapter.notifyDataSetChanged();
        adapter.setPosts(this.posts);
    }

    /**
     * Only hides the progress bar and logs; the current list is kept.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e("Error", "handleError: " + error.getMessage());
    }

    private void prepareFeeds() {
        if (InternetManager.isConnected()) {
            noInternet.setVisibility(View.GONE);
            withInternet.setVisibility(View.VISIBLE);

            // The request runs on an IO thread and its result comes back on the main thread.
            // Adding it to the composite lets onDestroy cancel it if it is still pending.
            mCompositeSubscription.add(RetroClient.getApiService().getAllSpicePosts()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError)
            );
            // This runs at once, before the asynchronous response arrives; the refresh with new
            // data happens in handleResponse.
            adapter.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);

            // While offline, retry calls prepareFeeds again in this same activity.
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
        // Removing the callback stops the 10-second loop, and clear cancels requests still in
        // flight so no response reaches the destroyed views.
        handler.removeCallbacks(runnableCode);
        mCompositeSubscription.clear();
    }
}
