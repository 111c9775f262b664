package data;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Native ads loaded once and shared by the video lists.
 */
public class AppData {
    public static List<NativeAd> nativeAds;
}
