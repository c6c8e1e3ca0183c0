// Stand-in for InMobi InMobiBanner: an empty banner container; no ad is ever loaded.
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InMobiBanner extends FrameLayout {

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is requested: the banner stays empty. */
    public void load() {
    }
}
