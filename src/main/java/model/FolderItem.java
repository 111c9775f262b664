package model;

/**
 * A folder of videos; the id is its index in the folder list.
 */
public class FolderItem {
    private int id;
    private String name;
    private int videoCount;

    public FolderItem(int id, String name, int videoCount) {
        this.id = id;
        this.name = name;
        this.videoCount = videoCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
