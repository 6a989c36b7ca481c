/*
 * Dialog that takes its layout, window size and theme from the constructor. XS, WRAP_CONTENT and
 * THEME_DEFAULT are ready-made values for callers to pass as those arguments.
 */
package com.velvatra.fileexplorer.es;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class Popup extends Dialog {

    public static final int XS = 600;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int THEME_DEFAULT = android.R.style.Theme_DeviceDefault_Light_Dialog;

    public Popup(Context context, int layout, int width, int height, int theme) {
        super(context, theme);
        setContentView(layout);
        getWindow().setLayout(width, height);
    }
}
