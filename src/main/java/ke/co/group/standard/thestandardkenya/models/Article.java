/*
 * Holds one article and lets it travel between screens as a Parcelable. writeToParcel writes the
 * eight fields in a fixed order and the Parcel constructor reads them back in that same order; a
 * Parcel carries no field names, so the two must change together.
 */
package ke.co.group.standard.thestandardkenya.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of a feed. premium == 1 marks an article behind the paywall.
 */
public class Article implements Parcelable {

    private int id;
    private String title;
    private String author;
    private String summary;
    private String story;
    private String thumbURL;
    private String publishdate;
    private int premium;

    /**
     * Reads in exactly the order writeToParcel writes: id, then six strings, then premium; a
     * change to one side alone shifts every later field.
     */
    protected Article(Parcel in) {
        id = in.readInt();
        title = in.readString();
        author = in.readString();
        summary = in.readString();
        story = in.readString();
        thumbURL = in.readString();
        publishdate = in.readString();
        premium = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild articles, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getStory() {
        return story;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public int getPremium() {
        return premium;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeString(story);
        dest.writeString(thumbURL);
        dest.writeString(publishdate);
        dest.writeInt(premium);
    }
}
