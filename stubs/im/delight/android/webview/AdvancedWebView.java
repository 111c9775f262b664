// Stand-in for delight-im's AdvancedWebView (not served here).
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// A WebView whose page can pick files; the chooser's result comes back through onActivityResult, and onDestroy()
// destroys the view.
public class AdvancedWebView extends WebView {
    private static final int REQUEST_FILE_PICKER = 51426;
    private ValueCallback<Uri[]> filePathCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_PICKER);
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_FILE_PICKER && filePathCallback != null) {
            // The chosen file, or null when the chooser was cancelled or returned no data.
            Uri chosen = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
            filePathCallback.onReceiveValue(chosen == null ? null : new Uri[]{chosen});
            filePathCallback = null;
        }
    }

    public void onDestroy() {
        destroy();
    }
}
