/*
 * Robolectric tests of MainActivity, each starting it with no active network so that only the
 * behaviour under test runs. Menu tests go through pickOperator, which clicks a menu item, selects
 * an index in the resulting MaterialDialog and presses its positive button. Outcomes are read from
 * the started-activity queue, the SMS manager shadow and the latest toast. Calls and SMS depend on
 * permissions that tests grant through the application shadow. Drawer tests open the drawer, click
 * an item, then draw frames until the drawer has closed.
 */
package com.gallaza.bdinternetpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen, its balance menus, its drawer and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the home screen offline, so that no package update runs beside the test. */
    private MainActivity startOffline() {
        // With a null active network the home screen counts as offline, so it neither asks to
        // update packages nor syncs them.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeListsTheNineOperatorsWithTheirLogos() {
        RecyclerView list = (RecyclerView) startOffline().findViewById(R.id.recyclerView);
        String[] names = app.getResources().getStringArray(R.array.operator_name);
        TypedArray logos = app.getResources().obtainTypedArray(R.array.operator_logos);
        // Nine rows, one per entry of operator_name, in the same order as operator_logos.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.operatorNameTextView)).getText().toString());
            ImageView logo = (ImageView) row.findViewById(R.id.operatorLogoImageView);
            // The drawable's recorded source id must equal the logo array entry at the same index;
            // 0 is the default when that entry is not a resource.
            assertEquals(logos.getResourceId(i, 0), shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Expects the menu item to open a single-choice MaterialDialog as the latest dialog; an index
     * of -1 selects nothing.
     */
    private static void pickOperator(Activity activity, int menuItem, int operator) {
        shadowOf(activity).clickMenuItem(menuItem);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(operator);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void balanceAndUssdPortalDialThePickedOperatorsCode() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity activity = startOffline();

        pickOperator(activity, R.id.action_balance, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The code's # is encoded as %23 in the tel URI, so *124# reads as *124%23.
        assertEquals("tel:*124%23", call.getData().toString());

        pickOperator(activity, R.id.action_ussd_portal, 4);
        assertEquals("tel:*123%23", shadowOf(activity).getNextStartedActivity().getData().toString());

        // With no choice selected, the positive button starts nothing.
        pickOperator(activity, R.id.action_balance, -1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void internetBalanceSendsTheUEntryBySms() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity activity = startOffline();
        // Clearing first means a null result below can come only from this test's picks.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

        pickOperator(activity, R.id.action_int_balance, 2);
        // Operator 2 sends its balance query by SMS, which needs SEND_SMS even though CALL_PHONE
        // is granted.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("This application doesn't have permission to send SMS. Please check your app permission.",
                ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(android.Manifest.permission.SEND_SMS);
        pickOperator(activity, R.id.action_int_balance, 2);
        assertEquals("111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("u", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The SMS route starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        pickOperator(activity, R.id.action_int_balance, 0);
        // Operator 0 dials its internet-balance code instead of texting one.
        assertEquals("tel:*566*10%23", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void withoutCallPermissionTheBalanceMenuOnlyToasts() {
        // No permission is granted here, so the call is refused and only a toast shows.
        MainActivity activity = startOffline();
        pickOperator(activity, R.id.action_balance, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This application doesn't has permission to call.Please check your app permission.",
                ShadowToast.getTextOfLatestToast());
    }

    private static void clickDrawerItem(MainActivity activity, int position) {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative position stands for the last child of the sticky footer rather than a list
        // item.
        if (position < 0) {
            ViewGroup footer = (ViewGroup) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_sticky_footer);
            footer.getChildAt(footer.getChildCount() - 1).performClick();
        } else {
            RecyclerView items = (RecyclerView) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
            // The row has a view holder only because the looper was idled after the drawer opened.
            items.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // The drawer closes with an animation, which advances as the window is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms each give the close animation one second of clock.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // Every click must leave the drawer closed, so the next clickDrawerItem opens it afresh.
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private void assertOpensLink(MainActivity activity, int url) {
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The started link must be exactly the given string resource.
        assertEquals(app.getString(url), browser.getDataString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        MainActivity activity = startOffline();

        // Position 1 stays on the home screen and starts no activity.
        clickDrawerItem(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickDrawerItem(activity, 2);
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOffers.class.getName(), offers.getComponent().getClassName());
        // The "from" extra set to true marks the offers screen as opened from home; NewOffersTest
        // shows that OK then only finishes it.
        assertTrue(offers.getBooleanExtra("from", false));

        clickDrawerItem(activity, 4);
        assertOpensLink(activity, R.string.app_url);
        clickDrawerItem(activity, 5);
        assertOpensLink(activity, R.string.dev_url);
        clickDrawerItem(activity, -1);
        assertOpensLink(activity, R.string.fb_page_url);

        // Position 6 opens an About dialog rather than a link; the dialog's negative button opens
        // the developer link.
        clickDrawerItem(activity, 6);
        MaterialDialog about = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("About", about.getTitleView().getText().toString());
        assertEquals(app.getString(R.string.about_app), about.getContentView().getText().toString());
        about.getActionButton(DialogAction.NEGATIVE).performClick();
        assertOpensLink(activity, R.string.developer_url);
    }

    @Test
    public void backClosesTheApp() {
        MainActivity activity = startOffline();
        // A key-down Back alone is enough to finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
