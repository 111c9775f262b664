/*
 * Shows a mixed list in a RecyclerView, where each element's runtime type picks its row: a
 * NativeAd becomes an ad row, an Integer a loading placeholder, and anything else a folder row
 * that must be a FolderItem. getItemViewType turns the element into a code, onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder fills the holder. Folder rows show the
 * name and a pluralised count, and a tap hands the folder's id to the ItemClickListener. The list
 * is the caller's own object, so the caller changes it and then notifies the adapter.
 */
package ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import listener.ItemClickListener;
import model.FolderItem;
import tv.zenrevo.screencast.mirroring.R;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements other than NativeAd and Integer are cast to FolderItem on bind, so an element of
     * any other type throws ClassCastException there.
     */
    ArrayList<Object> items;
    public ItemClickListener listener;
    /**
     * Unit word placed after each count; bind adds an "s" for counts above one.
     */
    String suffix;

    public FolderAdapter(Context context, String str, ArrayList<Object> arrayList, ItemClickListener clickListener) {
        this.items = arrayList;
        this.suffix = str;
        this.listener = clickListener;
    }

    /**
     * Only ever makes the placeholder visible; nothing in this adapter hides it again.
     */
    public void showLayout(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registers each asset view before filling it, and attaches the ad with setNativeAd only at
     * the end, once the media, headline, body and call-to-action views are all in place.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        // The media view was set just above, so this branch runs when the lookup found it.
        if (nativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView textView = nativeAdView.findViewById(R.id.ad_headline);
        TextView textView2 = nativeAdView.findViewById(R.id.ad_body);
        Button button = nativeAdView.findViewById(R.id.ad_call_to_action);
        nativeAdView.setHeadlineView(textView);
        nativeAdView.setBodyView(textView2);
        nativeAdView.setCallToActionView(button);
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        ArrayList<Object> arrayList = this.items;
        // A null list reads as zero rows rather than failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when rows before it are inserted or
        // removed.
        return i;
    }

    // 1 = native ad, 3 = loading placeholder, 2 = folder row
    @Override
    public int getItemViewType(int i) {
        Object obj = this.items.get(i);
        if (obj instanceof NativeAd) {
            return 1;
        }
        // An Integer only marks a loading slot; its value is never read.
        return obj instanceof Integer ? 3 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        if (itemViewType != 1) {
            if (itemViewType != 3) {
                // Only the folder branch checks the holder type; the ad and loading branches cast
                // directly and rely on onCreateViewHolder having built the holder for that same
                // code.
                if (viewHolder instanceof FolderViewHolder) {
                    ((FolderViewHolder) viewHolder).bind(viewHolder.getAdapterPosition(), (FolderItem) this.items.get(i));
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
            // Code 3 gets the loading layout and every other code except 1 gets the folder row;
            // code 1 falls through to the ad layout below.
            View view_ = i != 3 ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_list_item, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_native_banner_load, viewGroup, false);
            return i != 3 ? new FolderViewHolder(view_) : new LoadingViewHolder(view_);
        }

        View vadview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_native_banner_v, viewGroup, false);
        return new NativeAdViewHolder(vadview);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView nameView;
        View rowView;
        LinearLayout optionsLayout;

        public FolderViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.folder_name);
            this.countView = view.findViewById(R.id.no_of_videos);
            this.rowView = view.findViewById(R.id.folder_item_row);
            this.optionsLayout = view.findViewById(R.id.folder_options);
        }

        /**
         * Count text example: suffix "Video" with 3 videos gives "3 Videos", with 1 gives "1
         * Video", and with 0 gives "0 Video", since only counts above one are pluralised.
         */
        public void bind(final int i, final FolderItem folderItem) {
            this.nameView.setText(folderItem.getName());
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            sb.append(FolderAdapter.this.suffix);
            String sb2 = sb.toString();
            if (folderItem.getVideoCount() > 1) {
                sb2 = sb2 + "s";
            }
            TextView textView = this.countView;
            StringBuilder sb3 = new StringBuilder();
            sb3.append(folderItem.getVideoCount());
            sb3.append(sb2);
            textView.setText(sb3.toString());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("jdoe", "onClick: clickedddddddfffffffffffffff");
                    // Reports the folder's id rather than a row index, so the callback does not
                    // depend on where ads or placeholders sit in the list.
                    FolderAdapter.this.listener.onItemClick(folderItem.getId(), view);
                }
            });
            this.optionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("jdoe", "onClick: clickeddddddd");
                    // The options area reports the same id, plus the tapped view, to
                    // onOptionsClick.
                    FolderAdapter.this.listener.onOptionsClick(folderItem.getId(), view);
                }
            });
        }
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
            this.loadsLayout = (LinearLayout) view.findViewById(R.id.loadsview);
        }

        public LinearLayout getLoadsLayout() {
            return this.loadsLayout;
        }
    }
}
