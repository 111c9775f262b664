/*
 * Last onboarding slide: it inflates the slide3 layout and wires its done button, whose action
 * depends on the shared AdConfig.isReturningUser flag.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.activities.StartActivity1;

public class OnboardingFinishFragment extends androidx.fragment.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.slide3, container, false);
        v.findViewById(R.id.btndone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A returning user is sent back through the host activity's back handling. Anyone
                // else gets StartActivity1 started on top, and this host is not finished here.
                if(AdConfig.isReturningUser){
                    getActivity().onBackPressed();
                }else{
                    startActivity(new Intent(getActivity(), StartActivity1.class));
                }
            }
        });
        return v;
    }
}
