/*
 * Builds one row per shop for a list screen, filling a description, a second text and a distance
 * from the NearBy_GetSet at that position, and setting icon-font glyphs on the marker, call and
 * direction views. Tapping pay stores the shop's mobile number in the GlobalVariables application
 * object and opens Xnumber_payment. Tapping call dials that number, and tapping direction opens a
 * map query built from the shop's latitude and longitude. The list is the caller's own instance,
 * so items it appends show after notifyDataSetChanged.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hp.cashtime.R;

import java.util.ArrayList;

public class NearBy_ShopAdapter extends BaseAdapter {
	Context context;
	/**
	 * The same list instance the activity passes in, not a copy; getCount and every row read it
	 * live.
	 */
	ArrayList<NearBy_GetSet> list;
	GlobalVariables gv;

	public NearBy_ShopAdapter(Context context, ArrayList<NearBy_GetSet> arrayList) {
		super();
		this.context = context;
		this.list = arrayList;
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
		// The application context must be a GlobalVariables or this cast throws; the pay listener
		// uses it later.
		gv = (GlobalVariables) context.getApplicationContext();
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so every listener
		// captures this call's position.
		View rv = inflator.inflate(R.layout.nearby_shop, null);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

		TextView desc = (TextView) rv.findViewById(R.id.desc);
		TextView trans_no = (TextView) rv.findViewById(R.id.trans_no);
		TextView call = (TextView) rv.findViewById(R.id.call);
		TextView dir = (TextView) rv.findViewById(R.id.dir);
		TextView trans_am = (TextView) rv.findViewById(R.id.trans_am);
		final TextView pay = (TextView) rv.findViewById(R.id.pay);

		// Tapping the row toggles the pay button
		rv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pay.getVisibility() == View.VISIBLE) {
					pay.setVisibility(View.GONE);
				} else {
					pay.setVisibility(View.VISIBLE);
				}

			}
		});
		pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number travels through the shared application object; the Intent itself
				// carries no extras.
				gv.setOtherMob(list.get(position).getMobile());
				Intent ii = new Intent(context, Xnumber_payment.class);
				context.startActivity(ii);
			}
		});

		TextView iconRupee = (TextView) rv.findViewById(R.id.iconRupee);
		iconRupee.setTypeface(typeface);
		iconRupee.setText(R.string.fa_map_marker);

		call.setTypeface(typeface);
		call.setText(R.string.fa_phone_square);

		dir.setTypeface(typeface);
		dir.setText(R.string.fa_map_pin);


		desc.setText(list.get(position).getMessage());
		trans_no.setText(list.get(position).getDescription());
		// Distance is the server's string plus a unit, e.g. "3.2" is shown as "3.2 kms".
		trans_am.setText(list.get(position).getDistance() + " kms");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = list.get(position).getMobile();
				String uri = "tel:" + mobile.trim();
				// ACTION_CALL places the call directly instead of opening the dialer; trim drops
				// whitespace around the stored number.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(uri));
				context.startActivity(intent);
			}
		});
		dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Double.valueOf throws NumberFormatException if the stored text is not a number;
				// the parsed values are printed into the query, e.g. 12.5 and 77.6 give
				// loc:12.5,77.6 followed by a label.
				Double lat = Double.valueOf(list.get(position).getLat());
				Double lng = Double.valueOf(list.get(position).getLng());

				String xUri = "http://maps.google.com/maps?q=loc:"+lat+","+lng+" (Your Distance)";
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(xUri));
				context.startActivity(intent);
			}
		});
		return rv;
	}
}
