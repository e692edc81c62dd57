/*
 * Renders a strip of image thumbnails and highlights the one currently selected. Selection is kept
 * in two places that must agree: the isSelected flag on each Image and the mCurrentSelected field.
 * A tap only reports a position through GalleryStripCallBacks. The highlight moves when the owner
 * calls setSelected, which clears the old flag, sets the new one and rebinds both rows.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Image;
import ke.co.group.standard.thestandardkenya.models.SquareLayout;
import ke.co.group.standard.thestandardkenya.utils.ScreenUtils;

public class GalleryStripAdapter extends RecyclerView.Adapter {

    List<Image> galleryItems;
    Context context;
    GalleryStripCallBacks mStripCallBacks;
    /**
     * The one Image whose isSelected is true; it starts as the first item.
     */
    Image mCurrentSelected;

    public GalleryStripAdapter(List<Image> galleryItems, Context context, GalleryStripCallBacks listener, int size) {
        this.galleryItems = galleryItems;
        this.context = context;
        this.mStripCallBacks = listener;
        // The list must be non-empty, because get(0) throws on an empty list.
        this.mCurrentSelected = galleryItems.get(0);
        mCurrentSelected.isSelected = true;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SquareLayout inflatedView = (SquareLayout) LayoutInflater.from(this.context).inflate(R.layout.custom_row_gallery_strip_item, viewGroup, false).findViewById(R.id.squareLayout);
        return new GalleryStripItemHolder(inflatedView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Image image = this.galleryItems.get(position);
        // Each thumbnail is requested at a quarter of the screen width by 150 pixels.
        int width = ScreenUtils.getScreenWidth(this.context) / 4;
        GalleryStripItemHolder itemHolder = (GalleryStripItemHolder) viewHolder;
       Glide.with(context).load(image.thumbURL)

                .apply(new RequestOptions()
                        .override(width, 150)
                )
                .thumbnail(.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemHolder.imageViewThumbnail);


        // The selected item is shown with a white background behind its thumbnail. Other rows are
        // reset to transparent because holders are reused.
        if (image.isSelected) {
            itemHolder.imageViewThumbnail.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            itemHolder.imageViewThumbnail.setBackgroundColor(Color.TRANSPARENT);
        }

        itemHolder.imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener captures position as it was at bind time.
                mStripCallBacks.onGalleryStripItemSelected(position);
            }
        });
    }

    public int getItemCount() {
        return this.galleryItems.size();
    }

    /**
     * Clears the old flag before setting the new one, so passing the current index again still
     * leaves it selected. indexOf finds the previous item's position so its row can be rebound
     * without the highlight.
     */
    public void setSelected(int position) {
        mCurrentSelected.isSelected = false;
        int previousPos = galleryItems.indexOf(mCurrentSelected);
        notifyItemChanged(previousPos);
        galleryItems.get(position).isSelected = true;
        notifyItemChanged(position);
        mCurrentSelected = galleryItems.get(position);
    }

    /**
     * Only clears the flag; no row is notified, so the white background stays until that row is
     * next bound.
     */
    public void removeSelection() {
        mCurrentSelected.isSelected = false;
    }

    public class GalleryStripItemHolder extends RecyclerView.ViewHolder {
        ImageView imageViewThumbnail;

        public GalleryStripItemHolder(View itemView) {
            super(itemView);
            this.imageViewThumbnail = itemView.findViewById(R.id.imageViewThumbnail);
        }
    }

    public interface GalleryStripCallBacks {
        void onGalleryStripItemSelected(int position);
    }
}
