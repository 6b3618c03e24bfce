/*
 * Loads the logged-in user's MLM chain from the server's "/chaininfo" endpoint and lets the user
 * drill into any member's children. AsynDataMlmChain requests five members at a time for the
 * session user id, starting at the offset held in count, and parses the JSON "action" array into
 * ChildInfo_GetSet rows. It appends those rows to list, which the paged LoadMoreListView shows.
 * Tapping a row stores that member's id in GlobalVariables, and AsynDataMlmChildChain then fetches
 * up to three entries for that id into childList, which parentlist shows. Both tasks share
 * progressDialog1, count, the two lists and the stored child id, and they rely on the activity
 * fields that onCreate sets up.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

/**
 * Shows the logged-in user's MLM chain as a paged list. Tapping a row loads that member's children
 * into a second list below it.
 */
public class MlmChainInfo_Activity extends AppCompatActivity {
    /**
     * Supplies the user id sent as "id" by the chain request, and the login check used by
     * addMoney.
     */
    UserSessionManager session;
    TextView addicon;
    /**
     * Created only once the first page of the chain loads successfully; later pages reuse it over
     * the same list.
     */
    MLMChainInfo_Adapter adapter;
    MLMChildInfo_Adapter adapter1;
    /**
     * url is overwritten with the base address at the start of each task's doInBackground; userId
     * is read once in onCreate.
     */
    String url,userId;
    LoadMoreListView chainInfoDetails;
    /**
     * Holds every chain row loaded so far, across all pages. The adapter keeps this same
     * reference, so rows added with addAll appear after notifyDataSetChanged.
     */
    ArrayList<ChildInfo_GetSet> list;
    /**
     * Holds the results of every child request. Nothing in this class clears it, so rows from
     * successive taps are appended after each other.
     */
    ArrayList<ParentInfo_GetSet> childList;
    LinearLayout listLayout;
    /**
     * Application object. It holds the logged-in user's profile fields, which are used for the
     * root row, and the child id passed from a tap to the child task.
     */
    GlobalVariables gv;
    /**
     * Shared by both tasks. Each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever dialog is referenced at that moment.
     */
    ProgressDialog progressDialog1;
    /**
     * Full-screen loading animation, shown only while count is 0.
     */
    PlayGifView pGif;
    TextView ntfnd;
    ExpandableHeightListView parentlist;
    TextView iconHme,iconPass,iconUpdate,iconPro;
    Toolbar toolBar;
    /**
     * Paging offset sent as "offset" by the chain task. It starts at 0, and 0 also marks the
     * first page: only then is the root row added, the adapter created and the full-screen loader
     * shown.
     */
    int count = 0;
    /**
     * Wires up the views and reads the user id before any task can start. It then runs the first
     * chain request only when ConnectionDetector reports a connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaininfo);
        session = new UserSessionManager(getApplicationContext());
        gv = (GlobalVariables) getApplicationContext();
        addicon = (TextView) findViewById(R.id.add);
        userId = session.getUserId();
        list = new ArrayList<>();
        childList = new ArrayList<>();
        pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.ellipsis);
        // The icon TextViews get the Font Awesome typeface, so the fa_* strings set below render
        // as glyphs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        toolBar=(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("MLM Chain");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentlist = (ExpandableHeightListView)findViewById(R.id.parnt);
        parentlist.setExpanded(true);
        ntfnd = (TextView)findViewById(R.id.ntfnd);
        chainInfoDetails = (LoadMoreListView)findViewById(R.id.paymentDetails);
        listLayout = (LinearLayout)findViewById(R.id.listLayout);
        iconHme = (TextView)findViewById(R.id.home);
        iconPass = (TextView)findViewById(R.id.pass);
        iconPro = (TextView)findViewById(R.id.user);
        iconUpdate = (TextView)findViewById(R.id.update);
        iconHme.setTypeface(font);
        iconHme.setText(R.string.fa_home);
        addicon.setTypeface(font);
        addicon.setText(R.string.fa_plus_square_o);
        iconPass.setTypeface(font);
        iconPass.setText(R.string.fa_book);
        iconPro.setTypeface(font);
        iconPro.setText(R.string.fa_smile_o);
        iconUpdate.setTypeface(font);
        iconUpdate.setText(R.string.fa_bell);
        // Connectivity is checked only here, for the first request; load-more and retry requests
        // run without this check.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsynDataMlmChain().execute();
        } else {
            LayoutInflater inflater = getLayoutInflater();
            // Builds a custom toast from toastlayout, shown at the bottom, offset 120 pixels
            // upward, in place of the first request.
            View layout = inflater.inflate(R.layout.toastlayout,(ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("No Internet Connection !!");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 120);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
        // Each load-more moves the offset forward by one page (5) before fetching. The new rows are
        // appended to the same list that the adapter already holds.
        chainInfoDetails.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
                count = count+5;
                new AsynDataMlmChain().execute();
            }
        });
    }
    /**
     * Opens the wallet top-up screen only when the session reports a logged-in user; otherwise it
     * only shows a short toast.
     */
    public void addMoney(View v)
    {
        if (session.isUserLoggedIn()) {
            Intent ii = new Intent(this,Add_Money_To_Wallet_Activity.class);
            startActivity(ii);
            overridePendingTransition(0,0);
        } else {
            Toast.makeText(getApplicationContext(), "User Not Logged In.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the same wallet screen without the login check and with the default transition.
     */
    public void addmoney(View v)
    {
        Intent ii = new Intent(this,Add_Money_To_Wallet_Activity.class);
        startActivity(ii);
    }
    /**
     * overridePendingTransition(0,0) switches off the enter and exit animations, as in profile and
     * addMoney.
     */
    public void home(View v)
    {
        Intent ii = new Intent(this,Cash_Time_Main_Activity.class);
        startActivity(ii);
        overridePendingTransition(0,0);
    }
    public void profile(View v)
    {
        Intent ii = new Intent(this,Profile_CashTime.class);
        startActivity(ii);
        overridePendingTransition(0,0);
    }
    /**
     * Turns a chain response into rows. It reads the top-level object's "action" array; if the
     * text is not an object or has no "action", the first catch leaves the empty array. Each
     * element needs all eleven keys, and a missing key throws at getString, which ends the loop
     * and keeps the rows parsed so far. Example: a first page whose array holds 3 members returns
     * 4 rows, the root plus 3; the same array at offset 5 returns just the 3.
     */
    private ArrayList<ChildInfo_GetSet> returnParsedJsonObject3(String result) {
        ChildInfo_GetSet ob = null;
        ArrayList<ChildInfo_GetSet> list = new ArrayList<ChildInfo_GetSet>();
        // Empty fallback, so the loop below runs zero times when parsing the envelope fails.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsnobject = new JSONObject(result);
            jsonArray = jsnobject.getJSONArray("action");
            System.out.print("slength2     ="+jsonArray.length());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // the first page starts with the logged-in user as the root of the chain
            if(count==0)
            {
                // The root row is filled from the GlobalVariables profile, not from the response,
                // and no image is set on it.
                ob = new ChildInfo_GetSet();
                ob.setId(gv.getUserID());
                ob.setParent_id("0");
                ob.setName(gv.getUserName());
                ob.setLast_name(gv.userlName);
                ob.setGender(gv.getGender());
                ob.setEmail(gv.getUserEmail());
                ob.setMobile_number(gv.getUserMob());
                ob.setAcc_type(gv.getAcctype());
                ob.setStatus("1");
                ob.setType("parent_info");
                list.add(ob);
            }
            // Runs from 0 to length-1, so each array element becomes one row, in server order.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                ob = new ChildInfo_GetSet();
                final JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setParent_id(jsonInnerChildNode.getString("parent_id"));
                ob.setName(jsonInnerChildNode.getString("name"));
                ob.setLast_name(jsonInnerChildNode.getString("last_name"));
                ob.setGender(jsonInnerChildNode.getString("gender"));
                ob.setEmail(jsonInnerChildNode.getString("email"));
                ob.setMobile_number(jsonInnerChildNode.getString("mobile_number"));
                ob.setImage(jsonInnerChildNode.getString("image"));
                ob.setAcc_type(jsonInnerChildNode.getString("acc_type"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                ob.setType(jsonInnerChildNode.getString("type"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_orders, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches one page of the chain. onPreExecute shows the dialog, doInBackground POSTs the
     * request, and onPostExecute either appends the page or offers a retry.
     */
    private class AsynDataMlmChain extends AsyncTask<String, Void, String> {
        /**
         * Builds the query string. It adds "?" when missing, then form-encodes id, limit=5 and
         * offset=count in UTF-8. Example: base ".../chaininfo", user id 42, count 10 gives
         * ".../chaininfo?id=42&limit=5&offset=10". count is read here, on the background thread,
         * so it uses whatever value load-more has set by then.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("id", userId));
            params.add(new BasicNameValuePair("limit", "5"));
            params.add(new BasicNameValuePair("offset", String.valueOf(count)));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }
        @Override
        protected String doInBackground(String... params) {
            // The base address comes from the string resource R.string.url, with "/chaininfo"
            // appended.
            url = getApplicationContext().getString(R.string.url);
            url = url+"/chaininfo";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url "+ newUrl);

            // A POST with all parameters in the URL and no body; a new client is created for each
            // request.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            // If execute or the read throws, this initial value is returned unchanged, and
            // onPostExecute's validity check decides what the user sees.
            String jsonResult = "";
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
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
            progressDialog1 = new ProgressDialog(MlmChainInfo_Activity.this,R.style.MyThemee);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
            if(count == 0) {
                pGif.setVisibility(View.VISIBLE);
                chainInfoDetails.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if (isJSONValid(result))
            {
                progressDialog1.dismiss();
                listLayout.setVisibility(View.VISIBLE);
                pGif.setVisibility(View.GONE);
                chainInfoDetails.setVisibility(View.VISIBLE);
                ArrayList<ChildInfo_GetSet> newMembers = returnParsedJsonObject3(result);
                // Appends rather than replaces, so earlier pages stay on screen under the new
                // rows.
                list.addAll(newMembers);
                if(list.size()<0)
                {
                    ntfnd.setVisibility(View.VISIBLE);
                }
                else
                {
                    // count is 0 only for the first page (load-more adds 5 each time), so the
                    // adapter is bound once and later pages only notify it.
                    if(count==0)
                    {
                        adapter = new MLMChainInfo_Adapter(MlmChainInfo_Activity.this, list);
                        chainInfoDetails.setAdapter(adapter);
                    }
                    chainInfoDetails.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
                    // The listener is set again after every page and replaces the previous one.
                    // position is used directly as an index into list, the same list the adapter
                    // shows.
                    chainInfoDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Makes the chain list itself visible before the child request is
                            // started for the tapped member.
                            parent.setVisibility(View.VISIBLE);
                            gv.setChildId(list.get(position).getId());
                            new AsynDataMlmChildChain().execute();
                        }
                    });
                }
            }
            else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(MlmChainInfo_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry runs a new task with count unchanged, so the same page is
                                // requested again.
                                new AsynDataMlmChain().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Cancel on a failed chain load closes the whole activity.
                                finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Reads the response body line by line and joins the lines without separators. If a read
         * fails, it returns what was read up to that point.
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
     * Turns a child response into rows, the same way as returnParsedJsonObject3, but with
     * ParentInfo_GetSet, no root row and no "image" key, so each element needs ten keys. A missing
     * key stops the loop and keeps the rows parsed before it.
     */
    private ArrayList<ParentInfo_GetSet> returnParsedJsonObject(String result) {
        ParentInfo_GetSet ob = null;
        ArrayList<ParentInfo_GetSet> list = new ArrayList<ParentInfo_GetSet>();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsnobject = new JSONObject(result);
            jsonArray = jsnobject.getJSONArray("action");
            System.out.print("slength2     ="+jsonArray.length());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                ob = new ParentInfo_GetSet();
                final JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setParent_id(jsonInnerChildNode.getString("parent_id"));
                ob.setName(jsonInnerChildNode.getString("name"));
                ob.setLast_name(jsonInnerChildNode.getString("last_name"));
                ob.setGender(jsonInnerChildNode.getString("gender"));
                ob.setEmail(jsonInnerChildNode.getString("email"));
                ob.setMobile_number(jsonInnerChildNode.getString("mobile_number"));
                ob.setAcc_type(jsonInnerChildNode.getString("acc_type"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                ob.setType(jsonInnerChildNode.getString("type"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns true when the text parses as a JSON object or as a JSON array. A top-level array
     * passes this check, but the parsers above need an object with "action", so such a response
     * adds no server rows.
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
     * Fetches the children of the member whose id was last stored in GlobalVariables. It follows
     * the same dialog, request and retry flow as the chain task, but appends into childList and
     * shows parentlist.
     */
    private class AsynDataMlmChildChain extends AsyncTask<String, Void, String> {
        /**
         * Same query building as the chain task, with limit 3. Example: stored child id 57 gives
         * ".../chaininfo?id=57&limit=3&offset=0".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // Read on the background thread; the tap handlers store the id before calling execute,
            // so this sees the tapped member.
            params.add(new BasicNameValuePair("id", gv.getChildId()));
            params.add(new BasicNameValuePair("limit", "3"));
            // The child list has no paging of its own, so it always asks for the first children.
            params.add(new BasicNameValuePair("offset", "0"));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }
        @Override
        protected String doInBackground(String... params) {
            // Uses the same endpoint as the chain request; only the id and limit differ.
            url = getApplicationContext().getString(R.string.url);
            url = url+"/chaininfo";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url "+ newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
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
            progressDialog1 = new ProgressDialog(MlmChainInfo_Activity.this,R.style.MyThemee);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
            // This checks the chain's paging offset, not any child state, so the full-screen
            // loader appears during a child load only while the chain is still on its first page.
            if(count == 0) {
                pGif.setVisibility(View.VISIBLE);
                chainInfoDetails.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Same success test as the chain task. A valid response always reveals parentlist,
            // even when it holds no children.
            if (isJSONValid(result))
            {
                progressDialog1.dismiss();
                listLayout.setVisibility(View.VISIBLE);
                pGif.setVisibility(View.GONE);
                chainInfoDetails.setVisibility(View.VISIBLE);
                parentlist.setVisibility(View.VISIBLE);
                ArrayList<ParentInfo_GetSet> newChildren = returnParsedJsonObject(result);
                // New children go after any already shown, including those from earlier taps on
                // other members.
                childList.addAll(newChildren);
                if(childList.size()<0)
                {
                    ntfnd.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(adapter1==null)
                    {
                        // This one is created on the first child load and then reused over the
                        // same list.
                        adapter1 = new MLMChildInfo_Adapter(MlmChainInfo_Activity.this, childList);
                        parentlist.setAdapter(adapter1);
                    }
                    chainInfoDetails.onLoadMoreComplete();
                    adapter1.notifyDataSetChanged();
                    // A tap inside the child list starts another child request whose rows are
                    // appended to this same list.
                    parentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A tap on a child stores its id for the next request, as a tap on a
                            // member does.
                            gv.setChildId(childList.get(position).getId());
                            new AsynDataMlmChildChain().execute();
                        }
                    });
                }
            }
            else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(MlmChainInfo_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry reads the child id from GlobalVariables again, so it
                                // repeats the request for the same member unless another tap has
                                // changed it meanwhile.
                                new AsynDataMlmChildChain().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            // Unlike the chain task's Cancel, this one only closes the dialog and
                            // leaves the activity open.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Same reader as the chain task: lines are joined without separators, and on a read error
         * the partial text is returned.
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
