/*
 * Binds each payments_GetSet to a balancelist row with type, grouped amount, transaction number
 * and created time. It adds the counterpart number only for rows that have one. Rows are built
 * fresh in getView by position, and getItem and getItemId return fixed values.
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

public class paymentsDetails_Adapter extends BaseAdapter {
    Context context;
    ArrayList<payments_GetSet> list;

    public paymentsDetails_Adapter(Context context, ArrayList<payments_GetSet> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating a new row for every position, without reusing convertView, means a row hidden
        // below never carries GONE into another position.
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
        desc.setText(list.get(position).getType());

        // With several separators, DecimalFormat keeps only the last interval, so digits group in
        // threes: "250000" prints as 250,000 where the locale separator is a comma.
        // getTransection_amount must hold whole-number text within int range.
        String tPrice1 = new DecimalFormat("##,##,##,##,###").format(Integer.parseInt(list.get(position).getTransection_amount()));
        trans_am.setText(tPrice1);
        trans_no.setText(list.get(position).getTransection_no());
        created.setText(list.get(position).getCreated());
        // The counterpart line is removed when from_to is "0" or the type is Mlm_Add or
        // Mlm_to_walt. Any other row shows the number after " Mob :".
        if (list.get(position).getFrom_to().equals("0") || list.get(position).getType().equals("Mlm_Add") || list.get(position).getType().equals("Mlm_to_walt")) {
            from.setVisibility(View.GONE);
        } else {
            from.setText(" Mob :" + list.get(position).getFrom_to());
        }

        return rv;
    }
}
