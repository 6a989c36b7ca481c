/*
 * Shows a settings screen where the user turns hidden-file display and image thumbnails on or off
 * and picks a file sort order, and opens the privacy, about, help and rating actions. Each choice
 * is stored through PreferencesUtils under the keys "HiddenFiles", "ImageThumbnail" and
 * "SortFile". onCreateView runs init, which binds every view and attaches the listeners, and only
 * then loads the stored values into the checkboxes. Because the listeners are already attached,
 * applying a stored true value fires the checked-change listener, which writes the same value
 * back. The checkboxes are the single path to storage: row taps and image taps only call
 * setChecked, and the checked-change listeners save the result.
 */
package com.velvatra.fileexplorer.es.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvatra.fileexplorer.es.About_us;
import com.velvatra.fileexplorer.es.Interfaces.FragmentChange;
import com.velvatra.fileexplorer.es.MainActivity;
import com.velvatra.fileexplorer.es.Popup;
import com.velvatra.fileexplorer.es.R;
import com.velvatra.fileexplorer.es.Utils.PreferencesUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Tracks which image each toggle currently shows; true means the next tap switches to the "on"
     * image and checks the box. These flags start at true whatever value was loaded from storage.
     */
    boolean showingFirstHidden = true;
    boolean showingFirstThumbnail = true;
    private FragmentChange fragmentChangeListener;
    LinearLayout privacy_policy, about_us, Help, Rate_us;
    private Popup popup;
    private LinearLayout show_hidden_file_layout, show_image_preview_layout, sorting_layout;
    private CheckBox hidden_bx, thumbnail_bx;
    /**
     * In-memory copies of the stored settings, kept equal to the checkbox states by the
     * checked-change listeners in onClicked.
     */
    private boolean hidden_state = false;
    private boolean thumbnail_state = false;
    /**
     * Sort code: 0 none, 1 alphabetical, 2 type, 3 size, matching the radio handlers in
     * openDeveloperPopup.
     */
    private int sort_state;
    private Context mContext;
    RadioGroup radioGroup;
    RadioButton none, alpha, type, size;
    private ImageView setting_hidden_box_img, setting_thumbnail_box_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, null);
        // Required so the framework calls onCreateOptionsMenu, which empties the toolbar menu for
        // this screen.
        setHasOptionsMenu(true);

        mContext = getActivity();
        // Must run before the states are read below, because hidden_bx and thumbnail_bx are only
        // bound inside init.
        init(rootView);
        if (getActivity() instanceof FragmentChange) {
            fragmentChangeListener = (FragmentChange) getActivity();
        }

        hidden_state = getMenu("HiddenFiles", false);
        thumbnail_state = getMenu("ImageThumbnail", false);
        // When no sort order has been saved yet, getMenu returns 3, so size sorting is the
        // default.
        sort_state = getMenu("SortFile", 3);
        hidden_bx.setChecked(hidden_state);
        thumbnail_bx.setChecked(thumbnail_state);
        return rootView;
    }

    public void init(View view) {
        // The sort popup is built once per view creation, and its radio buttons are looked up in
        // the popup's own layout, not in the fragment's root view.
        popup = new Popup(getActivity(), R.layout.popup_developer, Popup.XS, Popup.WRAP_CONTENT, Popup.THEME_DEFAULT);
        radioGroup = (RadioGroup) popup.findViewById(R.id.radioGroup);
        none = (RadioButton) popup.findViewById(R.id.none);
        alpha = (RadioButton) popup.findViewById(R.id.alpha);
        type = (RadioButton) popup.findViewById(R.id.Type);
        size = (RadioButton) popup.findViewById(R.id.Size);

        setting_hidden_box_img = (ImageView) view.findViewById(R.id.setting_hidden_box_img);
        setting_thumbnail_box_img = (ImageView) view.findViewById(R.id.setting_thumbnail_box_img);
        privacy_policy = (LinearLayout) view.findViewById(R.id.privacy_policy);
        about_us = (LinearLayout) view.findViewById(R.id.about_us);
        Help = (LinearLayout) view.findViewById(R.id.Help);
        Rate_us = (LinearLayout) view.findViewById(R.id.Rate_us);

        privacy_policy.setOnClickListener(this);
        about_us.setOnClickListener(this);
        Help.setOnClickListener(this);
        Rate_us.setOnClickListener(this);

        show_hidden_file_layout = (LinearLayout) view.findViewById(R.id.show_hidden_file_layout);
        show_image_preview_layout = (LinearLayout) view.findViewById(R.id.show_image_preview_layout);
        sorting_layout = (LinearLayout) view.findViewById(R.id.sorting_layout);
        hidden_bx = (CheckBox) view.findViewById(R.id.setting_hidden_box);
        thumbnail_bx = (CheckBox) view.findViewById(R.id.setting_thumbnail_box);


        // Toggles between the on and off images and sets the checkbox to match; the checkbox
        // listener then saves the new value.
        setting_hidden_box_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingFirstHidden) {
                    hidden_bx.setChecked(true);
                    setting_hidden_box_img.setImageResource(R.drawable.on);
                    showingFirstHidden = false;
                } else {
                    hidden_bx.setChecked(false);
                    setting_hidden_box_img.setImageResource(R.drawable.off);
                    setting_hidden_box_img.setTag(70);
                    showingFirstHidden = true;
                }
            }
        });

        setting_thumbnail_box_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingFirstThumbnail) {
                    thumbnail_bx.setChecked(true);
                    setting_thumbnail_box_img.setImageResource(R.drawable.on);
                    showingFirstThumbnail = false;
                } else {
                    thumbnail_bx.setChecked(false);
                    setting_thumbnail_box_img.setImageResource(R.drawable.off);
                    setting_thumbnail_box_img.setTag(70);
                    showingFirstThumbnail = true;
                }
            }
        });

        // Attaches the checkbox and row listeners; this needs the views bound above.
        onClicked();
    }

    /**
     * Sets up the persistence listeners and row taps for both toggles, plus the tap that opens the
     * sort popup.
     */
    public void onClicked() {
        hidden_bx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Runs on every real state change, whether it comes from the checkbox itself, its
                // row or the image toggle.
                hidden_state = isChecked;
                saveMenu("HiddenFiles", hidden_state);
            }
        });

        show_hidden_file_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hidden_state always reflects the checkbox, so flipping the box here updates the
                // field and storage through the listener above.
                if (hidden_state) {
                    hidden_bx.setChecked(false);
                } else {
                    hidden_bx.setChecked(true);
                }
            }
        });


        thumbnail_bx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                thumbnail_state = isChecked;
                saveMenu("ImageThumbnail", thumbnail_state);
            }
        });
        // Same flip as the hidden-files row; for example, with thumbnail_state false a tap checks
        // the box and saves true under "ImageThumbnail".
        show_image_preview_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (thumbnail_state) {
                    thumbnail_bx.setChecked(false);
                } else {
                    thumbnail_bx.setChecked(true);
                }
            }
        });

        sorting_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDeveloperPopup();
            }
        });
    }

    /**
     * Shows the popup and assigns the radio handlers on each opening. Each handler clears all four
     * buttons and then checks its own, so exactly one stays checked. For example, tapping Type
     * stores 2 under "SortFile".
     */
    void openDeveloperPopup() {
        popup.show();

        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRadioChecked();
                none.setChecked(true);
                sort_state = 0;
                saveMenu("SortFile", sort_state);
            }
        });
        alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRadioChecked();
                alpha.setChecked(true);
                sort_state = 1;
                saveMenu("SortFile", sort_state);
            }
        });
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRadioChecked();
                type.setChecked(true);
                sort_state = 2;
                saveMenu("SortFile", sort_state);
            }
        });
        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRadioChecked();
                size.setChecked(true);
                sort_state = 3;
                saveMenu("SortFile", sort_state);
            }
        });
    }

    /**
     * Unchecks every sort option so the caller can then mark only the chosen one.
     */
    public void  clearRadioChecked(){
        none.setChecked(false);
        alpha.setChecked(false);
        type.setChecked(false);
        size.setChecked(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items the activity added, so this screen shows an empty options menu.
        menu.clear();
    }

    /**
     * Stores a boolean setting under the given key.
     */
    private void saveMenu(String menu, boolean state) {
        PreferencesUtils.saveToPreference(mContext, menu, state);

    }

    /**
     * Reads a stored boolean, returning false when the key has never been saved.
     */
    private boolean getMenu(String menu, boolean state) {

        return (Boolean) PreferencesUtils.getValueFromPreference(mContext, Boolean.class,
                menu, false);
    }

    private void saveMenu(String menu, Integer state) {
        PreferencesUtils.saveToPreference(mContext, menu, state);

    }

    /**
     * Reads a stored integer, returning 3 when the key has never been saved.
     */
    private Integer getMenu(String menu, int state) {

        return (Integer) PreferencesUtils.getValueFromPreference(mContext, Integer.class,
                menu, 3);
    }

    @Override
    public void onClick(View v) {
        // Resets the help and setting highlights on MainActivity's shared views before handling
        // the tap. Only the Help case highlights its tab again.
        MainActivity.txt_help.setTextColor(getResources().getColor(R.color.white));
        MainActivity.help.setBackground(null);
        MainActivity.setting.setBackground(null);
        MainActivity.txt_setting.setTextColor(getResources().getColor(R.color.white));
        Intent mailer;
        switch (v.getId()) {
            case R.id.privacy_policy:
                privacy();
                break;

            case R.id.about_us:
                startActivity(new Intent(getActivity(), About_us.class));
                break;

            case R.id.Help:
                MainActivity.txt_help.setTextColor(getResources().getColor(R.color.blue));
                MainActivity.help.setBackgroundColor(getResources().getColor(R.color.bg));
                // Builds a send intent with the support recipient and the app name as the subject.
                // The message/rfc822 type limits the handlers to email apps.
                mailer = new Intent(Intent.ACTION_SEND);
                mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                mailer.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                mailer.setType("message/rfc822");
                // This package is asked first; only when it is not installed is any other mail
                // app offered to handle it.
                mailer.setPackage("com.google.android.gm");
                try {
                    startActivity(mailer);
                } catch (ActivityNotFoundException e) {
                    // Clearing the package lets the system offer any app that accepts the intent;
                    // if none exists, this second call throws.
                    startActivity(mailer.setPackage(null));
                }
                break;

            case R.id.Rate_us:
                rate();
                break;
        }
    }

    public void rate() {
        // Tries the store app's market scheme first, using this app's package name as the listing
        // id.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of the back stack and open it as its own task or
        // document, separate from this app.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Fallback when no app handles the market scheme: the same listing opens as a web page
            // through a plain view intent.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view must take focus in touch mode, or its key listener will not receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Back is acted on, so one press switches to the home fragment
                // once. Returning true consumes the event so the activity does not also handle
                // Back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    fragmentChangeListener.OnFragmentChange(0,
                            "fragment_home");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the privacy policy page in any app that can browse a web link. This call has no
     * fallback if no such app exists.
     */
    public void privacy() {
        Intent browse = new Intent();
        browse.setAction(Intent.ACTION_VIEW);
        browse.addCategory(Intent.CATEGORY_BROWSABLE);
        browse.setData(Uri.parse("http://policy.example/?m=1"));
        startActivity(browse);
    }
}
