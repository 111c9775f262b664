/*
 * Supplies the second onboarding page the same way, inflating slide2 unattached so the fragment
 * system can add the returned view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.zenrevo.screencast.mirroring.R;

public class OnboardingSecondFragment extends androidx.fragment.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide2, container, false);
    }
}
