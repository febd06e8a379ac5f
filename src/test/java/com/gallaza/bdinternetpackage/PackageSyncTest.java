package com.gallaza.bdinternetpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gallaza.bdinternetpackage.db.DbManipulate;
import com.gallaza.bdinternetpackage.dto.SinglePackageItemData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.List;

/** The package database synced from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageSyncTest {

    @Rule
    public final ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pairs each reply key with its table, in home-screen order; the key differs from the table
     * name for gp, blink and zu.
     */
    private static final String[][] KEYS_AND_TABLES = {{"gp", "grameenphone"}, {"blink", "banglalink"},
            {"teletalk", "teletalk"}, {"airtel", "airtel"}, {"robi", "robi"}, {"zu", "zoom_ultra"},
            {"banglalion", "banglalion"}, {"qubee", "qubee"}, {"ollo", "ollo"}};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitForToast(final int count) throws Exception {
        // Uses >= so that a toast shown before the wait begins still counts.
        ApiStandIn.waitUntil(() -> ShadowToast.shownToastCount() >= count);
    }

    private void assertTablesHold(JSONObject reply) throws Exception {
        DbManipulate db = new DbManipulate(app);
        for (String[] keyAndTable : KEYS_AND_TABLES) {
            JSONArray packages = reply.getJSONArray(keyAndTable[0]);
            // Row counts must match exactly, so an entry removed from the reply must also be gone
            // from its table.
            assertEquals(packages.length(), db.getRowCount(keyAndTable[1]));
            List<SinglePackageItemData> stored = db.getAllPackages(keyAndTable[1]);
            for (int i = 0; i < packages.length(); i++) {
                assertEquals(packages.getJSONObject(i).getString("pack"), stored.get(i).getPackageTitle());
                // Stored rates come back as "Cost: " followed by the reply's rate, e.g. "50 Tk"
                // reads "Cost: 50 Tk".
                assertEquals("Cost: " + packages.getJSONObject(i).getString("rate"), stored.get(i).getPackageRate());
                assertEquals(packages.getJSONObject(i).getString("activation_code"), stored.get(i).getActivationCode());
            }
        }
    }

    @Test
    public void firstStartFillsTheTablesFromTheReply() throws Exception {
        start();
        waitForToast(1);
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        assertTablesHold(api.read("packages.json"));
    }

    @Test
    public void laterStartsAskBeforeUpdatingAndRefreshUpdatesAtOnce() throws Exception {
        start();
        waitForToast(1);

        JSONObject reply = api.read("packages.json");
        // Dropping gp's first package makes the next sync visibly change the gp table.
        reply.getJSONArray("gp").remove(0);
        api.write("packages.json", reply);
        MainActivity activity = start();
        // The second start finds the tables filled, so it asks instead of updating, and its dialog
        // is the latest one right after setup.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Package List?", ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // The second toast in this test marks the end of this sync.
        waitForToast(2);
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        assertTablesHold(reply);

        reply.getJSONArray("ollo").remove(0);
        api.write("packages.json", reply);
        // Refresh skips the question and syncs at once; the third toast marks its end.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitForToast(3);
        assertTablesHold(reply);
    }

    @Test
    public void aReplyLackingAnOperatorKeepsTheStoredPackages() throws Exception {
        MainActivity activity = start();
        waitForToast(1);
        JSONObject stored = api.read("packages.json");

        // A deep copy, so removing keys from reply leaves stored as the first sync wrote it.
        JSONObject reply = new JSONObject(stored.toString());
        reply.remove("qubee");
        reply.getJSONArray("gp").remove(0);
        api.write("packages.json", reply);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitForToast(2);
        // The missing qubee key fails the parse with a JSONException whose text becomes the toast.
        assertEquals("org.json.JSONException: No value for qubee", ShadowToast.getTextOfLatestToast());
        // No table changes, not even gp, whose reply did change.
        assertTablesHold(stored);
    }

    @Test
    public void noServerGivesAConnectionErrorAndNoNetworkAsksNothing() throws Exception {
        // The network still counts as up but no server answers, so the start tries to sync and
        // fails.
        api.stop();
        start();
        waitForToast(1);
        assertEquals("Internet connection error!", ShadowToast.getTextOfLatestToast());

        ShadowDialog.reset();
        // With no active network, the start neither asks nor tries, so the toast count stays at
        // the earlier one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
