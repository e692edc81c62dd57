/*
 * Shows a list of FBFeed posts in a RecyclerView, one spice_fb_post card per post.
 * onBindViewHolder shortens the message with ellipsize and turns the created time into a relative
 * "minutes ago" string. It loads the picture through Picasso with a logo fallback and makes the
 * card and thumbnail open the post's permalink. setPosts swaps in a new list and redraws every
 * row.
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

public class SpiceFeedAdapter extends RecyclerView.Adapter<SpiceFeedAdapter.MyViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and by size in getItemCount; setPosts
     * replaces it.
     */
    private List<FBFeed> fbFeeds;
    /**
     * Used for the Picasso loads and to start the view intent when a row is tapped.
     */
    private Context mContext;

    public void setPosts(List<FBFeed> fbFeeds) {
        this.fbFeeds = fbFeeds;
        notifyDataSetChanged();
    }

    public SpiceFeedAdapter(Context mContext, List<FBFeed> fbFeeds) {
        this.mContext = mContext;
        this.fbFeeds = fbFeeds;
    }

    @Override
    public SpiceFeedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spice_fb_post, parent, false);

        return new SpiceFeedAdapter.MyViewHolder(itemView);
    }

    /**
     * Matches any character outside the narrow set, so replaceAll with it leaves only the narrow
     * characters.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";
 
    /**
     * Rough display width in which each narrow character counts half: the length minus half the
     * count of narrow characters, rounded down by integer division. For "Hi, all" the narrow
     * characters are i , l l, so the width is 7 - 4/2 = 5.
     */
    private static int textWidth(String str) {
        return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
    }
 
    /**
     * Cuts text at a word boundary so that its estimated width plus "..." stays under max. Null
     * gives "", and text already within max comes back unchanged.
     */
    public static String ellipsize(String text, int max) {

        if (text == null)
            return "";
 
        if (textWidth(text) <= max)
            return text;
         
        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);
         
        // Just one long word. Chop it off.
        if (end == -1)
            return text.substring(0, max-3) + "...";
         
        // Step forward as long as textWidth allows.
        int newEnd = end;
        // Each pass accepts the previous candidate and looks for the next space. The loop stops
        // once the prefix up to the new space plus "..." reaches max, so end keeps the last
        // boundary that fit.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);
             
            // No more spaces.
            if (newEnd == -1)
                newEnd = text.length();
             
        } while (textWidth(text.substring(0, newEnd) + "...") < max);
         
        // Here textWidth(text) exceeds max, and the width is never more than the length, so the
        // text is longer than max and the cuts above stay inside it.
        return text.substring(0, end) + "...";
    }

    @Override
    public void onBindViewHolder(final SpiceFeedAdapter.MyViewHolder holder, int position) {
        final FBFeed fb = fbFeeds.get(position);

        // Caps the headline at an estimated width of 50 units.
        holder.title.setText(ellipsize(fb.getMessage(), 50));
        // Expects an ISO-style timestamp whose zone is a numeric offset such as +0000, which is
        // what the Z letter parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        String timeStamp = fb.getCreated_time();

        try {
            long now = System.currentTimeMillis();
            // Relative to the current time, at a resolution of whole minutes.
            CharSequence ago =
                    DateUtils.getRelativeTimeSpanString(sdf.parse(timeStamp).getTime(), now, DateUtils.MINUTE_IN_MILLIS);
            holder.time.setText(ago);
        } catch (ParseException e) {
            // On a parse failure only the stack trace is logged, and this row's time text is not
            // set.
            e.printStackTrace();
        }
        // Posts without a picture show the logo. Both branches resize to 200x200 and center-crop
        // so all thumbnails share one size, and a failed download also falls back to the logo.
        if (fb.getFull_picture() != null) {
            Picasso.with(mContext).load(fb.getFull_picture()).resize(200, 200).centerCrop().error(R.drawable.spice_logo).into(holder.thumbnail);
        } else {
            Picasso.with(mContext).load(R.drawable.spice_logo).error(R.drawable.spice_logo).resize(200, 200).centerCrop().into(holder.thumbnail);
        }

        // The card and the thumbnail both open the permalink with ACTION_VIEW, which lets the
        // system choose the app. The final fb is captured, so each listener opens the post bound
        // at this position.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(fb.getPermalink_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(fb.getPermalink_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fbFeeds.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time, author;
        public ImageView thumbnail;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.message);
            time = (TextView) view.findViewById(R.id.time);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_view);

        }
    }

}
