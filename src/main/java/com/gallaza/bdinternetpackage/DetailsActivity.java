/*
 * Shows a confirmation dialog for one internet package whose details arrive in the launching
 * intent, then acts on the user's choice. Buy passes the package's activation code and cost to
 * setPositiveButtonAction, which places a USSD call, sends an SMS or asks the user to recharge,
 * depending on the form of the code. Cancel closes the activity, and the dialog cannot be
 * dismissed any other way.
 */
package com.gallaza.bdinternetpackage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gallaza.bdinternetpackage.common.Common;

public class DetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The caller must put a Bundle under packageDetails with the four string keys read below;
        // the cost is stored under packageRate, not packageCost.
        Bundle bundle = getIntent().getBundleExtra("packageDetails");
        String packageTitle = bundle.getString("packageTitle");
        String packageCost = bundle.getString("packageRate");
        String packageValidity = bundle.getString("packageValidity");
        String packageActivationCode = bundle.getString("packageActivationCode");
        // Copies the two values into final locals so the anonymous Buy callback below can capture
        // them.
        final String finalPackageActivationCode=packageActivationCode, finalPackageCost=packageCost;
        // The cost string appears twice, once as a detail line and once completing the sentence
        // that ends in This will.
        String contentDetails = "Package Name: "+packageTitle+"\n"+packageValidity+"\n"+packageCost+"\n\nAre you sure you want to buy this package? This will "+packageCost;

        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.ic_launcher)
                .title("You are going to call "+packageActivationCode)
                .titleColorRes(android.R.color.white)
                .content(contentDetails)
                .contentColorRes(android.R.color.black)
                .backgroundColor(getResources().getColor(R.color.colorAccent))
                .positiveText("Buy")
                .positiveColorRes(android.R.color.white)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setPositiveButtonAction(finalPackageActivationCode, finalPackageCost);
                    }
                })
                .negativeText("Cancel")
                .negativeColorRes(android.R.color.white)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Branches on the form of the code, tested in this order: any code containing an asterisk,
     * such as *121#, is dialled as USSD; otherwise a code starting with D or U is sent as an SMS
     * body to 111; anything else only shows the recharge toast. A code like U*5 therefore takes
     * the USSD branch. The activity finishes after a call starts, an SMS is sent or the recharge
     * toast shows, but stays open when a permission is missing or no URI was built.
     */
    private void setPositiveButtonAction(String finalPackageActivationCode, String finalPackageCost) {
        // Creating callable Uri for USSD
        Uri uri;
        if (finalPackageActivationCode.contains("*"))
        {
            uri=Common.ussdToCallableUri(finalPackageActivationCode);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Can't call ussd. Please check your app permission.", Toast.LENGTH_SHORT).show();
            } else {
                // A null URI from Common.ussdToCallableUri is reported to the user as an
                // out-of-date database rather than dialled.
                if (uri != null) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Database is not updated. Please connect to the internet and update database first.", Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if (finalPackageActivationCode.startsWith("D") || finalPackageActivationCode.startsWith("U"))
        {
            // As with USSD, a denied SMS permission leaves the activity open with a toast.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Can't send sms. Please check your app permission.", Toast.LENGTH_SHORT).show();
            } else {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage("111", null, finalPackageActivationCode, null, null);
                finish();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),
                    "You have to recharge "+finalPackageCost+" to buy this package!",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press returns true, so none reaches the default handling; only Back has an
        // effect, closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return true;
    }
}
