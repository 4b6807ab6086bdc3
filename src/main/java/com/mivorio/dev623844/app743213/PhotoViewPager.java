/*
 * A ViewPager with one package-visible field that code in the same package reads and writes; the
 * constructor only forwards to ViewPager's XML constructor.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view being handled on the current page; cleared when another page is selected. */
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
