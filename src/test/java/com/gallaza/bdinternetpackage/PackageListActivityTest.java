/*
 * Tests the flow from a home-row tap to PackageListActivity and on to DetailsActivity.
 * openOperator starts MainActivity offline, clicks an operator row and builds PackageListActivity
 * from the started intent; tapPackage does the same for a package row. Each test first writes rows
 * through DbManipulate.createEntry under an operator's table name. It then checks what the list
 * shows and what the buy dialog does with each kind of code.
 */
package com.gallaza.bdinternetpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gallaza.bdinternetpackage.db.DbManipulate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An operator's packages, opened from the home screen, and buying one. */
@RunWith(RobolectricTestRunner.class)
public class PackageListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the operator's row on the home screen (started offline) and opens what it starts. */
    private RecyclerView openOperator(int position) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView operators = (RecyclerView) home.findViewById(R.id.recyclerView);
        operators.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The home adapter starts activities through the application context, so the intent is
        // taken from the application's shadow, not the activity's.
        Intent packages = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageListActivity.class.getName(), packages.getComponent().getClassName());
        // Building from the started intent carries the operator-position extra through unchanged.
        PackageListActivity screen = Robolectric.buildActivity(PackageListActivity.class, packages).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) screen.findViewById(R.id.packageRecyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anOperatorsPackagesShowAndALongPressCopiesTheCode() {
        DbManipulate db = new DbManipulate(app);
        db.createEntry("robi", "1GB", "50 Tk", "7 days", "*123*1#");
        db.createEntry("robi", "2GB", "90 Tk", "30 days", "D2");

        // Position 4 of the home list is the robi table, in the table order of
        // PackageListActivity.
        RecyclerView packages = openOperator(4);
        assertEquals(2, packages.getAdapter().getItemCount());
        // Rows keep insertion order, so index 1 is the second entry created above.
        View row = packages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2GB", text(row, R.id.packageNameTextView));
        // The rate and validity appear with "Cost: " and "Validity: " prefixes that the values
        // passed to createEntry lack.
        assertEquals("Cost: 90 Tk", text(row, R.id.packageRateTextView));
        assertEquals("Validity: 30 days", text(row, R.id.validityTextView));

        // A press held past the long-press timeout copies the code, and its release opens nothing.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The event times, 0 and 1000 ms, match the one second idled between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the activation code, the last createEntry argument, not the
        // package name.
        assertEquals("D2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("USSD copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTableToastsThatTheDatabaseIsNotUpdated() {
        // Position 0 maps to the grameenphone table, where this test creates no entry, so the list
        // is empty.
        assertEquals(0, openOperator(0).getAdapter().getItemCount());
        assertEquals("Database is not updated. Please connect to the internet and update database first.",
                ShadowToast.getTextOfLatestToast());
    }

    /** Taps the package row and opens DetailsActivity with what the tap starts. */
    private DetailsActivity tapPackage(RecyclerView packages, int position) {
        packages.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
    }

    private static MaterialDialog buyDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyRoutesTheCodeByItsKind() {
        DbManipulate db = new DbManipulate(app);
        // Three codes of different shapes: the * code is dialed, D2 is texted to 111, and 5GB ends
        // in a recharge toast.
        db.createEntry("airtel", "1GB", "50 Tk", "7 days", "*123*1#");
        db.createEntry("airtel", "2GB", "90 Tk", "30 days", "D2");
        db.createEntry("airtel", "5GB", "200 Tk", "30 days", "5GB");
        RecyclerView packages = openOperator(3);

        DetailsActivity details = tapPackage(packages, 0);
        assertEquals("You are going to call *123*1#", buyDialog().getTitleView().getText().toString());
        assertTrue(buyDialog().getContentView().getText().toString().startsWith("Package Name: 1GB\nValidity: 7 days\nCost: 50 Tk"));
        // Without CALL_PHONE, the positive button only toasts and leaves the screen open, so the
        // same dialog can be pressed again after the grant.
        buyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Can't call ussd. Please check your app permission.", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        buyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # is encoded as %23 in the tel URI.
        assertEquals("tel:*123*1%23", call.getDataString());
        assertTrue(details.isFinishing());

        details = tapPackage(packages, 1);
        // Cleared so that the null check below reflects only this press.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        buyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("Can't send sms. Please check your app permission.", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        shadowOf(app).grantPermissions(android.Manifest.permission.SEND_SMS);
        buyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("D2", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(details.isFinishing());

        // This code is neither dialed nor texted; the toast quotes the row's displayed rate,
        // prefix included, as in "Cost: 200 Tk".
        details = tapPackage(packages, 2);
        buyDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("You have to recharge Cost: 200 Tk to buy this package!", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void cancelAndBackCloseTheBuyScreen() {
        new DbManipulate(app).createEntry("teletalk", "1GB", "50 Tk", "7 days", "*111#");
        RecyclerView packages = openOperator(2);

        DetailsActivity details = tapPackage(packages, 0);
        // The negative button alone finishes the buy screen.
        buyDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(details.isFinishing());

        details = tapPackage(packages, 0);
        // Back is dispatched to the activity itself rather than to its dialog.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
    }
}
