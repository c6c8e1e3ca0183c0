// Stand-in for Google Mobile Ads (AdMob) AdView: an empty banner container; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is requested: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
