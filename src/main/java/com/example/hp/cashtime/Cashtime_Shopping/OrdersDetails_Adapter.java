/*
 * Shows the items of one order as list rows and lets the user cancel or return an item through a
 * confirm dialog, a reason dialog and a background HTTP request. getView binds each row and wires
 * taps that store the item id and an endpoint name ("cancelorder" or "order_return") in adapter
 * fields. OTPNo then collects a reason, and AsynDataOrderCancel builds a query from the session
 * user id, that id and the reason, posts it, and turns the JSON status into a result dialog.
 * Because ordrId, link, otpedit and progressDialog1 are shared adapter fields, the most recent tap
 * and dialog decide what a later request sends.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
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

public class OrdersDetails_Adapter extends BaseAdapter {
    Context context;
    /**
     * Rows are read straight from this list by position, and getCount reports its size.
     */
    ArrayList<Details_GetSet> list;
    ProgressDialog progressDialog1;
    UserSessionManager session;
    TextInputLayout otpedit;
    GlobalVariables gv;
    /**
     * Set by the tap handlers and the reason dialog, then read later by the background task, so
     * all rows share one set of values.
     */
    String ordrId,link,otpno;
    public OrdersDetails_Adapter(Context context, ArrayList<Details_GetSet>list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {


        // No item object is exposed, so rows read the list directly by position and callers of
        // getItem get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Runs for every row and never reuses convertView. Each call inflates a fresh layout.
        session = new UserSessionManager(context.getApplicationContext());
        // The application object holds the wallet balance and offer amount that the return check
        // compares.
        gv=(GlobalVariables)context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View rv = inflater.inflate(R.layout.order_details, null);

        ImageView orderImg=(ImageView) rv.findViewById(R.id.img);
        TextView name=(TextView) rv.findViewById(R.id.proname);
        TextView price=(TextView) rv.findViewById(R.id.price);
        TextView quan=(TextView) rv.findViewById(R.id.quan);
        LinearLayout can=(LinearLayout)rv.findViewById(R.id.can);
        LinearLayout retun=(LinearLayout)rv.findViewById(R.id.retun);
        LinearLayout layout=(LinearLayout) rv.findViewById(R.id.status);
        TextView cancel=(TextView)rv.findViewById(R.id.cancel);
        TextView pStatus=(TextView) rv.findViewById(R.id.pStatus);

        name.setText(list.get(position).getName());
        // Example: price 250 shows as "250 ₹", and quantity 2 below shows as "2 pc.".
        price.setText(list.get(position).getPrice()+" \u20B9");
        quan.setText(list.get(position).getQuan()+" pc.");
        pStatus.setText(list.get(position).getStatus());

        String img=list.get(position).getProduct_image();
        // An empty image string shows the bundled cash drawable. Otherwise Picasso loads the URL
        // and shows the same drawable until the image arrives.
        if (img.equals(""))
        {
            orderImg.setImageResource(R.drawable.cash);
        }
        else {
            Picasso.with(context).load(img).placeholder(R.drawable.cash).into(orderImg);
        }
        // Status strings are matched exactly and case-sensitively. Pending hides return, cancelled
        // hides both actions, delivered hides cancel, and returned hides both; any other status
        // leaves both actions visible.
        if (list.get(position).getStatus().equals("pending")) {
           retun.setVisibility(View.GONE);
            cancel.setText("Cancel");
            cancel.setBackgroundDrawable(context.getDrawable(R.drawable.statuspending));
        }
        else if (list.get(position).getStatus().equals("cancelled"))
        {
            cancel.setText("cancelled");
            can.setClickable(false);
            retun.setVisibility(View.GONE);
            can.setVisibility(View.GONE);
          can.setBackgroundDrawable(context.getDrawable(R.drawable.statusfailed));
        }
        else if (list.get(position).getStatus().equals("delivered"))
        {
            can.setVisibility(View.GONE);
        }

        else if (list.get(position).getStatus().equals("returned"))
        {
            can.setVisibility(View.GONE);
            retun.setVisibility(View.GONE);
        }
     //after click on cancel order.............................................

        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id and endpoint are captured at tap time, not bind time, so they match the
                // row tapped last.
                ordrId=list.get(position).getSingle_id();
                link="cancelorder";
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Do you want to Cancel this item ?");
                sweetAlertDialog.setConfirmText("Sure");
                sweetAlertDialog.setCancelText("Cancel");

                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The request starts only after a non-empty reason is entered in the
                        // dialog that OTPNo shows.
                        OTPNo(context);
                    }
                });



                sweetAlertDialog.show();
            }
        });

        //after click on return product.............................................
      retun.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {


              // The comparison is strict: with a balance of 100 and an offer amount of 100, the
              // return is refused and the balance dialog appears instead. The offer amount is the
              // one stored when the order was chosen in Orders_Adapter.
              if(Double.valueOf(gv.getUserAmnt())> Double.valueOf(gv.getOffer_amount())) {


                  ordrId = list.get(position).getSingle_id();
                  // The flow matches cancel, but the task appends this name to the base URL, so
                  // the request goes to the return endpoint.
                  link = "order_return";

                  SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                  sweetAlertDialog.setTitleText("Do you want to Return this item ?");
                  sweetAlertDialog.setConfirmText("Sure");
                  sweetAlertDialog.setCancelText("Cancel");

                  sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                      @Override
                      public void onClick(SweetAlertDialog sweetAlertDialog) {
                          sweetAlertDialog.dismiss();
                          OTPNo(context);
                      }
                  });
                  sweetAlertDialog.show();
              }
              else{
                  AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                  builder1.setMessage("You haven't enough balance in your wallet, so you're unable to return this product.");
                  builder1.setCancelable(true);

                  builder1.setPositiveButton(
                          "ok",
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {

                                      dialog.cancel();
                              }
                          });

                  AlertDialog alert11 = builder1.create();
                  alert11.show();
              }

              }
      });

        return rv;
    }
    //cancel Reason show dailog....................................
    public void OTPNo(Context contex) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.reason, null);

        // Kept as a field because addLocationToUrl reads the reason again from this view when it
        // builds the query, including on a retry.
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        final Button topverify =(Button) dialogView.findViewById(R.id.topverify);

        builder.setView(dialogView);
        final AlertDialog dialog2 = builder.create();
        dialog2.getWindow().setLayout(600, 525);
        dialog2.show();

        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason keeps the dialog open with its error, and no request is made.
                otpno = otpedit.getEditText().getText().toString();

                if (otpno.isEmpty()) {
                    otpedit.setError("Please enter your reason");
                } else {
                    dialog2.dismiss();
                    // Each tap that passes the empty check starts a new task.
                    new AsynDataOrderCancel().execute();
                }
            }
        });
    }



  //data fetch from cancel order....................................

    private class AsynDataOrderCancel extends AsyncTask<String, Void, String> {

        /**
         * Posts with an empty body, so all parameters travel in the query string. A
         * ClientProtocolException or IOException leaves the result as the empty string, which
         * isJSONValid rejects, so the retry dialog follows.
         */
        @Override
        protected String doInBackground(String... params) {

            // The endpoint is the base URL resource with link appended, which lets the same task
            // serve both cancel and return.
            String url = context.getApplicationContext().getString(R.string.url1) + link;
            String newUrl = addLocationToUrl(url);
            System.out.print("new url  " + newUrl);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
            String jsonResult = "";
            try {
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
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

        /**
         * Adds a "?" only if it is missing, then appends the UTF-8 form-encoded user_id, id and
         * reason. Example: a base ending in cancelorder with user 5, item 12 and reason damaged
         * gives cancelorder?user_id=5&id=12&reason=damaged.
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?"))
                url += "?";

            List<NameValuePair> params = new LinkedList<NameValuePair>();

            params.add(new BasicNameValuePair("user_id",session.getUserId()));
            params.add(new BasicNameValuePair("id", ordrId));
            params.add(new BasicNameValuePair("reason", otpedit.getEditText().getText().toString()));

            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected void onPreExecute() {
            // Not cancellable, so the user cannot leave while the request runs; both branches of
            // onPostExecute dismiss it.
            progressDialog1 = new ProgressDialog(context,R.style.MyThemee);
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setCancelable(false);
            progressDialog1.setCanceledOnTouchOutside(false);
            progressDialog1.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // A JSON array such as [] passes this check yet yields a null status, so only the
            // progress dialog is closed.
            boolean valid = isJSONValid(result);
            if (valid) {
                // Reads status from the first element of the "cancel" array. It returns null when
                // that array or element is missing, and no branch below then matches.
                String valid1 = returnParsedJsonObject(result);

                // Status strings are compared exactly, so "order Returned" needs its capital R,
                // and an unmatched status shows no dialog.
                if ("order cancelled".equals(valid1)){
                    SweetAlertDialog resultDialog=new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText("order cancelled");
                    resultDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Confirming opens the order list screen.
                            Intent ii = new Intent(context, OrderList_activity.class);
                            context.startActivity(ii);
                        }
                    });
                    resultDialog.show();
                }

               else if ("order Returned".equals(valid1)){
                    SweetAlertDialog resultDialog=new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText("Order Returned");
                    resultDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent ii = new Intent(context, OrderList_activity.class);
                            context.startActivity(ii);
                        }
                    });
                    resultDialog.show();
                }
               else if ("user not exist".equals(valid1)){
                    SweetAlertDialog resultDialog=new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                    resultDialog.setTitleText("User not exist");
                    resultDialog.show();
                }

                // This dismisses the ProgressDialog field.
                progressDialog1.dismiss();
            } else {
                // Reached on a network failure, which gives an empty result, or on a reply that is
                // not JSON.
                progressDialog1.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Retry runs a fresh task, which reads ordrId, link and the reason
                                // view again at that moment.
                                new AsynDataOrderCancel().execute();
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
         * readLine strips line breaks and the lines are joined with no separator. On a read error,
         * the text read so far is returned.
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
     * If the result is not an object holding a "cancel" array, jsonArray stays empty, so
     * getJSONObject(0) throws and null is returned. Example: {"cancel":[{"status":"order
     * cancelled"}]} yields "order cancelled".
     */
    private String returnParsedJsonObject(String result) {

        JSONObject resultObject = null;
        String valid1 = null;
        JSONArray jsonArray = new JSONArray();
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("cancel");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            valid1 = jsonArray.getJSONObject(0).getString("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid1;
    }

    /**
     * Returns true when the text parses as either an object or an array. An empty string or plain
     * text fails both.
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
}
