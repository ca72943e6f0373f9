/*
 * Stand-in for PageIndicatorView (not served by any registry here), with only the members the app
 * calls: the app only places it in a layout, so it is a plain View (the dots are drawing, which is
 * not rebuilt).
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
