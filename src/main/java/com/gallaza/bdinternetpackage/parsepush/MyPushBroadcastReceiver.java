package com.gallaza.bdinternetpackage.parsepush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.gallaza.bdinternetpackage.NewOffers;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushBroadcastReceiver extends ParsePushBroadcastReceiver {

    /**
     * Tapping a notification from this receiver opens NewOffers.
     */
    @Override
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        return NewOffers.class;
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // super runs first so Parse's default handling still happens before the extra check below.
        super.onPushReceive(context, intent);

        String pushData = intent.getStringExtra(com.parse.ParsePushBroadcastReceiver.KEY_PUSH_DATA);

        try {
            String message = new JSONObject(pushData).getString("alert");
           
            // "special:<text>" pushes open the offers screen with the text after the colon
            if (message.toLowerCase().startsWith("special")) {
                // Only text between the first and second colon is kept: "special:50% off" gives
                // "50% off".
                message = message.split(":")[1];
            // NEW_TASK is required because a receiver's context is not an activity.
            Intent i = new Intent(context, NewOffers.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(com.parse.ParsePushBroadcastReceiver.KEY_PUSH_DATA, message);
            context.startActivity(i);
            }
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            // A payload that is not JSON or lacks "alert", or a special alert with no text after a
            // colon, is only logged.
            Log.e("JSONERROR", e.toString());
        }
    }
}
