/*
 * Runs as a JUnit test under RobolectricTestRunner, either from a test runner or through main,
 * which drives JUnitCore itself. The single test resolves the launcher activity from the package
 * manager and builds it through setup. It prints every home-list row by scrolling each into view,
 * then polls the main looper for about five seconds, printing each new toast and each newly shown
 * dialog. texts flattens a view tree into its visible, non-empty strings for printing.
 */
package com.gallaza.bdinternetpackage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallaza.bdinternetpackage.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does, under Robolectric (the host here), and prints what the
 * home screen shows: each operator row, then each toast and dialog for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        // Failures only print their stack traces; the exit code, 0 or 1, tells the caller whether
        // the test passed.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the activity class, so the launcher is found without
        // naming it in code.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, postCreate, resume and visible, so the
        // list exists before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Home screen (" + launcher.getSimpleName() + "):");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row has a view holder only once it is scrolled into view and the main looper has
            // run the layout; otherwise findViewHolderForAdapterPosition returns null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ImageView logo = (ImageView) row.findViewById(R.id.operatorLogoImageView);
            // The shadow records the resource id the drawable was made from, which is then turned
            // back into its entry name for printing.
            int logoId = shadowOf(logo.getDrawable()).getCreatedFromResId();
            System.out.println("  " + texts(row) + " [logo: "
                    + context.getResources().getResourceEntryName(logoId) + "]");
        }

        int toasts = 0;
        Dialog dialog = null;
        // 50 steps with a 100 ms sleep each give background work, such as network replies, about
        // five seconds to post toasts or dialogs.
        for (int step = 0; step < 50; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the latest toast's text can be read, so comparing against the count seen so far
            // prints each step's newest toast once; two toasts within one step print only the
            // second.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // Remembering the last printed dialog prints each dialog once, and only while it is
            // showing.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            Thread.sleep(100);
        }
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        // Texts are joined with " | ", and newlines inside a text become " / ", so each row or
        // dialog prints on one line; a title "A\nB" followed by a body "C" prints as "A / B | C".
        return TextUtils.join(" | ", texts).replace("\n", " / ");
    }

    private static void collectTexts(View view, List<String> texts) {
        // Visibility is checked on each view alone, so children of an invisible group are still
        // visited; the depth-first walk in child order yields texts in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
