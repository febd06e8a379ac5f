/*
 * Initializes Parse once per process from three string resources (application id, client key,
 * server URL) before any activity runs. If Parse is already set up in the same process, it logs a
 * warning instead of crashing.
 */
package com.gallaza.bdinternetpackage;

import android.app.Application;
import android.util.Log;

import com.parse.Parse;

/**
 * Starts Parse when the app starts, so that push offers reach MyPushBroadcastReceiver.
 */
public class BdInternetPackageApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // All three values come from string resources, so pointing the app at another Parse
            // server needs only a resource change.
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_application_id))
                    .clientKey(getString(R.string.parse_client_key))
                    .server(getString(R.string.parse_server_url))
                    .build());
        } catch (IllegalStateException e) {
            // Parse can be set up once a process; a host that starts the app again in the same
            // process (as Robolectric does for each test) finds it set up already.
            Log.w("PARSE", e.toString());
        }
    }
}
