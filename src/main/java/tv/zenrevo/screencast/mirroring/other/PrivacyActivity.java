/*
 * Shows an onboarding screen with an auto-scrolling pager and a dots indicator, and puts a
 * full-screen consent dialog over it. The dialog appears only when AdConfig.isReturningUser is
 * false and the "allow" preference is not yet true. Tapping Allow stores that preference. Not now
 * only closes the dialog, so it comes back on the next onCreate. Back presses are blocked unless
 * isReturningUser is set.
 */
package tv.zenrevo.screencast.mirroring.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import tv.zenrevo.screencast.mirroring.R;

import app.ui.AdConfig;
import app.ui.OnboardingPagerAdapter;
import app.ui.PrefsStore;

public class PrivacyActivity extends AppCompatActivity {
    private PrefsStore prefs;
    private TextView txtView;

    /**
     * Builds the dialog's text from the app name and ends it with a tappable, coloured "Privacy
     * Policy" link.
     */
    public void showPrivacyDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.privacy_layout);

        RelativeLayout allowButton = dialog.findViewById(R.id.allow);
        RelativeLayout notNowButton = dialog.findViewById(R.id.notnow);


        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true makes onCreate skip the dialog from now on.
                prefs.putBoolean("allow", true);
                dialog.cancel();

            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the dialog will show again.
                dialog.cancel();

            }
        });


        txtView = (TextView) dialog.findViewById(R.id.txt1);

        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "Welcome to \"" + getString(R.string.app_name) + "\" In order to protect your personal rights and interests, Please carefully read all terms of our terms and conditions of Use and ");
        spanTxt.append("Privacy Policy");
        // 14 is the length of the appended "Privacy Policy" link text.
        int len = spanTxt.length() - 14;
        // The link span covers the last 14 characters. For example, with a total length of 200 it
        // spans 186 to 200, and the colour span below uses the same range through len.
        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
                    PrivacyActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, spanTxt.length() - 14, spanTxt.length(), 0);
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), len, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setText(spanTxt, TextView.BufferType.SPANNABLE);

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back works once per true isReturningUser and resets it, so every further back press needs the
        // flag set again.
        if (AdConfig.isReturningUser) {
            AdConfig.isReturningUser = false;
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Not Allowed!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        prefs = new PrefsStore(this);
        Log.e("Nilo", "onCreate: " + prefs.getBoolean("privacydone"));
        if (!AdConfig.isReturningUser) {
            if (!prefs.getBoolean("allow")) {
                showPrivacyDialog(this);
            }
        }


            AutoScrollViewPager viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
            DotsIndicator dotsIndicator = (DotsIndicator) findViewById(R.id.dots_indicator);

            viewPager.setStopScrollWhenTouch(true);

            // The indicator is attached after the adapter is set, so it can read the number of
            // pages.
            viewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager()));
            dotsIndicator.setViewPager(viewPager);

    }





}
