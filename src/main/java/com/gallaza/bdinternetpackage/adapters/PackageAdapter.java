/*
 * Adapts a list of package items to rows of a RecyclerView, each showing title, rate and validity
 * beside one operator logo. The logo is shared by every row and is picked by operatorPosition from
 * the operatorLogoLinks string array, then loaded by Glide. A tap on a row packs its four fields
 * into a Bundle and opens DetailsActivity. A long press copies the row's activation code to the
 * clipboard.
 */
package com.gallaza.bdinternetpackage.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gallaza.bdinternetpackage.DetailsActivity;
import com.gallaza.bdinternetpackage.R;
import com.gallaza.bdinternetpackage.dto.SinglePackageItemData;

import java.util.Collections;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder>{
    /**
     * Starts as an immutable empty list, but the constructor replaces it with the caller's list
     * reference, so later changes to that list show here once the adapter is notified.
     */
    List<SinglePackageItemData> data = Collections.emptyList();

    private int itemPressCounter = 0;
    Context context;
    LayoutInflater inflater;

    /**
     * Index into the operatorLogoLinks array; a value outside its bounds makes every bind throw
     * ArrayIndexOutOfBoundsException.
     */
    int operatorPosition;

    public PackageAdapter(Context context, List<SinglePackageItemData> data, int operatorPosition)
    {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.operatorPosition = operatorPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_item_package_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SinglePackageItemData currentData = data.get(position);

        // Every row loads the same URL, and the launcher icon is shown until the image arrives or
        // when loading fails.
        Glide.with(context)
                .load(context.getResources().getStringArray(R.array.operatorLogoLinks)[operatorPosition])
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logoImageView);

        holder.titleTextView.setText(currentData.getPackageTitle());
        holder.packageRateView.setText(currentData.getPackageRate());
        holder.validityView.setText(currentData.getPackageValidity());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Listeners are attached once per holder when it is created, not on every bind, so they must
     * look up the row at event time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView logoImageView;
        TextView titleTextView, packageRateView, validityView;


        public MyViewHolder(View itemView) {
            super(itemView);

            logoImageView = (ImageView) itemView.findViewById(R.id.packageLogoImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.packageNameTextView);
            packageRateView = (TextView) itemView.findViewById(R.id.packageRateTextView);
            validityView = (TextView) itemView.findViewById(R.id.validityTextView);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    // The row is read through getAdapterPosition when the click happens, so a
                    // recycled holder reports the item it currently shows rather than the one it
                    // was first bound to.
                    SinglePackageItemData data = PackageAdapter.this.data.get(MyViewHolder.this.getAdapterPosition());

                    // These keys must match the ones DetailsActivity reads from the
                    // "packageDetails" bundle.
                    b.putString("packageTitle", data.getPackageTitle());
                    b.putString("packageRate", data.getPackageRate());
                    b.putString("packageValidity", data.getPackageValidity());
                    b.putString("packageActivationCode", data.getActivationCode());

                    // FLAG_ACTIVITY_NEW_TASK is required whenever the stored context is not an
                    // activity, since Android refuses to start an activity from such a context
                    // without it.
                    context.startActivity(new Intent(context, DetailsActivity.class).putExtra("packageDetails", b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener(){
                public boolean onLongClick(View v) {
                    ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText("activationCode", PackageAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).getActivationCode());
                    clipBoard.setPrimaryClip(clip);

                    Toast.makeText(context, "USSD copied to clipboard", Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire and open the details screen.
                    return true;
                }
            });

        }
    }

}
