/*
 * Drives the app's push handling by broadcasting intents with the action and "com.parse.Data"
 * extra that Parse's push service uses, then checking which activity, if any, the app started.
 * Each test goes through push(), which sends the broadcast, runs the main looper so the receivers
 * fire, and pops the next recorded activity start. The RecordedTaskStackBuilder shadow routes a
 * tapped notification's task-stack launch into that same record. Together they check three things:
 * a special alert opens NewOffers with its text, other alerts or bad data open nothing, and
 * tapping any notification opens NewOffers.
 */
package com.gallaza.bdinternetpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Push offers, sent as the broadcasts of Parse's push service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.RecordedTaskStackBuilder.class)
public class PushTest {

    /**
     * Parse opens a tapped push's activity through TaskStackBuilder, whose start Robolectric does
     * not record; this hands the intents to Context.startActivities, which it records.
     */
    @Implements(TaskStackBuilder.class)
    public static class RecordedTaskStackBuilder {
        /**
         * The framework TaskStackBuilder that this shadow stands in for; its intents and source
         * context are read from it.
         */
        @RealObject
        private TaskStackBuilder realBuilder;

        @Implementation
        protected void startActivities(Bundle options) {
            // mSourceContext is the private field holding the context the builder was created
            // with, so it is read by reflection.
            Context source = ReflectionHelpers.getField(realBuilder, "mSourceContext");
            // getIntents() yields the same intent array the real start would launch, so the
            // recorded start matches a real tap.
            source.startActivities(realBuilder.getIntents(), options);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when no activity was started, which otherPushesOpenNothing relies on.
     */
    private Intent push(String action, String data) {
        // setPackage confines delivery to this app's own receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        // Broadcast delivery is queued on the main looper, so without idling the receiver would
        // not have run yet and nothing would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each push sees only the start
        // its own broadcast caused.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSpecialPushOpensTheOfferScreen() {
        Intent offer = push("com.parse.push.intent.RECEIVE", "{\"alert\":\"special:50% off\"}");
        assertEquals(NewOffers.class.getName(), offer.getComponent().getClassName());
        // The extra carries only the text after the "special:" prefix: "special:50% off" becomes
        // "50% off".
        assertEquals("50% off", offer.getStringExtra("com.parse.Data"));

        // setup() runs the activity through create, start and resume, which is when NewOffers
        // shows its dialog.
        Robolectric.buildActivity(NewOffers.class, offer).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title holds a timestamp such as "Special!\n2024/01/31 09:05:07", which changes per
        // run, so it is matched by pattern instead of compared.
        assertTrue(dialog.getTitleView().getText().toString().matches("Special!\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("50% off", dialog.getContentView().getText().toString());
    }

    @Test
    public void otherPushesOpenNothing() {
        assertNull(push("com.parse.push.intent.RECEIVE", "{\"alert\":\"New packages are in\"}"));
        // A capital S and no colon after the word mean this alert does not count as special.
        assertNull(push("com.parse.push.intent.RECEIVE", "{\"alert\":\"Special offer today\"}"));
        // Data that is not JSON is dropped without starting anything and without an exception
        // reaching the test.
        assertNull(push("com.parse.push.intent.RECEIVE", "not json"));
    }

    @Test
    public void tappingAPushNotificationOpensTheOfferScreen() {
        // The OPEN action opens NewOffers even for an alert that is not special.
        Intent opened = push("com.parse.push.intent.OPEN", "{\"alert\":\"New packages are in\"}");
        assertEquals(NewOffers.class.getName(), opened.getComponent().getClassName());
    }
}
