package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the masked EditText widget, written from this project's calls, not the vendor's
 * code. The layout gives the mask in the app attribute "mask" (e.g. app:mask="### ### ####"): each
 * '#' takes one typed character and every other character of the mask is a separator that is put
 * in as the text grows. Characters beyond the mask are dropped.
 */
public class MaskedEditText extends AppCompatEditText {
    private static final char PLACEHOLDER = '#';
    private String mask;
    private String separators;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMask(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMask(context, attrs);
    }

    private void readMask(Context context, AttributeSet attrs) {
        int maskAttr = context.getResources().getIdentifier("mask", "attr", context.getPackageName());
        if (maskAttr == 0) return;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{maskAttr});
        mask = a.getString(0);
        a.recycle();
        if (mask == null) return;
        separators = mask.replace(String.valueOf(PLACEHOLDER), "");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) applyMask(s);
            }
        });
        applyMask(getText());
    }

    private void applyMask(Editable text) {
        if (text == null) return;
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (separators.indexOf(c) < 0) typed.append(c);
        }
        StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < typed.length(); i++) {
            char m = mask.charAt(i);
            masked.append(m == PLACEHOLDER ? typed.charAt(next++) : m);
        }
        if (masked.toString().contentEquals(text)) return;
        formatting = true;
        text.replace(0, text.length(), masked);
        formatting = false;
        setSelection(masked.length());
    }
}
