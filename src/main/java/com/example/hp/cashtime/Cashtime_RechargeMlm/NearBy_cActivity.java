/*
 * Shows shops near the device. Once location permission is granted and GPS is on, a 1.5-second
 * poll waits for a nonzero fix, then fetches categories and shops from the server. Categories
 * become tappable views in catlist; tapping an active one, or picking 2 or 5 km in the spinner,
 * clears ShopList and reloads shops with the current catId and byKms. Shop replies are parsed from
 * a "business" array and appended to ShopList, which NearBy_ShopAdapter reads directly. A reply
 * that is not JSON brings up a dialog offering a retry or closing the screen.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearBy_cActivity extends AppCompatActivity {
	Toolbar toolBar;
	PlayGifView srcpGif;
	TextView srcntfnd;
	Spinner tType;
	LinearLayout catlist;
	LoadMoreListView nearbyShopList;
	ArrayList<NearBy_GetSet> ShopList;
	NearBy_ShopAdapter adapter;
	/**
	 * Never changed in the shown code, so it stays 0: every shop load shows the loading animation
	 * and builds a new adapter.
	 */
	int count = 0;
	/**
	 * Distance sent with each shop query; it starts at 10 and becomes 2 or 5 from the spinner.
	 */
	String byKms = "10";
	String loader = "";
	/**
	 * Null until an active category is tapped, so queries before that are made with it unset.
	 */
	String catId;
	ProgressDialog progressDialog;
	ArrayList<NearByCat_GetSet> CategryList;
	/**
	 * The first entry is a prompt; selecting it loads nothing, so the listener's call for the
	 * spinner's starting selection does no request.
	 */
	String[] arr1 = {"Search by kms", "2", "5"};
	private Timer timer;
	String[] perarr;
	private Handler handler = new Handler();
	GPSTracker gps;
	/**
	 * Latitude and longitude stay 0.0 until checklatlong reads a fix; the poll treats 0.0 in
	 * either one as no fix yet.
	 */
	double latitude;
	double longitude;
	/**
	 * Loader shown while the poll waits, dismissed on the first tick that has a fix.
	 */
	AlertDialog dialog2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_by_c);

		toolBar = (Toolbar) findViewById(R.id.toolbar);
		toolBar.setTitle("NearBy ");
		toolBar.setTitleTextColor(getResources().getColor(R.color.black));
		setSupportActionBar(toolBar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		srcpGif = (PlayGifView) findViewById(R.id.srcviewGif);
		srcpGif.setImageResource(R.drawable.ellipsis);
		srcntfnd = (TextView) findViewById(R.id.srcntfnd);

		tType = (Spinner) findViewById(R.id.tType);
		tType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr1));

		catlist = (LinearLayout) findViewById(R.id.catlist);

		nearbyShopList = (LoadMoreListView) findViewById(R.id.nearbyShopList);
		ShopList = new ArrayList<NearBy_GetSet>();


		tType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Picking "2" or "5" starts a new empty list, so results replace the current ones.
				// Because count is 0, onPostExecute then builds a new adapter over this new list.
				if (tType.getSelectedItem().toString().equals("2")) {
					ShopList = new ArrayList<NearBy_GetSet>();
					byKms = tType.getSelectedItem().toString();
					new AsynDataNearBy_Shop().execute();
				} else if (tType.getSelectedItem().toString().equals("5")) {
					ShopList = new ArrayList<NearBy_GetSet>();
					byKms = tType.getSelectedItem().toString();
					new AsynDataNearBy_Shop().execute();
				} else if (tType.getSelectedItem().toString().equals("Search by kms")) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		LayoutInflater controlInflater2 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogView2 = controlInflater2.inflate(R.layout.loader, null);
		builder2.setView(dialogView2);

		dialog2 = builder2.create();
		dialog2.setCanceledOnTouchOutside(false);
		// Fixed width and height in pixels, set before the dialog is shown.
		dialog2.getWindow().setLayout(600, 450);

		perarr = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

		// Both coarse and fine location must be granted; otherwise the permission request is made,
		// with request code 1, and its result starts the screen again once both are granted.
		if (checkPermission()) {
			LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Only the GPS provider is checked. When it is off, gpson asks the user, and the
			// screen closes whichever button is chosen.
			boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (enabled == true) {
				// Poll for a location fix, then load categories and shops
				TimerTask timerTask2 = new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							public void run() {
								// Runs on the main thread through handler. The first tick with
								// both coordinates nonzero cancels the timer and starts both loads
								// once; until then each tick calls checklatlong again. A real fix
								// at exactly 0.0 on either axis counts as none.
								if (latitude != 0.0 && longitude != 0.0) {
									timer.cancel();
									dialog2.dismiss();
									new AsynDataFindCategory().execute();
									new AsynDataNearBy_Shop().execute();
								} else {
									checklatlong();
								}
							}
						});
					}
				};
				timer = new Timer();
				// Delay 0 and period 1500 ms, so the first check runs at once and then every 1.5
				// seconds.
				timer.schedule(timerTask2, 0, 1500);
				dialog2.show();
			} else {
				gpson();
			}
		} else {
			ActivityCompat.requestPermissions(this, perarr, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Once both permissions are granted, the screen starts again and begins its location poll.
		if (requestCode == 1 && checkPermission()) {
			recreate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The poll is started in onCreate only, so it is stopped when the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Called on every poll tick until a fix arrives. Each call builds a new GPSTracker and copies
	 * its coordinates into the fields the poll tests. While no location is available, the toast
	 * and the settings prompt come again on each tick.
	 */
	public void checklatlong() {
		gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		} else {
			Toast.makeText(this, "GPS or Network is not enabled.", Toast.LENGTH_SHORT).show();
			gps.showSettingsAlert();
		}
	}

	/**
	 * Both coarse and fine must be granted; either one alone returns false.
	 */
	private boolean checkPermission() {
		String permission1 = android.Manifest.permission.ACCESS_COARSE_LOCATION;
		int res1 = this.getApplicationContext().checkCallingOrSelfPermission(permission1);
		String permission2 = android.Manifest.permission.ACCESS_FINE_LOCATION;
		int res2 = this.getApplicationContext().checkCallingOrSelfPermission(permission2);
		return (res1 == PackageManager.PERMISSION_GRANTED && res2 == PackageManager.PERMISSION_GRANTED);
	}

	private class AsynDataFindCategory extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Category request: a POST with no body to the base URL resource plus
			// /getnearbycategory.
			String newUrl = getApplicationContext().getString(R.string.url) + "/getnearbycategory";
			System.out.print("new url " + newUrl);
			HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httpPost = new HttpPost(newUrl);

			String jsonResult = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				// On a protocol or IO failure, jsonResult stays as it was initialised;
				// onPostExecute then checks it with isJSONValid.
				jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
				System.out.println("Returned Json object hello " + jsonResult.toString());

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@Override
		protected void onPreExecute() {
			// Blocking, non-cancelable dialog while categories load; the field holds the latest
			// one, and onPostExecute dismisses it.
			progressDialog = new ProgressDialog(NearBy_cActivity.this, R.style.MyThemee);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (isJSONValid(result)) {
				// One cat_list view is inflated per category and appended to catlist. Views are
				// only added, never cleared, so each successful run adds a full set.
				CategryList = returnParsedJsonObject2(result);
				for (int i = 0; i < CategryList.size(); i++) {
					View cv = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.cat_list, null);
					TextView chipSub = (TextView) cv.findViewById(R.id.name);
					chipSub.setText(CategryList.get(i).getMessage());
					final int finalI = i;
					cv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only status "1" categories react; tapping one sets catId and reloads
							// shops into a new empty list.
							if (CategryList.get(finalI).getStatus().equals("1")) {
								catId = CategryList.get(finalI).getId();
								ShopList = new ArrayList<NearBy_GetSet>();
								new AsynDataNearBy_Shop().execute();
							}
						}
					});
					catlist.addView(cv);
				}
			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(NearBy_cActivity.this);
				builder1.setMessage("Please try again...");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Retry starts a new task, since an AsyncTask instance can execute only
						// once.
						new AsynDataFindCategory().execute();
						dialog.cancel();
					}
				});
				builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel closes the whole screen, not just the dialog.
						finish();
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				alert11.setCanceledOnTouchOutside(false);
			}
		}

		/**
		 * Joins the lines with no separator, dropping line breaks, which leaves JSON intact; on a
		 * read error it returns whatever was read before the error.
		 */
		private StringBuilder inputStreamToString(InputStream is) {
			String rLine = "";
			StringBuilder answer = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				while ((rLine = br.readLine()) != null) {
					answer.append(rLine);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return answer;
		}
	}

	private ArrayList<NearByCat_GetSet> returnParsedJsonObject2(String result) {
		ArrayList<NearByCat_GetSet> list = new ArrayList<NearByCat_GetSet>();
		JSONObject resultObject = null;
		// The empty default lets the loop below run zero times when the reply or its "categories"
		// key fails to parse.
		JSONArray jsonArray = new JSONArray();
		try {
			resultObject = new JSONObject(result);
			// getJSONArray throws when "categories" is missing or is not an array, and the list
			// stays empty.
			jsonArray = resultObject.getJSONArray("categories");
			System.out.print("slength2     =" + jsonArray.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			// A missing field throws and ends the loop; items parsed before it are still returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				NearByCat_GetSet ob = new NearByCat_GetSet();
				JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
				ob.setId(jsonInnerChildNode.getString("id"));
				ob.setMessage(jsonInnerChildNode.getString("message"));
				ob.setDescription(jsonInnerChildNode.getString("description"));
				ob.setImage(jsonInnerChildNode.getString("image"));
				ob.setStatus(jsonInnerChildNode.getString("status"));
				list.add(ob);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private class AsynDataNearBy_Shop extends AsyncTask<String, Void, String> {
		/**
		 * The query string carries every parameter and the POST has no body, e.g. latitude 12.9,
		 * longitude 77.6 and byKms 10 give
		 * ?latitude=12.9&longitude=77.6&distance=10&category=…&subcategory= with an empty
		 * subcategory.
		 */
		protected String addLocationToUrl(String url) {
			if (!url.endsWith("?")) {
				url += "?";
			}

			String paramString = "";
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
			params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
			params.add(new BasicNameValuePair("distance", byKms));
			params.add(new BasicNameValuePair("category", catId));
			params.add(new BasicNameValuePair("subcategory", ""));
			paramString = URLEncodedUtils.format(params, "utf-8");

			url = url + paramString;
			return url;
		}

		@Override
		protected String doInBackground(String... params) {
			String url = getApplicationContext().getString(R.string.url) + "/getnearbylocation";
			String newUrl = addLocationToUrl(url);

			System.out.print("new url " + newUrl);
			HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httpPost = new HttpPost(newUrl);

			String jsonResult = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
				System.out.println("Returned Json object hello " + jsonResult.toString());

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@Override
		protected void onPreExecute() {
			// count is always 0 here, so each load hides the list and the not-found text and shows
			// the animation.
			if (count == 0) {
				srcntfnd.setVisibility(View.GONE);
				nearbyShopList.setVisibility(View.GONE);
				srcpGif.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			srcpGif.setVisibility(View.GONE);
			if (isJSONValid(result)) {
				nearbyShopList.setVisibility(View.VISIBLE);
				ArrayList<NearBy_GetSet> newShops = returnParsedJsonObject3(result);
				// Results are appended; callers that want them replaced assign a new ShopList
				// before executing.
				ShopList.addAll(newShops);
				// An empty list after the append shows the not-found text instead of the list.
				if (ShopList.size() <= 0) {
					nearbyShopList.setVisibility(View.GONE);
					srcntfnd.setVisibility(View.VISIBLE);
				} else {
					if (count == 0) {
						// Rebuilt around the current ShopList, so the adapter follows lists that
						// callers replaced.
						adapter = new NearBy_ShopAdapter(NearBy_cActivity.this, ShopList);
						nearbyShopList.setAdapter(adapter);
					}
					// Ends the list's load-more state, then redraws the rows.
					nearbyShopList.onLoadMoreComplete();
					adapter.notifyDataSetChanged();
				}

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(NearBy_cActivity.this);
				builder1.setMessage("Please try again...");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new AsynDataNearBy_Shop().execute();
						dialog.cancel();
					}
				});
				builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				alert11.setCanceledOnTouchOutside(false);
			}
		}

		private StringBuilder inputStreamToString(InputStream is) {
			String rLine = "";
			StringBuilder answer = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				while ((rLine = br.readLine()) != null) {
					answer.append(rLine);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return answer;
		}
	}

	/**
	 * Same parsing rules as returnParsedJsonObject2, but for the "business" array. Every field is
	 * kept as a string, including the distance and coordinates that the adapter later formats or
	 * parses.
	 */
	private ArrayList<NearBy_GetSet> returnParsedJsonObject3(String result) {
		ArrayList<NearBy_GetSet> list2 = new ArrayList<NearBy_GetSet>();
		JSONObject resultObject = null;
		JSONArray jsonArray = new JSONArray();
		try {
			resultObject = new JSONObject(result);
			jsonArray = resultObject.getJSONArray("business");
			System.out.print("slength2     =" + jsonArray.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			for (int i = 0; i <= jsonArray.length() - 1; i++) {
				NearBy_GetSet ob = new NearBy_GetSet();
				JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
				String status = jsonInnerChildNode.getString("status");
				ob.setId(jsonInnerChildNode.getString("id"));
				ob.setMessage(jsonInnerChildNode.getString("message"));
				ob.setDescription(jsonInnerChildNode.getString("description"));
				ob.setCategory(jsonInnerChildNode.getString("category"));
				ob.setSubcategory(jsonInnerChildNode.getString("subcategory"));
				ob.setMobile(jsonInnerChildNode.getString("mobile"));
				ob.setDistance(jsonInnerChildNode.getString("distance"));
				ob.setLng(jsonInnerChildNode.getString("longitude"));
				ob.setLat(jsonInnerChildNode.getString("latitude"));
				ob.setStatus(status);
				list2.add(ob);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list2;
	}

	private boolean GPSpermission() {
		String permission3 = android.Manifest.permission.ACCESS_FINE_LOCATION;
		int res3 = this.getApplicationContext().checkCallingOrSelfPermission(permission3);
		return (res3 == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Accepts text that parses as either a JSON object or a JSON array. A top-level array passes
	 * here but gives empty lists in both parsers, because they require an object.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both buttons close this screen; Yes also opens the system location settings, so the poll
	 * starts only when the user opens this screen again.
	 */
	public void gpson() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(NearBy_cActivity.this);
		builder.setMessage("Please Turn On your Gps")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						finish();
						Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(in);
						dialog.dismiss();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						finish();
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.setTitle("Gps.");
		alert.setCanceledOnTouchOutside(false);
		alert.show();


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {
		// The toolbar's home arrow closes the screen.
		if (i.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(i);
	}
}
