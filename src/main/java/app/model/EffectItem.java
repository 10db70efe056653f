package app.model;

/**
 * One effect in the more-effects grid; the thumbnail is the URL or path Glide loads.
 */
public class EffectItem {

    public String thumbnail;

    public EffectItem(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
