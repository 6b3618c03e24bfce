/*
 * Fills each product row from a list of Product_GetSet entries: it shows the name, the original
 * price struck through, the remaining price, the discount and an image. The basket and heart
 * buttons start an AsyncTask that POSTs the user id and product id to an endpoint named after the
 * url1 string resource. Each task then reads the JSON reply and shows a toast or a dialog. A user
 * who is not logged in is sent to the login screen and no request is made. Rows and tasks share
 * the session, proId and progressDialog1 fields: a click sets proId before the task starts, and
 * each onPreExecute creates the dialog that its onPostExecute dismisses.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.ConnectionDetector;
import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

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

public class allProductAdapter extends BaseAdapter {
    /**
     * progressDialog1 is shared by both request tasks: each onPreExecute stores a new dialog here,
     * and each onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog progressDialog1, progressDialog;
    JSONArray jsonArray;
    GlobalVariables gv;
    Context context;
    /**
     * These view fields are reassigned on every getView call, so they point at the views of the
     * row bound most recently, not at any particular row.
     */
    TextView price, name, rupee, rsign, rsignn, desc, wishlist, dis;
    /**
     * proId is written by a click handler just before a task starts and is read later on the
     * background thread in addLocationToUrl, so a request carries the id of the last tapped row.
     */
    String proId, img, email;
    UserSessionManager session;
    ImageView pImage;
    ArrayList<Product_GetSet> list;
    ConnectionDetector cd;
    LinearLayout dislay;

    /**
     * The list is kept by reference; getCount and getView read it directly each time, so the rows
     * follow its contents when the list view next asks.
     */
    public allProductAdapter(Context context, ArrayList<Product_GetSet> list) {
        super();
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads entries straight from list rather than
        // through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // gv and session are fetched again on every row bind, and the click handlers and tasks use
        // whatever these fields hold when they run.
        gv = (GlobalVariables) context.getApplicationContext();
        session = new UserSessionManager(context.getApplicationContext());
        email = session.getUserId();

        View rv = convertView;
        // A recycled row passed in as convertView is reused as is; a new one is inflated only when
        // none is given.
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.productlist_design, null);
        }
        // font-awesome fonts
        Typeface font = Typeface.createFromAsset(
                context.getAssets(), "fontawesome-webfont.ttf");

        //find the id
        name = (TextView) rv.findViewById(R.id.proName);
        rupee = (TextView) rv.findViewById(R.id.rupee);
        price = (TextView) rv.findViewById(R.id.orgPrc);
        rsign = (TextView) rv.findViewById(R.id.rsign);
        rsignn = (TextView) rv.findViewById(R.id.rsignn);
        TextView addcart = (TextView) rv.findViewById(R.id.addCart);
        wishlist = (TextView) rv.findViewById(R.id.wishList);
        pImage = (ImageView) rv.findViewById(R.id.myImageView);
        dis = (TextView) rv.findViewById(R.id.dis);
        dislay = (LinearLayout) rv.findViewById(R.id.dislay);

        // font awesome
        // rupee
        rsign.setTypeface(font);
        rsign.setText(R.string.fa_rupee);
        rsignn.setTypeface(font);
        rsignn.setText(R.string.fa_rupee);
        // OR-ing in the flag keeps the text's existing paint flags and adds strike-through, so the
        // original price shows crossed out beside the remaining price in rupee.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price.setText(list.get(position).getSproduct_price());

        addcart.setTypeface(font);
        addcart.setText(R.string.fa_shopping_basket);

        name.setText(list.get(position).getSproduct_name());
        rupee.setText(list.get(position).getRem_price());
        // The discount value gets a percent suffix, for example "15" becomes "15 %".
        dis.setText(list.get(position).getDiscount() + " %");

        img = list.get(position).getSproduct_image();

        // An empty image string shows the bundled cash drawable; otherwise Picasso loads the URL
        // and shows the same drawable until the image arrives.
        if (img.equals("")) {
            pImage.setImageResource(R.drawable.cash);
        } else {
            Picasso.with(context).load(img).placeholder(R.drawable.cash).into(pImage);
        }

        final Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // The shake animation starts every time a row is bound, including recycled rows.
        addcart.startAnimation(animShake);
        wishlist.startAnimation(animShake);

        wishlist.setTypeface(font);
        wishlist.setText(R.string.fa_heart_o);
        wishlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wishlist.setText(R.string.fa_heart);
            }
        });

        addcart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // position is the final parameter captured by this listener, so proId gets this
                // row's id before the task reads it in addLocationToUrl.
                proId = list.get(position).getSproduct_id();
                if (session.isUserLoggedIn()) {
                    new AsynDataAddtoCart().execute();
                } else {
                    // Without a logged-in session no request is sent and the login activity opens
                    // instead.
                    Intent ii = new Intent(context, Uout_Login_CashTime.class);
                    context.startActivity(ii);
                }
            }

        });

        // This is the last click listener set on wishlist in getView, so it is the one a tap on
        // the heart runs.
        wishlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                proId = list.get(position).getSproduct_id();
                if (session.isUserLoggedIn()) {
                    new AsynDataAddtoWishlist().execute();
                } else {
                    Intent ii = new Intent(context, Uout_Login_CashTime.class);
                    context.startActivity(ii);
                }
            }

        });

        return rv;
    }

    private class AsynDataAddtoWishlist extends AsyncTask<String, Void, String> {
        /**
         * Appends "?" only when the URL does not already end with one, then adds the form-encoded
         * pairs; with user id 7 and product 42 the result ends in
         * "addtowishlist?user_id=7&p_id=42".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            params.add(new BasicNameValuePair("p_id", proId));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            // The endpoint is the url1 string resource followed by the action name; the parameters
            // travel in the query string and the POST has no body.
            String url = context.getApplicationContext().getString(R.string.url1) + "addtowishlist";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            // jsonResult stays empty when execute or reading throws; an empty string fails
            // isJSONValid, so onPostExecute then shows the Retry dialog.
            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // Runs on the UI thread before doInBackground, and the dialog cannot be cancelled by
            // back or by touching outside, so it stays up until onPostExecute dismisses it.
            progressDialog1 = new ProgressDialog(context, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // Any reply that parses as a JSON object or array takes this branch, even one that
            // holds no wishlist message.
            if (isJSONValid(result) == true) {

                // A msg that matches none of the three strings shows nothing; the progress dialog
                // is still dismissed below.
                String valid1 = returnParsedJsonObject0(result);
                if ("wishlist add".equals(valid1)) {
                    Toast.makeText(context, "Added to wishlist.", Toast.LENGTH_SHORT).show();
                } else if ("Product is already exist".equals(valid1)) {
                    Toast.makeText(context, "Product is already exist in wishlist.", Toast.LENGTH_SHORT).show();
                } else if ("error occur".equals(valid1)) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some system error occur")
                            .show();
                }
                progressDialog1.dismiss();

            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // A new task instance is needed because an AsyncTask can be
                                // executed only once; it sends proId as it stands when Retry is
                                // tapped.
                                new AsynDataAddtoWishlist().execute();

                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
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
         * Lines are joined with no separator, so newlines in the reply are dropped; an IOException
         * part way through returns whatever was read so far.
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
     * Returns the msg of the first element of the "wishlist" array. A reply that is a JSON array,
     * or an object without that key, leaves jsonArray as the empty array created here.
     * getJSONObject(0) then throws, the exception is caught, and null comes back.
     */
    private String returnParsedJsonObject0(String result) {

        String valid1 = null;
        JSONArray jsonArray = new JSONArray();
        JSONObject obj = null;

        try {
            obj = new JSONObject(result);
            jsonArray = obj.getJSONArray("wishlist");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // jsonArray starts as an empty array, and getJSONArray returns a value or throws, so
            // this check always passes; an empty array is handled by the exception below.
            if (jsonArray != null) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                valid1 = jsonObject.getString("msg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid1;
    }

    private class AsynDataAddtoCart extends AsyncTask<String, Void, String> {
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // The quantity sent is always "1"; with user id 7 and product 42 the query becomes
            // "user_id=7&quan=1&p_id=42".
            params.add(new BasicNameValuePair("quan", "1"));
            params.add(new BasicNameValuePair("p_id", proId));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = context.getApplicationContext().getString(R.string.url1) + "addtocart";
            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            progressDialog1 = new ProgressDialog(context, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (isJSONValid(result) == true) {

                String valid1 = returnParsedJsonObject(result);
                if ("cart add".equals(valid1)) {
                    // On success the application-wide GlobalVariables object gets its cart status
                    // set to "1" before the toast is shown.
                    gv.setCartStatus("1");
                    Toast.makeText(context, "Added to cart.", Toast.LENGTH_SHORT).show();
                } else if ("user not exist".equals(valid1)) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("User Not Exist")
                            .show();

                } else if ("error occur".equals(valid1)) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some system error occur")
                            .show();
                }
                progressDialog1.dismiss();

            } else {
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // A new task instance is needed because an AsyncTask can be
                                // executed only once; it reads proId again when it builds the URL.
                                new AsynDataAddtoCart().execute();

                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel here opens Cash_Time_Main_Activity, whereas Cancel in the
                                // wishlist dialog only closes the dialog.
                                Intent ii = new Intent(context, Cash_Time_Main_Activity.class);
                                context.startActivity(ii);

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
     * Works the same way as returnParsedJsonObject0 but reads the "cart" array. For example,
     * {"cart":[{"msg":"cart add"}]} yields "cart add", and any reply without that shape yields
     * null.
     */
    private String returnParsedJsonObject(String result) {

        String valid1 = null;
        JSONArray jsonArray = new JSONArray();
        JSONObject obj = null;

        try {
            obj = new JSONObject(result);
            jsonArray = obj.getJSONArray("cart");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonArray != null) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                valid1 = jsonObject.getString("msg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid1;
    }

    /**
     * Tries an object first and then an array; "{}" and "[]" both return true, while "" or plain
     * text fail both parses and return false.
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
}
