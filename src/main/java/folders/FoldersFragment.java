/*
 * Lists the device's videos grouped by their parent directory, and opens one folder's videos in
 * another screen. onViewCreated records the live instance in a static field and calls loadFolders,
 * which queries MediaStore synchronously, builds one MediaItem list per directory and sets a fresh
 * adapter over FolderItem rows. The row list and the per-folder lists are parallel, so a tapped
 * row's position picks its folder's videos. refreshData lets other code reload whichever instance
 * currently has a view.
 */
package folders;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import listener.ItemClickListener;
import model.FolderItem;
import model.MediaItem;
import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.activities.VideoListActivity1;
import ui.adapter.FolderAdapter;

/**
 * The Folders tab: the device's videos grouped by folder. A folder opens VideoListActivity1 with
 * its videos as FOLDER_ITEMS.
 */
public class FoldersFragment extends Fragment implements ItemClickListener {
    /**
     * Points to the instance whose view exists; cleared in onDestroyView so refreshData skips a
     * fragment whose list is gone.
     */
    private static FoldersFragment shown;
    RecyclerView folderList;
    /**
     * Parallel lists: items[i] is the row for folder i and folderVideos[i] holds its videos; both
     * are replaced together on each load.
     */
    ArrayList<Object> items = new ArrayList<>();
    ArrayList<ArrayList<MediaItem>> folderVideos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_folders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shown = this;
        folderList = view.findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadFolders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the slot only if a newer fragment has not already taken it, otherwise that
        // fragment's refreshes would be lost.
        if (shown == this) {
            shown = null;
        }
    }

    // Reloads the tab on screen, if any
    public static void refreshData() {
        if (shown != null) {
            shown.loadFolders();
        }
    }

    private void loadFolders() {
        LinkedHashMap<String, ArrayList<MediaItem>> folders = new LinkedHashMap<>();
        // The column indexes read below follow this order: 0 id, 1 path, 2 name, 3 size, 4
        // duration, 5 date added.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, "duration", MediaStore.Video.Media.DATE_ADDED};
        // try-with-resources closes the cursor; a null cursor ends the loop at once and leaves an
        // empty folder list.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // As in the Videos tab, rows without a path or a duration are left out.
                if (path == null || cursor.getInt(4) <= 0) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                MediaItem item = new MediaItem();
                item.setId(cursor.getInt(0));
                item.setDisplayName(cursor.getString(2));
                item.setPath(path);
                item.setSize(cursor.getLong(3));
                item.setDuration(cursor.getInt(4));
                // DATE_ADDED is in seconds and MediaItem keeps milliseconds, e.g. 60 becomes
                // 60,000.
                item.setDateAdded(cursor.getLong(5) * 1000);
                item.setFolder(parent.getPath());
                item.setFolderName(parent.getName());
                // LinkedHashMap keeps folders in the order their first video appears in the
                // cursor. Example: /a/x, /b/y, /a/z gives a:[x at position 0, z at 1] and b:[y at
                // 0].
                ArrayList<MediaItem> videos = folders.get(item.getFolder());
                if (videos == null) {
                    videos = new ArrayList<>();
                    folders.put(item.getFolder(), videos);
                }
                // The position indexes the folder's own list, which VideoListActivity1 gets.
                item.setPosition(videos.size());
                videos.add(item);
            }
        }
        items = new ArrayList<>();
        folderVideos = new ArrayList<>(folders.values());
        for (ArrayList<MediaItem> videos : folderVideos) {
            // Each folder list holds at least one video, so get(0) always finds a name; the id
            // equals the row index, giving FolderItem(0, "a", 2) and FolderItem(1, "b", 1) for the
            // example above.
            items.add(new FolderItem(items.size(), videos.get(0).getFolderName(), videos.size()));
        }
        folderList.setAdapter(new FolderAdapter(getContext(), "Video", items, this));
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), VideoListActivity1.class);
        // An ArrayList of Serializable MediaItems goes in as a Serializable extra; the position
        // indexes folderVideos because the rows were built in the same order.
        intent.putExtra("FOLDER_ITEMS", folderVideos.get(position));
        startActivity(intent);
    }

    /**
     * Folder rows have no options action.
     */
    @Override
    public void onOptionsClick(int position, View view) {
    }
}
