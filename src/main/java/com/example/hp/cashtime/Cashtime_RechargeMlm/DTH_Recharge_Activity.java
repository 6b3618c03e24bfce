/*
 * Runs a DTH recharge screen. On start it fetches the operator list from the server and fills the
 * operator autocomplete with entries of type "dth"; for a logged-in user it also fetches the
 * wallet balance into the shared application object. Tapping proceed reads the number, operator
 * and amount and checks them in valid(). wallet() then turns the typed operator name into a code,
 * writes the recharge details into GlobalVariables and opens the promo-code screen. Network calls
 * run in AsyncTasks whose results arrive on the main thread, where OperatorList is replaced and a
 * non-JSON reply brings up a Retry/Cancel dialog.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.cashtime.R;
import com.example.hp.cashtime.WithPromoCode_Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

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

public class DTH_Recharge_Activity extends AppCompatActivity {
	EditText input_mobile;
	UserSessionManager session;
	String userId;
	TextView iconHome,iconPass,iconAdd,iconUser,iconOutuser,ff;
	Toolbar toolBar;
	ConnectionDetector cd;
	RadioGroup type;
	String type1 = "dth";
	String payType = "payumoney)";
	ProgressDialog progressDialog1;
	RadioButton prepaid,postpaid;
	AutoCompleteTextView operatorName;
	CheckBox fastCheck;
	TextInputLayout _number,_operator,_amount;
	Button proceed;
	/**
	 * Filled from the three input layouts on each proceed tap. amount must be set before valid()
	 * runs, because valid() compares this field, not the view, with "0".
	 */
	String operator,code,number,amount,opName;
	/**
	 * Holds every entry of the last parsed reply, of any type, and is replaced whole, never
	 * appended to, each time an operator list request finishes.
	 */
	ArrayList<Recharge_GetSet> OperatorList = new ArrayList<>();
	/**
	 * Application-wide object that carries the balance and the chosen recharge details from this
	 * screen to the ones it opens.
	 */
	GlobalVariables gv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dth_recharge_);
		// Keeps the soft keyboard hidden when the screen opens, so it appears only after the user
		// taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		session = new UserSessionManager(getApplicationContext());
		// The cast holds only when the application class is GlobalVariables; any other application
		// class throws ClassCastException here.
		gv = (GlobalVariables)getApplicationContext();
		userId = session.getUserId();
		toolBar = (Toolbar) findViewById(R.id.toolbar);
		toolBar.setTitle("");
		setSupportActionBar(toolBar);
		// The up arrow enabled here is handled in onOptionsItemSelected, which finishes this
		// screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		iconHome = (TextView) findViewById(R.id.home);
		iconPass = (TextView) findViewById(R.id.pass);
		iconAdd = (TextView) findViewById(R.id.add);
		iconUser = (TextView) findViewById(R.id.user);
		iconOutuser =(TextView) findViewById(R.id.outUser);

		cd = new ConnectionDetector(this);
		// The Font Awesome file lets the fa_* string resources set below show as icons on the
		// bottom bar and the fast-forward label.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		type = (RadioGroup) findViewById(R.id.type);
		// The prepaid/postpaid choice is hidden on this screen; the operator type used for
		// filtering comes from type1 instead.
		type.setVisibility(View.GONE);
		input_mobile = (EditText) findViewById(R.id.input_mobile);
		prepaid = (RadioButton) findViewById(R.id.prepaid);
		postpaid = (RadioButton) findViewById(R.id.postpaid);
		ff= (TextView) findViewById(R.id.ff);
		ff.setTypeface(font);
		ff.setText(R.string.fa_fast_forward);
		iconHome.setTypeface(font);
		iconHome.setText(R.string.fa_home);
		iconPass.setTypeface(font);
		iconPass.setText(R.string.fa_book);
		iconAdd.setTypeface(font);
		iconAdd.setText(R.string.fa_plus_square_o);
		iconUser.setTypeface(font);
		iconUser.setText(R.string.fa_smile_o);
		iconOutuser.setTypeface(font);
		iconOutuser.setText(R.string.fa_smile_o);
		fastCheck = (CheckBox) findViewById(R.id.fastCheck);
		_number = (TextInputLayout)findViewById(R.id.mobileNumber);
		_operator = (TextInputLayout)findViewById(R.id.operator);
		_amount =  (TextInputLayout)findViewById(R.id.amount);
		operatorName = (AutoCompleteTextView)findViewById(R.id.opertorName);
		// Suggestions appear after one typed character, but only once the operator list has
		// arrived and an adapter is attached.
		operatorName.setThreshold(1);
		proceed = (Button)findViewById(R.id.proceed);
		proceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The texts are copied into members first because valid() and wallet() read these
				// members.
				number = _number.getEditText().getText().toString();
				operator =_operator.getEditText().getText().toString();
				amount  =_amount.getEditText().getText().toString();
				if (valid()){
					wallet();
					// Runs after wallet() returns, also when wallet() refused the operator and
					// started no screen.
					gv.setoType("prepaid");

				}
			}
		});
		// The balance is fetched only for a logged-in user, since the request sends the session's
		// user id.
		if (session.isUserLoggedIn()) {
			new AsynDataUserInfo().execute();
		}

		// The operator list is fetched on every creation of the screen, logged in or not.
		new AsynDataPrepaid().execute();
	}
	public  void paymemnt_payU(){
		// This looks the code up by name alone, unlike wallet(), and routes to the payment gateway
		// with recharge type "payumoney" and does not set the operator name.
		for (Recharge_GetSet op : OperatorList) {
			// Every matching entry overwrites code, so the last match wins. With no match, code
			// keeps whatever it held before and the shared operator is left as it was.
			if (op.getOperator().equals(operatorName.getText().toString())) {
				code=op.getCode();
				gv.setOperator(code);
			}

		}
		gv.setRechargeType("payumoney");
		gv.setOtherAmnt(amount);
		gv.setOtherMob(number);
		Intent ii = new Intent(DTH_Recharge_Activity.this,PaymentGateWayRecharge.class);
		startActivity(ii);
	}
	public void wallet(){
		// The code is looked up by exact, case-sensitive match of the typed operator name among
		// the "dth" entries. If nothing matches, the operator is refused as if none was chosen.
		// OperatorList stays empty until the operator list request has finished.
		code=null;
		// The loop does not stop at the first match: with two "dth" entries of the same name, the
		// code of the later one is used.
		for (Recharge_GetSet op : OperatorList) {
			if (op.getOperator().equals(operatorName.getText().toString()) && op.getType().equals(type1)) {
				code=op.getCode();
				gv.setOperator(code);
			}

		}
		if (code==null) {
			Toast.makeText(DTH_Recharge_Activity.this, "Please select your operator",
					Toast.LENGTH_SHORT).show();
			return;
		}
		gv.setRechargeType("wallet");
		gv.setOtherAmnt(amount);
		gv.setOtherMob(number);
		// The name is taken from the text box, so it is exactly what the user typed or picked from
		// the suggestions.
		opName = operatorName.getText().toString();
		gv.setOpName(opName);
		Intent ii = new Intent(DTH_Recharge_Activity.this,WithPromoCode_Activity.class);
		startActivity(ii);
	}
	public boolean valid(){
		Boolean status = true;
		// Only the length is checked: "987654321" (9 characters) fails, while any text of 10 or
		// more characters passes, digits or not.
		if(_number.getEditText().getText().toString().length()<10){
			_number.setError(Html.fromHtml("Enter a valid Mobile No."));
			status = false;
		}
		else{
			// Each later check runs only when the earlier one passes, so a tap reports at most one
			// problem. An amount error from an earlier tap stays shown until the number and
			// operator pass.
			_number.setError(null);
			// The operator text is refused when empty or equal to the prompt text. Any other text
			// passes here and is matched against the list later in wallet().
			if(_operator.getEditText().getText().toString().equals("") || _operator.getEditText().getText().toString().equals("Please select your operator")) {
				Toast.makeText(DTH_Recharge_Activity.this, "Please select your operator",
						Toast.LENGTH_SHORT).show();
				status = false;
			}
			else{

				// Only an empty field or exactly "0" is refused: "0" fails and "10" passes.
				if(_amount.getEditText().getText().toString().equals("") || amount.equals("0")){
					_amount.setError(Html.fromHtml("Enter a valid amount"));
					status = false;
				}
				else{
					_amount.setError(null);
				}
			}
		}
		return status;
	}

	private class AsynDataUserInfo extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Builds the query string for the user info request. For user id 42, a base ending in
		 * /userinfo becomes .../userinfo?id=42, with the value URL-encoded as UTF-8.
		 */
		protected String addLocationToUrl(String url) {
			if (!url.endsWith("?"))
				url += "?";

			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("id", userId));

			String paramString = URLEncodedUtils.format(params, "utf-8");

			url += paramString;
			return url;
		}

		@Override
		protected String doInBackground(String... params) {

			String newUrl = getApplicationContext().getString(
					R.string.url)+"/userinfo";
			String newUrl1 = addLocationToUrl(newUrl);
			System.out.print("new url " + newUrl1);
			// A new client is made for each request. The POST carries no body, because the id
			// travels in the query string. A ClientProtocolException or IOException leaves
			// jsonResult empty, and onPostExecute then treats the reply as invalid.
			HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httpPost = new HttpPost(newUrl1);
			String jsonResult = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				// This task declares no inputStreamToString of its own, so this calls the
				// activity's method.
				jsonResult = inputStreamToString(
						response.getEntity().getContent()).toString();
				System.out.println("Returned Json object hello "
						+ jsonResult.toString());

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return jsonResult;
		}

		@Override
		protected void onPostExecute(String result) {

			// An empty reply from a failed request fails isJSONValid and leads to the Retry/Cancel
			// dialog.
			if (isJSONValid(result)) {
				try {

					JSONObject jObject = new JSONObject(result);
					JSONArray jArray = jObject.getJSONArray("userinfo");

					// only the first entry of the user info is used
					JSONObject likeobject = jArray.getJSONObject(0);

					// A status of "0" means no profile was found; otherwise totalamount is stored
					// as a string in the shared object.
					if (likeobject.getString("status").equals("0")) {

						Toast.makeText(DTH_Recharge_Activity.this,
								"Profile Not found", Toast.LENGTH_SHORT)
								.show();

					} else {
						String totalamount = likeobject
								.getString("totalamount");

						gv.setUserAmnt(totalamount);

					}

				} catch (JSONException e) {
					// A missing key or an empty userinfo array ends here. The error is only
					// printed, and the stored balance stays unchanged.
					e.printStackTrace();
				}
			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						DTH_Recharge_Activity.this);
				builder1.setMessage("Please try again...");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								// Retry starts a fresh task, because an AsyncTask instance can be
								// executed only once.
								new AsynDataUserInfo().execute();
								dialog.cancel();
							}
						});
				builder1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								// Cancel closes this screen instead of leaving it open without the
								// data.
								DTH_Recharge_Activity.this.finish();
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				// Taps outside do not close the dialog. The back key still can, because the dialog
				// is cancelable, and then neither Retry nor Cancel runs.
				alert11.setCanceledOnTouchOutside(false);

			}
		}
	}

	/**
	 * Each of the four bar actions opens its screen without a transition animation and finishes
	 * this one, but only for a logged-in user; otherwise it shows a toast and the screen stays.
	 */
	public void Home(View v) {

		if (session.isUserLoggedIn() == true) {
			Intent ii = new Intent(DTH_Recharge_Activity.this,
					Cash_Time_Main_Activity.class);
			startActivity(ii);
			finish();
			overridePendingTransition(0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "User Not Logged In.",
					Toast.LENGTH_SHORT).show();
		}
	}
	public void passBook(View v) {
		if (session.isUserLoggedIn() == true) {
			Intent ii = new Intent(DTH_Recharge_Activity.this,
					Balance_cash_time_Activity.class);
			startActivity(ii);
			finish();
			overridePendingTransition(0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "User Not Logged In.",
					Toast.LENGTH_SHORT).show();
		}
	}
	public void addMoney(View v) {
		if (session.isUserLoggedIn() == true) {
			Intent ii = new Intent(DTH_Recharge_Activity.this,
					Add_Money_To_Wallet_Activity.class);
			startActivity(ii);
			finish();
			overridePendingTransition(0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "User Not Logged In.",
					Toast.LENGTH_SHORT).show();
		}
	}
	public void Profile(View v) {
		if (session.isUserLoggedIn() == true) {
			Intent ii = new Intent(DTH_Recharge_Activity.this, Profile_CashTime.class);
			startActivity(ii);
			finish();
			overridePendingTransition(0, 0);
		} else {
			Toast.makeText(getApplicationContext(), "User Not Logged In.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mobile__recharge_, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// android.R.id.home is the up arrow enabled in onCreate.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true when the text parses as a JSON object or array. The empty string left by a
	 * failed request parses as neither, so it gives false.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			// a JSON array counts as valid as well
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the same request as AsynDataPrepaid but offers only entries of type "postpaid", and it
	 * parses the reply with returnParsedJsonObject0.
	 */
	private class AsynDataPostpaid extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {


			String newUrl = getApplicationContext().getString(
					R.string.url)+"/opertaorslist";
			System.out.print("new url " + newUrl);
			HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httpPost = new HttpPost(newUrl);
			String jsonResult = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				jsonResult = inputStreamToString(
						response.getEntity().getContent()).toString();
				System.out.println("Returned Json object hello "
						+ jsonResult.toString());

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return jsonResult;
		}

		@Override
		protected void onPostExecute(String result) {

			if (isJSONValid(result)) {


				// The parsed list replaces OperatorList, so any later wallet() lookup works on
				// these entries.
				OperatorList = returnParsedJsonObject0(result);
				ArrayList<String> oName = new ArrayList<>();
				for(Recharge_GetSet op : OperatorList){
					if(op.getType().equals("postpaid")){
						oName.add(op.getOperator());
						System.out.println(oName);
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(DTH_Recharge_Activity.this,android.R.layout.simple_list_item_1,oName);
				operatorName.setAdapter(adapter);

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						DTH_Recharge_Activity.this);
				builder1.setMessage("Please try again...");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								new AsynDataPrepaid().execute();
								dialog.cancel();
							}
						});
				builder1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								DTH_Recharge_Activity.this.finish();
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				alert11.setCanceledOnTouchOutside(false);

			}



		}

		/**
		 * readLine drops the line breaks, so the reply is joined into one line: the lines {"a":
		 * and 1} become {"a":1}. A read error stops the loop and returns what was read so far.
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

	private class AsynDataPrepaid extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {


			String newUrl = getApplicationContext().getString(
					R.string.url)+"/opertaorslist";
			System.out.print("new url " + newUrl);
			HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httpPost = new HttpPost(newUrl);
			String jsonResult = "";
			try {
				HttpResponse response = httpClient.execute(httpPost);
				jsonResult = inputStreamToString(
						response.getEntity().getContent()).toString();
				System.out.println("Returned Json object hello "
						+ jsonResult.toString());

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return jsonResult;
		}

		@Override
		protected void onPostExecute(String result) {

			if (isJSONValid(result)) {


				// When the reply is a JSON array or has no "action" key, isJSONValid still passes
				// but the parser returns an empty list. The autocomplete then gets no suggestions
				// and no dialog appears.
				OperatorList = returnParsedJsonObject2(result);
				ArrayList<String> oName = new ArrayList<>();
				for(Recharge_GetSet op : OperatorList){
					// The autocomplete list only offers operators whose type equals type1, here
					// "dth". OperatorList itself keeps every type; the lookup in wallet() matches
					// type1 as well.
					if(op.getType().equals(type1)){
						oName.add(op.getOperator());
						System.out.println(oName);
					}
				}
				// Setting a new adapter replaces any suggestions from an earlier reply.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(DTH_Recharge_Activity.this,android.R.layout.simple_list_item_1,oName);
				operatorName.setAdapter(adapter);

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						DTH_Recharge_Activity.this);
				builder1.setMessage("Please try again...");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								new AsynDataPrepaid().execute();
								dialog.cancel();
							}
						});
				builder1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {

								DTH_Recharge_Activity.this.finish();
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
				alert11.setCanceledOnTouchOutside(false);

			}
		}

		/**
		 * Same joining as the other copies: line breaks are dropped and a read error returns the
		 * text read up to that point.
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

	/**
	 * Expects a reply shaped as {"action":[{"operator","code","type","status"},...]} and reads all
	 * four fields of each entry as strings.
	 */
	private ArrayList<Recharge_GetSet> returnParsedJsonObject2(
			String result) {
		JSONObject resultObject = null;
		ArrayList<Recharge_GetSet> returnObjects = new ArrayList();
		Recharge_GetSet ob;
		// Starts as an empty array, so when the object or "action" cannot be read, the loop below
		// runs zero times and an empty list is returned.
		JSONArray jArray=new JSONArray();

		try {
			resultObject = new JSONObject(result);
			// getJSONArray throws when "action" is absent or not an array. A JSONException
			// while reading an entry stops the loop, and the entries parsed before it are still
			// returned.
			jArray = resultObject.getJSONArray("action");
			System.out.print("slength2     =" + jArray.length());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject jsonInnerChildNode;

		try {

			for (int i = 0; i < jArray.length(); i++) {
				ob = new Recharge_GetSet();
				jsonInnerChildNode = jArray.getJSONObject(i);
				ob.setOperator(jsonInnerChildNode.getString("operator"));
				ob.setCode(jsonInnerChildNode.getString("code"));
				ob.setType(jsonInnerChildNode.getString("type"));
				ob.setStatus(jsonInnerChildNode.getString("status"));

				returnObjects.add(ob);



			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return returnObjects;
	}

	/**
	 * Parses the reply the same way as returnParsedJsonObject2; the postpaid task calls this one.
	 */
	private ArrayList<Recharge_GetSet> returnParsedJsonObject0(
			String result) {
		JSONObject resultObject = null;
		ArrayList<Recharge_GetSet> returnObjects = new ArrayList();
		Recharge_GetSet ob;
		// Starts as an empty array, so a reply that fails to parse yields an empty list instead of
		// a null.
		JSONArray jArray=new JSONArray();

		try {
			resultObject = new JSONObject(result);
			jArray = resultObject.getJSONArray("action");
			System.out.print("slength2     =" + jArray.length());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject jsonInnerChildNode;

		try {

			for (int i = 0; i < jArray.length(); i++) {
				ob = new Recharge_GetSet();
				jsonInnerChildNode = jArray.getJSONObject(i);
				ob.setOperator(jsonInnerChildNode.getString("operator"));
				ob.setCode(jsonInnerChildNode.getString("code"));
				ob.setType(jsonInnerChildNode.getString("type"));
				ob.setStatus(jsonInnerChildNode.getString("status"));

				returnObjects.add(ob);



			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return returnObjects;
	}
	/**
	 * Used by AsynDataUserInfo; the two operator tasks call their own copies of the same code.
	 * Lines are joined without separators, and a read error returns the text gathered so far.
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
