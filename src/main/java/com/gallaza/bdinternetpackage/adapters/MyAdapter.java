/*
 * Binds a list of SingleItemData to single_item rows on the home screen. Each holder finds its
 * logo and name views once, and binding sets a position's image resource and title. A click on a
 * row starts PackageListActivity with that row's adapter position as the operator index. The
 * context given to the constructor serves both for inflating rows and for starting the activity.
 */
package com.gallaza.bdinternetpackage.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallaza.bdinternetpackage.PackageListActivity;
import com.gallaza.bdinternetpackage.R;
import com.gallaza.bdinternetpackage.dto.SingleItemData;

import java.util.Collections;
import java.util.List;

/**
 * Lists the operators of the home screen, each row with its logo and name. Tapping a row opens
 * that operator's packages.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
    /**
     * The constructor always replaces this empty list with the caller's list, which it keeps by
     * reference without copying.
     */
    List<SingleItemData> data = Collections.emptyList();
    Context context;
    LayoutInflater inflater;

    public MyAdapter(Context context, List<SingleItemData> data)
    {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A row's position is what becomes the operator index on tap, so data must stay in the
        // order of the table array in PackageListActivity.
        SingleItemData currentData = data.get(position);
        holder.logoImageView.setImageResource(currentData.getImageId());
        holder.titleTextView.setText(currentData.getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner, non-static class, so its click listener can reach the adapter's context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView logoImageView;
        TextView titleTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView) itemView.findViewById(R.id.operatorLogoImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.operatorNameTextView);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                // getAdapterPosition is read at click time, not at bind time, so a recycled holder
                // opens the operator it currently shows.
                public void onClick(View v)
                {
                    // NEW_TASK is required because context is the application context.
                    context.startActivity(new Intent(context, PackageListActivity.class)
                            .putExtra(PackageListActivity.EXTRA_OPERATOR_POSITION, getAdapterPosition())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }
    }
}
