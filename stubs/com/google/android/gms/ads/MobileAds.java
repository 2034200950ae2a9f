// Stand-in for the AdMob SDK's MobileAds, so UiController runs without the ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
