/*
 * Gives a list the same eleven service categories as the grid adapter, each row in the
 * cashtime_catlistt layout showing the catName label and the catImages drawable at the same index.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.cashtime.R;

public class ListView_Adapter extends BaseAdapter {
    Context context;
    /**
     * Labels and images pair by index; for example position 9 gives "DTH" with R.drawable.cat9, so
     * both arrays must change together.
     */
    String[] catName = {"Recharge", "Data Card", "Broadband", "Water Bill", "Gas","Fee",  "Metro","Landline","Electricity","DTH","Deals"};
    int[] catImages = {R.drawable.cat4, R.drawable.cat0, R.drawable.cat1, R.drawable.cat2, R.drawable.gas,R.drawable.cat3, R.drawable.cat5, R.drawable.cat6, R.drawable.cat8, R.drawable.cat9,R.drawable.cat10};


    public ListView_Adapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // Uses the image array's length, so a shorter catName array makes getView throw for the
        // extra positions.
        return catImages.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item, so listeners must read the position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View rv=view;

        // A null view means there is no row to recycle, so one is inflated; otherwise the passed
        // row is refilled.
        if (null == rv) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.cashtime_catlistt, null);
        }
        TextView catname=(TextView)rv.findViewById(R.id.catName);
        ImageView catimg=(ImageView)rv.findViewById(R.id.catImg);

        catname.setText(catName[position]);
        catimg.setImageResource(catImages[position]);
        return rv;
    }
}
