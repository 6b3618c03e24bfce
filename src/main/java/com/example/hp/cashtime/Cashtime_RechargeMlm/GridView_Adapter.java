/*
 * Fills a grid with eleven fixed service categories, pairing the label at each index of catName
 * with the drawable at the same index of catImages inside the cashtime_catlist row layout.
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

public class GridView_Adapter extends BaseAdapter {
    Context context;
    /**
     * Order matters: position 4 shows "Gas" with R.drawable.gas, so inserting a name without
     * adding its image at the same index shifts every later pairing.
     */
    String[] catName = {"Recharge", "Data Card", "Broadband", "Water Bill", "Gas","Fee",  "Metro","Landline","Electricity","DTH","Deals"};
    int[] catImages = {R.drawable.cat4, R.drawable.cat0, R.drawable.cat1, R.drawable.cat2, R.drawable.gas,R.drawable.cat3, R.drawable.cat5, R.drawable.cat6, R.drawable.cat8, R.drawable.cat9,R.drawable.cat10};


    public GridView_Adapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // The row count comes from catImages alone, so catName must be at least as long or getView
        // throws ArrayIndexOutOfBoundsException.
        return catImages.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed, so click handlers must work from the position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View rv=view;

        // Reuses the recycled row when the grid supplies one and inflates only when it is null.
        if (null == rv) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.cashtime_catlist, null);
        }
        TextView catname=(TextView)rv.findViewById(R.id.catName);
        ImageView catimg=(ImageView)rv.findViewById(R.id.catImg);

        catname.setText(catName[position]);
        catimg.setImageResource(catImages[position]);
        
        return rv;
    }
}
