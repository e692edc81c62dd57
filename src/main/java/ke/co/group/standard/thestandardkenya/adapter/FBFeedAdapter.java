/*
 * Shows Facebook-style feed posts as cards in a RecyclerView. Each row gets a shortened message, a
 * relative post time, a 200x200 thumbnail and a tap handler that opens the post's permalink. The
 * list is held by reference and replaced as a whole through setPosts, which redraws every row.
 * Messages are shortened by the static ellipsize, which measures strings with textWidth, where
 * narrow characters count for about half a place.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.FBFeed;

public class FBFeedAdapter extends RecyclerView.Adapter<FBFeedAdapter.MyViewHolder> {

    private List<FBFeed> fbFeeds;
    private Context mContext;
    /**
     * Regex matching any character that is not one of the narrow glyphs i, I, l, 1, period, comma
     * or apostrophe; removing these matches leaves only the narrow ones.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";


    // Pass in the feed list into the constructor
    public FBFeedAdapter(Context mContext, List<FBFeed> fbFeeds) {
        this.mContext = mContext;
        this.fbFeeds = fbFeeds;
    }

    /**
     * Keeps the caller's list object itself. It must not be null, since getItemCount calls size on
     * it.
     */
    public void setPosts(List<FBFeed> fbFeeds) {
        this.fbFeeds = fbFeeds;
        //basically the whole list has been re-passed
        notifyDataSetChanged();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_post, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView author;
        public TextView time;
        public ImageView thumbnail;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
            thumbnail = view.findViewById(R.id.thumbnail);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    /**
     * Returns the length minus half the count of narrow characters, using integer division; for
     * example "Hello" has two narrow l's, so the result is 5 - 2/2 = 4.
     */
    private static int textWidth(String str) {
        return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
    }

    public static String ellipsize(String text, int max) {

        if (text == null)
            return "";

        if (textWidth(text) <= max)
            return text;

        // Finds the last space at or before index max - 3, leaving room for the three dots; max
        // must be at least 3.
        int end = text.lastIndexOf(' ', max - 3);
        if (end == -1)
            return text.substring(0, max - 3) + "...";

        int newEnd;
        // Walks forward one space at a time, and newEnd keeps the last break whose prefix plus
        // "..." stayed under max. For "one two three four" with max 10 it starts at the space at
        // 7; the next break at 13 gives width 16, so the loop stops and "one two..." is returned.
        do {
            newEnd = end;
            end = text.indexOf(' ', end + 1);
            if (end == -1)
                end = text.length();
        } while (textWidth(text.substring(0, end) + "...") < max);

        return text.substring(0, newEnd) + "...";
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FBFeed fb = fbFeeds.get(position);
        holder.title.setText(ellipsize(fb.getMessage(), 50));

        // Expects timestamps such as 2000-01-01T10:00:00+0000; the Z pattern letter parses the
        // numeric +0000 offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        String dateInString = fb.getCreated_time();

        try {
            long now = System.currentTimeMillis(); // now

            // A minimum resolution of one minute means spans shorter than a minute are not
            // reported in seconds.
            CharSequence ago = //e.g., '3 hours ago'
                    DateUtils.getRelativeTimeSpanString(sdf.parse(dateInString).getTime(),
                            now,
                            DateUtils.MINUTE_IN_MILLIS);
            holder.time.setText(ago);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both branches crop to 200x200 and fall back to the placeholder drawable on error.
        if (fb.getFull_picture() != null) {
            Picasso.with(mContext)
                    .load(fb.getFull_picture())
                    .resize(200, 200)
                    .centerCrop()
                    // This uses Adapter's context
                    .error(R.drawable.placeholder)
                    .into(holder.thumbnail);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .resize(200, 200)
                    .centerCrop()
                    // This uses Adapter's context
                    .into(holder.thumbnail);
        }


        // Add listener.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(fb.getPermalink_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(fb.getPermalink_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // fbFeeds must not be null here.
        return fbFeeds.size();
    }
}
