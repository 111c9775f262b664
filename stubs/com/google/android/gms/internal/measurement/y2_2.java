// Stand-in for the measurement service's client (play-services-measurement, not rebuilt here).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

// u(...) makes one, with data collection on unless the bundle's "dataCollectionDefaultEnabled" says otherwise;
// r() gives its MeasurementSdk.
public class y2_2 {
    private final MeasurementSdk sdk;

    private y2_2(MeasurementSdk sdk) {
        this.sdk = sdk;
    }

    // The three strings are not used here (the app passes null).
    public static y2_2 u(Context context, String a, String b, String c, Bundle bundle) {
        return new y2_2(new MeasurementSdk(bundle.getBoolean("dataCollectionDefaultEnabled", true)));
    }

    public MeasurementSdk r() {
        return sdk;
    }
}
