// Stand-in for the measurement service's client (play-services-measurement, not rebuilt here).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

// create(...) makes one, with data collection on unless the bundle's "dataCollectionDefaultEnabled" says otherwise;
// getSdk() gives its MeasurementSdk.
public class MeasurementClient {
    private final MeasurementSdk sdk;

    private MeasurementClient(MeasurementSdk sdk) {
        this.sdk = sdk;
    }

    // The three strings are not used here (the app passes null).
    public static MeasurementClient create(Context context, String a, String b, String c, Bundle bundle) {
        return new MeasurementClient(new MeasurementSdk(bundle.getBoolean("dataCollectionDefaultEnabled", true)));
    }

    public MeasurementSdk getSdk() {
        return sdk;
    }
}
