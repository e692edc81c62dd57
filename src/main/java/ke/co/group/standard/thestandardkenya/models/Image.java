package ke.co.group.standard.thestandardkenya.models;

/**
 * One image of a slideshow; isSelected marks the thumbnail the gallery strip highlights.
 */
public class Image {

    public String thumbURL;
    public boolean isSelected;
}
