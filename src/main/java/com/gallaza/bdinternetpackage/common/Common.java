/*
 * Static helpers with no shared state: turning a USSD string into a dialable tel: URI, checking
 * for a connected network, and a one-time first-run flag kept in shared preferences.
 */
package com.gallaza.bdinternetpackage.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Common {

    /**
     * Adds the "tel:" scheme when missing and percent-encodes each '#', so "*121#" becomes
     * "tel:*121%23". Any exception, such as a null ussd, is swallowed and null is returned.
     */
    public static Uri ussdToCallableUri(String ussd) {

        Uri uri = null;
        try{
            String uriString = "";

            if(!ussd.startsWith("tel:"))
                uriString += "tel:";

            // '#' must be encoded so the dialer keeps it in the number
            for(char c : ussd.toCharArray()) {

                if(c == '#')
                    uriString += Uri.encode("#");
                else
                    uriString += c;
            }

            uri = Uri.parse(uriString);
        }catch(Exception e){}
        return uri;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network exists, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns true only the first time it is ever called for this app's data, because it stores
     * false straight away. Every later call, even in the same session, returns false.
     */
    public static boolean ifFirstRun(Context context){
        boolean firstRun = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true);

        if(firstRun)
            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                    .putBoolean("isFirstRun", false).apply();

        return firstRun;
    }


}
