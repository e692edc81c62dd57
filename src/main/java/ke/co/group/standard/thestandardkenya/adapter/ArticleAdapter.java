/*
 * Feeds a RecyclerView from a list it shares with its screen, picking a row layout per item:
 * native ads get the ad layout, and videos and articles get the article row. getItemViewType and
 * onBindViewHolder both decide by the item's class. The screen adds to the shared lists itself and
 * then calls notifyDataSetChanged, while clear empties both lists in place. openArticle holds the
 * paywall routing, and LoginActivity also calls it after sign-in.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.List;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.UnifiedNativeAdViewHolder;
import ke.co.group.standard.thestandardkenya.activity.LoginActivity;
import ke.co.group.standard.thestandardkenya.activity.PaymentActivity;
import ke.co.group.standard.thestandardkenya.activity.PlayVideoActivity;
import ke.co.group.standard.thestandardkenya.activity.SingleArticleActivity;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Article;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.models.Video;

/**
 * Shows a list's items, articles or videos and native ads, in the order of the list the screen
 * shares with it. Tapping an article opens it through the paywall, a video in the player.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_AD = 1;
    /**
     * Not read for display; only clear and the two setters touch it, and rows come from items
     * alone.
     */
    private List<?> models;
    /**
     * The list the rows are drawn from; the screen owns it and changes it directly.
     */
    private final List<?> items;

    /**
     * @param models the screen's articles or videos
     * @param items  what the rows show: the models and any native ads between them
     */
    public ArticleAdapter(List<?> models, List<?> items) {
        this.models = models;
        this.items = items;
    }

    /**
     * A premium article (premium == 1) needs a signed-in user with a subscription: nobody signed
     * in goes to LoginActivity, a user without one to PaymentActivity. Everything else opens.
     */
    public static void openArticle(Context context, Article article) {
        Class<?> screen = SingleArticleActivity.class;
        // Only premium 1 is checked, and any other value opens directly; premium 0 with no user,
        // for example, goes straight to SingleArticleActivity.
        if (article.getPremium() == 1) {
            User user = SettingsMy.getActiveUser();
            if (user == null) {
                screen = LoginActivity.class;
            } else if (!user.isSubscription()) {
                screen = PaymentActivity.class;
            }
        }
        Intent intent = new Intent(context, screen);
        // Every route gets the article, so LoginActivity can open it after sign-in.
        intent.putExtra("article", article);
        context.startActivity(intent);
    }

    public void clear() {
        // Both fields refer to the screen's own lists, so the screen sees them empty too.
        models.clear();
        items.clear();
        notifyDataSetChanged();
    }

    public void setArticles(List<Article> articles) {
        this.models = articles;
        notifyDataSetChanged();
    }

    public void setVideos(List<Video> videos) {
        this.models = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a native ad, video or article alike, gets an article row.
        return items.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_ARTICLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        return new ArticleViewHolder(inflater.inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Checked by item class before holder type: a video always sits in an ArticleViewHolder,
        // since only ads get another view type.
        if (items.get(position) instanceof Video) {
            Video video = (Video) items.get(position);
            ArticleViewHolder row = (ArticleViewHolder) holder;
            row.title.setText(video.getTitle());
            // The date slot shows the word VIDEO instead of a date.
            row.date.setText("VIDEO");
            Picasso.with(row.itemView.getContext()).load(video.getThumbURL()).into(row.image);
            // The tapped video travels to the player screen as the "video" extra.
            row.itemView.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(v.getContext(), PlayVideoActivity.class).putExtra("video", video)));
        } else if (holder instanceof ArticleViewHolder) {
            Article article = (Article) items.get(position);
            ArticleViewHolder row = (ArticleViewHolder) holder;
            row.title.setText(article.getTitle());
            // Premium articles get a prefix: publish date X shows as "PREMIUM · X".
            row.date.setText(article.getPremium() == 1 ? "PREMIUM · " + article.getPublishdate() : article.getPublishdate());
            Picasso.with(row.itemView.getContext()).load(article.getThumbURL()).into(row.image);
            // Taps go through openArticle, so the paywall applies to list rows too.
            row.itemView.setOnClickListener(v -> openArticle(v.getContext(), article));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the image, title and date views of item_article, looked up once per row view.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;

        ArticleViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.article_image);
            title = view.findViewById(R.id.article_title);
            date = view.findViewById(R.id.article_date);
        }
    }
}
