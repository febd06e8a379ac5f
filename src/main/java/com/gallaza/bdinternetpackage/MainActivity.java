/*
 * Runs the home screen: an operator list in a RecyclerView, a navigation drawer, a banner ad and
 * an interstitial ad offered when Back is pressed. On start, if a network is available, it either
 * refreshes the local package database at once or asks first; updateLocalDatabase fetches every
 * operator's packages as one JSON document and rewrites the tables. Menu items open new offers,
 * refresh the database, or let the user pick an operator and pass the chosen index with the menu
 * id to callToUri, which dials a USSD code or sends an SMS. The drawer and interstitial fields are
 * set in onCreate and used later by the click and key handlers.
 */
package com.gallaza.bdinternetpackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.gallaza.bdinternetpackage.adapters.MyAdapter;
import com.gallaza.bdinternetpackage.common.Common;
import com.gallaza.bdinternetpackage.db.DbConnection;
import com.gallaza.bdinternetpackage.db.DbManipulate;
import com.gallaza.bdinternetpackage.dto.SingleItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Created and loaded in onCreate; displayInterstitial shows it only once its ad has finished
     * loading.
     */
    InterstitialAd interstitial;
    /**
     * Kept so drawerItemClicked can close the drawer after an item is clicked.
     */
    private Drawer drawer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //setting Ad View
        AdView mAdView = (AdView) findViewById(R.id.homeAdView);
        // Both ad requests register the emulator and the device_id string resource as test
        // devices.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getResources().getString(R.string.device_id))
                .build();
        mAdView.loadAd(adRequest);

        //Create the interstitial.
        interstitial = new InterstitialAd(this);
        // Loading starts right away in onCreate, so the ad may be ready by the time Back is
        // pressed.
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        //Create ad request.
        AdRequest intAdRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getResources().getString(R.string.device_id))
                .build();

        //Begin loading your interstitial.
        interstitial.loadAd(intAdRequest);


        // initialize drawer of home activity
        initDrawer(toolbar);

        // gets image id and title and set on the recycler view
        List<SingleItemData> data = getData();
        // The adapter receives one SingleItemData per operator, in the order of the resource
        // arrays.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new MyAdapter(getApplicationContext(), data));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // check connection status, checks db, create it if not exists, ask for update
        if (Common.isNetworkAvailable(this))
        {
            DbManipulate dbManipulate = new DbManipulate(getApplicationContext());
            // Stays false if the check throws, so an exception also leads to an immediate update
            // below.
            boolean isTableExist = false;

            //Check whether the package table exists
            try
            {
                // Only the grameenphone table is checked before deciding whether to update
                // directly or ask.
                isTableExist = dbManipulate.isTableExist("grameenphone");
            }
            catch (Exception e)
            {
                Log.wtf("DB TABLE EXISTS OR NOT", e.toString());
            }

            //Update directly on first run or missing table, otherwise ask for confirmation
            if (Common.ifFirstRun(getApplicationContext()) || !isTableExist)
            {
                updateLocalDatabase();
            }
            else
            {
                showUpdateConfirmationDialog();
            }
        }
    }

    /**
     * Does nothing when the ad has not loaded yet or failed to load, so Back still closes the
     * screen without showing an ad.
     */
    private void displayInterstitial()
    {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back shows the interstitial if it is ready, finishes in the same step and consumes the
        // event; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            displayInterstitial();
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pairs the operator_logos and operator_name resource arrays by index. A logo entry that is
     * not a resource falls back to the launcher icon, and the list stops at the shorter array:
     * with 9 logos and 8 names it holds 8 items.
     */
    private List<SingleItemData> getData()
    {
        List<SingleItemData> dataList= new ArrayList<>();

        TypedArray typedArray = getResources().obtainTypedArray(R.array.operator_logos);
        Integer[] operatorLogoIdArray = new Integer[typedArray.length()];
        int i;
        for(i=0;i<typedArray.length();i++){
            operatorLogoIdArray[i] = typedArray.getResourceId(i, R.mipmap.ic_launcher);
        }

        String[] operatorNameArray = getResources().getStringArray(R.array.operator_name);
        for (i=0;i<operatorLogoIdArray.length && i<operatorNameArray.length;i++)
        {
            SingleItemData singleItemData =new SingleItemData();
            singleItemData.setImageId(operatorLogoIdArray[i]);
            singleItemData.setTitle(operatorNameArray[i]);
            dataList.add(singleItemData);
        }
        return dataList;
    }

    /**
     * Builds the drawer with a header image, six entries including a divider, and the gallaza item
     * added separately as a sticky footer. Every item click is passed to drawerItemClicked with
     * the position the library reports, and the listener returns true.
     */
    private void initDrawer(Toolbar toolbar) {

        // Drawer Header.
        AccountHeader drawerHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean b) {
                        return false;
                    }
                })
                .build();

        PrimaryDrawerItem homeItem = new PrimaryDrawerItem().withName(R.string.drawer_item_home).withIcon(R.mipmap.ic_launcher);
        PrimaryDrawerItem offersItem = new PrimaryDrawerItem().withName(R.string.drawer_item_offers).withIcon(android.R.drawable.ic_dialog_info);
        PrimaryDrawerItem aboutItem = new PrimaryDrawerItem().withName(R.string.drawer_item_about);
        SecondaryDrawerItem rateItem = new SecondaryDrawerItem().withName(R.string.drawer_item_rate);
        SecondaryDrawerItem moreFromUsItem = new SecondaryDrawerItem().withName(R.string.drawer_item_more_from_us);
        SecondaryDrawerItem gallazaItem = new SecondaryDrawerItem().withName(R.string.drawer_item_gallaza);

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(drawerHeader)
                .withToolbar(toolbar)
                .addDrawerItems(
                        homeItem,
                        offersItem,
                        new DividerDrawerItem(),
                        rateItem,
                        moreFromUsItem,
                        aboutItem
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {
                        drawerItemClicked(position);
                        return true;
                    }
                })
                .build();

        drawer.addStickyFooterItem(gallazaItem);
    }

    /**
     * Closes the drawer first, then acts on the reported position: 2 opens NewOffers with from set
     * to true, 4 and 5 open the app_url and dev_url links, 6 shows the About dialog and -1 opens
     * fb_page_url. Position 0 and any other value do nothing. The numbers follow the order of
     * items added in initDrawer, so inserting or reordering drawer items changes which action each
     * position triggers.
     */
    private void drawerItemClicked(int position) {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        }
        Intent browserIntent;
        switch (position) {
            case 0:
                break;
            case 2:
                startActivity(new Intent(getApplicationContext(), NewOffers.class).putExtra("from", true));
                break;
            case 4:
                browserIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_url)));
                startActivity(browserIntent);
                break;
            case 5:
                browserIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.dev_url)));
                startActivity(browserIntent);
                break;
            case 6:
                new MaterialDialog.Builder(this)
                        .iconRes(R.mipmap.ic_launcher)
                        .title("About")
                        .content(R.string.about_app)
                        .positiveText("Ok")
                        .negativeText("Contact Developer")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Contact Developer opens developer_url in a browser; Ok only
                                // closes the dialog.
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.developer_url)));
                                startActivity(browserIntent);
                            }
                        })
                        .show();
                break;
            case -1:
                browserIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.fb_page_url)));
                startActivity(browserIntent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the refresh branch returns true directly; the other branches, including the new offer
     * item, fall through to the superclass result. The three operator dialogs share one list and
     * start with nothing selected (-1). Their callbacks pass the chosen index and the captured
     * menu id, so callToUri can pick which USSD array to read.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_new_offer) {
            startActivity(new Intent(getApplicationContext(), NewOffers.class).putExtra("from", true));
        }
        else if (id == R.id.action_refresh) {
            updateLocalDatabase();
            return true;
        }
        else if (id == R.id.action_balance)
        {
            // The three dialogs built here and below differ only in the menu id their callback
            // passes on.
            new MaterialDialog.Builder(this)
                    .title("Select Your Operator!")
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .items(R.array.operator_name_dialog)
                    .positiveText("Select")
                    .negativeText("Cancel")
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            callToUri(which,id);
                            return false;
                        }
                    })
                    .show();
        }
        else if (id == R.id.action_int_balance)
        {
            new MaterialDialog.Builder(this)
                    .title("Select Your Operator!")
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .items(R.array.operator_name_dialog)
                    .positiveText("Select")
                    .negativeText("Cancel")
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            callToUri(which, id);
                            return false;
                        }
                    })
                    .show();
        }
        else if (id == R.id.action_ussd_portal)
        {
            new MaterialDialog.Builder(this)
                    .title("Select Your Operator!")
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .items(R.array.operator_name_dialog)
                    .positiveText("Select")
                    .negativeText("Cancel")
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            callToUri(which, id);
                            return false;
                        }
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * position indexes three string arrays that run parallel to operator_name_dialog. Each array
     * needs at least as many entries as the dialog lists, or get() throws
     * IndexOutOfBoundsException. A negative position, from Select with no operator picked, does
     * nothing.
     */
    private void callToUri(int position, int id)
    {
        if (position < 0) {
            return;
        }
        ArrayList<String> balanceUssdList=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.balance_check_ussd_array)));
        ArrayList<String> internetBalanceUssdList=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.int_balance_check_ussd_array)));
        ArrayList<String> ussdPortalUssdList=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ussd_portal_array)));

        // CALL_PHONE is checked before the menu id is examined, so even the SMS path of the
        // internet balance item needs call permission as well as SEND_SMS.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "This application doesn't has permission to call.Please check your app permission.", Toast.LENGTH_SHORT).show();
        } else {
            switch (id) {
                case R.id.action_balance:
                    Log.d("USSD",balanceUssdList.get(position));
                    Uri uri = Common.ussdToCallableUri(balanceUssdList.get(position));
                    Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                    break;
                case R.id.action_int_balance:
                    Log.d("USSD",internetBalanceUssdList.get(position));
                    // An entry of exactly u is not dialled; it is sent as the SMS body u to 111.
                    // Any other entry goes through Common.ussdToCallableUri, as in the other two
                    // cases.
                    if (internetBalanceUssdList.get(position).equals("u"))
                    {
                        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getApplicationContext(), "This application doesn't have permission to send SMS. Please check your app permission.", Toast.LENGTH_SHORT).show();
                        } else {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage("111", null, "u", null, null);
                        }
                    }
                    else
                    {
                        Uri uri1 = Common.ussdToCallableUri(internetBalanceUssdList.get(position));
                        Intent callIntent1 = new Intent(Intent.ACTION_CALL, uri1);
                        callIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent1);
                    }
                    break;
                case R.id.action_ussd_portal:
                    Log.d("USSD",ussdPortalUssdList.get(position));
                    Uri uri2 = Common.ussdToCallableUri(ussdPortalUssdList.get(position));
                    Intent callIntent2 = new Intent(Intent.ACTION_CALL, uri2);
                    callIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent2);
                    break;
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then sends a GET to the api_url resource through a
     * new Volley request queue. The response must be a JSON object with nine arrays keyed gp,
     * blink, airtel, robi, zu, teletalk, banglalion, qubee and ollo, each holding objects with
     * pack, rate, validity and activation_code. Some table names differ from their keys: gp fills
     * grameenphone, blink fills banglalink and zu fills zoom_ultra. Every outcome closes the
     * progress dialog and shows a toast.
     */
    private void updateLocalDatabase()
    {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("Updating local database..");
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.show();
        String url = getResources().getString(R.string.api_url);

        //Creating volley string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //JSON http processing after getting all packages from api
                        try
                        {
                            // All nine arrays are read before any table is touched, so a response
                            // missing one of them throws here and leaves the stored packages as
                            // they were.
                            JSONObject packagesObject = new JSONObject(response);
                            JSONArray gpArray = packagesObject.getJSONArray("gp");
                            JSONArray bLinkArray = packagesObject.getJSONArray("blink");
                            JSONArray airtelArray = packagesObject.getJSONArray("airtel");
                            JSONArray robiArray = packagesObject.getJSONArray("robi");
                            JSONArray zuArray = packagesObject.getJSONArray("zu");
                            JSONArray ttArray = packagesObject.getJSONArray("teletalk");
                            JSONArray banglalionArray = packagesObject.getJSONArray("banglalion");
                            JSONArray qubeeArray = packagesObject.getJSONArray("qubee");
                            JSONArray olloArray = packagesObject.getJSONArray("ollo");
                            DbManipulate updateDB = new DbManipulate(MainActivity.this);

                            //drop all tables and create them again for updating the data
                            DbConnection.dropAndRecreateTables();
                            // From here on, a failure such as an entry without one of the four
                            // fields leaves the tables holding only the rows inserted before it.
                            int i;
                            // Each loop copies one array into its table, one row per entry;
                            // getString also accepts numeric JSON values and returns them as text.
                            for (i=0;i<gpArray.length();i++)
                            {
                                JSONObject gpPackageObj = gpArray.getJSONObject(i);
                                String pack = gpPackageObj.getString("pack");
                                String rate = gpPackageObj.getString("rate");
                                String validity = gpPackageObj.getString("validity");
                                String activationCode = gpPackageObj.getString("activation_code");
                                updateDB.createEntry("grameenphone", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<bLinkArray.length();i++)
                            {
                                JSONObject bLinkPackageObj = bLinkArray.getJSONObject(i);
                                String pack = bLinkPackageObj.getString("pack");
                                String rate = bLinkPackageObj.getString("rate");
                                String validity = bLinkPackageObj.getString("validity");
                                String activationCode = bLinkPackageObj.getString("activation_code");
                                updateDB.createEntry("banglalink", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<ttArray.length();i++)
                            {
                                JSONObject ttPackageObj = ttArray.getJSONObject(i);
                                String pack = ttPackageObj.getString("pack");
                                String rate = ttPackageObj.getString("rate");
                                String validity = ttPackageObj.getString("validity");
                                String activationCode = ttPackageObj.getString("activation_code");
                                updateDB.createEntry("teletalk", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<airtelArray.length();i++)
                            {
                                JSONObject airtelPackageObj = airtelArray.getJSONObject(i);
                                String pack = airtelPackageObj.getString("pack");
                                String rate = airtelPackageObj.getString("rate");
                                String validity = airtelPackageObj.getString("validity");
                                String activationCode = airtelPackageObj.getString("activation_code");
                                updateDB.createEntry("airtel", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<robiArray.length();i++)
                            {
                                JSONObject robiPackageObj = robiArray.getJSONObject(i);
                                String pack = robiPackageObj.getString("pack");
                                String rate = robiPackageObj.getString("rate");
                                String validity = robiPackageObj.getString("validity");
                                String activationCode = robiPackageObj.getString("activation_code");
                                updateDB.createEntry("robi", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<zuArray.length();i++)
                            {
                                JSONObject zuPackageObj = zuArray.getJSONObject(i);
                                String pack = zuPackageObj.getString("pack");
                                String rate = zuPackageObj.getString("rate");
                                String validity = zuPackageObj.getString("validity");
                                String activationCode = zuPackageObj.getString("activation_code");
                                updateDB.createEntry("zoom_ultra", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<banglalionArray.length();i++)
                            {
                                JSONObject banglalionPackageObj = banglalionArray.getJSONObject(i);
                                String pack = banglalionPackageObj.getString("pack");
                                String rate = banglalionPackageObj.getString("rate");
                                String validity = banglalionPackageObj.getString("validity");
                                String activationCode = banglalionPackageObj.getString("activation_code");
                                updateDB.createEntry("banglalion", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<qubeeArray.length();i++)
                            {
                                JSONObject qubeePackageObj = qubeeArray.getJSONObject(i);
                                String pack = qubeePackageObj.getString("pack");
                                String rate = qubeePackageObj.getString("rate");
                                String validity = qubeePackageObj.getString("validity");
                                String activationCode = qubeePackageObj.getString("activation_code");
                                updateDB.createEntry("qubee", pack, rate, validity, activationCode);
                            }

                            for (i=0;i<olloArray.length();i++)
                            {
                                JSONObject olloPackageObj = olloArray.getJSONObject(i);
                                String pack = olloPackageObj.getString("pack");
                                String rate = olloPackageObj.getString("rate");
                                String validity = olloPackageObj.getString("validity");
                                String activationCode = olloPackageObj.getString("activation_code");
                                updateDB.createEntry("ollo", pack, rate, validity, activationCode);
                            }

                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            Toast.makeText(getApplicationContext(),"Updated!", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            progressDialog.cancel();
                            // The exception text itself is shown to the user, whether it came from
                            // JSON parsing or from the database.
                            Toast.makeText(getApplicationContext(),e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including timeouts and server error responses, gets
                        // the same connection error toast.
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(),"Internet connection error!", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Add the request to the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // A new queue is created on every call, so each refresh runs through its own queue.
        requestQueue.add(stringRequest);
    }

    /**
     * Yes starts updateLocalDatabase; No has no callback and only closes the dialog, keeping the
     * existing data.
     */
    private void showUpdateConfirmationDialog()
    {
        new MaterialDialog.Builder(this)
                .title("Update Package List?")
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .content(R.string.updateConfirmationMessage)
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        updateLocalDatabase();
                    }
                })
                .show();
    }
}
