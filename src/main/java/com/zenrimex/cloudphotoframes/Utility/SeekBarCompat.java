package com.zenrimex.cloudphotoframes.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The opacity bar of the artistic-effect screen; a plain SeekBar usable in layouts.
 */
public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
