/*
 * Static helpers that build an empty ad request and send it either to a given banner view or to a
 * new interstitial made for the context.
 */
package video.turningppint_maxplayer;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests the banner and interstitial ads from the ad SDK.
 */
public class AdManager {

    public static void loadBannerAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialAds(Context context) {
        new InterstitialAd(context).loadAd(new AdRequest.Builder().build());
    }
}
