/*
 * Builds and at once shows an alert listing a video's properties, one formatted string resource
 * per row. The constructor does all the work and keeps no reference, so creating the object is the
 * whole call. setLine fills a row and makes it visible, so a row that is never filled, such as the
 * date when it is absent, keeps whatever visibility the layout gives it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import model.MediaProperties;
import tv.zenrevo.screencast.mirroring.R;

/**
 * Shows a video's properties as soon as it is made.
 */
public class PropertiesDialog {
    public PropertiesDialog(Context context, MediaProperties properties) {
        // A null parent is enough because the dialog hosts the view; the layout root's own params
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_properties, null);
        setLine(view, R.id.prop_name, context.getString(R.string.video_prop_name, properties.getName()));
        setLine(view, R.id.prop_path, context.getString(R.string.video_prop_path, properties.getPath()));
        setLine(view, R.id.prop_size, context.getString(R.string.video_prop_size, properties.getSize()));
        setLine(view, R.id.prop_duration, context.getString(R.string.video_prop_duration, properties.getDuration()));
        setLine(view, R.id.prop_resolution, context.getString(R.string.video_prop_resolution, properties.getResolution()));
        // Only the folder list sets the date added
        if (properties.getDateAdded() != null) {
            setLine(view, R.id.prop_date, context.getString(R.string.video_prop_date, properties.getDateAdded()));
        }
        // The OK button has no listener, so pressing it only dismisses, which AlertDialog buttons
        // do by default.
        new AlertDialog.Builder(context)
                .setTitle(R.string.video_menu_properties)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void setLine(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }
}
