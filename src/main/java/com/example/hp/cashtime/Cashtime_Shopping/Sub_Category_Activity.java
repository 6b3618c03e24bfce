/*
 * Shows the products of the category held in GlobalVariables, with a strip of its subcategories on
 * top and a price-range filter. onCreate starts two background tasks together. AsynDataCategry
 * builds one tappable view per subcategory in linearmain. AsynDataProducts fetches product pages
 * of ten into the shared sProductList, which the grid adapter displays. Paging and filtering share
 * the fields count, minprice and maxprice, which every product request reads when it builds its
 * URL. Tapping a product copies its fields into GlobalVariables before opening the detail screen.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.hp.cashtime.Cashtime_RechargeMlm.ConnectionDetector;
import com.example.hp.cashtime.Cashtime_RechargeMlm.GlobalVariables;
import com.example.hp.cashtime.Cashtime_RechargeMlm.LoadMoreGridView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.PlayGifView;
import com.example.hp.cashtime.Cashtime_RechargeMlm.SearchProductActivity;
import com.example.hp.cashtime.Cashtime_RechargeMlm.Uout_Login_CashTime;
import com.example.hp.cashtime.Cashtime_RechargeMlm.UserSessionManager;
import com.example.hp.cashtime.R;
import com.squareup.picasso.Picasso;

import io.apptik.widget.MultiSlider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in fields that the listeners, the dialog and both AsyncTasks all read and
 * write on the UI thread, so changing one field's meaning affects several request paths.
 */
public class Sub_Category_Activity extends AppCompatActivity {
    LinearLayout linearmain;
    ArrayList<SubCatList_GetSet> SubCategryList;
    ArrayList<SubSubCatList_GetSet> SubSubCategryList;
    PlayGifView viewGifcat;
    LinearLayout swipell, bottomll;
    Toolbar toolBar;
    LoadMoreGridView ProductList;
    allProductAdapter adapter;
    /**
     * Backing list of the grid adapter; the product parser appends to it directly, and the filter
     * replaces it with a fresh list before reloading.
     */
    ArrayList<Product_GetSet> sProductList;
    ProgressDialog progressDialog;
    /**
     * Offset of the next product page. It starts at 0, grows by 10 on each load-more, and is reset
     * to 0 by the filter; product tasks treat 0 as a first load.
     */
    int count = 0;
    UserSessionManager session;
    GlobalVariables gv;
    TextView ntfnd, srch, cart, listbar;
    LinearLayout apply;
    /**
     * Price bounds sent as "min-max" in every product request, for example "99-9999" until the
     * filter slider moves. They match the slider's own range.
     */
    String minprice="99",maxprice="9999";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__category_);
        session = new UserSessionManager(Sub_Category_Activity.this);
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        toolBar.setLogo(R.drawable.cash);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sProductList = new ArrayList<>();
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        bottomll = (LinearLayout) findViewById(R.id.bottom);
        viewGifcat = (PlayGifView) findViewById(R.id.viewGifcat);
        viewGifcat.setImageResource(R.drawable.ellipsis);
        ProductList = (LoadMoreGridView) findViewById(R.id.ProductList);
        ntfnd = (TextView) findViewById(R.id.ntfnd);
        apply=(LinearLayout)findViewById(R.id.apply);
        // The apply strip opens the price filter dialog, using the dialog animation style and an
        // unused empty type argument.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTPNo(R.style.DialogAnimation_2,"");
            }
        });
        // The search and cart labels are glyphs from an icon font in assets, so their text is set
        // from icon string resources rather than readable words.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        srch = (TextView) findViewById(R.id.srch);
        cart = (TextView) findViewById(R.id.cart);
        srch.setTypeface(typeface);
        cart.setTypeface(typeface);
        srch.setText(R.string.fa_search);
        cart.setText(R.string.fa_shopping_bag);
        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(Sub_Category_Activity.this, SearchProductActivity.class);
                startActivity(ii);
            }
        });
        TextView noty = (TextView) findViewById(R.id.noty);

        // The cart badge is only toggled for a logged-in user; a cart status of "1" means the cart
        // has items.
        if (session.isUserLoggedIn()) {
            if (gv.getCartStatus().equals("1")) {
                noty.setVisibility(View.VISIBLE);

            } else {
                noty.setVisibility(View.GONE);
            }
        }

        // Opening the cart needs a login and a non-empty cart. A guest is sent to the login
        // screen, and an empty cart only shows an error alert.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check user is already logged in or not
                if (session.isUserLoggedIn()) {
                    if (gv.getCartStatus().equals("1")) {
                        Intent ii = new Intent(Sub_Category_Activity.this, UserCart_Activity.class);
                        startActivity(ii);
                        overridePendingTransition(0, 0);
                    } else {
                        new SweetAlertDialog(Sub_Category_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Your Cart Is Empty.").show();
                    }
                } else {
                    Intent ii = new Intent(Sub_Category_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0, 0);
                }

            }
        });
        // Hides the subcategory strip and bottom bar while the user scrolls down and shows them
        // again on scroll up, by comparing each first visible row with the previous one.
        ProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {

                    Log.i("SCROLLING DOWN", "TRUE");
                    linearmain.setVisibility(View.GONE);
                    bottomll.setVisibility(View.GONE);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                    linearmain.setVisibility(View.VISIBLE);
                    bottomll.setVisibility(View.VISIBLE);
                }
                // Remembering the last first-visible row is what lets the next callback tell the
                // scroll direction; without it every comparison would be against 0.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
        // Both requests run at once. Each hides or shows the shared loading animation on its own,
        // so whichever finishes last decides its final visibility.
        new AsynDataCategry().execute();
        new AsynDataProducts().execute();
        ProductList.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the offset by the page size of 10 before requesting. The third page
                // therefore asks for offset=20, and the new rows are appended to sProductList.
                count = count + 10;
                new AsynDataProducts().execute();
            }
        });
        ProductList.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                           {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int
                                                       position, long id) {
                                                   // The detail screen receives the tapped product
                                                   // through GlobalVariables rather than intent extras,
                                                   // so every field it shows must be copied here first.
                                                   gv.setShop_name(sProductList.get(position).getShop_name());
                                                   gv.setSproduct_name(sProductList.get(position).getSproduct_name());
                                                   gv.setSproduct_price(sProductList.get(position).getSproduct_price());
                                                   gv.setSproduct_description(sProductList.get(position).
                                                           getSproduct_description());
                                                   gv.setSproduct_image(sProductList.get(position).getSproduct_image());
                                                   gv.setSproduct_id(sProductList.get(position).getSproduct_id());
                                                   gv.setDiscount(sProductList.get(position).getDiscount());
                                                   gv.setRem_price(sProductList.get(position).getRem_price());
                                                   Intent ii = new Intent(Sub_Category_Activity.this, Single_Product_Activity.class);
                                                   startActivity(ii);
                                               }
                                           }

        );
    }
    /**
     * Turns the subcategory response into a list, reading the "subcategory" array and six string
     * fields per entry.
     */
    private ArrayList<SubCatList_GetSet> returnParsedJsonObject4(String result) {
        ArrayList<SubCatList_GetSet> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONObject MainObject = null;
        SubCatList_GetSet ob;
        // If the body is not an object with a "subcategory" array, jsonArray stays empty and the
        // method returns an empty list.
        try {
            MainObject = new JSONObject(result);
            jsonArray = MainObject.getJSONArray("subcategory");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing key in an entry ends the loop there, so the entries parsed before it are still
        // returned.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ob = new SubCatList_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setSubId(jsonInnerChildNode.getString("id"));
                ob.setSubname(jsonInnerChildNode.getString("name"));
                ob.setSubslug(jsonInnerChildNode.getString("slug"));
                ob.setSubDes(jsonInnerChildNode.getString("description"));
                ob.setSubImage(jsonInnerChildNode.getString("image"));
                ob.setSubStatus(jsonInnerChildNode.getString("status"));
                list.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Parses a product response whose "list" array holds objects with thirteen string fields.
     */
    private ArrayList<Product_GetSet> returnParsedJsonObject3(String result) {
        ArrayList<Product_GetSet> list2 = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONObject MainObject = null;
        Product_GetSet ob;
        try {
            MainObject = new JSONObject(result);
            jsonArray = MainObject.getJSONArray("list");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The bound i <= length-1 visits the same indices as i < length. A missing field stops
            // parsing at that product, and the earlier products stay added.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                ob = new Product_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setSeller_id(jsonInnerChildNode.getString("seller_id"));
                ob.setShop_name(jsonInnerChildNode.getString("shop_name"));
                ob.setSproduct_id(jsonInnerChildNode.getString("Sproduct_id"));
                ob.setSproduct_name(jsonInnerChildNode.getString("Sproduct_name"));
                ob.setSproduct_price(jsonInnerChildNode.getString("Sproduct_price"));
                ob.setSproduct_description(jsonInnerChildNode.getString("Sproduct_description"));
                ob.setCategory(jsonInnerChildNode.getString("category"));
                ob.setSubcategory(jsonInnerChildNode.getString("subcategory"));
                ob.setLastcategory(jsonInnerChildNode.getString("lastcategory"));
                ob.setSproduct_image(jsonInnerChildNode.getString("Sproduct_image"));
                ob.setDiscount(jsonInnerChildNode.getString("discount"));
                ob.setRem_price(jsonInnerChildNode.getString("rem_price"));
                ob.setStatus(jsonInnerChildNode.getString("status"));
                // Each parsed product goes straight into the shared sProductList field, which is
                // what the adapter shows. The returned list is the separate list2, which nothing
                // fills.
                sProductList.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list2;
    }

    /**
     * Builds and shows the price filter dialog. Slider moves update minprice and maxprice at once,
     * and Apply reloads the products from the first page with those bounds.
     */
    public void OTPNo(int animationSource, String type){
        AlertDialog.Builder builder = new AlertDialog.Builder(Sub_Category_Activity.this);
        LayoutInflater layoutInflater =getLayoutInflater();
        View dialogView =layoutInflater.inflate(R.layout.price_filter, null);
         final TextView min1= (TextView) dialogView.findViewById(R.id.textView2);
         final TextView max1= (TextView) dialogView.findViewById(R.id.textView1);
        TextView apply= (TextView) dialogView.findViewById(R.id.apply);
        min1.setText("99");
        max1.setText("99");
        MultiSlider multiSlider5 = (MultiSlider) dialogView.findViewById(R.id.range_slider5);
        // The slider range 99 to 9999 matches the default bounds, so an untouched filter requests
        // the same range as the first load.
        multiSlider5.setMin(99);
        multiSlider5.setMax(9999);
        multiSlider5.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                // Thumb 0 is the lower bound and any other thumb the upper one. The new value is
                // written to its label, and the bound is read back from that label text.
                if(thumbIndex==0) {
                    min1.setText(String.valueOf(value));
                    minprice=min1.getText().toString();
                }else {
                    max1.setText(String.valueOf(value));
                maxprice=max1.getText().toString();
                }
            }
        });



        builder.setView(dialogView);
        final AlertDialog dialog2 = builder.create();
        // The animation style is set on the window's attributes before show(), so it applies to
        // the dialog's entrance and exit.
        dialog2.getWindow().getAttributes().windowAnimations=animationSource;
        dialog2.show();
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is needed with count set to 0: on a first page onPostExecute builds
                // a new adapter over sProductList, so the old products are not shown again under
                // the new filter.
                sProductList = new ArrayList<>();
                // A new filter starts again from the first page
                count = 0;
                new AsynDataProducts().execute();
                dialog2.dismiss();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sub__category_, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow just finishes this activity; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {

            finish();
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    /**
     * Accepts text that parses as a JSON object or a JSON array. An empty string, which the tasks
     * return after a network error, fails both parses and counts as invalid.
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
     * Loads one page of products for the current category, price range and offset, then either
     * shows them or offers a retry.
     */
    private class AsynDataProducts extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Only category_id, price, limit and offset carry values; the other filter parameters
            // are sent empty. Example: count 10 with default prices gives
            // price=99-9999&limit=10&offset=10.
            String Url = getApplicationContext().getString(R.string.url1) + "searchproducts?category_id=" + gv.getCatId() + "&subcategory_id=&lastcat_id=&store=&price="+minprice+"-"+maxprice+"&limit=10&offset=" + String.valueOf(count);
            System.out.print("new url " + Url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(Url);
            // Starts empty so that any request failure yields "", which onPostExecute rejects as
            // invalid JSON.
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
            // A new blocking, non-cancellable progress dialog is made for each page and stored in
            // the field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(Sub_Category_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Only a first page swaps the grid for the loading animation. Later pages keep the
            // grid visible while the load-more footer runs.
            if(count==0) {
                viewGifcat.setVisibility(View.VISIBLE);
                ProductList.setVisibility(View.GONE);
            }
        }
        @Override
        protected void onPostExecute(String result) {

            if (isJSONValid(result)) {
                progressDialog.dismiss();
                viewGifcat.setVisibility(View.GONE);
                ProductList.setVisibility(View.VISIBLE);
                // The parser has already appended the page to sProductList, so this addAll works
                // with whatever list the parser returns.
                ArrayList<Product_GetSet> newProducts = returnParsedJsonObject3(result);
                sProductList.addAll(newProducts);
                // An empty list after a load means nothing matched, so the "not found" text
                // replaces the grid.
                if (sProductList.size() <= 0) {
                    ProductList.setVisibility(View.GONE);
                    ntfnd.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is created only on a first page. Later pages rely on
                    // notifyDataSetChanged over the same list, which requires sProductList to be
                    // the list that adapter was built with.
                    if(count==0) {
                        adapter = new allProductAdapter(Sub_Category_Activity.this, sProductList);
                        ProductList.setAdapter(adapter);
                    }
                    // Tells the grid that loading has finished, so a later scroll to the end can
                    // trigger onLoadMore again.
                    ProductList.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An invalid or empty response keeps count as it is. Retry therefore asks for the
                // same offset again, while Cancel closes the screen.
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sub_Category_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataProducts().execute();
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
        /**
         * Joins the response lines with no separator. The newlines are dropped, which leaves JSON
         * parsing unaffected.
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
     * Loads the subcategories of the current category and builds one view for each one in
     * linearmain.
     */
    private class AsynDataCategry extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // This request carries only the category id from GlobalVariables, read when the task
            // runs.
            String newUrl = getApplicationContext().getString(R.string.url1) + "subcategory?category_id=" + gv.getCatId();
            String url = newUrl;
            System.out.print("new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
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
            // The strip is hidden until the subcategories arrive, and the shared loading animation
            // is shown meanwhile.
            linearmain.setVisibility(View.GONE);
            viewGifcat.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String result) {
            if (isJSONValid(result)) {
                linearmain.setVisibility(View.VISIBLE);
                viewGifcat.setVisibility(View.GONE);
                SubCategryList = returnParsedJsonObject4(result);
                // Each subcategory is inflated from the category_design layout and appended to
                // linearmain in response order.
                for (int i = 0; i < SubCategryList.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    final View cv = inflater.inflate(R.layout.category_design, null);
                    TextView catName = (TextView) cv.findViewById(R.id.catName);
                    ImageView catImg = (ImageView) cv.findViewById(R.id.catImg);
                    catName.setText(SubCategryList.get(i).getSubname());
                    String image = SubCategryList.get(i).getSubImage();
                    // The light background shows behind the image while Picasso loads it; the cash
                    // drawable stands in until the download completes.
                    catImg.setBackgroundColor(Color.parseColor("#F3F7F8"));
                    Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.cash).into(catImg);
                    // The loop index is copied to a final local so that each click listener refers
                    // to its own subcategory.
                    final int finalI = i;
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only subcategories with status "1" respond to taps; any other status
                            // makes the view do nothing.
                            if (SubCategryList.get(finalI).getSubStatus().equals("1")) {
                                // The chosen subcategory id is stored in GlobalVariables before
                                // the connectivity check, so it is set even when no screen opens.
                                gv.setSubCatID(SubCategryList.get(finalI).getSubId());
                                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                // Check for Internet connection
                                boolean isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    Intent ii = new Intent(Sub_Category_Activity.this, SubSubCategory_Activity.class);
                                    startActivity(ii);
                                } else {
                                    // Without a connection a custom long toast shows near the
                                    // bottom, and the user stays on this screen.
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

                        }
                    });
                    linearmain.addView(cv);
                }

            } else {
                // On a failed or invalid response, Retry runs a new subcategory task, and Cancel
                // closes the activity.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Sub_Category_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new AsynDataCategry().execute();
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
        /**
         * Same line-joining reader as in the product task, kept separately inside this class.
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
