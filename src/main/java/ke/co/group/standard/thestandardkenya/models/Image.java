package ke.co.group.standard.thestandardkenya.models;

/**
 * One image of a slideshow, or one slideshow of a list (id, title, source and its first image's
 * thumbURL). isSelected marks the thumbnail the gallery strip highlights.
 */
public class Image {

    public int id;
    public String title;
    public String source;
    public String thumbURL;
    public String imageURL;
    public boolean isSelected;
}
