/*
 * Runs the mobile recharge and bill-pay form: the user types a number, picks prepaid or postpaid,
 * chooses an operator from suggestions and enters an amount. Background tasks fetch the operator
 * list from the server. They keep every entry in OperatorList but suggest only names of the
 * selected type. A separate task stores the logged-in user's balance in GlobalVariables. On
 * Proceed, the form values are copied into fields and checked by valid(); wallet() then resolves
 * the operator code and passes everything through GlobalVariables to the promo-code screen. A code
 * can only be resolved after a list fetch has finished, and any reply that is not JSON brings up a
 * dialog offering to retry or leave.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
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

public class Mobile_Recharge_Activity extends AppCompatActivity {

    TextInputLayout _number, _amount, _operator;
    TextView iconHome, iconPass, iconAdd, iconUser, iconOutuser, ff;
    /**
     * type1 holds the plan type the radio group currently selects, either "prepaid" or "postpaid",
     * and wallet() matches operators against it; number, operator and amount are copied from the
     * form by the Proceed handler, and code is the operator code that wallet() resolves.
     */
    String userId, operator, number, type1,amount, opName,code;
    GlobalVariables gv;
    Toolbar toolBar;
    Button proceed;
    ViewPager viewPager;
    TabLayout tabLayout;
    ConnectionDetector cd;
    EditText input_mobile;
    /**
     * Starts empty and is replaced as a whole by whichever operator fetch finishes; it holds
     * entries of every type the server sends, and only the autocomplete suggestions are filtered.
     */
    ArrayList<Recharge_GetSet> OperatorList = new ArrayList<>();
    UserSessionManager session;
    AutoCompleteTextView operatorName;
    RadioGroup type;
    ProgressDialog progressDialog1;
    CheckBox fastCheck;
    RadioButton prepaid, postpaid;
    String payType = "payumoney)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_);
        // Keeps the soft keyboard closed when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        session = new UserSessionManager(getApplicationContext());
        // The cast succeeds only if the app's Application class is GlobalVariables; that shared
        // object carries the recharge details to the following screens.
        gv = (GlobalVariables) getApplicationContext();
        // Read once here; the user-info request sends it as the id query parameter.
        userId = session.getUserId();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        iconHome = (TextView) findViewById(R.id.home);
        iconPass = (TextView) findViewById(R.id.pass);
        iconAdd = (TextView) findViewById(R.id.add);
        iconUser = (TextView) findViewById(R.id.user);
        iconOutuser = (TextView) findViewById(R.id.outUser);
        tabLayout =  (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cd = new ConnectionDetector(this);
        // The font-awesome typeface makes the fa_* string resources set below render as icon
        // glyphs.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fontawesome-webfont.ttf");
        type = (RadioGroup) findViewById(R.id.type);

        input_mobile = (EditText) findViewById(R.id.input_mobile);
        prepaid = (RadioButton) findViewById(R.id.prepaid);
        postpaid = (RadioButton) findViewById(R.id.postpaid);

        ff = (TextView)findViewById(R.id.ff);
        ff.setTypeface(typeface);
        ff.setText(R.string.fa_fast_forward);

        iconHome.setTypeface(typeface);
        iconHome.setText(R.string.fa_home);
        iconPass.setTypeface(typeface);
        iconPass.setText(R.string.fa_book);
        iconAdd.setTypeface(typeface);
        iconAdd.setText(R.string.fa_plus_square_o);
        iconUser.setTypeface(typeface);
        iconUser.setText(R.string.fa_smile_o);
        iconOutuser.setTypeface(typeface);
        iconOutuser.setText(R.string.fa_smile_o);
        fastCheck = (CheckBox) findViewById(R.id.fastCheck);
        _number = (TextInputLayout) findViewById(R.id.mobileNumber);
        _operator = (TextInputLayout) findViewById(R.id.operator);
        _amount = (TextInputLayout) findViewById(R.id.amount);
        operatorName = (AutoCompleteTextView) findViewById(R.id.opertorName);
        // Suggestions appear after the first typed character.
        operatorName.setThreshold(1);
        // The button is checked before the change listener is attached, so it does not start a
        // fetch; the initial prepaid list is loaded at the end of onCreate instead.
        prepaid.setChecked(true);
        type1 = "prepaid";
        gv.setoType(type1);
        proceed = (Button) findViewById(R.id.proceed);
        // Switching plan type clears the typed operator, relabels the button and reloads the
        // operator list for the new type; both loaders call the same endpoint and differ only in
        // the type they suggest.
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                if (prepaid.isChecked()) {
                    operatorName.setText("");
                    proceed.setText("Proceed to recharge");
                    type1 = "prepaid";
                    new AsynDataPrepaid().execute();
                } else {
                    operatorName.setText("");
                    proceed.setText("Proceed to pay bill");
                    type1 = "postpaid";
                    gv.setoType(type1);
                    new AsynDataPostpaid().execute();
                }
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields must be filled before valid() runs, because valid() compares the
                // amount field itself with "0".
                number = _number.getEditText().getText().toString();
                operator = _operator.getEditText().getText().toString();
                amount = _amount.getEditText().getText().toString();
                if (valid()){
                    // wallet() can still refuse, with a toast, when the typed name is not listed
                    // for the current type, so passing valid() does not guarantee the next screen
                    // opens.
                    wallet();
                    // The pay screen reads the type later, when it sends the recharge.
                    gv.setoType(type1);
                }
            }
        });

        // The balance is fetched only for a logged-in user, since the request sends the session's
        // user id.
        if (session.isUserLoggedIn()) {
            new AsynDataUserInfo().execute();
        }
        // Fills OperatorList, which wallet() needs before it can resolve any operator code.
        new AsynDataPrepaid().execute();
    }

    /**
     * Resolves the operator code by name alone, without checking the plan type, then stores the
     * details in gv with recharge type "payumoney" and opens PaymentGateWayRecharge. The loop does
     * not stop at a match, so when two entries share a name the last one's code is kept.
     */
    public void paymemnt_payU(){
        for (Recharge_GetSet op : OperatorList) {
            if (op.getOperator().equals(operatorName.getText().toString())) {
                code = op.getCode();
                gv.setOperator(code);
            }
        }
        gv.setRechargeType("payumoney");
        gv.setOtherAmnt(amount);
        gv.setOtherMob(number);
        Intent ii = new Intent(this, PaymentGateWayRecharge.class);
        startActivity(ii);
    }

    /**
     * Hands the form values to WithPromoCode_Activity through the shared GlobalVariables, not
     * through Intent extras. OperatorList is empty until an operator fetch has succeeded. A typed
     * name that is not listed for the chosen plan type is refused like an empty operator.
     */
    public void wallet(){
        // Reset first, so that a code resolved on an earlier tap cannot satisfy the null check
        // below when nothing matches now.
        code = null;
        // With no break, the last entry matching both name and type wins, and each match also
        // writes its code to gv. Example: entries (X, 10, prepaid) and (X, 20, postpaid) with
        // type1 "postpaid" give code 20.
        for (Recharge_GetSet op : OperatorList) {
            if (op.getOperator().equals(operatorName.getText().toString()) && op.getType().equals(type1)) {
                code = op.getCode();
                gv.setOperator(code);
            }
        }
        if (code == null) {
            Toast.makeText(this, "Please select your operator", Toast.LENGTH_SHORT).show();
            return;
        }
        gv.setRechargeType("wallet");
        gv.setOtherAmnt(amount);
        gv.setOtherMob(number);
        opName = operatorName.getText().toString();
        gv.setOpName(opName);
        // startActivity without finish() leaves this screen on the back stack, unlike the
        // bottom-bar handlers.
        Intent ii = new Intent(this, WithPromoCode_Activity.class);
        startActivity(ii);
    }


    /**
     * Checks number, then operator, then amount, and stops at the first failure, so at most one
     * problem is flagged per tap. Example: a 9-character number marks the number field and the
     * other checks never run.
     */
    public boolean valid(){
        Boolean status = true;
        // Only the length is tested, so any text of ten or more characters passes this check.
        if (_number.getEditText().getText().toString().length() < 10){
            _number.setError(Html.fromHtml("Enter a valid Mobile No."));
            status = false;
        }
        else {
            _number.setError(null);
            // Besides an empty field, the prompt text itself counts as no selection.
            if (_operator.getEditText().getText().toString().equals("") || _operator.getEditText().getText().toString().equals("Please select your operator")){
                status = false;
                Toast.makeText(this, "Please select your operator", Toast.LENGTH_SHORT).show();
            }
            else {
                // amount is the field copied in onClick, so it must be set before this runs; only
                // the exact text "0" is refused, so "00" or "0.0" pass.
                if (_amount.getEditText().getText().toString().equals("") || amount.equals("0")){
                    _amount.setError(Html.fromHtml("Enter a valid amount"));
                    status = false;
                }
                else {
                    _amount.setError(null);
                }
            }
        }
        return status;
    }

    /**
     * Reads the "action" array into operator records. If "action" is missing, getJSONArray throws
     * and no records are returned. A malformed entry ends the loop early, and the records parsed
     * so far are returned.
     */
    private ArrayList<Recharge_GetSet> returnParsedJsonObject2(String result) {

        ArrayList<Recharge_GetSet> list = new ArrayList<Recharge_GetSet>();
        JSONObject json;
        // Starting with an empty array means the loop below runs zero times when the top-level
        // parse fails, giving an empty list rather than a null reference.
        JSONArray jsonArray = new JSONArray();
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("action");
            System.out.print("slength2     =" + jsonArray.length());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Recharge_GetSet ob = new Recharge_GetSet();
                JSONObject jsonInnerChildNode;

                jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setOperator(jsonInnerChildNode.getString("operator"));
                ob.setCode(jsonInnerChildNode.getString("code"));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                list.add(ob);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same parsing as returnParsedJsonObject2, with identical results for identical input; the
     * postpaid loader calls this one and the prepaid loader the other.
     */
    private ArrayList<Recharge_GetSet> returnParsedJsonObject0(String result) {

        ArrayList<Recharge_GetSet> list = new ArrayList<Recharge_GetSet>();
        JSONObject json;
        JSONArray jsonArray = new JSONArray();
        try {
            json = new JSONObject(result);
            jsonArray = json.getJSONArray("action");
            System.out.print("slength2     =" + jsonArray.length());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Recharge_GetSet ob = new Recharge_GetSet();
                JSONObject jsonInnerChildNode;

                jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setOperator(jsonInnerChildNode.getString("operator"));
                ob.setCode(jsonInnerChildNode.getString("code"));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                list.add(ob);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return list;
    }

    /**
     * Joins the body line by line without the line breaks, so a reply split over lines arrives as
     * one line, which JSON parsing tolerates. If reading fails midway, the text read so far is
     * returned. AsynDataUserInfo uses this copy.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Each of the four bottom-bar handlers opens its screen only for a logged-in user, finishes
     * this activity and suppresses the transition animation with overridePendingTransition(0, 0);
     * otherwise it shows a toast.
     */
    public void Home(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Mobile_Recharge_Activity.this, Cash_Time_Main_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }

    public void passBook(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Mobile_Recharge_Activity.this, Balance_cash_time_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }

    public void addMoney(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Mobile_Recharge_Activity.this, Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }

    public void Profile(View v) {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(Mobile_Recharge_Activity.this, Profile_CashTime.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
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
        // The Home/Up button closes this screen.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. An array passes here but
     * fails the object parse in the callers, which catch the exception: the operator loaders then
     * get an empty list, and user info stores nothing.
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
     * POSTs to the userinfo endpoint with the user id in the query string and, when the reply
     * reports a profile, stores the wallet balance in gv.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url)+"/userinfo";
            String newUrl1 = addLocationToUrl(url);
            System.out.print("new url " + newUrl1);
            // A new client is built for each request; the POST carries no body, because the id
            // travels in the URL.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl1);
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
            // If execute or the read throws, the exception is only printed and jsonResult keeps
            // its initial value; onPostExecute decides success solely by isJSONValid.
            return jsonResult;
        }

        /**
         * Appends "?" unless the URL already ends with one, then the form-encoded id. Example: a
         * base ending in "/userinfo" with userId 42 becomes ".../userinfo?id=42".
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
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must hold a "userinfo" array; if it is absent the exception is
                    // caught and the stored balance stays unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("userinfo");
                    // Only the first element is read; an empty array throws here and is caught, so
                    // nothing is stored.
                    JSONObject likeobject = jsonArray.getJSONObject(0);
                    String check = likeobject.getString("status");
                    // A status of "0" shows a not-found toast, and any other value stores
                    // totalamount.
                    if (check.equals("0")) {
                        Toast.makeText(Mobile_Recharge_Activity.this, "Profile Not found", Toast.LENGTH_SHORT).show();
                    } else {
                        String totalamount = likeobject.getString("totalamount");
                        // Stored as the server's text; no number parsing happens here.
                        gv.setUserAmnt(totalamount);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // For a reply that is not JSON, Retry starts a fresh task, since an AsyncTask
                // instance can execute only once, and Cancel closes the screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        Mobile_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                // Cancelable, but not by an outside touch: the back key dismisses the dialog
                // without retrying or finishing, while taps outside do nothing.
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                new AsynDataUserInfo().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                // Closes the whole screen, not just the dialog.
                                finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }
        }
    }


    /**
     * Loads all operators and offers only those whose type is "postpaid". OperatorList keeps every
     * type; the code lookup in wallet() matches the chosen type as well as the name.
     */
    private class AsynDataPostpaid extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // Same endpoint as the prepaid loader; the type filter is applied in onPostExecute.
            String url = getApplicationContext().getString(R.string.url)+"/opertaorslist";
            System.out.print("new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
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
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // Success is judged by isJSONValid alone, so a valid reply without an "action" array
            // still counts and leaves OperatorList empty.
            if(isJSONValid(result)) {
                OperatorList = returnParsedJsonObject0(result);
                final ArrayList<String> oName = new ArrayList<>();
                for (Recharge_GetSet op : OperatorList) {
                    // Entries keep the server's order, and duplicate names are all listed.
                    if (op.getType().equals("postpaid")) {
                        oName.add(op.getOperator());
                        System.out.println(oName);
                    }
                }
                // The adapter is rebuilt on each load; with no postpaid entries it is empty and no
                // suggestions appear.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(Mobile_Recharge_Activity.this, android.R.layout.simple_list_item_1, oName);
                operatorName.setAdapter(adapter);
            }
            else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        Mobile_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                new AsynDataPostpaid().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Private copy of the outer helper with the same behavior; doInBackground in this class
         * resolves to this one.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }



    /**
     * Prepaid counterpart of AsynDataPostpaid, with the same request and retry handling, but it
     * parses with returnParsedJsonObject2 and suggests only entries whose type is "prepaid". It
     * runs once from onCreate and again whenever the prepaid button becomes checked.
     */
    private class AsynDataPrepaid extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url)+"/opertaorslist";
            System.out.print("new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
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
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            if(isJSONValid(result)) {
                OperatorList = returnParsedJsonObject2(result);
                final ArrayList<String> oName = new ArrayList<>();
                for (Recharge_GetSet op : OperatorList) {
                    // The comparison is exact and case-sensitive, so an entry typed "Prepaid" is
                    // left out here, and wallet() would not match it either.
                    if (op.getType().equals("prepaid")) {
                        oName.add(op.getOperator());
                        System.out.println(oName);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(Mobile_Recharge_Activity.this, android.R.layout.simple_list_item_1, oName);
                operatorName.setAdapter(adapter);
            }
            else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        Mobile_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                new AsynDataPrepaid().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                finish();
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
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }
}
