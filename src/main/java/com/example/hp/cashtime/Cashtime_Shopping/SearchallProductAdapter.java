/*
 * Binds each SearchProduct_GetSet in a list to a product row showing name, prices, discount and
 * image, and lets a logged-in user add that product to the cart or the wishlist through a server
 * call. getView fills the row and attaches click handlers. A click stores the product id in the
 * shared proId field and starts one of two AsyncTask subclasses. Each task builds a query URL from
 * the session's user id and proId, POSTs it on a background thread, then on the UI thread checks
 * the reply with isJSONValid and reads its message with returnParsedJsonObject or
 * returnParsedJsonObject0. Users who are not logged in are sent to the login screen instead, and
 * an unparseable reply offers a retry.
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
 * The view fields below are reassigned on every getView call, so between calls they hold the views
 * of whichever row was bound last; the tasks read the shared session, proId and progressDialog1
 * fields rather than values passed to them.
 */
public class SearchallProductAdapter extends BaseAdapter {
    ProgressDialog progressDialog1;
    Context context;
    String email;
    ImageView pImage;
    TextView price;
    TextView name;
    TextView desc;
    TextView rupee;
    TextView rsign;
    TextView rsignn;
    TextView wishlist;
    /**
     * The caller's list reference is kept as given, so getCount and getView always reflect its
     * current contents.
     */
    ArrayList<SearchProduct_GetSet> list;
    ConnectionDetector cd;
    /**
     * Written by a click handler just before a task starts and read by addLocationToUrl on the
     * background thread, so a request uses the id of the most recently clicked row.
     */
    String proId;
    String img;
    JSONArray jsonArray;
    TextView dis;
    LinearLayout dislay;

    UserSessionManager session;


    public SearchallProductAdapter(Context con, ArrayList<SearchProduct_GetSet> list) {

        context = con;
        this.list = list;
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
        // A recycled row view is reused as is and inflated only when the list has none to offer,
        // so everything below must reset each field the row shows.
        View rv = convertView;
        // Rebuilt on every bind; the click handlers and both tasks use whichever instance the
        // latest getView call stored.
        session = new UserSessionManager(context.getApplicationContext());
        email = session.getUserId();
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.productlist_design, null);

        }

        // The asset font is applied to the rupee signs and the cart and heart buttons, so the fa_
        // string resources set on them draw as icons from this font.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        name = (TextView) rv.findViewById(R.id.proName);
        rupee = (TextView) rv.findViewById(R.id.rupee);
        price = (TextView) rv.findViewById(R.id.orgPrc);
        // OR-ing the strike-through flag keeps any paint flags the layout already set, and
        // repeating it on a recycled view changes nothing.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        rsign= (TextView) rv.findViewById(R.id.rsign);
        rsignn= (TextView) rv.findViewById(R.id.rsignn);

        TextView addcart= (TextView) rv.findViewById(R.id.addCart);
        wishlist= (TextView) rv.findViewById(R.id.wishList);

        pImage = (ImageView) rv.findViewById(R.id.myImageView);
        dis = (TextView) rv.findViewById(R.id.dis);
        dislay = (LinearLayout) rv.findViewById(R.id.dislay);

        rsign.setTypeface(typeface);
        rsign.setText(R.string.fa_rupee);
        rsignn.setTypeface(typeface);
        rsignn.setText(R.string.fa_rupee);


        addcart.setTypeface(typeface);
        addcart.setText(R.string.fa_shopping_basket);




        name.setText(list.get(position).getSproduct_name());
        rupee.setText(list.get(position).getRem_price());
        price.setText(list.get(position).getSproduct_price());
        // A discount value of "15" is shown as "15 %".
        dis.setText(list.get(position).getDiscount() + " %");
        img = list.get(position).getSproduct_image();


        // An empty image string shows the bundled drawable directly; otherwise Picasso loads the
        // address and shows the same drawable as a placeholder until the image arrives.
        if (img.equals("")) {
            pImage.setImageResource(R.drawable.cash);
        }
        else {
            Picasso.with(context).load(img).placeholder(R.drawable.cash).into(pImage);

        }

        // The shake animation is loaded and started on both buttons each time a row is bound.
        Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
        wishlist.startAnimation(animShake);
        addcart.startAnimation(animShake);
        wishlist.setTypeface(typeface);
        wishlist.setText(R.string.fa_heart_o);


        addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, and the listener is replaced on
                // every bind, so a recycled view always adds the product it currently shows.
                proId = list.get(position).getSproduct_id();
                if (session.isUserLoggedIn()) {
                    new AsynDataAddtoCart().execute();
                }
                else {
                    Intent ii = new Intent(context, Uout_Login_CashTime.class);
                    context.startActivity(ii);
                }
            }
        });


        wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proId = list.get(position).getSproduct_id();
                if (session.isUserLoggedIn()) {
                    new AsynDataAddtoWishlist().execute();
                }
                else {
                    Intent ii = new Intent(context, Uout_Login_CashTime.class);
                    context.startActivity(ii);
                }
            }
        });


        return rv;
    }


    /**
     * Returns the "msg" of the first element of the "cart" array, or null if parsing fails or the
     * array, element or key is absent.
     */
    private String returnParsedJsonObject(String result) {

        JSONObject resultObject;
        // Starting from an empty array lets the second try run after the first fails:
        // getJSONObject(0) then throws, is caught, and valid1 stays null.
        JSONArray jsonArray = new JSONArray();
        String valid1 = null;

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("cart");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid1 = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid1;
    }


    /**
     * Same steps as returnParsedJsonObject but reads the "wishlist" array, so
     * {"wishlist":[{"msg":"wishlist add"}]} gives "wishlist add" and a reply without that key
     * gives null.
     */
    private String returnParsedJsonObject0(String result) {

        JSONObject resultObject;
        JSONArray jsonArray = new JSONArray();
        String valid1 = null;

        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("wishlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid1 = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid1;
    }


    /**
     * True when the text parses as either a JSON object or a JSON array. "[]" passes but "" and an
     * HTML page do not. A top-level array passes here, yet the parsers above then fail on new
     * JSONObject and return null.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    private class AsynDataAddtoWishlist extends AsyncTask<String, Void, String> {
        /**
         * Appends "?" when missing, then the form-encoded pairs. With user id 42 and proId 7 the
         * result ends in "addtowishlist?user_id=42&p_id=7". URLEncodedUtils turns a space into
         * "+".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            params.add(new BasicNameValuePair("p_id", proId));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonResult = "";
            String url = context.getApplicationContext().getString(R.string.url1) + "addtowishlist";

            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            // Only ClientProtocolException and IOException are caught. After either one jsonResult
            // stays empty, which fails isJSONValid and leads onPostExecute to the retry dialog.
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The dialog cannot be cancelled by back
            // or an outside touch, so it stays until onPostExecute dismisses it. Both task classes
            // store their dialog in this one field.
            progressDialog1 = new ProgressDialog(context, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the string doInBackground returned.
            if (isJSONValid(result)) {

                String valid1 = returnParsedJsonObject0(result);
                // valid1 is null when the reply is valid JSON but has no "wishlist" array or no
                // "msg" in its first element, and no branch then matches. The dialog is only
                // dismissed after these branches, so any reply text not listed here still reaches
                // dismiss() silently.
                if ("wishlist add".equals(valid1)) {
                    // The messages are compared exactly and case-sensitively with the server's
                    // text.
                    Toast.makeText(context,"Added to wishlist.",Toast.LENGTH_SHORT).show();
                }
                else if ("Product is already exist".equals(valid1)) {
                    Toast.makeText(context,"Product is already exist in wishlist.",Toast.LENGTH_SHORT).show();
                }
                else if("error occur".equals(valid1)){
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Some system error occur")
                        .show();
                }
                progressDialog1.dismiss();
            }
            else {
                // The progress dialog is closed before the retry prompt so the two are not shown
                // together.
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new task object is needed because an AsyncTask instance can be
                                // executed only once. The retry reads proId at that moment, so it
                                // uses the most recently clicked product.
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
            }
        }
        /**
         * readLine drops line endings, so lines are joined with no separator: a reply split over
         * the lines "{" and "}" becomes "{}", which is still valid JSON. If reading fails partway,
         * the text read so far is returned and may then fail isJSONValid.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }


    private class AsynDataAddtoCart extends AsyncTask<String, Void, String> {
        /**
         * Builds the same kind of URL as the wishlist task but always sends a quantity of "1".
         * With user id 42 and proId 7 it ends in "addtocart?user_id=42&quan=1&p_id=7".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            params.add(new BasicNameValuePair("quan", "1"));
            params.add(new BasicNameValuePair("p_id", proId));
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {

            String jsonResult = "";
            // Same request path as the wishlist task's doInBackground, against the "addtocart"
            // endpoint. A caught exception likewise leaves the result empty.
            String url = context.getApplicationContext().getString(R.string.url1) + "addtocart";

            String newUrl = addLocationToUrl(url);
            System.out.println("new Url" + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (org.apache.http.client.ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared progressDialog1, the same field that the wishlist task writes
            // and dismisses.
            progressDialog1 = new ProgressDialog(context, R.style.MyTheme);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }
        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {

                // Uses the "cart" parser. A reply that is a JSON array, or that lacks "cart" or
                // "msg", yields null, so no branch runs and only the dismissal below happens.
                String valid1 = returnParsedJsonObject(result);
                if ("cart add".equals(valid1)) {
                    ((GlobalVariables) context.getApplicationContext()).setCartStatus("1");
                    Toast.makeText(context,"Added to cart.",Toast.LENGTH_SHORT).show();
                }
                else if ("user not exist".equals(valid1)) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("User Not Exist")
                            .show();
                }
                else if("error occur".equals(valid1)){
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Some system error occur")
                            .show();
                }
                progressDialog1.dismiss();
            }
            else {
                // The retry prompt is cancelable, so back or an outside touch closes it the same
                // way Cancel does.
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // As with the wishlist retry, a fresh task is started and it sends
                                // whatever proId holds at that moment.
                                new AsynDataAddtoCart().execute();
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
            }
        }

        /**
         * Same line-joining reader as in the wishlist task. Line endings are lost, and a read
         * error returns the partial text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }






}
