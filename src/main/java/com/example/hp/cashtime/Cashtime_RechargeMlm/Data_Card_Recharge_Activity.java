/*
 * Lets the user enter a data card number, pick an operator from a list fetched from the server,
 * and enter an amount, then passes those values to the promo-code screen for a wallet recharge.
 * onCreate wires the views, fetches the wallet balance when a session is logged in, and loads the
 * operator list. Switching the prepaid/postpaid radio group reloads that list and shows only names
 * of the chosen type. The Proceed button runs valid(); wallet() then looks up the operator code in
 * OperatorList and stores code, amount, number and operator name in the shared GlobalVariables
 * object before starting the next activity. OperatorList and type1 are the state shared by the
 * background tasks and the click handlers, so a lookup can only succeed after an operator task has
 * filled the list.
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

public class Data_Card_Recharge_Activity extends AppCompatActivity {
    /**
     * Application-wide object, obtained in onCreate by casting the application context. It carries
     * the recharge details to the screens started from here.
     */
    GlobalVariables gv;
    TextView iconUser;
    TextView iconPass;
    TextView iconAdd;
    TextView ff;
    TextView iconHome;
    Button proceed;
    UserSessionManager session;
    String userId;
    RadioButton prepaid;
    RadioButton postpaid;
    CheckBox fastCheck;
    AutoCompleteTextView operatorName;
    /**
     * number, amount and operator are copied from the three input fields on each Proceed click.
     * valid() reads the amount field, so it must be assigned before the check runs.
     */
    String number;
    String amount;
    /**
     * Holds "prepaid" or "postpaid". It is set at startup and by the radio listener, and wallet()
     * compares it with each operator's type.
     */
    String type1;
    String operator;
    TextView iconOutuser;
    /**
     * Operator code found by the lookup in wallet() or paymemnt_payU(); wallet() resets it to null
     * before each lookup.
     */
    String code;
    /**
     * Replaced as a whole each time an operator task finishes. It holds every operator the server
     * returns, of both types, not only the names shown in the dropdown.
     */
    ArrayList<Recharge_GetSet> OperatorList = new ArrayList<>();
    String opName;
    ConnectionDetector cd;
    RadioGroup type;
    ProgressDialog progressDialog1;
    EditText input_mobile;
    TextInputLayout _number;
    TextInputLayout _operator;
    TextInputLayout _amount;
    Toolbar toolBar;
    String payType = "payumoney)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_);
        // Keeps the soft keyboard closed when the screen opens, even though input fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        session = new UserSessionManager(getApplicationContext());
        // The cast requires the application object to be a GlobalVariables; any other class throws
        // ClassCastException here.
        gv = ((GlobalVariables) getApplicationContext());
        userId = session.getUserId();

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title leaves only the Up arrow and menu on the toolbar.
        toolBar.setTitle("");
        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        iconHome=(TextView) findViewById(R.id.home);
        iconPass = (TextView) findViewById(R.id.pass);
        iconAdd = (TextView) findViewById(R.id.add);

        iconUser = (TextView) findViewById(R.id.user);
        iconOutuser = (TextView) findViewById(R.id.outUser);

        cd = new ConnectionDetector(Data_Card_Recharge_Activity.this);
        // Each icon TextView below gets this asset font plus a string resource, so it shows a
        // single glyph rather than readable text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        type = (RadioGroup) findViewById(R.id.type);
        input_mobile = (EditText) findViewById(R.id.input_mobile);
        prepaid = (RadioButton) findViewById(R.id.prepaid);
        postpaid = (RadioButton) findViewById(R.id.postpaid);

        ff = (TextView) findViewById(R.id.ff);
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
        _number = (TextInputLayout) findViewById(R.id.mobileNumber);
        _operator = (TextInputLayout) findViewById(R.id.operator);
        _amount = (TextInputLayout) findViewById(R.id.amount);

        operatorName = (AutoCompleteTextView) findViewById(R.id.opertorName);
        // Operator suggestions appear as soon as one character is typed.
        operatorName.setThreshold(1);

        _number.setHint("Enter Data Card Number");
        // The button is checked before the listener is attached, so the listener does not fire
        // here. The prepaid list is loaded explicitly at the end of onCreate instead.
        prepaid.setChecked(true);
        type1 = "prepaid";
        gv.setoType("prepaid");

        proceed = (Button) findViewById(R.id.proceed);
        // Fires on every change of the checked button and starts a new fetch each time; the typed
        // operator is cleared first.
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (prepaid.isChecked()) {
                    // Clearing the name forces a new pick, because a name from the old list may
                    // not exist for the new type and wallet() would refuse it.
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
                // All three fields are read before valid(), because valid() tests the amount field
                // for "0" rather than reading the input again.
                number = _number.getEditText().getText().toString();
                operator = _operator.getEditText().getText().toString();
                amount = _amount.getEditText().getText().toString();

                if (valid()) {
                    wallet();
                    // The pay screen reads the type later, when it sends the recharge.
                    gv.setoType(type1);
                }
            }
        });
        // The balance is fetched only with a session, because the request is built from userId.
        if (session.isUserLoggedIn()) {
            new AsynDataUserInfo().execute();
        }
        // First operator load. It runs on every start, logged in or not.
        new AsynDataPrepaid().execute();
    }

    public void paymemnt_payU(){
        for (Recharge_GetSet op : OperatorList) {
            // Matches on name alone, so the last operator with that name, of either type, supplies
            // the code. With no match, code and the global operator keep their earlier values.
            if (op.getOperator().equals(operatorName.getText().toString())) {
                code = op.getCode();
                gv.setOperator(code);
            }
        }
        // Marks the payment route for the gateway screen, which reads the amount, number and
        // operator from gv.
        gv.setRechargeType("payumoney");
        gv.setOtherAmnt(amount);
        gv.setOtherMob(number);

        Intent ii = new Intent(this, PaymentGateWayRecharge.class);
        startActivity(ii);
    }
    public void wallet() {
        // OperatorList is empty until an operator task has finished. A typed name that is not
        // listed for the chosen type is refused like an empty operator.
        code = null;
        // The loop does not stop at the first match. If two entries share both name and type, the
        // later entry's code is the one used.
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
        // The global values are written only after a code was found, so a refused operator leaves
        // the previous recharge data in gv untouched.
        gv.setRechargeType("wallet");
        gv.setOtherAmnt(amount);
        gv.setOtherMob(number);
        opName = operatorName.getText().toString();
        gv.setOpName(opName);

        Intent ii = new Intent(this, WithPromoCode_Activity.class);
        startActivity(ii);
    }


    public boolean valid() {
        Boolean status = true;
        // Each check runs only when the previous one has passed
        if (_number.getEditText().getText().toString().length() < 10) {
            _number.setError(Html.fromHtml("Enter a valid Mobile No."));
            status = false;
        }
        else {
            _number.setError(null);
            // The toast text is rejected too, so a field holding exactly that text counts as
            // empty.
            if (_operator.getEditText().getText().toString().equals("") || _operator.getEditText().getText().toString().equals("Please select your operator")) {
                Toast.makeText(this, "Please select your operator", Toast.LENGTH_SHORT).show();
                status = false;
            } else if (_amount.getEditText().getText().toString().equals("") || amount.equals("0")) {
                status = false;
                _amount.setError(Html.fromHtml("Enter a valid amount"));
            } else {
                // The amount error is cleared only once both the number and operator checks have
                // passed.
                _amount.setError(null);
            }
        }
        return status;
    }

    /**
     * Expects an object whose "action" array holds objects with string fields operator, code, type
     * and status. The second try wraps the whole loop, so one bad element ends parsing: if the
     * third element lacks "status", only the first two operators are returned.
     */
    private ArrayList<Recharge_GetSet> returnParsedJsonObject2(String result) {

        ArrayList<Recharge_GetSet> list = new ArrayList<Recharge_GetSet>();
        // Both parse failures are only printed: a body without an "action" array leaves jArray1
        // empty, so no operators are returned.
        Recharge_GetSet ob;
        JSONObject resultObject = null;
        JSONArray jArray1 = new JSONArray();
        try {
            resultObject = new JSONObject(result);
            jArray1 = resultObject.getJSONArray("action");
            System.out.print("slength2     =" + jArray1.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < jArray1.length(); i++) {
                ob = new Recharge_GetSet();
                JSONObject jsonInnerChildNode;
                jsonInnerChildNode = jArray1.getJSONObject(i);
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
     * Parses the same way as returnParsedJsonObject2. The postpaid task calls this one and the
     * prepaid task calls the other.
     */
    private ArrayList<Recharge_GetSet> returnParsedJsonObject0(String result) {

        ArrayList<Recharge_GetSet> list = new ArrayList<Recharge_GetSet>();
        Recharge_GetSet ob;
        JSONObject resultObject = null;
        JSONArray jArray1 = new JSONArray();
        try {
            resultObject = new JSONObject(result);
            jArray1 = resultObject.getJSONArray("action");
            System.out.print("slength2     =" + jArray1.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < jArray1.length(); i++) {
                ob = new Recharge_GetSet();
                JSONObject jsonInnerChildNode;
                jsonInnerChildNode = jArray1.getJSONObject(i);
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
     * Lines are joined with no separator, so a body of "{", "\"a\":1", "}" on three lines becomes
     * {"a":1}. A read error is printed, and the text read so far is returned. AsynDataUserInfo
     * uses this copy.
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

    /**
     * The navigation handlers take the clicked View. Each opens its screen only with a logged-in
     * session, then finishes this activity with no transition animation, so Back does not return
     * here.
     */
    public void Home(View v){
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Cash_Time_Main_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
    public void passBook(View v){
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Balance_cash_time_Activity.class);
            startActivity(ii);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
public void addMoney(View v){
    if (session.isUserLoggedIn()) {
        Intent ii = new Intent(this, Add_Money_To_Wallet_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0, 0);
    } else {
        Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
    }
}
    public void Profile(View v){
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this, Profile_CashTime.class);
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

        boolean handled = true;

        // android.R.id.home is the Up arrow enabled in onCreate; pressing it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;

    }

    /**
     * Returns true when the text parses as a JSON object or as a JSON array. After a failed
     * request, doInBackground returns its initial empty result, which parses as neither, so the
     * callers show the retry dialog.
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
     * Posts to the userinfo endpoint with the user's id in the query string. On success it stores
     * the wallet balance in gv.
     */
    private class AsynDataUserInfo extends AsyncTask<String, Void, String> {
        /**
         * Adds "?" only if the URL lacks one, then appends the URL-encoded id. For example
         * ".../userinfo" with userId 42 becomes ".../userinfo?id=42".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";
            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("id",userId));

            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }
        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url)+"/userinfo";
            String newUrl1 = addLocationToUrl(url);
            System.out.print("new url " + newUrl1);
            // The POST has no body; the id travels only in the URL built above.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl1);

            String jsonResult = "";

            // Network errors are only printed. jsonResult then stays empty, and onPostExecute
            // rejects it.
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);

                jsonResult = inputStreamToString(httpResponse.getEntity().getContent()).toString();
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

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the toasts and dialogs below can be shown directly.
            if (isJSONValid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only the first element of the userinfo array is read. A status of "0" means
                    // no profile was found, and the balance is left unchanged.
                    JSONArray likeObject = jsonObject.getJSONArray("userinfo");
                    JSONObject likeobject = likeObject.getJSONObject(0);
                    if(likeobject.getString("status").equals("0")){
                        Toast.makeText(Data_Card_Recharge_Activity.this, "Profile Not found",Toast.LENGTH_SHORT).show();
                    } else {
                        String totalamount = likeobject.getString("totalamount");

                        gv.setUserAmnt(totalamount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for unparseable replies. Retry starts a fresh task, because an AsyncTask
                // instance cannot be executed twice; Cancel closes this screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Data_Card_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                // Because the dialog is cancelable, the back key can still dismiss it without
                // either action. Only outside touches are blocked, by the call after show().
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataUserInfo().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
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
     * Fetches the full operator list and puts the postpaid names into the operator dropdown. It
     * runs each time postpaid is chosen.
     */
    private class AsynDataPostpaid extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Same endpoint as the prepaid task, with no parameters; the filtering by type happens
            // locally in onPostExecute.
            String url = getApplicationContext().getString(R.string.url)+"/opertaorslist";

            System.out.print("new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);

            String jsonResult = "";

            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);

                jsonResult = inputStreamToString(httpResponse.getEntity().getContent()).toString();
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

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                // This replaces OperatorList with every operator of both types; wallet() matches
                // the chosen type as well as the name.
                OperatorList = returnParsedJsonObject0(result);
                ArrayList<String> oName = new ArrayList<>();
                for (Recharge_GetSet op : OperatorList) {
                    // Only postpaid names are offered, yet OperatorList keeps every entry; a name
                    // that appears under both types is shown once here.
                    if (op.getType().equals("postpaid")) {
                        oName.add(op.getOperator());
                        System.out.println(oName);
                    }
                }
                // A new adapter replaces the previous suggestions entirely.
                operatorName.setAdapter(new ArrayAdapter<String>(Data_Card_Recharge_Activity.this, android.R.layout.simple_list_item_1, oName));
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Data_Card_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataPostpaid().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel leaves the screen, because without an operator list no
                                // recharge can proceed.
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
         * The task's own copy of the activity's reader, with the same behavior; inside this task
         * it hides the outer method.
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
     * Prepaid counterpart of AsynDataPostpaid. It sends the same request but keeps names whose
     * type is "prepaid", and it runs from onCreate and whenever prepaid is chosen.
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
                HttpResponse httpResponse = httpClient.execute(httpPost);

                jsonResult = inputStreamToString(httpResponse.getEntity().getContent()).toString();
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

        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                // Replaces OperatorList with every operator of both types, as the postpaid task
                // does.
                OperatorList = returnParsedJsonObject2(result);
                ArrayList<String> oName = new ArrayList<>();
                for (Recharge_GetSet op : OperatorList) {
                    // The type string must match exactly; an entry typed "Prepaid" would not be
                    // offered.
                    if (op.getType().equals("prepaid")) {
                        oName.add(op.getOperator());
                        System.out.println(oName);
                    }
                }
                operatorName.setAdapter(new ArrayAdapter<String>(Data_Card_Recharge_Activity.this, android.R.layout.simple_list_item_1, oName));
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Data_Card_Recharge_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new task object is needed, because an AsyncTask instance can
                                // run only once.
                                new AsynDataPrepaid().execute();
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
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
        /**
         * Same line-joining reader as the activity's method, kept private to this task.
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
}
