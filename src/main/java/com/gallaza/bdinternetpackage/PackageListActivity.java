/*
 * Maps the operator index passed by the home screen to a database table, loads that table's
 * packages through DbManipulate, and hands them to a PackageAdapter on a vertical list. An empty
 * result becomes an empty list plus a toast, so the adapter never receives null.
 */
package com.gallaza.bdinternetpackage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.gallaza.bdinternetpackage.adapters.PackageAdapter;
import com.gallaza.bdinternetpackage.db.DbConnection;
import com.gallaza.bdinternetpackage.db.DbManipulate;
import com.gallaza.bdinternetpackage.dto.SinglePackageItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages of the operator tapped on the home screen, read from its table.
 */
public class PackageListActivity extends AppCompatActivity {
    /**
     * Key of the int extra that a home-screen row tap sets to the tapped operator's adapter
     * position.
     */
    public static final String EXTRA_OPERATOR_POSITION = "operatorPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_list);

        // The tables in the order of R.array.operator_name, which the home screen lists.
        String[] operatorTables = {DbConnection.DATABASE_TABLE_GP, DbConnection.DATABASE_TABLE_BL,
                DbConnection.DATABASE_TABLE_TT, DbConnection.DATABASE_TABLE_AIRTEL,
                DbConnection.DATABASE_TABLE_ROBI, DbConnection.DATABASE_TABLE_ZU,
                DbConnection.DATABASE_TABLE_BLION, DbConnection.DATABASE_TABLE_QUBEE,
                DbConnection.DATABASE_TABLE_OLLO};
        // A missing extra falls back to 0, the first table in the array above; the index must stay
        // below the array's nine entries.
        int operatorPosition = getIntent().getIntExtra(EXTRA_OPERATOR_POSITION, 0);

        List<SinglePackageItemData> packages =
                new DbManipulate(getApplicationContext()).getAllPackages(operatorTables[operatorPosition]);
        // getAllPackages gives null for an empty table.
        if (packages == null) {
            // An empty list keeps the adapter's item count at zero instead of failing on null, and
            // the toast tells the user why nothing shows.
            packages = new ArrayList<>();
            Toast.makeText(getApplicationContext(), "Database is not updated. Please connect to the internet and update database first.", Toast.LENGTH_SHORT).show();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.packageRecyclerView);
        // Besides the packages, the adapter is given the operator position.
        recyclerView.setAdapter(new PackageAdapter(getApplicationContext(), packages, operatorPosition));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }
}
