/*
 * A holder of preformatted display strings for the properties dialog, which passes each one into a
 * string resource as given. Any field left unset stays null; only dateAdded is checked there, and
 * a null leaves the date row unfilled.
 */
package model;

/**
 * What the properties dialog shows, as display text.
 */
public class MediaProperties {
    private String name;
    private String path;
    /**
     * Already formatted text rather than a byte count.
     */
    private String size;
    private String duration;
    private String resolution;
    private String dateAdded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
