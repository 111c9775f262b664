package listener;

import android.view.View;

/**
 * Row taps of the video and folder lists; the int is the item's position in its list.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);

    void onOptionsClick(int position, View view);
}
