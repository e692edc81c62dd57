/*
 * Lists shows in a RecyclerView, one row per show with its name and air time. The list handed to
 * the constructor or to setShows is kept as is, and each bind reads the show at the row's position
 * from it.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Show;

/**
 * The station's shows, each with its air time.
 */
public class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ViewHolder> {

    private ArrayList<Show> shows;

    public ShowsAdapter(ArrayList<Show> shows) {
        this.shows = shows;
    }

    /**
     * Swaps in a new list and redraws every row; the list must not be null, since getItemCount
     * reads its size.
     */
    public void setShows(ArrayList<Show> shows) {
        this.shows = shows;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies only layout parameters here; RecyclerView attaches the row itself,
        // hence false.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(shows.get(position).getName());
        holder.time.setText(shows.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    /**
     * Looks up the two text views once per row view, so binding a recycled row does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.show_name);
            time = view.findViewById(R.id.show_time);
        }
    }
}
