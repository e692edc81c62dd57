/*
 * A category id and name, parcelable so it can travel in a Bundle or Intent.
 */
package ke.co.group.standard.thestandardkenya.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A section of a site; id 0 holds the site's videos.
 */
public class Category implements Parcelable {

    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id then name, the order writeToParcel writes them; the two must change together.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild categories from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
