/*
 * Lists business videos ahead of business articles in one scrolling view, and loads more articles
 * as the user scrolls. refresh empties the shared lists and requests the first ten videos and the
 * first ten articles, and the pagination listener asks for each further ten articles. Responses
 * land in handleVideos and handleArticles on the main thread. isLoading, isLastPage and offset are
 * the state the scroll listener reads before it asks again.
 */
package ke.co.group.standard.thestandardkenya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.adapter.ArticleAdapter;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.ArticleResponse;
import ke.co.group.standard.thestandardkenya.api.response.VideoResponse;
import ke.co.group.standard.thestandardkenya.app.PaginationListener;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The business section: its videos first, then its articles, paged 10 at a time on scroll,
 * refreshed on swipe, with the offline panel and retry.
 */
public class BusinessActivity extends AppCompatActivity {

    private static final String TAG = "BusinessActivity";
    /**
     * Holds every pending request, so onDestroy can unsubscribe them all and no callback reaches
     * the views of a destroyed screen.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Row list handed to the adapter, with videos and articles in display order; the articles list
     * holds the articles alone.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noInternet;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Start index of the last article page answered; the next page asks for offset + 10. For
     * example, after pages at 0 and 10 it is 10, and the next request starts at 20.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("BUSINESS");
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noInternet = findViewById(R.id.noInternet);

        findViewById(R.id.singleBackImageView).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ArticleAdapter(articles, mRecyclerViewItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationListener(manager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request; isLoading() returns it to the listener until a response
                // or an error clears it.
                isLoading = true;
                progressBar.setVisibility(View.VISIBLE);
                fetchArticles(offset + 10);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        findViewById(R.id.btn_retry).setOnClickListener(v -> refresh());
        refresh();
    }

    /**
     * Starts again from the first page, or shows the offline panel.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (!InternetManager.isConnected()) {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            return;
        }
        noInternet.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Empties both shared lists in place, so a refresh never shows stale rows.
        adapter.clear();
        // Reset so scrolling can page again after an earlier empty page ended it.
        isLastPage = false;
        mCompositeSubscription.add(RetroClient.getApiService().getBusinessVideo("videos", 0, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleVideos, this::handleError));
        fetchArticles(0);
    }

    private void fetchArticles(int start) {
        mCompositeSubscription.add(RetroClient.getApiService().getBusiness("articles", start, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleArticles(start, response), this::handleError));
    }

    private void handleVideos(VideoResponse response) {
        if (response.getVideos() != null) {
            // Inserted at index 0 so videos sit above any articles already added, whichever
            // response arrives first.
            mRecyclerViewItems.addAll(0, response.getVideos());
            adapter.notifyDataSetChanged();
        }
    }

    private void handleArticles(int start, ArticleResponse response) {
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        // Recorded before the empty check: start 20 with no articles leaves offset at 20 and stops
        // paging.
        offset = start;
        // A null or empty page marks the end, and isLastPage stays true until the next refresh.
        if (response.getArticles() == null || response.getArticles().isEmpty()) {
            isLastPage = true;
            return;
        }
        articles.addAll(response.getArticles());
        mRecyclerViewItems.addAll(response.getArticles());
        adapter.notifyDataSetChanged();
    }

    /**
     * An error from either request ends the spinner and the loading flag but leaves offset and
     * isLastPage alone, so a later scroll asks for the same page again.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        Log.e(TAG, "handleError: " + error.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }
}
