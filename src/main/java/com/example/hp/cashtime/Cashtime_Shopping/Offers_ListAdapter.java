/*
 * Lists offers, one row each with an image, a text line and an apply button that opens
 * Offers_Details for that offer. getView reuses a recycled row when it gets one and rebinds every
 * field and the click listener, so a reused row points at its new position. The offer list and the
 * tapped index reach Offers_Details through the GlobalVariables application object.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Offers_Details;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Slider_GetSet;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Offers_ListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Slider_GetSet> list;
    int index=0;
    GlobalVariables gv;
   public Offers_ListAdapter(Context context, ArrayList<Slider_GetSet> list) {
       this.context=context;
       this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // gv is fetched on each bind rather than in the constructor; the apply listener reads it
        // later.
        gv = ((GlobalVariables) context.getApplicationContext());
        View rv=convertView;
        if (convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.offers,null);
        }
        TextView apply=rv.findViewById(R.id.apply);
        TextView applied=rv.findViewById(R.id.applied);
        TextView promocode =rv.findViewById(R.id.proName);
        ImageView img=rv.findViewById(R.id.img);
        Picasso.with(context).load(list.get(position).getImage())
                .placeholder(R.drawable.cashtimelogo).into(img);
        // The applied label is hidden on every bind, recycled rows included.
        applied.setVisibility(View.GONE);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.setOfferList(list);
                gv.setIndex(String.valueOf(position));
                Intent ii=new Intent(context,Offers_Details.class);
                context.startActivity(ii);
            }
        });

        // An empty coupon_deal shows a fixed note; otherwise the row shows the offer description,
        // not the code.
        if (list.get(position).getCoupon_deal().equals("")) {
            promocode.setText("No coupon code required.");
        }else{
            promocode.setText(list.get(position).getDescription());
        }

   return rv;
    }
}
