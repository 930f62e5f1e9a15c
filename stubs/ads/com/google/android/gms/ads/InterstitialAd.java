// Stand-in of the ad SDK's interstitial (the ad service is not rebuilt): it never fills and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }
}
