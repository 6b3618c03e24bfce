/*
 * Does the same as MLMChainInfo_Adapter but over ParentInfo_GetSet entries: each chaininfo row
 * shows the entry's mobile number and name, with the session mobile number in the parent field.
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

public class MLMChildInfo_Adapter extends BaseAdapter{
    Context context;
    ArrayList<ParentInfo_GetSet> list;
    UserSessionManager session;
    GlobalVariables gv;
    /**
     * The list is kept by reference; a null list makes getCount throw when it calls size().
     */
    public MLMChildInfo_Adapter(Context appCntxt,ArrayList<ParentInfo_GetSet> List) {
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
        // The session object is rebuilt on each call, and getMob gives one value used for every
        // row.
        session=new UserSessionManager(context.getApplicationContext());
        // Requires GlobalVariables to be the app's Application class, otherwise this cast fails.
        gv=(GlobalVariables)context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row, since the passed view is never reused.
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
