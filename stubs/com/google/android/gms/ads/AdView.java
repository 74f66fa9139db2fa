// Stand-in for the ad SDK's banner: it reaches no ad service and, once an ad is loaded, shows a
// plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Text appears at once; the SDK loads asynchronously.
     */
    public void loadAd(final AdRequest adRequest) {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setPadding(0, 24, 0, 24);
        setText("Anzeige");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
