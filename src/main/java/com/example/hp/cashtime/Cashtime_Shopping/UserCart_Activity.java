/*
 * Shows the signed-in user's shopping cart with its subtotal and total, and lets the user pick or
 * edit a shipping address before going to checkout. On start, if a connection is detected, it runs
 * two background requests keyed by the session user id. One loads the cart items into the list and
 * computes the totals. The other loads the saved shipping addresses into the list inside the end
 * drawer and pre-fills the address form. Each reply is parsed in onPostExecute on the main thread,
 * and the promo code, total, cart list and chosen address are written into the application-wide
 * GlobalVariables. The Done button validates the form, posts it, and reloads the address list when
 * the server reports success; an empty or non-JSON reply raises a Retry/Cancel dialog.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.Cash_Time_Main_Activity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.ConnectionDetector;
import com.example.hp.cashtime.Cashtime_RechargeMlm.ExpandableHeightListView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Shipping_Adapter;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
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

public class UserCart_Activity extends AppCompatActivity {
    DrawerLayout drawer_layout;
    ConnectionDetector cd;
    UserSessionManager session;
    TextView subtotal, sipping, totalprc, edit, done, add, ntfound, promo;
    ListView shippingList;
    String otpno, promocode;
    TextInputLayout _name, _address, _city, _state, _country, _pincode, _mobile, otpedit;
    EditText _address1, _city1, _state1, _country1, _pincode1;
    ProgressDialog progressDialog;
    ExpandableHeightListView useritem;
    ScrollView editlay;
    TextView promocodeNo, removePromo;
    LinearLayout promoLayout, totalLayout;
    /**
     * Parsed cart rows from the last successful cart load; they are also handed to GlobalVariables
     * and the cart adapter.
     */
    ArrayList<usersCart_GetSet> list1;
    /**
     * Parsed address rows; the item-click handler indexes this list by list position, so it must
     * stay in the same order as the adapter built from it.
     */
    ArrayList<Shipping_GetSet> list2;
    private static final String TAG = "Login";
    GlobalVariables gv;
    EditText otp;
    Toolbar toolbar;
    /**
     * Stays "yes" until a cart node reports "cart empty"; nothing shown sets it back. While "yes",
     * each parsed node also recomputes the totals.
     */
    String checkCart = "yes";
    Button address;
    /**
     * Holds only one element after each pass of the total loop: the price times quantity of the
     * last item added to list1.
     */
    int total[];
    /**
     * Running sum of line totals. It is a field and is never reset here, so it keeps growing
     * across calls.
     */
    int tPrice = 0;
    /**
     * Unformatted total as a plain integer string; it stays null until a non-empty cart has been
     * parsed.
     */
    String totalprice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cart_);
        session = new UserSessionManager(this);
        // The cast needs the manifest to declare GlobalVariables as the application class;
        // otherwise it throws ClassCastException.
        gv = ((GlobalVariables) getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Your Cart");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Icon font loaded from assets so the remove-promo view can show a glyph string rather
        // than plain text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        subtotal = (TextView) findViewById(R.id.subtotal);
        sipping = (TextView) findViewById(R.id.sipping);
        totalprc = (TextView) findViewById(R.id.total);
        edit = (TextView) findViewById(R.id.Edit);
        done = (TextView) findViewById(R.id.done);
        add = (TextView) findViewById(R.id.add);
        ntfound = (TextView) findViewById(R.id.ntfound);
        promo = (TextView) findViewById(R.id.promo);
        useritem = (ExpandableHeightListView) findViewById(R.id.useritem);
        useritem.setExpanded(true);
        totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
        shippingList = (ListView) findViewById(R.id.listBottom);
        editlay = (ScrollView) findViewById(R.id.editlay);
        promoLayout = (LinearLayout) findViewById(R.id.promoLayout);
        promocodeNo = (TextView) findViewById(R.id.promocode);
        _city = (TextInputLayout) findViewById(R.id.input_Citylayout);
        _state = (TextInputLayout) findViewById(R.id.input_Statelayout);
        _country = (TextInputLayout) findViewById(R.id.input_countarylayout);
        _pincode = (TextInputLayout) findViewById(R.id.input_pincodelayout);
        _address = (TextInputLayout) findViewById(R.id.input_addresslayout);
        _city1 = (EditText) findViewById(R.id.input_Citylayout1);
        _state1 = (EditText) findViewById(R.id.input_Statelayout1);
        _country1 = (EditText) findViewById(R.id.input_countarylayout1);
        _pincode1 = (EditText) findViewById(R.id.input_pincodelayout1);
        _address1 = (EditText) findViewById(R.id.input_addresslayout1);
        // Clears any promo code left in the shared globals by an earlier visit, so the cart opens
        // with no code applied.
        gv.setPromoCode("");
        address = (Button) findViewById(R.id.address);
        removePromo = (TextView) findViewById(R.id.removePromo);
        removePromo.setTypeface(typeface);
        removePromo.setText(R.string.fa_remove);
        removePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored code and swaps the applied-code row back for the "add promo"
                // link.
                gv.setPromoCode("");
                promoLayout.setVisibility(View.GONE);
                promo.setVisibility(View.VISIBLE);
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the current total before the address drawer opens; it is null if no
                // cart total has been computed yet.
                gv.setTotal(totalprice);
                drawer_layout.openDrawer(Gravity.END);
            }
        });
        // Locking closed stops swipe gestures only; DrawerLayout still opens and closes from code,
        // as the address button and back handling do.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode swaps the saved-address list for the editable form and shows Done
                // instead of Edit.
                shippingList.setVisibility(View.GONE);
                editlay.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used when no address exists yet: the empty form is shown, and the not-found text
                // and Add/Edit buttons are hidden.
                editlay.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                ntfound.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
            }
        });
        shippingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Copies the tapped address into the shared shipping fields that checkout reads,
                // then closes the drawer and opens checkout.
                Shipping_GetSet ob = list2.get(position);
                gv.setsName(ob.getName());
                gv.setsMob(ob.getMobile_number());
                gv.setsAddress(ob.getAddress());
                gv.setsCity(ob.getCity());
                gv.setsState(ob.getState());
                gv.setsCountry(ob.getCountry());
                gv.setsPincode(ob.getPincode());
                drawer_layout.closeDrawers();
                Intent ii = new Intent(UserCart_Activity.this, Checkout_Activity.class);
                startActivity(ii);
            }
        });
        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTPNo(UserCart_Activity.this);
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        // Both loads need the network; execute() queues them on AsyncTask's default serial
        // executor, so the shipping request starts after the cart request's background work ends.
        if (cd.isConnectingToInternet()) {
            new AsynDataShowCart().execute();
            new AsynDataShipping().execute();
        } else {
            // Offline case: only a custom toast is shown, nothing is loaded, and the screen keeps
            // its layout defaults.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toastlayout,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("No Internet Connection !!");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 120);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Builds and shows the promo-code entry dialog from a layout it shares with OTP entry,
     * relabelling the hint and button for a promo code.
     */
    public void OTPNo(Context contex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserCart_Activity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.promocode, null);
        // The toolbar field now points at the dialog's toolbar instead of the activity's.
        toolbar = (Toolbar) dialogView.findViewById(R.id.toolbar);
        toolbar.setTitle(" OTP Verification");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        otpedit = (TextInputLayout) dialogView.findViewById(R.id.otpno);
        otp = (EditText) dialogView.findViewById(R.id.otp);
        otp.setInputType(InputType.TYPE_CLASS_TEXT);
        Button topverify = (Button) dialogView.findViewById(R.id.topverify);
        otpedit.setHint("Promocode");
        topverify.setText("Apply");
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Sets a fixed dialog size in pixels, so how big it looks depends on screen density.
        dialog.getWindow().setLayout(600, 525);
        dialog.show();
        topverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promocode = otpedit.getEditText().getText().toString();
                // Only an empty string is rejected; a value of spaces counts as a code.
                if (promocode.isEmpty()) {
                    otpedit.setError("please enter Promocode");
                    promo.setVisibility(View.VISIBLE);
                } else {
                    // The code is only stored in the shared globals and shown on screen; the
                    // request code shown here never sends it to the server.
                    gv.setPromoCode(promocode);
                    promoLayout.setVisibility(View.VISIBLE);
                    promocodeNo.setText(gv.getPromoCode());
                    otpno = otpedit.getEditText().getText().toString();
                    promo.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the user's cart, fills the cart list, and computes the totals through
     * returnParsedJsonObject2.
     */
    private class AsynDataShowCart extends AsyncTask<String, Void, String> {
        /**
         * Appends the user id as a URL-encoded query string. For example, "…cartshow" with user id
         * 42 becomes "…cartshow?user_id=42".
         */
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            // The base address comes from a string resource, and the endpoint name is appended
            // directly, so the resource must end with a path separator.
            String url = getApplicationContext().getString(R.string.url1);
            String newUrl = url + "cartshow";
            newUrl = addLocationToUrl(newUrl);
            System.out.print("new url " + newUrl);
            String jsonResult = "";
            // Sends a POST with no body, because the parameters travel in the query string. Any
            // I/O failure is printed and leaves jsonResult as "", which onPostExecute rejects as
            // invalid JSON.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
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
            // Modal spinner: it cannot be cancelled by back or an outside touch, so every path
            // through onPostExecute must dismiss it.
            progressDialog = new ProgressDialog(UserCart_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any well-formed JSON passes here, even without a "cart" key; that case parses to an
            // empty list.
            if (isJSONValid(result)) {
                list1 = returnParsedJsonObject2(result);
                // Shares the parsed list application-wide before binding it to the list view.
                gv.setCartList(list1);
                useritem.setAdapter(new UsersCartAdapter(UserCart_Activity.this, list1));
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(UserCart_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An AsyncTask instance runs only once, so a retry needs a fresh task.
                        new AsynDataShowCart().execute();
                        dialog.cancel();
                    }
                });
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                // Outside touches are blocked, but setCancelable(true) still lets the back key
                // dismiss the dialog with neither retry nor finish.
                alert11.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * readLine drops line terminators, so the body is joined into one line; that does not
         * matter for JSON. A read error keeps whatever text was read before it.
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
     * Fetches saved shipping addresses for the drawer list and the edit form. It shows no progress
     * dialog, so it can run alongside the cart load's spinner and after an address edit.
     */
    private class AsynDataShipping extends AsyncTask<String, Void, String> {
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url1);
            String newUrl = url + "shippingdetail";
            // Same query-string scheme as the cart request, sent to the shipping-detail endpoint.
            newUrl = addLocationToUrl(newUrl);
            System.out.print("new url " + newUrl);
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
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

        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string from a failed request fails this check and brings up the retry
            // dialog; a JSON reply without the expected key gives an empty address list.
            if (isJSONValid(result)) {
                list2 = returnParsedJsonObject(result);
                shippingList.setAdapter(new Shipping_Adapter(UserCart_Activity.this, list2));

            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(UserCart_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retries with a new task, because an AsyncTask instance cannot be
                        // executed twice.
                        new AsynDataShipping().execute();
                        dialog.cancel();
                    }
                });
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
     * Turns the cart reply into item objects and, as a side effect, updates the empty-cart UI, the
     * shared cart status, and the subtotal and total text. It expects {"cart":[{...}]}, where each
     * node has a status and, unless the cart is empty, seller, product, price, quantity and image
     * fields.
     */
    private ArrayList<usersCart_GetSet> returnParsedJsonObject2(String result) {
        JSONObject resultObject = null;
        // Starting from an empty array means a missing or malformed "cart" key gives zero loop
        // passes and an empty list, not an exception.
        JSONArray jsonArray = new JSONArray();
        ArrayList<usersCart_GetSet> list1 = new ArrayList<>();
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("cart");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                usersCart_GetSet ob = new usersCart_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                String status = jsonInnerChildNode.getString("status");
                ob.setStatus(status);
                // The server marks an empty cart with a node whose status is "cart empty". The
                // totals area and list are hidden, the shared status is set to "no", and a warning
                // leads back to the main screen.
                if (status.equals("cart empty")) {
                    checkCart = "no";
                    gv.setCartStatus("no");
                    totalLayout.setVisibility(View.GONE);
                    useritem.setVisibility(View.GONE);
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Empty Cart")
                            .setContentText("Cart is empty..")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent ii = new Intent(UserCart_Activity.this, Cash_Time_Main_Activity.class);
                                    startActivity(ii);
                                    // finishAffinity clears this task's stack, so back from the
                                    // main screen does not return to the empty cart.
                                    finishAffinity();
                                }
                            });
                    pDialog.show();
                } else {
                    useritem.setVisibility(View.VISIBLE);
                    // getString throws JSONException if a key is missing. The outer catch then
                    // ends the loop, and only the nodes parsed before that point are returned.
                    ob.setShopId(jsonInnerChildNode.getString("seller_id"));
                    ob.setShopName(jsonInnerChildNode.getString("seller_name"));
                    ob.setPrdctId(jsonInnerChildNode.getString("product_id"));
                    ob.setName(jsonInnerChildNode.getString("name"));
                    ob.setPrice(jsonInnerChildNode.getString("price"));
                    ob.setQuan(jsonInnerChildNode.getString("quan"));
                    ob.setImage(jsonInnerChildNode.getString("product_image"));
                    list1.add(ob);
                }
                // Totals are recomputed after every node. Example: A (price 100, quan 2) then B
                // (price 50, quan 1). After A, total=[200] and tPrice=200; after B, total=[50] and
                // tPrice=250.
                if (checkCart.equals("yes")) {
                    for (usersCart_GetSet item : list1) {
                        // Price and quantity must be whole-number strings. parseInt throws
                        // NumberFormatException on values like "99.50", and the JSONException
                        // catch below does not catch that.
                        total = new int[]{Integer.parseInt(item.getPrice()) * Integer.parseInt(item.getQuan())};
                    }
                    // DecimalFormat takes its grouping size from the last group in the pattern,
                    // three digits, so 125000 prints as "125,000".
                    DecimalFormat formatter = new DecimalFormat("##,##,###");
                    for (int val : total)
                        tPrice += val;
                    String tPrice1 = formatter.format(tPrice);
                    subtotal.setText("₹ " + tPrice1);
                    // Shipping is fixed at zero, so the displayed total always equals the
                    // subtotal.
                    int shippCharge = 0;
                    String newPrice1 = formatter.format((tPrice + shippCharge));
                    // Kept without grouping separators so it can be passed on as a plain number
                    // string when the address button is pressed.
                    totalprice = String.valueOf(tPrice);
                    totalprc.setText("₹ " + newPrice1);
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return list1;
    }

    /**
     * Parses {"shipping-detail":[{...}]} into address objects and fills the edit form. A node with
     * status "0" switches the UI to the "no address, add one" state.
     */
    private ArrayList<Shipping_GetSet> returnParsedJsonObject(String result) {
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        ArrayList<Shipping_GetSet> list2 = new ArrayList<>();
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("shipping-detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                Shipping_GetSet ob = new Shipping_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                String status = jsonInnerChildNode.getString("status");
                // A "0" status only changes visibility; parsing still goes on to read address
                // fields from the same node.
                if (status.equals("0")) {
                    add.setVisibility(View.VISIBLE);
                    ntfound.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.GONE);
                }
                ob.setStatus(status);
                useritem.setVisibility(View.VISIBLE);
                // If a "0" node has no address keys, getString throws here and the outer catch
                // ends parsing, leaving that node out of the list.
                ob.setAddress(jsonInnerChildNode.getString("address"));
                ob.setCity(jsonInnerChildNode.getString("city"));
                ob.setState(jsonInnerChildNode.getString("state"));
                ob.setCountry(jsonInnerChildNode.getString("country"));
                ob.setPincode(jsonInnerChildNode.getString("pincode"));
                ob.setName(jsonInnerChildNode.getString("name"));
                ob.setMobile_number(jsonInnerChildNode.getString("mobile_number"));
                // The form is overwritten for every node, so it ends up holding the last address
                // in the reply.
                _city1.setText(jsonInnerChildNode.getString("city"));
                _state1.setText(jsonInnerChildNode.getString("state"));
                _country1.setText(jsonInnerChildNode.getString("country"));
                _pincode1.setText(jsonInnerChildNode.getString("pincode"));
                _address1.setText(jsonInnerChildNode.getString("address"));
                list2.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }

    /**
     * Handler for Done: it validates the form, checks connectivity, and then sends the edited
     * address. An invalid form keeps edit mode open with the field errors shown.
     */
    public void login() {
        Log.d(TAG, "Login");
        if (!validate()) {
            return;
        } else {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // The UI switches back to the saved-address list before the request finishes; the
                // list is refreshed only if the server reports an insert or update.
                shippingList.setVisibility(View.VISIBLE);
                editlay.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                new AsynDataEditShipping().execute();
            } else {
                // Offline: the form stays hidden because the visibility swap happens only in the
                // online branch, and nothing is sent.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("No Internet Connection")
                        .setContentText("You don't have internet connection")
                        .show();
            }
        }
    }

    /**
     * Checks every field on each call, not stopping at the first failure, so all the errors appear
     * together. It returns false if any field fails.
     */
    public boolean validate() {
        boolean valid = true;
        String address = _address.getEditText().getText().toString();
        String city = _city.getEditText().getText().toString();
        String state = _state.getEditText().getText().toString();
        String country = _country.getEditText().getText().toString();
        String pincode = _pincode.getEditText().getText().toString();
        if (address.isEmpty()) {
            // The error text is wrapped in a font tag so it renders in black rather than in the
            // layout's default error colour.
            _address.setError(Html.fromHtml("<font color='#000' >Please Fill The Address</font>"));
            valid = false;
        } else {
            _address.setError(null);
        }
        if (city.isEmpty()) {
            _city.setError(Html.fromHtml("<font color='#000' >Please Fill The city</font>"));
            valid = false;
        } else {
            _city.setError(null);
        }
        if (state.isEmpty()) {
            _state.setError(Html.fromHtml("<font color='#000' >Please Fill The State</font>"));
            valid = false;
        } else {
            _state.setError(null);
        }
        if (country.isEmpty()) {
            _country.setError(Html.fromHtml("<font color='#000' >Please Fill The Country</font>"));
            valid = false;
        } else {
            _country.setError(null);
        }
        // A pincode must have at least six characters. "56001" fails and "560001" passes; digits
        // and maximum length are not checked.
        if (pincode.isEmpty() || pincode.length() < 6) {
            _pincode.setError(Html.fromHtml("<font color='#000' >Please Fill The Pincode</font>"));
            valid = false;
        } else {
            _pincode.setError(null);
        }
        return valid;
    }

    /**
     * Reads the "msg" string from the first element of "update-shipping". It returns null if the
     * key is missing, the array is empty, or the reply cannot be parsed.
     */
    private String returnParsedJsonObject1(String result) {
        JSONObject resultObject = null;
        JSONArray jsonArray = new JSONArray();
        String valid = null;
        try {
            resultObject = new JSONObject(result);
            jsonArray = resultObject.getJSONArray("update-shipping");
            System.out.print(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // On a parse failure above, jsonArray is still the empty default, so this throws and
            // is caught, leaving valid null.
            valid = jsonArray.getJSONObject(0).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Sends the address form to the changeshipping endpoint and reacts to the server's message.
     */
    private class AsynDataEditShipping extends AsyncTask<String, Void, String> {
        protected String addLocationToUrl(String url) {
            if (!url.endsWith("?")) {
                url += "?";
            }
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", session.getUserId()));
            // Every form field is sent in the query string, URL-encoded in UTF-8. Spaces in an
            // address become "+", for example.
            params.add(new BasicNameValuePair("address", _address.getEditText().getText().toString()));
            params.add(new BasicNameValuePair("city", _city.getEditText().getText().toString()));
            params.add(new BasicNameValuePair("state", _state.getEditText().getText().toString()));
            params.add(new BasicNameValuePair("country", _country.getEditText().getText().toString()));
            params.add(new BasicNameValuePair("pincode", _pincode.getEditText().getText().toString()));
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += paramString;
            return url;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = getApplicationContext().getString(R.string.url1);
            String newUrl = url + "changeshipping";
            newUrl = addLocationToUrl(newUrl);
            System.out.print(newUrl);
            String jsonResult = "";
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(newUrl);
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
            progressDialog = new ProgressDialog(UserCart_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                System.out.println(" res " + result);
                String valid = returnParsedJsonObject1(result);
                // The literal goes first in each comparison, so a null message matches no branch;
                // any other message only dismisses the spinner.
                if ("shipping address inserted".equals(valid)) {
                    // After an insert or an update, the address list is reloaded so the drawer and
                    // form show what the server stored.
                    new AsynDataShipping().execute();
                } else if ("shipping address updated".equals(valid)) {
                    new AsynDataShipping().execute();
                } else if ("user not exist".equals(valid)) {
                    // The server did not recognise the session user id; an error alert is shown
                    // and nothing is reloaded.
                    SweetAlertDialog pDialog = new SweetAlertDialog(UserCart_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Authentication Failed")
                            .setContentText("Some Problem Error Try Again.");
                    pDialog.show();
                }
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(UserCart_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Rebuilds the request from the form's current contents, so any edits made
                        // since the failure are what gets sent.
                        new AsynDataEditShipping().execute();
                        dialog.cancel();
                    }
                });
                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_cart_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like back: it closes the open drawer first, and only finishes the
        // activity when no drawer is open.
        boolean retVal = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
                drawer_layout.closeDrawers();
            } else {
                finish();
            }

        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onBackPressed() {
        // Back closes the address drawer if it is open; otherwise it finishes the activity.
        if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawers();
        } else {
            finish();
        }
    }

    /**
     * Accepts a string that parses as either a JSON object or a JSON array. An empty string, such
     * as the reply after a failed request, parses as neither and returns false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // in case a JSONArray is valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

}
