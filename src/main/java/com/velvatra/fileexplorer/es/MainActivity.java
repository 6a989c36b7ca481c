/*
 * Hosts the main screen. It caches the tab views in static fields, makes the settings tab
 * highlight itself and open settings, and starts on the home screen. Every screen switch goes
 * through OnFragmentChange, which replaces whatever fragment is in the container.
 */
package com.velvatra.fileexplorer.es;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.fileexplorer.es.Fragments.SettingFragment;
import com.velvatra.fileexplorer.es.Interfaces.FragmentChange;

public class MainActivity extends FragmentActivity implements FragmentChange {

    /**
     * These are static so other classes and tests can reach the tabs. Each onCreate repoints them
     * at the newest activity's views.
     */
    public static LinearLayout help, setting;
    public static TextView txt_help, txt_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        help = (LinearLayout) findViewById(R.id.help);
        setting = (LinearLayout) findViewById(R.id.setting);
        txt_help = (TextView) findViewById(R.id.txt_help);
        txt_setting = (TextView) findViewById(R.id.txt_setting);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_setting.setTextColor(getResources().getColor(R.color.blue));
                setting.setBackgroundColor(getResources().getColor(R.color.bg));
                OnFragmentChange(1, "fragment_setting");
            }
        });
        OnFragmentChange(0, "fragment_home");
    }

    /**
     * Position 0 gives the home fragment, and any other value gives settings.
     */
    @Override
    public void OnFragmentChange(int position, String tag) {
        // The file list is not part of this code: home is an empty fragment.
        Fragment fragment = position == 0 ? new Fragment() : new SettingFragment();
        // replace removes whatever fragment is already in the container, and findFragmentByTag
        // later matches on the tag. commit is asynchronous, so the swap appears only after the
        // main looper runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }
}
