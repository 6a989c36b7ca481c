/*
 * Robolectric tests that drive MainActivity by clicks and check the resulting fragments, views,
 * saved preferences, dialogs and started intents. Each test gets a fresh activity, and most open
 * settings first through the static settings tab. Fragment lookups go through shown, which idles
 * the main looper first because commits are asynchronous. Preference reads pass a null default, so
 * a key that was never saved reads as null.
 */
package com.velvatra.fileexplorer.es;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import com.velvatra.fileexplorer.es.Utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /**
     * setup drives the activity through create, start and resume, so the home fragment's commit is
     * already queued.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Applies pending fragment transactions before the lookup. Returns null when no fragment has
     * the tag.
     */
    private Fragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Fragment openSettings() {
        MainActivity.setting.performClick();
        return shown("fragment_setting");
    }

    private Object saved(Class<?> type, String key) {
        return PreferencesUtils.getValueFromPreference(activity, type, key, null);
    }

    /**
     * Registers a fake app whose filter matches the intent. The default category is needed for
     * implicit resolution. It also turns on activity checking, so starting an intent that nothing
     * resolves throws instead of being recorded.
     */
    private void installOnly(ComponentName app, IntentFilter filter) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /**
     * Clicks a view and returns the next intent the activity started, or null if it started none.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsOnHomeWithTabs() {
        assertNotNull(shown("fragment_home"));
        assertEquals("Help", MainActivity.txt_help.getText().toString());
        assertEquals("Settings", MainActivity.txt_setting.getText().toString());
    }

    /**
     * A saved HiddenFiles flag must appear checked when settings opens, while the never-saved
     * thumbnail box stays unchecked. The fragment must also empty a menu that already holds an
     * item.
     */
    @Test
    public void settingsRestoresSavedStatesAndClearsMenu() {
        PreferencesUtils.saveToPreference(activity, "HiddenFiles", true);
        Fragment fragment = openSettings();
        assertTrue(((CheckBox) activity.findViewById(R.id.setting_hidden_box)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.setting_thumbnail_box)).isChecked());

        Menu menu = new PopupMenu(activity, MainActivity.setting).getMenu();
        menu.add("item");
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        assertEquals(0, menu.size());
    }

    /**
     * Clicking the row turns the box on and saves true. Clicking the box itself turns it off and
     * saves false, so both paths must update the preference.
     */
    private void flips(int row, int box, String key) {
        openSettings();
        activity.findViewById(row).performClick();
        assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
        assertEquals(true, saved(Boolean.class, key));
        activity.findViewById(box).performClick();
        assertFalse(((CheckBox) activity.findViewById(box)).isChecked());
        assertEquals(false, saved(Boolean.class, key));
    }

    @Test
    public void hiddenFilesRowAndBoxFlipAndSave() {
        flips(R.id.show_hidden_file_layout, R.id.setting_hidden_box, "HiddenFiles");
    }

    @Test
    public void thumbnailRowAndBoxFlipAndSave() {
        flips(R.id.show_image_preview_layout, R.id.setting_thumbnail_box, "ImageThumbnail");
    }

    /**
     * A first click on an image switch shows the on drawable and saves true. A second click on the
     * same switch shows off, sets the tag checked here, saves false and unchecks the matching box.
     */
    @Test
    public void switchImagesFlipBetweenOnAndOff() {
        openSettings();
        ImageView image = (ImageView) activity.findViewById(R.id.setting_hidden_box_img);
        ImageView thumbnail = (ImageView) activity.findViewById(R.id.setting_thumbnail_box_img);
        image.performClick();
        assertEquals(R.drawable.on, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(true, saved(Boolean.class, "HiddenFiles"));
        thumbnail.performClick();
        assertEquals(R.drawable.on, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(true, saved(Boolean.class, "ImageThumbnail"));
        image.performClick();
        assertEquals(R.drawable.off, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(70, image.getTag());
        assertEquals(false, saved(Boolean.class, "HiddenFiles"));
        assertFalse(((CheckBox) activity.findViewById(R.id.setting_hidden_box)).isChecked());
    }

    /**
     * Each radio button is clicked in turn and must be the only checked one. Its index in ids is
     * the int expected under SortFile, so reordering the array changes the expected values.
     */
    @Test
    public void sortChoiceIsTheOnlyOneCheckedAndSaved() {
        openSettings();
        activity.findViewById(R.id.sorting_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int[] ids = {R.id.none, R.id.alpha, R.id.Type, R.id.Size};
        for (int chosen = 0; chosen < ids.length; chosen++) {
            ShadowDialog.getLatestDialog().findViewById(ids[chosen]).performClick();
            for (int i = 0; i < ids.length; i++) {
                assertEquals(i == chosen,
                        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(ids[i])).isChecked());
            }
            assertEquals(chosen, saved(Integer.class, "SortFile"));
        }
    }

    @Test
    public void privacyPolicyOpensBrowsableView() {
        openSettings();
        Intent intent = click(R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://policy.example/?m=1", intent.getDataString());
    }

    @Test
    public void aboutUsOpensAboutScreen() {
        openSettings();
        assertEquals(About_us.class.getName(), click(R.id.about_us).getComponent().getClassName());
    }

    /**
     * The Help row must highlight the help tab and start a send intent. Once a mail app for
     * message/rfc822 is installed and checking is on, the click must still yield a send intent
     * rather than throw.
     */
    @Test
    public void helpHighlightsTabAndSendsMail() throws Exception {
        openSettings();
        Intent mail = click(R.id.Help);
        assertEquals(activity.getResources().getColor(R.color.blue), MainActivity.txt_help.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.bg),
                ((ColorDrawable) MainActivity.help.getBackground()).getColor());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        installOnly(new ComponentName("org.mail", "org.mail.Compose"),
                new IntentFilter(Intent.ACTION_SEND, "message/rfc822"));
        assertEquals(Intent.ACTION_SEND, click(R.id.Help).getAction());
    }

    /**
     * With checking off, the first click records the store link even though nothing handles it.
     * After only an http browser is registered and checking is on, the expected link is the web
     * page.
     */
    @Test
    public void rateUsOpensStoreOrFallsBackToWebPage() {
        openSettings();
        assertEquals("market://details?id=com.velvatra.fileexplorer.es", click(R.id.Rate_us).getDataString());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        installOnly(new ComponentName("org.browser", "org.browser.Browser"), filter);
        assertEquals("http://play.google.com/store/apps/details?id=com.velvatra.fileexplorer.es",
                click(R.id.Rate_us).getDataString());
    }

    /**
     * A back key release sent to the settings view must restore the plain home fragment. Checking
     * the exact class tells it apart from SettingFragment.
     */
    @Test
    public void backKeyInSettingsReturnsHome() {
        openSettings().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Fragment.class, shown("fragment_home").getClass());
    }

    /**
     * Covers both typed reads and the default for an absent key.
     */
    @Test
    public void preferencesSaveReadBackAndDefault() {
        PreferencesUtils.saveToPreference(activity, "flag", true);
        PreferencesUtils.saveToPreference(activity, "number", 2);
        assertEquals(true, PreferencesUtils.getValueFromPreference(activity, Boolean.class, "flag", false));
        assertEquals(2, PreferencesUtils.getValueFromPreference(activity, Integer.class, "number", 3));
        assertEquals(3, PreferencesUtils.getValueFromPreference(activity, Integer.class, "missing", 3));
    }
}
