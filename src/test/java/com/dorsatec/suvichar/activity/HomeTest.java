/*
 * Robolectric tests that drive the home screen as a user would. launch() builds MainActivity from
 * the package's launcher intent, and next() reads the activities it starts. The tests check the
 * database copy on launch, the three category entries, the five drawer rows and their intents, and
 * the Rate Us fallback when no app takes the market link. They also check the animated promo
 * labels while the drawer stays locked closed. ListOfMsgActivityTest reuses launch, next and LINK.
 */
package com.dorsatec.suvichar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatec.suvichar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The app's store page; the shared text and the Rate Us fallback must equal it exactly.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=com.dorsatec.suvichar";

    /** Starts the app as a user would: the launcher intent from the package manager. */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorsatec.suvichar");
        // Fails early if the manifest's launcher is not MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the lifecycle from create to visible, so onCreate's database copy has
        // finished on return.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static Intent next(Activity activity) {
        // Draining the main looper first also catches activities started from posted callbacks.
        // getNextStartedActivity removes what it returns, so repeated calls step through the
        // intents and give null once none are left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsHomeInDrawerCopiesDatabaseAndStartsEachCategory() {
        MainActivity home = launch();
        // A non-empty file under this name shows the launch copied the asset.
        assertTrue(home.getDatabasePath("suvicharam.db").length() > 0);
        View content = home.findViewById(R.id.activity_content);
        for (String no : new String[]{"1", "2", "3"}) {
            content.findViewWithTag(no).performClick();
            Intent started = next(home);
            assertEquals(ListOfMsgActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(no, started.getStringExtra("NO"));
        }
    }

    @Test
    public void drawerMenuItemsStartTheirPages() {
        MainActivity home = launch();
        ListView menu = home.findViewById(R.id.left_drawer_list_view);
        int[] icons = {R.drawable.ic_home_white_24dp, R.drawable.ic_contact_phone_white_24dp,
                R.drawable.ic_star_border_white_24dp, R.drawable.ic_share_white_24dp, R.drawable.ic_apps_white_24dp};
        String[] titles = {"Home", "Contact Us", "Rate Us", "Share App", "More App"};
        assertEquals(5, menu.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Rows are built straight from the adapter, so the check does not wait for the
            // ListView to lay out children.
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtItem)).getText().toString());
            ImageView icon = row.findViewById(R.id.imgItem);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        DrawerLayout drawer = home.fullView;
        // Opened without animation, so it counts as open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Home starts nothing but closes the drawer with an animation. One second of looper time
        // plus computeScroll lets the drawer settle before it is checked.
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        assertNull(next(home));
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Contact Us must target the com.google.android.gm package directly.
        menu.performItemClick(null, 1, 1);
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());

        // Rate Us first tries the market scheme; the fallback is tested below.
        menu.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.dorsatec.suvichar", next(home).getDataString());

        menu.performItemClick(null, 3, 3);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share App wraps its send intent in a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performItemClick(null, 4, 4);
        assertEquals("https://play.google.com/store/apps/developer?id=Classic+Club", next(home).getDataString());
    }

    @Test
    public void rateUsFallsBackToHttpsWhenNothingTakesMarket() {
        MainActivity home = launch();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the https view intent resolves. With checkActivities on, starting an intent that
        // nothing resolves throws ActivityNotFoundException, so the market link fails and RateUs
        // must fall back to LINK.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);
        shadowOf(home.getApplication()).checkActivities(true);
        home.RateUs();
        assertEquals(LINK, next(home).getDataString());
    }

    @Test
    public void promoLabelsBlinkAndOpenTheirStorePagesWithTheDrawerLocked() {
        MainActivity home = launch();
        DrawerLayout drawer = home.fullView;
        int[] labels = {R.id.txtAttitudeStatusLabel, R.id.txtHindiStatusLabel, R.id.txtHindiShayariLabel};
        String[] apps = {"attitudestatus", "hindistatus", "hindishayari"};
        for (int i = 0; i < 3; i++) {
            View label = home.findViewById(labels[i]);
            // This only shows that some animation is attached once the screen is up, not its
            // timing.
            assertNotNull(label.getAnimation());
            label.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.dorsatec." + apps[i], next(home).getDataString());
            // Checked after every click, so a promo tap must not unlock the drawer.
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        }
    }
}
