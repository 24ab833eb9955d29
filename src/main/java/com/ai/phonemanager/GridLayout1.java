/*
 * A GridLayout whose height is measured under the same constraint as its width, so with an exact
 * width it comes out square. The three constructors pass straight through to GridLayout for
 * creation in code or from XML.
 */
package com.ai.phonemanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.gridlayout.widget.GridLayout;

public class GridLayout1 extends GridLayout {
    public GridLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    public GridLayout1(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public GridLayout1(Context context){
        super(context);
    }

    // Measures with the width spec for both dimensions.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
