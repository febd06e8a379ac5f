/*
 * Tests NewOffers against the offers.json served by ApiStandIn, polling the main looper until the
 * offer dialog or a toast appears after the activity's request. The "from" extra decides where OK
 * leads: with it, the screen just finishes; without it, the screen also starts MainActivity. A
 * reply missing a key and an unreachable server each end in their own toast.
 */
package com.gallaza.bdinternetpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The latest offer, fetched from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewOffersTest {

    @Rule
    public final ApiStandIn api = new ApiStandIn();

    private NewOffers open(boolean fromHome) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOffers.class);
        if (fromHome) {
            intent.putExtra("from", true);
        }
        return Robolectric.buildActivity(NewOffers.class, intent).setup().get();
    }

    private static MaterialDialog waitForOffer() throws Exception {
        // The dialog appears only after the reply arrives, so the latest dialog is polled until it
        // is a MaterialDialog.
        ApiStandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLatestOfferShowsAndOkClosesIt() throws Exception {
        JSONObject offer = api.read("offers.json");
        NewOffers fromHome = open(true);
        MaterialDialog dialog = waitForOffer();
        // The title joins offer_title and timestamp with a newline, and the body is offer_details.
        assertEquals(offer.getString("offer_title") + "\n" + offer.getString("timestamp"), dialog.getTitleView().getText().toString());
        assertEquals(offer.getString("offer_details"), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(fromHome.isFinishing());
        assertNull(shadowOf(fromHome).getNextStartedActivity());

        // Reset so that waitForOffer cannot return the first screen's dialog.
        ShadowDialog.reset();
        NewOffers direct = open(false);
        waitForOffer().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(direct.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(direct).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyMissingAKeyAsksToConnect() throws Exception {
        JSONObject offer = api.read("offers.json");
        // Dropping only timestamp gives a reply the app rejects: it shows the connect toast, no
        // dialog, and the screen stays open.
        offer.remove("timestamp");
        api.write("offers.json", offer);
        NewOffers offers = open(true);
        ApiStandIn.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("please connect to internet first", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertFalse(offers.isFinishing());
    }

    @Test
    public void noServerClosesTheScreen() throws Exception {
        // Stopping the rule's server before the activity starts makes its request fail to connect,
        // and that screen finishes.
        api.stop();
        NewOffers offers = open(true);
        ApiStandIn.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Can not connect to server!", ShadowToast.getTextOfLatestToast());
        assertTrue(offers.isFinishing());
    }
}
