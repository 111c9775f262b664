/*
 * A serializable record of one video built from a MediaStore row, so whole lists of it can travel
 * as Intent extras such as FOLDER_ITEMS. The accessors are plain getters and setters with no
 * checks, and derived values reuse the stored fields instead of storing more.
 */
package model;

import java.io.Serializable;

/**
 * One video of the media store. Title and name are both its display name.
 */
public class MediaItem implements Serializable {
    private int id;
    /**
     * Index inside the folder list that holds this item, set as items are added; it is not the
     * MediaStore id.
     */
    private int position;
    private String name;
    private String path;
    private String folder;
    private String folderName;
    private long size;
    /**
     * Milliseconds, as read from the MediaStore duration column.
     */
    private long duration;
    /**
     * Milliseconds since the epoch; the loader multiplies MediaStore's seconds by 1000.
     */
    private long dateAdded;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The video file itself; Glide draws a frame of it.
     */
    public String getThumbnail() {
        return path;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
