/*
 * Shows a single offer in a dialog that cannot be dismissed without pressing OK, taking the text
 * either from a push payload in the launching intent or from a JSON document fetched over HTTP.
 * onCreate picks the source. The HTTP path goes through getOffersFromHttpCall, whose Volley
 * success callback hands the body to setParsedData, which builds the dialog. Pressing OK finishes
 * this activity and may open MainActivity, while a network error finishes it with only a toast.
 */
package com.gallaza.bdinternetpackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOffers extends AppCompatActivity {

    InterstitialAd interstitial;

    TextView offerTitleView;
    TextView offerDateView;
    TextView offerDetailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_offers);

        offerTitleView = (TextView) findViewById(R.id.offer_title);
        offerDateView = (TextView) findViewById(R.id.offer_date);
        offerDetailsView = (TextView) findViewById(R.id.offer_details);

        // The URL is read from resources before the branch but is used only when no push payload
        // is present.
        String offersURL = getResources().getString(R.string.offers_url);

        // An intent carrying the "com.parse.Data" extra shows that text directly and skips the
        // network request.
        if(getIntent().hasExtra("com.parse.Data")) {
            String offerDetailsFromMessage = getIntent().getStringExtra("com.parse.Data");

            // The title shows the device clock at the moment the dialog is built, as
            // year/month/day and 24-hour time, since the payload carries no timestamp of its own
            // here.
            String currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

            // With cancelable(false), back presses and outside touches do not close the dialog, so
            // its OK button is the only way out of this activity.
            new MaterialDialog.Builder(this)
                    .iconRes(R.mipmap.ic_launcher)
                    .title("Special!\n" + currentDate)
                    .titleColorRes(android.R.color.white)
                    .content(offerDetailsFromMessage)
                    .contentColorRes(android.R.color.white)
                    .positiveText("ok")
                    .positiveColorRes(android.R.color.white)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            // Unlike the fetched-offer dialog, this path always opens MainActivity
                            // after finishing, whatever extras the intent has.
                            finish();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                    })
                    .backgroundColorRes(R.color.colorAccent)
                    .cancelable(false)
                    .build().show();

        } else {

            // The application context is passed because it is used only for the error toast, which
            // can outlive this activity after finish().
            getOffersFromHttpCall(getApplicationContext(), offersURL);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    /**
     * Shows a blocking progress dialog and queues a GET for the whole response as a string. The
     * success or error callback then closes the dialog.
     */
    public void getOffersFromHttpCall(final Context context, String serverURL)
    {
        // The progress dialog is built on the activity itself rather than on the passed context,
        // because a dialog window needs an activity.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                serverURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The offer dialog is built before the progress dialog is cancelled, so the screen
                // is never left bare between the two.
                setParsedData(response);

                // The isShowing check keeps cancel from running on a dialog that is already gone.
                if(progressDialog.isShowing()){
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog.isShowing()){
                    progressDialog.cancel();
                }

                Toast.makeText(context, "Can not connect to server!" , Toast.LENGTH_SHORT).show();

                // On any Volley error the activity closes instead of staying on a screen with no
                // offer.
                finish();
            }
        });

        // Each call creates its own request queue instead of sharing one.
        Volley.newRequestQueue(getApplicationContext()).add(strReq);
    }

    /**
     * Parses the response as a JSON object with keys offer_title, timestamp and offer_details and
     * shows them in a dialog. getString throws when a key is missing, so, for example, a body with
     * only offer_title fills offerTitle, leaves the other two null, and shows no dialog.
     */
    private void setParsedData(String response) {
        JSONObject jsonObj;
        String offerTitle = null, offerDate = null, offerDetails = null;

        try {
            jsonObj = new JSONObject(response);

            offerTitle = jsonObj.getString("offer_title");
            offerDate = jsonObj.getString("timestamp");
            offerDetails = jsonObj.getString("offer_details");

        } catch (JSONException e) {
            // This runs when the body is not a JSON object or lacks one of the keys, after a
            // response has already arrived.
            Toast.makeText(getApplicationContext(), "please connect to internet first" , Toast.LENGTH_SHORT).show();
        }

        // All three values must be non-null; otherwise only the toast above appears and this
        // activity stays open.
        if(offerTitle != null && offerDate != null && offerDetails != null)
        {

            new MaterialDialog.Builder(this)
                    .iconRes(R.mipmap.ic_launcher)
                    .title(offerTitle + "\n" + offerDate)
                    .titleColorRes(android.R.color.white)
                    .content(offerDetails)
                    .contentColorRes(android.R.color.white)
                    .positiveText("ok")
                    .positiveColorRes(android.R.color.white)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            finish();
                            // When the intent's boolean "from" extra is true, the activity only
                            // finishes and returns to whatever lies beneath it. When it is absent
                            // or false, MainActivity is started.
                            if(getIntent().getBooleanExtra("from", false) == false)
                            {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                        }
                    })
                    .backgroundColorRes(R.color.colorAccent)
                    .cancelable(false)
                    .build().show();
        }

    }
}
