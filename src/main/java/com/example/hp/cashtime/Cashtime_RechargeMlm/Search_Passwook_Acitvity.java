/*
 * Searches the signed-in user's passbook transactions between two picked dates and pages the
 * results into a load-more list. A spinner sets type, which chooses between two nearly identical
 * AsyncTasks; they differ only in endpoint and in the JSON key spelling their parsers read.
 * Tapping go clears the shared list and the offset count, then login validates the dates, checks
 * connectivity and starts the task for the current type. Each task sends id, a limit of 10, both
 * dates and count as query parameters, appends the parsed rows to list and, on the first page
 * only, binds a new adapter over it. Scrolling to the end adds 10 to count and fetches the next
 * page into the same list.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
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

public class Search_Passwook_Acitvity extends AppCompatActivity {

    private static final String TAG = "";
    Toolbar toolBar;
    /**
     * Application object, cast in onCreate; it supplies the list shown before any search.
     */
    GlobalVariables gv;
    /**
     * Holds the minimum selectable end date built in pickDate1 from the stored start date.
     */
    Calendar c2;
    TextView startDate, endDate,srcntfnd,iconHme,iconPass,addicon,iconPro,iconUpdate,go;
    String startDate1,endDate1;
    /**
     * Row offset sent as "offset". A value of 0 marks the first page, which makes the tasks show
     * the gif and bind a fresh adapter; each load-more adds 10 to match the "limit" of 10, so the
     * third page asks for offset 20.
     */
    int count = 0;
    DatePickerDialog mDatePicker,mDatePicker1;
    /**
     * Start-date parts; after a pick mMonth holds the 1-based month and pickDate1 subtracts 1 from
     * it. The fields ending in 1 only seed the end-date dialog.
     */
    int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    LinearLayout fLay , tLay,srclay;

    /**
     * Replaced on every first page; later pages only call notifyDataSetChanged on it, which works
     * because it wraps the same list object the tasks append to.
     */
    paymentsDetails_Adapter adapter;
    /**
     * Search results go into this load-more list, while the plain ListView below shows the initial
     * rows from gv and is hidden once a search starts.
     */
    LoadMoreListView srcpaymentsDetails;
    ListView paymentsDetails;
    /**
     * Rows collected across pages of the current search; replaced by an empty list when the
     * spinner changes, when go is tapped and when login starts a task.
     */
    ArrayList<payments_GetSet> list;

    Spinner tType;
    ProgressDialog progressDialog1;
    PlayGifView srcpGif;
    /**
     * Set only by the spinner listener, to "wallet", "Share & Earn" or "select type", and "" until
     * then; login and the load-more listener branch on these exact strings.
     */
    String type="";
    /**
     * The spinner listener compares the selection against these literal texts, so renaming an
     * entry means changing the matching equals check too.
     */
    String[] arr1=new String[]{"select type","Wallet","Share & Earn"};
    /**
     * Supplies the user id sent as the "id" parameter.
     */
    UserSessionManager session;

    /**
     * Opens a date dialog seeded with today's date and, when a date is picked, writes it into the
     * given view and into mYear, mMonth and mDay for pickDate1 to read. It is used only for the
     * start date.
     */
    public void pickDate(final TextView dialog) {
        final Calendar mcurrentDate = Calendar.getInstance();
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {
                // stored month is 1-based once a date has been picked
                selectedmonth = selectedmonth+1;
                // The parameter named dialog is the target TextView. Parts are joined without zero
                // padding, so day 5 of the third month gives a text beginning "5/3/".
                dialog.setText(selectedday + "/" + selectedmonth + "/" + selectedyear);
                mDay = selectedday;
                mMonth = selectedmonth;
                mYear = selectedyear;

            }
        }, mYear, mMonth, mDay);

        mDatePicker.setTitle("Select Start Date");

        mDatePicker.show();
    }

    /**
     * Opens the end-date dialog seeded with today's date and writes the pick into the given view
     * in the same d/m/yyyy form, but keeps no copy of it; only the minimum date depends on the
     * stored start date.
     */
    public void pickDate1(final TextView dialog) {

        final Calendar mcurrentDate = Calendar.getInstance();
        mYear1 = mcurrentDate.get(Calendar.YEAR);
        mMonth1 = mcurrentDate.get(Calendar.MONTH);
        mDay1 = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        mDatePicker1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {
                dialog.setText(selectedday + "/" + (selectedmonth + 1) + "/"
                        + selectedyear);

            }
        }, mYear1, mMonth1, mDay1);
        // the end date may not be earlier than the start date
        c2 = Calendar.getInstance();
        // mMonth - 1 turns the 1-based month saved by pickDate back into Calendar's 0-based index,
        // e.g. a start month shown as 3 becomes index 2; hour, minute and second are set to 0.
        c2.set(mYear,mMonth - 1,mDay,0,0,0);
        mDatePicker1.getDatePicker().setMinDate(c2.getTimeInMillis());
        mDatePicker1.setTitle("Select End Date");
        mDatePicker1.show();
    }
    /**
     * Binds the views, draws the icon glyphs, shows the rows held by gv and installs the spinner,
     * go, date and load-more listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__passwook__acitvity);

        list = new ArrayList<payments_GetSet>();
        session=new UserSessionManager(getApplicationContext());
        toolBar=(Toolbar)findViewById(R.id.toolbar);
        toolBar.setTitle("Passbook");
        toolBar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gv=(GlobalVariables)getApplicationContext();
        startDate=(TextView)findViewById(R.id.fDate);
        endDate=(TextView)findViewById(R.id.tDate);
        fLay=(LinearLayout)findViewById(R.id.fLAy);
        tLay= (LinearLayout)findViewById(R.id.tLay);
        srcpaymentsDetails = (LoadMoreListView) findViewById(R.id.srcpaymentDetails);
        paymentsDetails=(ListView)findViewById(R.id.paymentDetails);

        srcpGif=(PlayGifView)findViewById(R.id.srcviewGif);
        srcpGif.setImageResource(R.drawable.ellipsis);
        srcntfnd=(TextView)findViewById(R.id.srcntfnd);
        go=(TextView)findViewById(R.id.go);


        srclay=(LinearLayout)findViewById(R.id.srclay);

        iconHme=(TextView)findViewById(R.id.home);
        iconPass=(TextView)findViewById(R.id.pass);
        addicon=(TextView)findViewById(R.id.add);
        iconPro=(TextView)findViewById(R.id.user);
        iconUpdate=(TextView)findViewById(R.id.update);

        tType=(Spinner)findViewById(R.id.tType);
        // Position 0, "select type", is a placeholder that login answers with a prompt instead of
        // a search.
        ArrayAdapter adapt1=new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line ,arr1);
        tType.setAdapter(adapt1);

        // The fa_ string resources are drawn in this icon font, so each icon TextView gets the
        // typeface together with its glyph text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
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

        paymentsDetails.setVisibility(View.VISIBLE);

        // Before any search, the plain ListView shows the application-wide list from gv; login
        // hides it when a search begins.
        ArrayList<payments_GetSet> lisst = gv.getProdCatList();
        adapter = new paymentsDetails_Adapter(Search_Passwook_Acitvity.this, lisst);
        paymentsDetails.setAdapter(adapter);
        srcpGif.setVisibility(View.GONE);

        go.setTypeface(font);
        go.setText(R.string.fa_search);

        tType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the "Wallet" label is mapped to a different value, lowercase "wallet"; the
                // other labels are stored as shown. Every branch also drops rows left from a
                // previous search.
                if (tType.getSelectedItem().toString().equals("Wallet")){
                    list=new ArrayList<payments_GetSet>();
                    type="wallet";
                }else if (tType.getSelectedItem().toString().equals("Share & Earn")){
                    list=new ArrayList<payments_GetSet>();
                    type="Share & Earn";
                }
                else if (tType.getSelectedItem().toString().equals("select type")){
                    list=new ArrayList<payments_GetSet>();
                    type="select type";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears collected rows and the offset so the first page starts a fresh list.
                list=new ArrayList<payments_GetSet>();
                count = 0;
                // Comparing the texts also rejects two empty fields, since "" equals "", so
                // validate's empty-field errors only appear when exactly one date is filled.
                if (startDate.getText().toString().equals(endDate.getText().toString())){
                    Toast.makeText(Search_Passwook_Acitvity.this, "Please select different date.", Toast.LENGTH_SHORT).show();
                }else{
                    login();
                }
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(startDate);
                startDate1 = startDate.getText().toString();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate1(endDate);
                endDate1 = endDate.getText().toString();
            }
        });

        // The load-more listener reads count and type when it fires, not when it is installed, so
        // the spinner may change type later without reinstalling it.
        if (type.equals("wallet")){
            srcpaymentsDetails.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    count = count + 10;
                    new AsynDataSrch().execute();
                }
            });
        }else{
            srcpaymentsDetails.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // count grows before the task is created, and the task reads it while building
                    // the URL, so after a first page at offset 0 the first load-more requests
                    // offset 10.
                    count = count + 10;
                    // the type is chosen after this listener is set, so check it on each load
                    if (type.equals("wallet")) {
                        new AsynDataSrch().execute();
                    } else {
                        new AsynDatapaymentDetailsMLM().execute();
                    }
                }
            });
        }
    }

    /**
     * Validates the date fields, hides the previous results, and when a connection is reported
     * starts the task that matches type on an empty list; otherwise it shows a custom "No Internet
     * Connection" toast.
     */
    public void login() {
        Log.d("", "Login");
        if (!validate()) {
            // onLoginFailed has an empty body; validate has already marked the empty fields, so a
            // failure here only stops the search.
            onLoginFailed();
            return;
        }
        else {
            paymentsDetails.setVisibility(View.GONE);
            srcntfnd.setVisibility(View.GONE);
            srcpaymentsDetails.setVisibility(View.GONE);
            ConnectionDetector cd = new ConnectionDetector(
                    getApplicationContext());
            boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                paymentsDetails.setVisibility(View.GONE);
                srcntfnd.setVisibility(View.GONE);
                srcpaymentsDetails.setVisibility(View.GONE);

                if (type.equals("wallet")){
                    list=new ArrayList<payments_GetSet>();
                    new AsynDataSrch().execute();
                }else if (type.equals("Share & Earn")){
                    paymentsDetails.setVisibility(View.GONE);
                    list=new ArrayList<payments_GetSet>();
                    new AsynDatapaymentDetailsMLM().execute();
                }else if (type.equals("select type")){
                    list=new ArrayList<payments_GetSet>();
                    Toast.makeText(this, "Please Select Transaction Type...", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Inflates toastlayout as the toast's own view; BOTTOM gravity with a y offset of
                // 120 lifts it above the bottom edge.
                LayoutInflater inflater =getLayoutInflater();
                View layout = inflater.inflate(R.layout.toastlayout,
                        (ViewGroup)findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("No Internet Connection !!");

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    public void onLoginFailed() {
    }

    /**
     * Both date fields must be non-empty. Each empty field gets its own error marker, and a filled
     * field has its marker cleared.
     */
    public boolean validate() {
        boolean valid = true;

        String fromDate = startDate.getText().toString();
        String toDate = endDate.getText().toString();

        if (fromDate.isEmpty()) {
            startDate.setError(Html.fromHtml("Please Fill The from date"));
            valid = false;
        } else {
            startDate.setError(null);
        }
        if (toDate.isEmpty()) {
            endDate.setError(Html.fromHtml("Please Fill The to date"));
            valid = false;
        } else {
            endDate.setError(null);
        }
        return valid;
    }

    /**
     * Fetches one page of wallet passbook rows from "/srchwltpsbk" and merges it into list; count
     * is read while the URL is built, so callers set it before execute.
     */
    private class AsynDataSrch extends AsyncTask<String, Void, String> {

        /**
         * Appends "?" unless present, then the form-encoded parameters id, limit, from_date,
         * to_date and offset in that order. The dates are read from the TextViews at this moment,
         * and each slash in a d/m/yyyy text is sent as %2F.
         */
        protected String addLocationToUrl(String url) {
            if(!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("id", session.getUserId()));

            params.add(new BasicNameValuePair("limit","10"));

            String dt = startDate.getText().toString();

            String dt1 = endDate.getText().toString();

            params.add(new BasicNameValuePair("from_date",dt));
            params.add(new BasicNameValuePair("to_date",dt1));

            params.add(new BasicNameValuePair("offset",String.valueOf(count)));

            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            // The base address comes from the url string resource; every parameter travels in the
            // query string and the POST carries no body.
            String url = getApplicationContext().getString(R.string.url) + "/srchwltpsbk";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url "+newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            // On ClientProtocolException or IOException jsonResult stays "", which isJSONValid
            // rejects, so onPostExecute shows the retry dialog.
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
            // A new dialog per run is stored in the shared progressDialog1 field, which
            // onPostExecute dismisses; back presses and outside taps cannot close it while the
            // request runs.
            progressDialog1 = new ProgressDialog(Search_Passwook_Acitvity.this, R.style.MyThemee);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
            // Only the first page swaps the list for the loading gif; later pages keep the rows
            // already shown.
            if (count == 0) {
                srcpGif.setVisibility(View.VISIBLE);
                srcpaymentsDetails.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                progressDialog1.dismiss();
                srcpGif.setVisibility(View.GONE);
                srcpaymentsDetails.setVisibility(View.VISIBLE);
                ArrayList<payments_GetSet> paymntAl = returnParsedJsonObject0(result);
                // Rows accumulate in the shared list across pages until go, login or the spinner
                // replaces it.
                list.addAll(paymntAl);
                // The size covers all pages, so "not found" appears only when nothing has been
                // collected at all; an empty later page leaves earlier rows on screen.
                if (list.size() <= 0) {
                    srcntfnd.setVisibility(View.VISIBLE);
                    srcpaymentsDetails.setVisibility(View.GONE);
                } else {
                    // A first page binds a new adapter over this list instance; later pages reuse
                    // that adapter and just refresh it.
                    if (count == 0) {
                        adapter = new paymentsDetails_Adapter(Search_Passwook_Acitvity.this, list);
                        srcpaymentsDetails.setAdapter(adapter);
                    }
                    srcpaymentsDetails.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();

                }
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Search_Passwook_Acitvity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                // Retry runs the same task again with count unchanged, so the same page is
                // requested; Cancel closes the screen.
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new Search_Passwook_Acitvity.AsynDataSrch().execute();
                                dialog.cancel();

                            }
                        });
                builder1.setNegativeButton("Cancel",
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
         * Joins all lines without separators, which leaves JSON meaning unchanged; a read error
         * partway returns the text read so far, which isJSONValid will normally reject.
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
     * Same flow as AsynDataSrch but for "Share & Earn" rows from "/srchmlmpsbk", parsed with
     * returnParsedJsonObject8.
     */
    private class AsynDatapaymentDetailsMLM extends AsyncTask<String, Void, String> {

        protected String addLocationToUrl(String url) {
            if(!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("id", session.getUserId()));

            params.add(new BasicNameValuePair("limit","10"));

            String dt = startDate.getText().toString();

            String dt1 = endDate.getText().toString();

            params.add(new BasicNameValuePair("from_date",dt));
            params.add(new BasicNameValuePair("to_date",dt1));

            params.add(new BasicNameValuePair("offset",String.valueOf(count)));

            String paramString = URLEncodedUtils.format(params, "utf-8");

            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            String url = getApplicationContext().getString(R.string.url) + "/srchmlmpsbk";
            String newUrl = addLocationToUrl(url);
            System.out.print("new url "+newUrl);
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
            progressDialog1 = new ProgressDialog(Search_Passwook_Acitvity.this, R.style.MyThemee);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
            // Unlike the wallet task, srcpaymentsDetails is not hidden here; login has already
            // hidden it before starting a new search.
            if (count == 0) {
                srcpGif.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                progressDialog1.dismiss();
                srcpGif.setVisibility(View.GONE);
                srcpaymentsDetails.setVisibility(View.VISIBLE);
                // This parser reads the amount and number under the "transaction_" spelling.
                ArrayList<payments_GetSet> paymntAl = returnParsedJsonObject8(result);
                list.addAll(paymntAl);
                if (list.size() <=0) {
                    srcntfnd.setVisibility(View.VISIBLE);
                    srcpaymentsDetails.setVisibility(View.GONE);
                } else {
                    if (count == 0) {
                        adapter = new paymentsDetails_Adapter(Search_Passwook_Acitvity.this, list);
                        srcpaymentsDetails.setAdapter(adapter);
                    }
                    srcpaymentsDetails.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();

                }
            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Search_Passwook_Acitvity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new Search_Passwook_Acitvity.AsynDatapaymentDetailsMLM().execute();
                                dialog.cancel();

                            }
                        });
                builder1.setNegativeButton("Cancel",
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
     * Parses the wallet reply, an object with a "transaction" array. If the text is not an object
     * or the key is missing, jsonArray keeps the empty array from its first line and an empty list
     * is returned, so a top-level JSON array passes isJSONValid but yields no rows. Each field is
     * read with getString, which throws on a missing key, and one try wraps the whole loop: if
     * element 3 lacks "description", rows 0 to 2 are returned. Amount and number are read under
     * the "transection_" spelling.
     */
    private ArrayList<payments_GetSet> returnParsedJsonObject0(String result) {
        JSONArray jsonArray = new JSONArray();
        ArrayList<payments_GetSet> list2 = new ArrayList<payments_GetSet>();
        JSONObject resultObject = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("transaction");
            System.out.print("slength2     =" + jsonArray.length());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        try {
            // s <= length - 1 equals s < length; for an empty array the bound is -1 and the loop
            // does not run.
            for (int s = 0; s <= jsonArray.length() - 1; s++) {
                payments_GetSet ob = new payments_GetSet();
                JSONObject jsonInnerChildNode;

                jsonInnerChildNode = jsonArray.getJSONObject(s);

                String status = jsonInnerChildNode.getString("status");
                ob.setStatus(status);
                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setUser_id(jsonInnerChildNode.getString("user_id"));
                ob.setTransection_amount(jsonInnerChildNode.getString("transection_amount"));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setTransection_no( jsonInnerChildNode.getString("transection_no"));
                ob.setFrom_to(jsonInnerChildNode.getString("from_to"));
                ob.setDescription(jsonInnerChildNode.getString("description"));
                ob.setCreated(jsonInnerChildNode.getString("created"));
                ob.setModified(jsonInnerChildNode.getString("modified"));

                list2.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }

    /**
     * Same steps and failure behaviour as returnParsedJsonObject0, except amount and number come
     * from "transaction_amount" and "transaction_no", still stored through the setTransection_
     * setters.
     */
    private ArrayList<payments_GetSet> returnParsedJsonObject8(String result) {
        JSONArray jsonArray = new JSONArray();
        ArrayList<payments_GetSet> list2 = new ArrayList<payments_GetSet>();
        JSONObject resultObject = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("transaction");
            System.out.print("slength2     =" + jsonArray.length());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        try {
            for (int s = 0; s <= jsonArray.length() - 1; s++) {
                payments_GetSet ob = new payments_GetSet();
                JSONObject jsonInnerChildNode;

                jsonInnerChildNode = jsonArray.getJSONObject(s);

                String status = jsonInnerChildNode.getString("status");
                ob.setStatus(status);
                ob.setId(jsonInnerChildNode.getString("id"));
                ob.setUser_id(jsonInnerChildNode.getString("user_id"));
                ob.setTransection_amount(jsonInnerChildNode.getString("transaction_amount"));
                ob.setType(jsonInnerChildNode.getString("type"));
                ob.setTransection_no( jsonInnerChildNode.getString("transaction_no"));
                ob.setFrom_to(jsonInnerChildNode.getString("from_to"));
                ob.setDescription(jsonInnerChildNode.getString("description"));
                ob.setCreated(jsonInnerChildNode.getString("created"));
                ob.setModified(jsonInnerChildNode.getString("modified"));

                list2.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }
    /**
     * Only checks syntax: text that parses as a JSON object or array is accepted, while "" from a
     * failed request fails both parses and returns false. Whether the expected keys exist is left
     * to the parsers.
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
     * Has the public void (View) form that layout onClick attributes call. It opens the add-money
     * screen and finishes this one so it leaves the back stack; overridePendingTransition(0,0)
     * turns off the switch animation.
     */
    public void addMoney(View v)
    {
        Intent ii = new Intent(this,Add_Money_To_Wallet_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0,0);
    }
    /**
     * Same pattern as addMoney, leading to the main screen.
     */
    public void home(View v)
    {
        Intent ii = new Intent(this,Cash_Time_Main_Activity.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0,0);
    }
    /**
     * Same pattern as addMoney, leading to the profile screen.
     */
    public void profile(View v)
    {
        Intent ii = new Intent(this,Profile_CashTime.class);
        startActivity(ii);
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search__passwook__acitvity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes this screen.
        boolean handled ;

        switch (item.getItemId())
        {

            case android.R.id.home:
                finish();
                handled=true;
                break;

            default:
                // Any other item goes to the superclass, whose result is returned as handled.
                handled=super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
