/*
 * Robolectric tests for the message list, each opened through the home screen's category tap so
 * the activity gets the same NO extra a user's tap gives. They cover titles and shuffled rows,
 * copy, image and WhatsApp sharing, the permission request, banner rows, the ad view and the
 * static Utils counters, with shared static state reset before each test.
 */
package com.dorsatec.suvichar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatec.suvichar.R;
import com.dorsatec.suvichar.classes.AdManager;
import com.dorsatec.suvichar.classes.Utils;
import com.dorsatec.suvichar.database.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListOfMsgActivityTest {

    @Before
    public void resetSharedState() throws Exception {
        // The counters are static fields, so without this reset they would carry over from earlier
        // tests in the same run.
        Utils.copy = Utils.share = Utils.wapp = 0;
        // FileProvider keeps the first test's files folder in a static cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // One test unmounts storage, so every test starts with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the list as the home screen's entry with this tag starts it. */
    static ListOfMsgActivity open(String no) {
        MainActivity home = HomeTest.launch();
        home.findViewById(R.id.activity_content).findViewWithTag(no).performClick();
        // The activity is built from the exact intent home started. Idling afterwards runs posted
        // work such as the stub ads' onAdLoaded.
        ListOfMsgActivity list = Robolectric.buildActivity(ListOfMsgActivity.class, HomeTest.next(home)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(ListOfMsgActivity list, int position) {
        // getChildAt counts laid-out children from the first visible row, so on this unscrolled
        // list 0 is the first message.
        return ((ListView) list.findViewById(R.id.listOfMsg)).getChildAt(position);
    }

    static void grantStorage(ListOfMsgActivity list) {
        // Granting both storage permissions lets share and WhatsApp reach the file step instead of
        // asking.
        shadowOf(list.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void eachCategoryShowsItsTitleAndShuffledRowsWithBannerRows() {
        String[] titles = {"Suvichar", "Quotes", "Thoughts"};
        for (int no = 1; no <= 3; no++) {
            ListOfMsgActivity list = open(String.valueOf(no));
            assertEquals(titles[no - 1], ((TextView) list.findViewById(R.id.txtCateName)).getText().toString());
            DataBaseHelper db = new DataBaseHelper(list);
            ArrayList<String> table = no == 1 ? db.getMsg() : no == 2 ? db.getQuotes() : db.getThought();
            ArrayList<String> shown = new ArrayList<>(list.arrOfMsg);
            // Longer lists hold an empty string at index 10 for the banner row. With the bundled
            // database, messages have 12 rows, so 13 are shown, and removing index 10 leaves 12.
            // Quotes and thoughts have 3, so no slot is added. Sets are compared because the rows
            // are shuffled.
            if (table.size() > 10) {
                assertEquals("", shown.remove(10));
            }
            assertEquals(table.size(), shown.size());
            assertEquals(new HashSet<>(table), new HashSet<>(shown));
        }
    }

    @Test
    public void copyPutsTextAndLinkOnClipboard() {
        ListOfMsgActivity list = open("1");
        row(list, 0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the message, a blank line, then the store link.
        assertEquals(list.arrOfMsg.get(0) + "\n\n" + HomeTest.LINK, clipboard.getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Utils.copy);
    }

    @Test
    public void shareSavesRowSnapshotAndSendsItWithLink() throws Exception {
        ListOfMsgActivity list = open("1");
        grantStorage(list);
        View row = row(list, 0);
        row.findViewById(R.id.btnShare).performClick();

        File image = new File(list.getFilesDir(), "Suvichar/Share_Image.jpg");
        byte[] jpeg = Files.readAllBytes(image.toPath());
        // FF D8 is the JPEG start-of-image marker, so the saved file must be a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Intent send = HomeTest.next(list);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // No package is set, so any app can take it, unlike the WhatsApp button.
        assertNull(send.getPackage());
        assertEquals(HomeTest.LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content Uri under the app's FileProvider authority.
        assertEquals("com.dorsatec.suvichar.provider", uri.getAuthority());
        // After the snapshot the row must be back in its on-screen state: buttons shown, bottom
        // title gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.llButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtBottomTitle).getVisibility());
        assertEquals(1, Utils.share);
    }

    @Test
    public void firstShareWithStorageUnmountedSaysItFailed() {
        ListOfMsgActivity list = open("1");
        grantStorage(list);
        // Permission is granted but storage is unmounted, so the share must fail with a toast and
        // start nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        row(list, 0).findViewById(R.id.btnShare).performClick();
        assertEquals("Sharing Failed,Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(HomeTest.next(list));
    }

    @Test
    public void shareWithoutStoragePermissionOnlyAsksForIt() {
        ListOfMsgActivity list = open("1");
        row(list, 0).findViewById(R.id.btnShare).performClick();
        // Without the grant the activity only requests permissions with code 3. Robolectric
        // records that request as the sole started intent, and the share counter stays 0.
        assertEquals(3, shadowOf(list).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", HomeTest.next(list).getAction());
        assertNull(HomeTest.next(list));
        assertEquals(0, Utils.share);
    }

    @Test
    public void whatsAppShareGoesToWhatsAppOrSaysItIsMissing() {
        ListOfMsgActivity list = open("1");
        grantStorage(list);
        row(list, 0).findViewById(R.id.btnWhatsApp).performClick();
        Intent send = HomeTest.next(list);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("com.dorsatec.suvichar.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The first click succeeded because Robolectric does not check targets by default. Once it
        // does, no WhatsApp activity resolves and the activity must show the toast instead.
        shadowOf(list.getApplication()).checkActivities(true);
        row(list, 0).findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("WhatsApp Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerRowOpensWallpaperStorePage() {
        ListOfMsgActivity list = open("1");
        ListView listView = list.findViewById(R.id.listOfMsg);
        // Position 10 is the banner slot, built straight from the adapter because it may be off
        // screen.
        View banner = listView.getAdapter().getView(10, null, listView).findViewById(R.id.imgBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dorsatec.wallpaper",
                HomeTest.next(list).getDataString());
    }

    @Test
    public void backClosesTheList() {
        ListOfMsgActivity list = open("2");
        list.findViewById(R.id.btnBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void bannerAdShowsOnceLoaded() {
        ListOfMsgActivity list = open("3");
        // The AdView stub's posted onAdLoaded has run by now, and the listener must have shown the
        // view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialCountersFollowTheirCycles() {
        ListOfMsgActivity list = open("1");
        grantStorage(list);
        // Each counter climbs and wraps to 1: copy after 4, share after 3, WhatsApp after 2. For
        // example, the fifth copy gives 1 and the sixth gives 2.
        int[] copy = {1, 2, 3, 4, 1, 2}, share = {1, 2, 3, 1, 2}, wapp = {1, 2, 1, 2};
        for (int expected : copy) {
            row(list, 0).findViewById(R.id.btnCopy).performClick();
            assertEquals(expected, Utils.copy);
        }
        for (int expected : share) {
            row(list, 0).findViewById(R.id.btnShare).performClick();
            assertEquals(expected, Utils.share);
        }
        for (int expected : wapp) {
            row(list, 0).findViewById(R.id.btnWhatsApp).performClick();
            assertEquals(expected, Utils.wapp);
        }

        AdManager.createAd(list);
        Object first = AdManager.getInstance().getAd();
        AdManager.createAd(list);
        // Each createAd must replace the singleton's ad with a new, non-null one.
        assertTrue(first != null && AdManager.getInstance().getAd() != first);
    }
}
