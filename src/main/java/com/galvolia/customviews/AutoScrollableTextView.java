/*
 * Sets the text view up in its constructor so it shows one line and runs a marquee when the text
 * overflows, instead of wrapping or cutting it.
 */
package com.galvolia.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls by itself when it is too long to fit, as a file path often is.
 */
public class AutoScrollableTextView extends AppCompatTextView {

    public AutoScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 runs the marquee endlessly.
        setMarqueeRepeatLimit(-1);
        // A selected view runs its marquee without having the focus
        setSelected(true);
    }
}
