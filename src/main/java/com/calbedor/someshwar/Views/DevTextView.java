/*
 * A TextView that applies the font in assets/fonts/Devnew.ttf. All three constructors call init,
 * which loads the font once per process and skips it in the layout editor.
 */
package com.calbedor.someshwar.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DevTextView extends TextView {


    /**
     * Static, so the asset is read once and the same Typeface object is shared by every instance.
     */
    private static Typeface devTypeface;

    public DevTextView(Context context) {
        super(context);
        init();
    }

    public DevTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DevTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor the asset is not loaded and the default font is kept.
        if (!isInEditMode()) {
            if ( devTypeface == null) {
                devTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Devnew.ttf");
            }
            setTypeface(devTypeface);
        }
    }
}
