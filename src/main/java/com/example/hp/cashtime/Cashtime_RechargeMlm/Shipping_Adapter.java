/*
 * Adapter that turns each Shipping_GetSet in the list it is given into a row_shipping view with
 * the name, the mobile number and one joined address line. The ListView asks it for count, items
 * and views, and a recycled row is refilled rather than inflated again.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_Shopping.Shipping_GetSet;
import com.example.hp.cashtime.R;

import java.util.ArrayList;

/**
 * Rows of the user's shipping addresses in the cart's drawer. A tap on a row is handled by
 * UserCart_Activity.
 */
public class Shipping_Adapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself is kept, so getCount and getView read whatever it holds at the time
     * they run.
     */
    ArrayList<Shipping_GetSet> list;

    public Shipping_Adapter(Context context, ArrayList<Shipping_GetSet> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv = convertView;
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView adds the returned row itself.
            rv = inflater.inflate(R.layout.row_shipping, parent, false);
        }
        TextView name = (TextView) rv.findViewById(R.id.name);
        TextView mobile = (TextView) rv.findViewById(R.id.mobile);
        TextView address = (TextView) rv.findViewById(R.id.address);
        Shipping_GetSet ob = list.get(position);
        name.setText(ob.getName());
        mobile.setText(ob.getMobile_number());
        // Joined as address, city, state, country, then " - " and the pincode, so parts A, B, C, D
        // and E give "A, B, C, D - E"; a null part prints as "null".
        address.setText(ob.getAddress() + ", " + ob.getCity() + ", " + ob.getState() + ", " + ob.getCountry() + " - " + ob.getPincode());
        return rv;
    }
}
