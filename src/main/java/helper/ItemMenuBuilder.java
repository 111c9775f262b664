package helper;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.zenrevo.screencast.mirroring.R;

/**
 * The menu of a video row: Properties (0) and Share (1). The caller sets the item click listener
 * and shows it.
 */
public class ItemMenuBuilder {

    public ListPopupWindow build(Context context, View anchor) {
        ListPopupWindow popup = new ListPopupWindow(context);
        String[] items = {context.getString(R.string.video_menu_properties), context.getString(R.string.video_menu_share)};
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(anchor);
        // Wide enough for the labels; a wrapped width would take the small anchor's width
        popup.setWidth((int) (180 * context.getResources().getDisplayMetrics().density));
        popup.setModal(true);
        return popup;
    }

    // Milliseconds since the epoch, e.g. "05 Mar 2024"
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    // Milliseconds as "m:ss", or "h:mm:ss" from an hour up
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
