/*
 * Shows a paged grid of products for the category, subcategory and last-category ids held in the
 * shared GlobalVariables application object, narrowed by a price range. onCreate sets up the
 * toolbar, the search and cart icons, the scroll and click listeners, and then starts
 * AsynDataProducts. That task posts to a URL built from those ids, the minprice-maxprice range and
 * the count offset, parses the reply's "list" array into sProductList, and binds or refreshes
 * allProductAdapter. Reaching the end of the grid raises count by 10 and fetches the next page,
 * while applying the price dialog resets the list and restarts at offset 0. AsynDataSubCategry
 * builds a strip of tappable category tiles from a "lastcategory" array in the same
 * request-and-parse way.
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

public class LastSubCategoryPro_Activity extends AppCompatActivity {

    Toolbar toolBar;
    ProgressDialog progressDialog;
    UserSessionManager session;
    GlobalVariables gv;
    LinearLayout linearmain,filter;
    /**
     * Filled only by AsynDataSubCategry.onPostExecute; each tile's click listener looks up its
     * entry here by the index it was built with.
     */
    ArrayList<SubSubCatList_GetSet> SubSubCategryList;
    /**
     * Products from every page fetched so far, in arrival order; grid positions index into it, and
     * the price filter replaces it with a new empty list.
     */
    ArrayList<Product_GetSet> sProductList;
    TextView srch, cart, ntfnd;
    LoadMoreGridView ProductList;
    allProductAdapter adapter;
    PlayGifView viewGifcat;
    /**
     * Offset of the next page sent to the server: 0 at start, plus 10 per load-more, and back to 0
     * when a filter is applied. A value of 0 also marks the first page, which shows the loading
     * gif and builds a new adapter.
     */
    int count=0;
    LinearLayout bottomll;
    /**
     * Price bounds kept as strings and sent joined as "min-max", so the defaults give "99-9999";
     * they match the slider's limits in OTPNo.
     */
    String minprice="99", maxprice="9999";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_sub_category_);

        //to recognize whether user is in or not
        session = new UserSessionManager(LastSubCategoryPro_Activity.this);

        // The cast holds only while the application object is a GlobalVariables; otherwise it
        // throws ClassCastException here.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.black));
        toolBar.setLogo(R.drawable.cash);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sProductList=new ArrayList<Product_GetSet>();
        linearmain=(LinearLayout)findViewById(R.id.linearmain);
        bottomll=(LinearLayout)findViewById(R.id.bottom);
        viewGifcat=(PlayGifView)findViewById(R.id.viewGifcat);
        viewGifcat.setImageResource(R.drawable.ellipsis);

        ProductList=(LoadMoreGridView)findViewById(R.id.ProductList);
        ntfnd=(TextView)findViewById(R.id.ntfnd);

        //filter

        filter=(LinearLayout)findViewById(R.id.filter);


        //serch and shop
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        srch = (TextView) findViewById(R.id.srch);
        cart = (TextView) findViewById(R.id.cart);
        srch.setTypeface(typeface);
        cart.setTypeface(typeface);
        srch.setText(R.string.fa_search);
        cart.setText(R.string.fa_shopping_bag);

        //for search icon
        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent ii = new Intent(LastSubCategoryPro_Activity.this, SearchProductActivity.class);
                startActivity(ii);
            }
        });

        //cart notification badge
        TextView noty = (TextView) findViewById(R.id.noty);
        // When the user is logged out the badge is left as the layout declares it.
        if (session.isUserLoggedIn()) {
            if (gv.getCartStatus().equals("1")) {
                noty.setVisibility(View.VISIBLE);
            } else {
                noty.setVisibility(View.GONE);
            }
        }

        // for going in cart
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isUserLoggedIn()) {
                    // A cart status of "1" opens the cart, any other value shows an empty-cart
                    // alert, and a logged-out user is sent to the login screen instead.
                    if(gv.getCartStatus().equals("1")) {
                        Intent ii = new Intent(LastSubCategoryPro_Activity.this, UserCart_Activity.class);
                        startActivity(ii);
                        overridePendingTransition(0, 0);
                    }else
                    {
                                       new SweetAlertDialog(LastSubCategoryPro_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Your Cart Is Empty.")
                                                .show();
                    }
                }else
                {
                    Intent ii = new Intent(LastSubCategoryPro_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0, 0);
                }
            }
        });
        /*code for sub category*/
        linearmain.setVisibility(View.GONE);


        //dynamically for bottom...


        ProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0 and holds the first visible position from the previous callback. A
            // larger position now means scrolling down, which hides the strip and bottom bar; a
            // smaller one means scrolling up, which shows them; an equal one leaves them as they
            // are.
            private int mLastFirstVisibleItem;

            @Override

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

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
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the price dialog with a slide animation style; the second argument is
                // passed empty.
                OTPNo(R.style.DialogAnimation_2,"");

            }
        });




        // First page at offset 0, using the default price range.
        new AsynDataProducts().execute();

        ProductList.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener()
        {
            public void onLoadMore()
            {
                // For example, after the first page count goes from 0 to 10, so the next request
                // asks for offset=10 and the results are appended after the first ten.
                count = count + 10;

                new AsynDataProducts().execute();
            }
        });
        // The position lines up with sProductList because the adapter is built from that list
        // whenever count is 0, including after a filter resets it.
        ProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {

                // The chosen product's fields are copied into the shared GlobalVariables object
                // before the detail screen starts; no extras are put on the Intent.
                gv.setShop_name(sProductList.get(position).getShop_name());
                gv.setSproduct_name(sProductList.get(position).getSproduct_name());
                gv.setSproduct_price(sProductList.get(position).getSproduct_price());
                gv.setSproduct_description(sProductList.get(position).getSproduct_description());
                gv.setSproduct_image(sProductList.get(position).getSproduct_image());

                gv.setSproduct_id(sProductList.get(position).getSproduct_id());
                gv.setDiscount(sProductList.get(position).getDiscount());
                gv.setRem_price(sProductList.get(position).getRem_price());

                Intent ii = new Intent(LastSubCategoryPro_Activity.this, Single_Product_Activity.class);
                startActivity(ii);
            }
        });
    }

    private class AsynDataSubCategry extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            // The ids travel in the query string of a POST with no body; the base address comes
            // from the url1 string resource.
            String newUrl = getApplicationContext().getString(R.string.url1) + "lastcategory?subcategory_id="+gv.getSubCatID()+"&category_id="+gv.getCatId();
            String url = newUrl;
            System.out.print( "new url " + url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            // Left empty when the request throws, and passed as it is to onPostExecute's
            // isJSONValid check.
            String jsonResult = "";

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());
            } catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }



            return jsonResult;
        }


        @Override
        protected void onPreExecute() {

            // Hides the strip and shows the loading gif until the reply arrives.
            linearmain.setVisibility(View.GONE);
            viewGifcat.setVisibility(View.VISIBLE);

        }

        protected void onPostExecute(String result)
        {

            // A reply that parses as JSON fills the strip; anything else shows a dialog whose
            // Retry runs the task again and whose Cancel closes the screen.
            if (isJSONValid(result)) {
                linearmain.setVisibility(View.VISIBLE);
                viewGifcat.setVisibility(View.GONE);

                SubSubCategryList = returnParsedJsonObject(result);

                // One category_design tile is inflated per entry and appended to linearmain;
                // nothing here removes tiles added earlier.
                for (int i = 0; i < SubSubCategryList.size(); i++)
                {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View cv = inflater.inflate(R.layout.category_design, null);

                    TextView catName = (TextView) cv.findViewById(R.id.catName);
                    ImageView catImg = (ImageView) cv.findViewById(R.id.catImg);
                    catImg.setBackgroundColor(Color.parseColor("#F3F7F8"));
                    catName.setText(SubSubCategryList.get(i).getSubname());

                    final String image = SubSubCategryList.get(i).getSubImage();
                    Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.cash).into(catImg);


                    // The loop index is copied into a final local so the anonymous listener can
                    // capture it.
                    final int finalI = i;
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Only entries with status "1" react. They store their id as the
                            // current subcategory in gv and then check connectivity.
                            if (SubSubCategryList.get(finalI).getSubStatus().equals("1")) {
                                gv.setSubCatID(SubSubCategryList.get(finalI).getSubId());


                                /* Verifying Internet Connection*/
                                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                Boolean isInternetPresent = cd.isConnectingToInternet();

                                if (!isInternetPresent)
                                {
                                    /* Displaying warning Message if their is no internet Connection*/
                                    LayoutInflater inflater = getLayoutInflater();
                                    // The custom toast layout is inflated against the
                                    // toast_layout_root view and shown near the bottom of the
                                    // screen.
                                    View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup)findViewById(R.id.toast_layout_root));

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



            }
            else
            {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(LastSubCategoryPro_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                new AsynDataSubCategry().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                LastSubCategoryPro_Activity.this.finish();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);



            }

        }

        /**
         * Lines are joined without separators, which keeps JSON intact. A read error stops the
         * loop and returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while (true) {
                    String rLine = br.readLine();
                    if (rLine == null) {
                        break;
                    }
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }

    /**
     * Reads the "lastcategory" array. If the top level fails to parse, jArray stays the empty
     * array created above and an empty list comes back. An entry missing a key throws, which ends
     * the loop but keeps the entries already added.
     */
    private ArrayList<SubSubCatList_GetSet> returnParsedJsonObject(String result) {
        ArrayList<SubSubCatList_GetSet> list = new ArrayList<SubSubCatList_GetSet>();
        JSONArray jArray = new JSONArray();
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(result);
            jArray = jObject.getJSONArray("lastcategory");
            System.out.print("slength2     =" + jArray.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < jArray.length(); i++)
            {

                SubSubCatList_GetSet ob = new SubSubCatList_GetSet();
                JSONObject jsonInnerChildNode = jArray.getJSONObject(i);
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

    }//end of json data pass function

    /**
     * Inflates the toolbar menu; returning true makes it shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sub__category_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The toolbar's home arrow closes this screen; every other item goes to the default
        // handling.
        switch (item.getItemId())

        {
            case android.R.id.home:
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;

        }
        return retValue;
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array. For example
     * "{"list":[]}" passes, while an HTML error page fails both parses.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex)
        {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }



    //thread class....
    private class AsynDataProducts extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {

            // With category 3, subcategory 7, last category 12, count 10 and the default prices
            // this becomes
            // "searchproducts?category_id=3&subcategory_id=7&lastcat_id=12&store=&price=99-9999&limit=10&offset=10".
            // The store parameter is always sent empty.
            String    newUrl="searchproducts?category_id="+gv.getCatId()+"&subcategory_id="+gv.getSubCatID()+"&lastcat_id="+gv.getLastSubCatId()+"&store=&price="+minprice+"-"+maxprice+"&limit=10&offset="+String.valueOf(count);
            String    url = getApplicationContext().getString(R.string.url1) + newUrl ;
            System.out.print( "new url "+ url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // On a thrown request jsonResult stays empty and goes on to the isJSONValid check
                // in onPostExecute.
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
            // A new non-cancellable progress dialog is made on every run; both branches of
            // onPostExecute dismiss it.
            progressDialog = new ProgressDialog(LastSubCategoryPro_Activity.this,R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Only the first page swaps the grid for the loading gif; later pages keep the grid
            // visible while loading.
            if(count==0) {
                viewGifcat.setVisibility(View.VISIBLE);
                ProductList.setVisibility(View.GONE);
            }
        }

        protected void onPostExecute(String result)
        {
            if(LastSubCategoryPro_Activity.this.isJSONValid(result)){
                progressDialog.dismiss();
                viewGifcat.setVisibility(View.GONE);
                ProductList.setVisibility(View.VISIBLE);
            // The parser appends to sProductList itself and returns an empty list, so this addAll
            // adds nothing.
            ArrayList<Product_GetSet> newProducts = returnParsedJsonObject3(result);
            sProductList.addAll(newProducts);

                // The list only grows between resets, so an empty list here means the current
                // first page, after a start or a filter, returned no products.
                if (sProductList.size() <= 0) {
                    ProductList.setVisibility(View.GONE);
                    ntfnd.setVisibility(View.VISIBLE);
                    bottomll.setVisibility(View.GONE);
                } else {

                    // A new adapter is bound only for offset 0; later pages call
                    // notifyDataSetChanged on that same adapter.
                    if(count==0) {
                        adapter = new allProductAdapter(LastSubCategoryPro_Activity.this, sProductList);
                        ProductList.setAdapter(adapter);
                    }
                    // Called after each non-empty result so the grid can accept the next
                    // load-more.
                    ProductList.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                progressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(LastSubCategoryPro_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                // Retry reruns the task with the same count and price range, so the same page is
                // requested again.
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                new AsynDataProducts().execute();
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                                LastSubCategoryPro_Activity.this.finish();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.setCanceledOnTouchOutside(false);



            }

        }


        private StringBuilder inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while (true) {
                    String rLine = br.readLine();
                    if (rLine == null) {
                        break;
                    }
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer;
        }
    }

    // parsed products go straight into sProductList; the returned list stays empty
    private ArrayList<Product_GetSet> returnParsedJsonObject3(String result) {
        // Parses each entry of the "list" array into a Product_GetSet with thirteen string fields.
        // A missing key throws, which ends the loop but keeps the products already added. A
        // top-level parse failure leaves jArray empty, so nothing is added.
        ArrayList<Product_GetSet> list2 = new ArrayList<Product_GetSet>();
        JSONArray jArray = new JSONArray();
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(result);
            jArray = jObject.getJSONArray("list");
            System.out.print("slength2     =" + jArray.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The bound i <= length-1 is the same as i < length; an empty array skips the loop.
            for (int i = 0; i <=jArray.length()-1; i++)
            {

                Product_GetSet ob = new Product_GetSet();
                JSONObject jsonInnerChildNode = jArray.getJSONObject(i);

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
                sProductList.add(ob);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list2;

    }



    //price filter

    public void OTPNo(int ids ,String state)
    {



        // Builds the price-filter dialog. ids is applied as the dialog window's animation style.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.price_filter, null);
        final TextView min1=(TextView)dialogView.findViewById(R.id.textView2);
        final  TextView max1 =(TextView)dialogView.findViewById(R.id.textView1);
        final  TextView apply=(TextView)dialogView.findViewById(R.id.apply);

        min1.setText("99") ;
        max1.setText("99") ;

        MultiSlider multiSlider5 = (MultiSlider) dialogView.findViewById(R.id.range_slider5);
        // The slider spans 99 to 9999, the same range as the default minprice and maxprice.
        multiSlider5.setMin(99);
        multiSlider5.setMax(9999);

        multiSlider5.setOnThumbValueChangeListener (new MultiSlider.OnThumbValueChangeListener ()
        {
            @Override
            public void onValueChanged (MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex,int value)
            {
                // Thumb 0 drives the minimum and any other thumb the maximum. The fields change
                // while the thumb moves, before Apply is pressed, so any page request made
                // afterwards, including a load-more, uses the new bounds.
                if(thumbIndex==0)
                {

                    min1.setText(String.valueOf(value));
                    minprice = min1.getText().toString();

                }
                else
                {
                    max1.setText(String.valueOf(value));
                    maxprice=max1.getText().toString();
                }

            }
        });


        builder.setView(dialogView);
        final AlertDialog dialog2=builder.create();

        // The animation is set on the window attributes before show so it applies when the dialog
        // opens.
        dialog2.getWindow().getAttributes().windowAnimations = ids;
        dialog2.show();

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // sProductList becomes a new empty list. The grid keeps its old adapter until the
                // offset-0 reply builds a new one from this list.
                sProductList = new ArrayList<Product_GetSet>();
                // restart paging so the adapter is rebuilt for the new list
                count = 0;
                new AsynDataProducts().execute();
                dialog2.dismiss();

            }
        });

    }
    }
