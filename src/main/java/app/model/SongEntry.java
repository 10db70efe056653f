package app.model;

/**
 * One premium song row: the shown title and duration text, the download URL and the file name
 * (without ".mp3") it is saved under. All stay null until assigned.
 */
public class SongEntry {

    public String title;
    public String duration;
    public String url;
    public String name;

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
