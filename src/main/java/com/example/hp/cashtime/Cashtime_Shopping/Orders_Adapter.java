/*
 * Lists a user's orders, one row per order, showing its number and date with calendar and star
 * icons drawn from a Font Awesome font asset. Tapping a row's status view stores the order id and
 * offer amount in the shared GlobalVariables application object. It then opens
 * OrderDetail_activity with the date and order number as extras. On that screen,
 * OrdersDetails_Adapter compares the wallet balance with this offer amount before allowing a
 * return.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;

import java.util.ArrayList;

public class Orders_Adapter extends BaseAdapter {
    Context context;
    ArrayList<Orders_GetSet> list;
    SweetAlertDialog progressDialog1;
    UserSessionManager session;
    GlobalVariables gv;
    String ordrId;
    public Orders_Adapter(Context context, ArrayList<Orders_GetSet>list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {


        // Rows read the list directly by position, so no item object is returned and every id
        // below is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        gv=(GlobalVariables)context.getApplicationContext();
        session = new UserSessionManager(context.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View rv = inflater.inflate(R.layout.orderdetails, null);
        // The font is loaded from assets on every getView call, just as the layout is inflated
        // fresh each time without reusing convertView.
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"fontawesome-webfont.ttf");

        TextView orderNo=(TextView)rv.findViewById(R.id.orderNo);
        TextView ordrDate=(TextView) rv.findViewById(R.id.ordrDate);
        ImageView orderImg=(ImageView) rv.findViewById(R.id.orderImg);
        TextView ordrPrice=(TextView) rv.findViewById(R.id.ordrPrc);
        TextView orderName=(TextView) rv.findViewById(R.id.orderNmae);
        TextView orderStatus =(TextView) rv.findViewById(R.id.orderStatus);
        TextView rupees=(TextView)rv.findViewById(R.id.rupees);
        TextView cancelBtn=(TextView)rv.findViewById(R.id.cancelBtn);
        TextView dateIcon=(TextView)rv.findViewById(R.id.dateIcon);
        TextView ordrIcon=(TextView)rv.findViewById(R.id.orderIcon);
        dateIcon.setTypeface(tf);
        dateIcon.setText(R.string.fa_calendar);
        ordrIcon.setTypeface(tf);
        ordrIcon.setText(R.string.fa_star);

        orderNo.setText("Order No : "+list.get(position).getOrder_no());
        ordrDate.setText("Date : "+list.get(position).getOrder_date());

        //after click on order_orderdetails
        orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id and offer amount go into the application object rather than the
                // Intent. Only the date and order number travel as extras.
                gv.setOrderId(list.get(position).getOrder_id());
                Intent ii=new Intent(context,OrderDetail_activity.class);
                ii.putExtra("date",list.get(position).getOrder_date());
                ii.putExtra("oNumber",list.get(position).getOrder_no());
                gv.setOffer_amount(list.get(position).getOffer_amount());
                context.startActivity(ii);
            }
        });


        return rv;
    }
}
