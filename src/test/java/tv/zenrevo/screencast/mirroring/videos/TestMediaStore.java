/*
 * Fakes the media store for the video tests. add writes a real zero-filled file and appends a
 * matching row, and query returns every row in the order it was added, keeping only the asked-for
 * columns. query ignores the URI, selection, arguments and sort order. Insert, update and delete
 * change nothing.
 */
package tv.zenrevo.screencast.mirroring.videos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric has no media store: this provider, registered under MediaStore's authority, serves a
 * row for each video file a test makes, with the columns the query asks for.
 */
class TestMediaStore extends ContentProvider {
    /**
     * One map per added video, keyed by MediaStore column names.
     */
    private final List<Map<String, Object>> rows = new ArrayList<>();

    /**
     * Each call installs a new, empty store under the MediaStore authority. VideoLibraryTest calls
     * it a second time so that later queries see no videos at all.
     */
    static TestMediaStore register() {
        TestMediaStore store = new TestMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** Writes a file of size bytes in dir and adds its row; ids start at 100 so they differ from list positions. */
    File add(File dir, String name, int size, int durationMs) throws IOException {
        // The result of mkdirs is ignored, so an existing directory is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the length matters, so the file is all zero bytes; for example, 5000 bytes here
            // becomes the row's SIZE.
            out.write(new byte[size]);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Video.Media._ID, 100 + rows.size());
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // SIZE is stored as a long and DURATION as an int, as the row's column values.
        row.put(MediaStore.Video.Media.SIZE, (long) size);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        // Every row gets the same fixed DATE_ADDED value.
        row.put(MediaStore.Video.Media.DATE_ADDED, 1_700_000_000L);
        rows.add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The projection must be non-null, because its length sizes each row.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; reporting true marks the provider as created.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
