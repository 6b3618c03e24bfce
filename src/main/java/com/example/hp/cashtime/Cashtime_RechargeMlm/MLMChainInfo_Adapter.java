/*
 * Shows ChildInfo_GetSet entries in the chaininfo row layout, each row giving that entry's mobile
 * number and name beside the mobile number read from UserSessionManager. The list comes in through
 * the constructor and is read by getCount and getView.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hp.cashtime.R;

import java.util.ArrayList;

public class MLMChainInfo_Adapter extends BaseAdapter{
    Context context;
    ArrayList<ChildInfo_GetSet> list;
    UserSessionManager session;
    GlobalVariables gv;
    /**
     * The list is kept by reference, not copied, and must not be null because getCount calls
     * size() on it.
     */
    public MLMChainInfo_Adapter(Context appCntxt,ArrayList<ChildInfo_GetSet> List) {
        context=appCntxt;
        list=List;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        // A new UserSessionManager is built on every getView call, and the parent number it
        // returns is the same for every row.
        session=new UserSessionManager(context.getApplicationContext());
        // This cast throws ClassCastException unless the app's Application class is
        // GlobalVariables.
        gv=(GlobalVariables)context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view argument is ignored, so each call inflates a fresh row.
        View rv = inflater.inflate(R.layout.chaininfo, null);

        TextView parentNo = (TextView) rv.findViewById(R.id.parent);
        TextView childNo = (TextView) rv.findViewById(R.id.child);
        TextView childName = (TextView) rv.findViewById(R.id.childName);


        childNo.setText(list.get(postion).getMobile_number());
        childName.setText(list.get(postion).getName());
        parentNo.setText(session.getMob());

        return rv;
    }
}
