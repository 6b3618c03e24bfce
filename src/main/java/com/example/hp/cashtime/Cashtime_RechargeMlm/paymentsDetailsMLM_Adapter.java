/*
 * Turns each payments_GetSet in the list into a balancelist row showing type, grouped amount,
 * transaction number, created time and counterpart number. The list calls getCount and then
 * getView per position. getItem and getItemId return fixed values, so rows are looked up only by
 * position.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hp.cashtime.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class paymentsDetailsMLM_Adapter extends BaseAdapter {
    Context context;
    ArrayList<payments_GetSet> list;

    public paymentsDetailsMLM_Adapter(Context context, ArrayList<payments_GetSet> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the count follows changes the caller makes to it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no view state
        // carries over between positions.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rv = inflater.inflate(R.layout.balancelist, null);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        TextView desc = (TextView) rv.findViewById(R.id.desc);
        TextView trans_am = (TextView) rv.findViewById(R.id.trans_am);
        TextView trans_no = (TextView) rv.findViewById(R.id.trans_no);
        TextView created = (TextView) rv.findViewById(R.id.created);
        TextView from = (TextView) rv.findViewById(R.id.from);
        TextView iconRupee = (TextView) rv.findViewById(R.id.iconRupee);

        iconRupee.setTypeface(typeface);
        iconRupee.setText(R.string.fa_rupee);

        // DecimalFormat uses only the interval after its last separator, so this pattern groups by
        // three: "1234567" prints as 1,234,567 where the locale separator is a comma. The amount
        // text must parse as an int.
        String tPrice1 = new DecimalFormat("##,##,##,##,###").format(Integer.parseInt(list.get(position).getTransection_amount()));
        desc.setText(list.get(position).getType());
        trans_am.setText(tPrice1);
        trans_no.setText(list.get(position).getTransection_no());
        created.setText(list.get(position).getCreated());
        from.setText(" Mob :" + list.get(position).getFrom_to());

        return rv;
    }
}
