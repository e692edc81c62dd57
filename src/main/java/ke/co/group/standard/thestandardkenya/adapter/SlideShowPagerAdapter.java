/*
 * Shows a slideshow's images in a ViewPager, one ImageView per page loaded from the image's URL
 * with Picasso. instantiateItem adds the page view to the container and returns that same view as
 * the page key, which is why destroyItem can remove it directly and isViewFromObject compares by
 * identity.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Image;

/**
 * One full image of a slideshow per page.
 */
public class SlideShowPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Image> images;

    public SlideShowPagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso fetches the image off the main thread and sets it on the view when it arrives.
        Picasso.with(context).load(images.get(position).imageURL).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView itself, so it is removed from the container as is.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
