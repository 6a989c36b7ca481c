/*
 * Shows a screen whose only content is one text view that displays the app name string resource.
 */
package com.velvatra.fileexplorer.es;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About_us extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }
}
