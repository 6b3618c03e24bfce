/*
 * Feeds a list view from usersCart_GetSet rows. The count and item come straight from the list,
 * and the position doubles as the id. getView fills one row layout per position and loads remote
 * images with Picasso. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged before the view refreshes.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the user's cart: seller, product name, price, quantity and image.
 */
public class UsersCartAdapter extends BaseAdapter {
    Context context;
    ArrayList<usersCart_GetSet> list;

    public UsersCartAdapter(Context context, ArrayList<usersCart_GetSet> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one and inflates row_user_cart only
        // otherwise; attachToRoot false leaves attaching to the list view.
        View rv = convertView;
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.row_user_cart, parent, false);
        }
        TextView shopName = (TextView) rv.findViewById(R.id.shopName);
        TextView name = (TextView) rv.findViewById(R.id.proName);
        TextView price = (TextView) rv.findViewById(R.id.price);
        TextView quan = (TextView) rv.findViewById(R.id.quan);
        ImageView img = (ImageView) rv.findViewById(R.id.img);
        usersCart_GetSet ob = list.get(position);
        shopName.setText("Seller : " + ob.getShopName());
        name.setText(ob.getName());
        // Price and quantity are printed unchanged, e.g. "499" and "2" read "₹ 499" and "2 pc.";
        // no total is computed.
        price.setText("\u20B9 " + ob.getPrice());
        quan.setText(ob.getQuan() + " pc.");
        // An empty image path shows the bundled cash drawable; any other path is loaded by
        // Picasso, which shows that drawable until the image arrives.
        if (ob.getImage().equals("")) {
            img.setImageResource(R.drawable.cash);
        } else {
            Picasso.with(context).load(ob.getImage()).placeholder(R.drawable.cash).into(img);
        }
        return rv;
    }
}
