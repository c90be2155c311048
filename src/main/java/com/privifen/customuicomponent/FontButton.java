/*
 * Subclasses Button without adding behaviour. Its three constructors pass the context, XML
 * attributes and default style attribute straight to Button.
 */
package com.privifen.customuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used by its layouts.
 */
public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
