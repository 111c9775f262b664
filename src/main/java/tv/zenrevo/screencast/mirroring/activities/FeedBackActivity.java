/*
 * Collects an email, a suggestion and three star ratings, checks them in a fixed order when send
 * is tapped, and posts the email, package name and suggestion to a feedback endpoint. A "MyPref"
 * shared-preferences flag, "isfirsttimefeedback", decides what a valid tap does. While the flag is
 * true or absent, the tap calls submitFeedback. After a successful post the flag is false, so
 * later valid taps only show a toast and close. The click handler assigns preferencesEditor before
 * calling submitFeedback, and the success callback writes through it.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.toolbox.Volley;

import tv.zenrevo.screencast.mirroring.R;

public class FeedBackActivity extends Activity {

    /**
     * The three ratings only have to be non-zero to pass the checks; their values are not part of
     * the posted form.
     */
    private RatingBar uiRatingBar;
    /**
     * Assigned in onCreate and matched against the trimmed email text.
     */
    private String emailPattern;

    private EditText emailInput, suggestionInput;
    private Button sendButton;
    private RatingBar experienceRatingBar, rateRatingBar;
    /**
     * These three are reloaded on every valid tap rather than once in onCreate.
     */
    private boolean isFirstTimeFeedback;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Sends the email, package name and suggestion as POST form fields. Only a successful response
     * clears the first-time flag and closes the screen. On an error a toast says so and the screen
     * stays open, so the user can tap send again.
     */
    private void submitFeedback() {
        // The queue serves this one request and is stopped once it is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(FeedBackActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.feedback.example/Wedding/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Stopping first ends the single-use queue before the UI work below runs.
                        requestQueue.stop();

                        Toast.makeText(FeedBackActivity.this, "Successfully Send Your Feedback", Toast.LENGTH_SHORT).show();
                        // Storing false makes every later valid tap skip the request; apply queues
                        // the write and commit then writes synchronously.
                        preferencesEditor.putBoolean("isfirsttimefeedback", false);
                        preferencesEditor.apply();
                        preferencesEditor.commit();
                        // The screen closes only after the flag has been stored.
                        finish();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        requestQueue.stop();
                        Toast.makeText(FeedBackActivity.this, "Feedback not sent, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for these when it builds the form body, so the texts are read from
                // the views at that point.
                Map<String, String> params = new HashMap<String, String>();
                // The email is sent as typed; only the validation trims it.
                params.put("email", emailInput.getText().toString());
                params.put("package_name", getPackageName());
                params.put("summary", suggestionInput.getText().toString());
                return params;
            }
        };

        requestQueue.add(stringRequest);



    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);
        emailInput = (EditText) findViewById(R.id.edit_text);
        suggestionInput = (EditText) findViewById(R.id.suggesion);
        sendButton = (Button) findViewById(R.id.send);
        uiRatingBar = (RatingBar) findViewById(R.id.uirate);
        experienceRatingBar = (RatingBar) findViewById(R.id.exprate);
        rateRatingBar = (RatingBar) findViewById(R.id.rate);

        emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This empty check does not trim, so "   " gets past it but then fails the pattern
                // and shows the invalid-email toast.
                if (!emailInput.getText().toString().equals("")) {
                    if (emailInput.getText().toString().trim().matches(emailPattern)) {
                        // The ratings are checked in order: interface, then experience, then
                        // overall; the first zero one decides which toast appears.
                        if (uiRatingBar.getRating() != 0) {
                            if (experienceRatingBar.getRating() != 0) {
                                if (rateRatingBar.getRating() != 0) {
                                    preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    preferencesEditor = preferences.edit();
                                    // A missing key reads as true, so a fresh install posts on its
                                    // first valid tap.
                                    isFirstTimeFeedback = preferences.getBoolean("isfirsttimefeedback", true);
                                    if (isFirstTimeFeedback) {

                                        // The screen stays open until the request is answered;
                                        // success closes it.
                                        submitFeedback();

                                    } else {
                                        // A post has already succeeded, so no request is made.
                                        Toast.makeText(FeedBackActivity.this, "Your feedback is submitted.", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }


                                } else {

                                    Toast.makeText(getApplicationContext(), "Please Give Rate Star", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Experience Rate Star", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please User Interface Rate Star", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Valid Email Address", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Email", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }
}
