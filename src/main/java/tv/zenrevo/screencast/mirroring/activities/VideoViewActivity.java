/*
 * Plays one video with the platform VideoView: it reads the FOLDER_ITEMS list and ITEM_POSITION
 * from the launching Intent, picks that item, attaches playback controls and starts at once.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import model.MediaItem;
import tv.zenrevo.screencast.mirroring.R;

/**
 * Plays FOLDER_ITEMS[ITEM_POSITION].
 */
public class VideoViewActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // A missing ITEM_POSITION falls back to 0, the list's first video.
        MediaItem item = items.get(getIntent().getIntExtra("ITEM_POSITION", 0));
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(item.getPath());
        videoView.start();
    }
}
