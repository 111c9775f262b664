/*
 * Shows video entries, native ads and loading placeholders in one RecyclerView, choosing each row
 * from the element's runtime type: NativeAd for an ad, Integer for a placeholder, and anything
 * else cast to MediaItem. Video rows load a thumbnail with Glide and show the title, folder,
 * formatted size and duration. Taps are reported through ItemClickListener using the item's own
 * position. The caller sets multiSelectMode to make row taps behave as long presses, and calls
 * clearSelection to unselect every video and redraw.
 */
package ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import helper.ItemMenuBuilder;
import listener.ItemClickListener;
import model.MediaItem;
import tv.zenrevo.screencast.mirroring.R;
import app.ui.AdConfig;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only used to start Glide thumbnail loads.
     */
    private Context context;
    /**
     * Read when a row is tapped, not when it is bound, so switching it takes effect on visible
     * rows without rebinding.
     */
    public boolean multiSelectMode = false;
    public ItemClickListener listener;
    ArrayList<Object> items;

    public VideoAdapter(Context context, ArrayList<Object> arrayList, ItemClickListener clickListener) {
        this.items = arrayList;
        this.context = context;
        this.listener = clickListener;
    }

    public void clearSelection() {
        // Walks every element, skips ads and placeholders, and unselects each selected MediaItem;
        // afterwards no MediaItem in the list is selected.
        for (int i = 0; i < this.items.size(); i++) {
            if ((this.items.get(i) instanceof MediaItem) && ((MediaItem) this.items.get(i)).isSelected()) {
                ((MediaItem) this.items.get(i)).setSelected(false);
            }
        }
        // Redraws every row, since any of them may have lost its selection.
        notifyDataSetChanged();
    }

    public void showLayout(LinearLayout linearLayout) {
        // Only shows the placeholder; nothing here hides it.
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        // The media view was set just above, so the ad's media goes into it.
        if (nativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView textView = (TextView) nativeAdView.findViewById(R.id.ad_headline);
        TextView textView2 = (TextView) nativeAdView.findViewById(R.id.ad_body);
        Button button = (Button) nativeAdView.findViewById(R.id.ad_call_to_action);
        nativeAdView.setHeadlineView(textView);
        nativeAdView.setBodyView(textView2);
        nativeAdView.setCallToActionView(button);
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Called last, after the media view and the three text assets are registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        ArrayList<Object> arrayList = this.items;
        // No list yet means no rows.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    // 1 = native ad, 3 = loading placeholder, 2 = video row
    @Override
    public int getItemViewType(int i) {
        Object obj = this.items.get(i);
        if (obj instanceof NativeAd) {
            return 1;
        }
        // Any Integer marks a loading slot, whatever its value.
        return obj instanceof Integer ? 3 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        if (itemViewType != 1) {
            if (itemViewType != 3) {
                // Video rows bind only when the holder really is a VideoViewHolder; the other two
                // branches cast without checking.
                if (viewHolder instanceof VideoViewHolder) {
                    ((VideoViewHolder) viewHolder).bind(i, (MediaItem) this.items.get(i));
                }
            } else {
                showLayout(((LoadingViewHolder) viewHolder).getLoadsLayout());
            }
        } else {
            populateNativeAdView((NativeAd) this.items.get(i), ((NativeAdViewHolder) viewHolder).getNativeAdView());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 1) {
            // Code 3 inflates the loading layout and every other code besides 1 the video row;
            // code 1 gets the ad layout on the next line.
            return i != 3 ? new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item, viewGroup, false)) : new LoadingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_native_banner_load, viewGroup, false));
        }
        return new NativeAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_native_banner_v, viewGroup, false));
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdView nativeAdView;

        public NativeAdViewHolder(@NonNull View view) {
            super(view);
            this.nativeAdView = (NativeAdView) view.findViewById(R.id.ad_view);
        }

        public NativeAdView getNativeAdView() {
            return this.nativeAdView;
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loadsLayout;

        public LoadingViewHolder(@NonNull View view) {
            super(view);
            this.loadsLayout = view.findViewById(R.id.loadsview);
        }

        public LinearLayout getLoadsLayout() {
            return this.loadsLayout;
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView folderNameView;
        TextView sizeView;
        ImageView thumbnailView;
        TextView titleView;
        View rowView;
        LinearLayout optionsLayout;

        public VideoViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.txtTitle);
            this.folderNameView = view.findViewById(R.id.txtfoldername);
            this.sizeView = view.findViewById(R.id.txtsize);
            this.durationView = view.findViewById(R.id.txtduration);
            this.thumbnailView = view.findViewById(R.id.imgIcon);
            this.rowView = view.findViewById(R.id.video_item_row);
            this.optionsLayout = view.findViewById(R.id.video_options);
            // Outline clipping exists only from API 21, so older devices show the thumbnail
            // unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.thumbnailView.setClipToOutline(true);
            }
        }

        public void bind(final int i, final MediaItem mediaItem) {
            // With no thumbnail, no Glide load starts; when a load does start and fails, it shows
            // the same drawable as the placeholder.
            if (mediaItem.getThumbnail() != null) {
                Glide.with(VideoAdapter.this.context).load(mediaItem.getThumbnail()).placeholder(R.drawable.ic_video_item_place_holder).error(R.drawable.ic_video_item_place_holder).into(this.thumbnailView);
            }
            this.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In multi-select mode a tap acts like a long press
                    if (VideoAdapter.this.multiSelectMode) {
                        VideoViewHolder.this.rowView.performLongClick();
                    } else {
                        // Reports the item's getPosition() value rather than the adapter index i,
                        // which also counts ad and loading rows.
                        VideoAdapter.this.listener.onItemClick(mediaItem.getPosition(), view);
                    }
                }
            });
            this.optionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoAdapter.this.listener.onOptionsClick(mediaItem.getPosition(), view);
                }
            });
            this.titleView.setText(mediaItem.getTitle());
            this.folderNameView.setText(mediaItem.getFolderName());
            this.sizeView.setText(AdConfig.formatFileSize(mediaItem.getSize()));
            // Marking the title selected lets a TextView set to marquee ellipsizing scroll;
            // whether it does so depends on the layout.
            this.titleView.setSelected(true);
            this.durationView.setText(ItemMenuBuilder.formatDuration(mediaItem.getDuration()));
        }
    }
}
