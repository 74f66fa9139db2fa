// Stand-in for the ad SDK's interstitial: it reaches no ad service and shows a plain placeholder
// dialog that the user dismisses. A loaded ad is shown once; another needs a new load.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context mContext;

    private boolean mLoaded;

    public InterstitialAd(final Context context) {
        this.mContext = context;
    }

    public void setAdUnitId(final String adUnitId) {
    }

    /**
     * Loaded at once; the SDK loads asynchronously.
     */
    public void loadAd(final AdRequest adRequest) {
        this.mLoaded = true;
    }

    public boolean isLoaded() {
        return this.mLoaded;
    }

    public void show() {
        this.mLoaded = false;
        new AlertDialog.Builder(this.mContext).setMessage("Anzeige").setPositiveButton("Schließen", null).show();
    }
}
