/*
 * A settings screen that wires each button to an action: the store page, a share sheet, feedback,
 * the privacy policy, supported devices and the how-to-use screen. In onCreate it starts an update
 * check through AppUpdaterUtils. That check's success callback is the only place that sets the
 * update flag and shows the update hint. The update button reads the flag when tapped, so a tap
 * before a positive result arrives shows the "No Update Available" toast. Back presses, from the
 * system or from btnback, reach the superclass through handleBackPress.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import app.ui.AdConfig;
import app.ui.PrefsStore;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

public class SettingActivity1 extends AppCompatActivity {

    private TextView txtupdate;
    private ImageView imgupdate;
    /**
     * Starts false and is set true only in checkForUpdate's onSuccess when an update is reported.
     * Nothing in this activity sets it back to false.
     */
    private boolean update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        imgupdate = findViewById(R.id.imgupdate);
        txtupdate = findViewById(R.id.txtupdate);
        // The listener registered here writes to txtupdate and imgupdate, so both views are looked
        // up before the check starts.
        checkForUpdate();
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (update){
                    final String appPackageName = getPackageName();
                    // The market: scheme opens the store app. NO_HISTORY keeps that activity out
                    // of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of
                    // its own.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app handles the market: URI. The same package
                        // page is then opened as a web URL instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }else {
                    Toast.makeText(SettingActivity1.this, "No Update Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        new PrefsStore(this);


        TextView versio = findViewById(R.id.txt_version);

        versio.setText("Version: 1.8");
        findViewById(R.id.btn_supporteddivices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity1.this, Sup_Device_Activity.class));
            }
        });

        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL comes from the shared AdConfig. Any exception from starting the view
                // intent, such as no app being able to open it, is swallowed, so the tap does
                // nothing.
                String privacy = AdConfig.privacyPolicyUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(privacy));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity1.this, FeedBackActivity.class));
            }
        });

        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // A plain ACTION_SEND with text/plain is started without a chooser, so the system
                // resolves which app receives the shared text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I found a wonderful Screen Mirroring app to connect Smart TV easily, please try this app: https://play.google.com/store/apps/details?id=tv.zenrevo.screencast.mirroring");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        findViewById(R.id.btn_howtouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static AdConfig.isReturningUser flag before PrivacyActivity starts.
                // Because the field is static, it stays true for the rest of the process.
                AdConfig.isReturningUser=true;
                startActivity(new Intent(SettingActivity1.this, PrivacyActivity.class));
            }
        });
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same store-then-web fallback as the update button, but runs
                // unconditionally, whatever the update flag says.
                final String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

    }

    /**
     * Calls the superclass directly. onBackPressed routes here, so calling this class's
     * onBackPressed would recurse.
     */
    private void handleBackPress(int i, Activity callerActivity) {
        super.onBackPressed();
    }
    /**
     * Builds an AppUpdaterUtils bound to this activity, registers the listener and starts it.
     * onFailed only logs, which leaves the flag false and the update label unchanged.
     */
    public void checkForUpdate(){

        AppUpdaterUtils appUpdater=new AppUpdaterUtils(this).withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onFailed(AppUpdaterError err) {
                Log.d("AppUpdater Error", "Something went wrong");
            }

            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                Log.d("Latest Version", update.getLatestVersion());
                Log.d("Latest Version Code", String.valueOf(update.getLatestVersionCode()));
                Log.d("Release notes", update.getReleaseNotes());
                Log.d("URL", String.valueOf(update.getUrlToDownload()));
                Log.d("Is update available?", Boolean.toString(isUpdateAvailable));
                // When no update is available, the views and the flag are left exactly as the
                // layout set them.
                if (isUpdateAvailable){
                    txtupdate.setText("New Version Available Click Here To Update App");
                    imgupdate.setVisibility(View.VISIBLE);
                    SettingActivity1.this.update = true;
                }
            }
        });
        appUpdater.start();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both the system back key and btnback's listener come here, and both end in the superclass's
     * default back handling.
     */
    @Override
    public void onBackPressed() {

        handleBackPress(0, this);
    }
}
