/*
 * Shows presenters in a grid, each cell with a name and a thumbnail loaded by Picasso. The
 * ViewHolder finds its row views through ButterKnife binding. The list is held by reference and
 * replaced through setPresenters, which redraws every cell.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Presenter;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Presenter}.
 */
public class PresenterAdapter extends RecyclerView.Adapter<PresenterAdapter.ViewHolder> {


        private List<Presenter> presenterList;


        public PresenterAdapter(List<Presenter> mPresenterList) {
            this.presenterList = mPresenterList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Takes the context from the row view, since the adapter keeps none of its own.
            final Context context = holder.itemView.getContext();
            Presenter presenter = presenterList.get(position);

            // Rows are bound offline too, the image then coming from Picasso's cache or its
            // placeholder. A toast appears for every row bound while offline.
            if(!InternetManager.isConnected()) {
                Toasty.warning(context, "Please check your internet connection and try again", Toast.LENGTH_SHORT,true).show();
            }
            // A null name leaves whatever text the recycled holder already had.
            if (presenter.getName() != null) {
                holder.presenterTitle.setText(presenter.getName());
            }

            // getThumbURL must not return null. An empty URL skips loading and leaves the view's
            // visibility and image as they were.
            if(!presenter.getThumbURL().isEmpty()){
                holder.imageViewItem.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(presenter.getThumbURL())
                        .placeholder(R.drawable.pic)
                        .into(holder.imageViewItem);

            }

        }

        @Override
        public int getItemCount() {
            // presenterList must not be null.
            return presenterList.size();
        }

    public void setPresenters(List<Presenter> presenters) {
            this.presenterList = presenters;
            notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.presenterTitle) TextView presenterTitle;
            @BindView(R.id.imageViewItem)ImageView imageViewItem;


            ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

    }

}
