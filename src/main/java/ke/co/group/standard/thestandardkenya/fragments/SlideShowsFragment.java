/*
 * Shows the entertainment slideshows as a list and opens a tapped one in SingleSlideShowActivity.
 * onCreateView builds the list with an inner adapter that reads the fragment's slideshows list,
 * then starts one request; handleResponse appends the reply to that list and redraws, while
 * handleError only hides the spinner and logs. The request's subscription is held so onDestroy can
 * cancel it.
 */
package ke.co.group.standard.thestandardkenya.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.activity.SingleSlideShowActivity;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.SlideshowResponse;
import ke.co.group.standard.thestandardkenya.models.Image;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * SDE's SLIDESHOW tab: the section's slideshows; a tap opens one in SingleSlideShowActivity.
 */
public class SlideShowsFragment extends Fragment {

    /**
     * Source name sent with the slideshow request.
     */
    private static final String SOURCE = "entertainment";
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Shared with the inner adapter, which reads it for both the row count and each bind.
     */
    private final List<Image> slideshows = new ArrayList<>();
    private View progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the SDE news layout, which provides the progress bar and list this fragment looks
        // up.
        View view = inflater.inflate(R.layout.fragment_sde_news, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SlideShowsAdapter());
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views may be touched.
        mCompositeSubscription.add(RetroClient.getApiService().getSlideShows(0, 20, SOURCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(response, recyclerView), this::handleError));
        return view;
    }

    /**
     * Runs on the main thread. The reply's list must not be null, as addAll would throw; the whole
     * data set is redrawn after the rows are appended.
     */
    private void handleResponse(SlideshowResponse response, RecyclerView recyclerView) {
        progressBar.setVisibility(View.GONE);
        slideshows.addAll(response.getArticles());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only the message is logged; the list keeps whatever it already held.
     */
    private void handleError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Log.e("SlideShowsFragment", "handleError: " + error.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes a pending request so its callbacks no longer reach this fragment, and
        // leaves the composite usable.
        mCompositeSubscription.clear();
    }

    /**
     * Inner so it reads the fragment's slideshows list and context directly.
     */
    private class SlideShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A bare anonymous ViewHolder, so each bind looks up the title, date and image views
            // by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_article, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Captured so the click listener opens the slideshow bound to this row now.
            Image slideshow = slideshows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.article_title)).setText(slideshow.title);
            ((TextView) holder.itemView.findViewById(R.id.article_date)).setText("SLIDESHOW");
            Picasso.with(getContext()).load(slideshow.thumbURL)
                    .into((ImageView) holder.itemView.findViewById(R.id.article_image));
            // Each bind sets a new listener, replacing the one left from the row's previous
            // slideshow when views are recycled.
            holder.itemView.setOnClickListener(v -> {
                // Passes the slideshow's id, source, thumbnail and title, with position 0.
                Intent intent = new Intent(getContext(), SingleSlideShowActivity.class);
                intent.putExtra("id", slideshow.id);
                intent.putExtra("source", slideshow.source);
                intent.putExtra("thumbURL", slideshow.thumbURL);
                intent.putExtra("title", slideshow.title);
                intent.putExtra("position", 0);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return slideshows.size();
        }
    }
}
