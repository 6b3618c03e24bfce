/*
 * Lists the level below a chosen subcategory as a strip of tappable tiles, and under it a paged
 * grid of products for the category and subcategory IDs held in the GlobalVariables application
 * object. onCreate starts two AsyncTasks: AsynDataSubCategry fills the tile strip, and
 * AsynDataProducts fetches ten products per call into sProductList, which backs the grid adapter.
 * Paging and the price filter share the fields count, minprice and maxprice, which each product
 * request reads when it builds its URL. Tapping a product copies its fields into GlobalVariables
 * before the product screen opens, so that screen relies on those setters running first.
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
 * Its fields are shared by onCreate, the two AsyncTasks, their parsers and the price dialog; only
 * the doInBackground methods run off the main thread, and they only read gv, count, minprice and
 * maxprice.
 */
public class SubSubCategory_Activity extends AppCompatActivity {
    /**
     * linearmain holds the inflated category tiles. It and bottomll are hidden while the grid
     * scrolls down and shown again when it scrolls up.
     */
    LinearLayout bottomll, filter, linearmain;
    GlobalVariables gv;
    TextView cart, ntfnd, srch;
    UserSessionManager session;
    PlayGifView viewGifcat;
    ProgressDialog progressDialog;
    /**
     * Grid that asks for more rows through its OnLoadMoreListener; onLoadMoreComplete is called
     * after each page is added.
     */
    LoadMoreGridView ProductList;
    /**
     * Set only by AsynDataSubCategry.onPostExecute; the tile click listeners index into it, so it
     * must stay the list the tiles were built from.
     */
    ArrayList<SubSubCatList_GetSet> SubSubCategryList;
    Toolbar toolBar;
    /**
     * Offset of the next product page. Each load-more raises it by 10 and the price filter resets
     * it to 0; a value of 0 also tells onPreExecute and onPostExecute that this is a first page.
     */
    int count = 0;

    /**
     * Rows shown by the grid adapter. The product parser appends to it directly, and the item
     * click handler reads from it by position, so it must be the list the adapter holds.
     */
    ArrayList<Product_GetSet> sProductList;
    allProductAdapter adapter;
    /**
     * Price bounds sent as "price=min-max", e.g. "price=99-9999" before any filter; the slider
     * listener overwrites them with thumb values as strings.
     */
    String minprice = "99", maxprice = "9999";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_sub_category_);

        session = new UserSessionManager(this);
        // The application object must be a GlobalVariables instance, or this cast throws
        // ClassCastException.
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);

        toolBar.setTitle("");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        toolBar.setLogo(R.drawable.cash);

        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before the first AsynDataProducts runs, because its parser adds rows to this
        // list.
        sProductList = new ArrayList<Product_GetSet>();

        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        bottomll = (LinearLayout) findViewById(R.id.bottom);
        viewGifcat = (PlayGifView) findViewById(R.id.viewGifcat);
        // Animated indicator shown while either request loads and hidden once a response parses as
        // JSON.
        viewGifcat.setImageResource(R.drawable.ellipsis);

        ProductList = (LoadMoreGridView) findViewById(R.id.ProductList);

        ntfnd = (TextView) findViewById(R.id.ntfnd);
        filter = (LinearLayout) findViewById(R.id.filter);

        // The search and cart TextViews show icon glyphs from this font asset, chosen by the
        // fa_search and fa_shopping_bag strings.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        srch = (TextView) findViewById(R.id.srch);
        cart = (TextView) findViewById(R.id.cart);

        srch.setTypeface(typeface);
        cart.setTypeface(typeface);

        srch.setText(R.string.fa_search);
        cart.setText(R.string.fa_shopping_bag);

        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(SubSubCategory_Activity.this, SearchProductActivity.class);
                startActivity(ii);
            }
        });

        // The cart badge is set only for logged-in users; for guests its visibility stays as
        // declared in the layout.
        TextView noty = (TextView) findViewById(R.id.noty);

        // A cart status of "1" shows the badge; any other value hides it.
        if (session.isUserLoggedIn()) {

            String status = gv.getCartStatus();
            if (status.equals("1")) {
                noty.setVisibility(View.VISIBLE);
            } else {
                noty.setVisibility(View.GONE);
            }

        }

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: logged in with status "1" opens the cart, logged in with another
                // status shows an error alert, and a guest is sent to the login screen.
                if (session.isUserLoggedIn()) {

                    String status = gv.getCartStatus();

                    if (status.equals("1")) {
                        Intent ii = new Intent(SubSubCategory_Activity.this, UserCart_Activity.class);
                        startActivity(ii);
                        // Passing 0, 0 turns off the transition animation.
                        overridePendingTransition(0, 0);
                    } else {
                        new SweetAlertDialog(SubSubCategory_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Your Cart Is Empty.")
                                .show();
                    }
                } else {
                    Intent ii = new Intent(SubSubCategory_Activity.this, Uout_Login_CashTime.class);
                    startActivity(ii);
                    overridePendingTransition(0, 0);
                }
            }
        });

        // Compares the first visible row with the one from the last event, hiding the category
        // strip and bottom bar while scrolling down and showing them while scrolling up, which
        // gives the grid more room.
        ProductList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Starts at 0, so a first event with firstVisibleItem 0 changes nothing.
            private int mLastFirstVisibleItem;

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // E.g. moving from first row 4 to 6 hides both bars and going from 6 back to 4
                // shows them; equal values leave visibility as it is.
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
                // Stored after both checks so the next event is compared with this one.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the price filter dialog with the DialogAnimation_2 window animation.
                OTPNo(R.style.DialogAnimation_2, "");
            }
        });

        // The tile strip and the first product page (count 0, so offset 0) load independently, and
        // each task shows its own retry dialog if its response is not JSON.
        new AsynDataSubCategry().execute();
        new AsynDataProducts().execute();

        ProductList.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset advances before the request, so the second page asks for offset=10
                // and the third for offset=20, each with limit=10.
                count = count + 10;
                new AsynDataProducts().execute();
            }
        });

        // Reads sProductList by position, so grid positions must match list indexes; that holds
        // while the adapter is built over this same list.
        ProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The product screen reads these GlobalVariables fields, so all eight are set
                // before the Intent is started.
                gv.setShop_name(sProductList.get(position).getShop_name());

                gv.setSproduct_name(sProductList.get(position).getSproduct_name());

                gv.setSproduct_price(sProductList.get(position).getSproduct_price());

                gv.setSproduct_description(sProductList.get(position).getSproduct_description());

                gv.setSproduct_image(sProductList.get(position).getSproduct_image());

                gv.setSproduct_id(sProductList.get(position).getSproduct_id());

                gv.setDiscount(sProductList.get(position).getDiscount());

                gv.setRem_price(sProductList.get(position).getRem_price());

                Intent ii = new Intent(SubSubCategory_Activity.this, Single_Product_Activity.class);
                startActivity(ii);
            }
        });
    }

    /**
     * Fetches the level below the current subcategory and builds one tile per entry in linearmain.
     * doInBackground returns the raw body, or the empty string if the request throws.
     */
    private class AsynDataSubCategry extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // E.g. with subcategory 5 and category 2 the path ends
            // "lastcategory?subcategory_id=5&category_id=2", appended to the url1 string resource.
            String newUrl = getApplicationContext().getString(R.string.url1) + "lastcategory?subcategory_id=" + gv.getSubCatID() + "&category_id=" + gv.getCatId();
            String url = newUrl;
            System.out.print("new url " + url);
            // A new client is made per call; the request is a POST whose parameters travel in the
            // query string, with no body.
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(url);
            String jsonResult = "";

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // inputStreamToString joins lines without separators, which is harmless for JSON
                // because line breaks between tokens are only whitespace.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
                System.out.println("Returned Json object hello " + jsonResult.toString());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An exception leaves jsonResult empty, which isJSONValid rejects, so the user gets
            // the retry dialog.
            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            // The strip is hidden during loading and shown again only on a parseable response.
            linearmain.setVisibility(View.GONE);
            viewGifcat.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {

            // Passing here only means the text parses. If the "lastcategory" key is missing, the
            // parser returns no rows and the strip stays empty with no dialog.
            if (isJSONValid(result)) {
                linearmain.setVisibility(View.VISIBLE);
                viewGifcat.setVisibility(View.GONE);

                SubSubCategryList = returnParsedJsonObject(result);

                // Each tile is inflated without a parent and added to linearmain at the end of its
                // iteration, so tiles appear in response order.
                for (int i = 0; i < SubSubCategryList.size(); i++) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View cv = vi.inflate(R.layout.category_design, null);

                    TextView catName = (TextView) cv.findViewById(R.id.catName);
                    ImageView catImg = (ImageView) cv.findViewById(R.id.catImg);
                    catImg.setBackgroundColor(Color.parseColor("#F3F7F8"));
                    catName.setText(SubSubCategryList.get(i).getSubname());

                    String image = SubSubCategryList.get(i).getSubImage();
                    // Picasso loads the image URL asynchronously and shows the cash drawable until
                    // it arrives.
                    Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.cash).into(catImg);

                    // The loop index is copied to a final local so the anonymous listener can
                    // capture it; each tile keeps its own row index.
                    final int finalI = i;
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only entries with status "1" react to a tap; for any other status
                            // the tap does nothing.
                            if (SubSubCategryList.get(finalI).getSubStatus().equals("1")) {
                                // The ID is stored before the connectivity check, so it is set
                                // even when no connection is found and nothing opens.
                                gv.setLastSubCatId(SubSubCategryList.get(finalI).getSubId());
                                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                boolean isInternetPresent = cd.isConnectingToInternet();

                                if (isInternetPresent) {
                                    Intent ii = new Intent(SubSubCategory_Activity.this, LastSubCategoryPro_Activity.class);
                                    startActivity(ii);
                                } else {
                                    // Custom toast built from toastlayout and placed 120 pixels
                                    // above the bottom edge.
                                    LayoutInflater inflater = getLayoutInflater();
                                    View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) findViewById(R.id.toast_layout_root));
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

                // The dialog cannot be dismissed by touching outside it. Retry starts a new task
                // and Cancel closes the activity.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(SubSubCategory_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // A fresh AsyncTask instance is needed because one instance can be
                        // executed only once.
                        new AsynDataSubCategry().execute();
                        dialog.cancel();

                    }
                });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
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
         * Reads the whole stream line by line into one StringBuilder and drops the line breaks. An
         * IOException mid-read returns whatever was read so far, and that text then goes through
         * the same isJSONValid check.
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
     * Turns the "lastcategory" array into SubSubCatList_GetSet rows. A missing array leaves
     * jsonArray empty. A bad entry stops parsing, and the rows read before it are kept.
     */
    private ArrayList<SubSubCatList_GetSet> returnParsedJsonObject(String result) {
        ArrayList<SubSubCatList_GetSet> list = new ArrayList<>();

        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jObject = new JSONObject(result);
            jsonArray = jObject.getJSONArray("lastcategory");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Each entry must have id, name, slug, description, image and status, all read as
            // strings with getString.
            for (int i = 0; i < jsonArray.length(); i++) {
                SubSubCatList_GetSet ob = new SubSubCatList_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);

                ob.setSubId(jsonInnerChildNode.getString("id"));
                ob.setSubname(jsonInnerChildNode.getString("name"));
                ob.setSubslug(jsonInnerChildNode.getString("slug"));
                ob.setSubDes(jsonInnerChildNode.getString("description"));
                ob.setSubImage(jsonInnerChildNode.getString("image"));
                ob.setSubStatus(jsonInnerChildNode.getString("status"));

                list.add(ob);
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Fetches one page of products for the current category, subcategory, price range and offset,
     * appends it to sProductList and refreshes the grid.
     */
    private class AsynDataProducts extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // E.g. a first load with category 2 and subcategory 5 ends
            // "searchproducts?category_id=2&subcategory_id=5&lastcat_id=&store=&price=99-9999&limit=10&offset=0";
            // lastcat_id and store are sent empty.
            String Url = getApplicationContext().getString(R.string.url1) + "searchproducts?category_id=" + gv.getCatId()
                    + "&subcategory_id=" + gv.getSubCatID() + "&lastcat_id=&store=" + "&price=" + minprice + "-" + maxprice +
                    "&limit=10&offset=" + String.valueOf(count);
            System.out.print("new url " + Url);
            HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(Url);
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
            // A new non-cancelable dialog is created for each page and dismissed in both branches
            // of onPostExecute, so it covers the screen for every request, load-more included.
            progressDialog = new ProgressDialog(SubSubCategory_Activity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Only a first page swaps the grid for the loading animation; later pages keep the
            // grid visible.
            if (count == 0) {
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
                // The parser appends rows straight into sProductList and returns list2 with no
                // rows, so the addAll below adds nothing; the new rows are already in place.
                ArrayList<Product_GetSet> newProducts = returnParsedJsonObject3(result);
                sProductList.addAll(newProducts);

                // Only a completely empty list shows the not-found text, e.g. a first page with no
                // results. An empty later page keeps the earlier rows and goes to the else branch.
                if (sProductList.size() <= 0) {
                    ProductList.setVisibility(View.GONE);
                    ntfnd.setVisibility(View.VISIBLE);
                    bottomll.setVisibility(View.GONE);
                } else {
                    // A new adapter is made only for a first page, at start or after the filter
                    // replaced sProductList. Later pages reuse it, because it holds this same
                    // list.
                    if (count == 0) {

                        adapter = new allProductAdapter(SubSubCategory_Activity.this, sProductList);
                        ProductList.setAdapter(adapter);
                    }

                    // Tells the grid the load has ended so it can ask for more when scrolled to
                    // the end again; notifyDataSetChanged then shows the appended rows.
                    ProductList.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Dismissed before the alert is built so the progress overlay does not sit over
                // the Retry and Cancel buttons.
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(SubSubCategory_Activity.this);
                builder1.setMessage("Please try again...");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry uses the current count, so a failed load-more asks again for the
                        // same offset.
                        new AsynDataProducts().execute();
                        dialog.cancel();

                    }
                });

                builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the activity, as it does for the category request.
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
         * Same line-joining reader as in AsynDataSubCategry.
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
     * Turns the "list" array of a product response into Product_GetSet rows, adding each one to
     * sProductList as a side effect. If "list" is missing, jsonArray stays empty and no row
     * is added. If one entry lacks a key, parsing stops there and the rows
     * already added are kept.
     */
    private ArrayList<Product_GetSet> returnParsedJsonObject3(String result) {
        ArrayList<Product_GetSet> list2 = new ArrayList<>();

        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jObject = new JSONObject(result);
            jsonArray = jObject.getJSONArray("list");
            System.out.print("slength2     =" + jsonArray.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The bound i <= length - 1 equals i < length, so an empty array runs zero times.
            for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                // All thirteen keys read below are required; getString also accepts numeric JSON
                // values and returns their text.
                Product_GetSet ob = new Product_GetSet();                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);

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
        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        return list2;
    }

    /**
     * Shows the price filter: a two-thumb slider from 99 to 9999 that writes into minprice and
     * maxprice as it moves, and an Apply button that restarts paging with those bounds.
     */
    public void OTPNo(int animationSource, String type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SubSubCategory_Activity.this);
        final View dialogView = getLayoutInflater().inflate(R.layout.price_filter, null);

        final TextView min = (TextView) dialogView.findViewById(R.id.textView2);
        final TextView max = (TextView) dialogView.findViewById(R.id.textView1);
        TextView apply = (TextView) dialogView.findViewById(R.id.apply);

        min.setText("99");
        max.setText("99");

        // The slider range 99 to 9999 matches the default minprice and maxprice.
        MultiSlider multiSlider5 = (MultiSlider) dialogView.findViewById(R.id.range_slider5);

        multiSlider5.setMin(99);
        multiSlider5.setMax(9999);


        multiSlider5.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 sets the lower bound and any other index sets the upper one. The values
                // are stored as the thumbs move, so closing the dialog without Apply still changes
                // the range used by the next load-more.
                if (thumbIndex == 0) {
                    min.setText(String.valueOf(value));
                    minprice = min.getText().toString();
                } else {
                    max.setText(String.valueOf(value));
                    maxprice = max.getText().toString();
                }

            }
        });

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // The animation style goes on the window attributes before show(), so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new list keeps the next page from being appended to the old results; the old
                // adapter keeps the old list until onPostExecute builds a new one for count 0.
                sProductList = new ArrayList<>();
                // restart paging so the filtered list gets a fresh adapter
                count = 0;
                new AsynDataProducts().execute();
                dialog.dismiss();

            }
        });

    }

    /**
     * Inflates menu_sub__category_ into the toolbar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sub__category_, menu);
        return true;
    }

    /**
     * The home/up button finishes the activity and returns to the previous screen; any other item
     * gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        if (item.getItemId() == android.R.id.home) {
            b = true;
            finish();
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;

    }

    /**
     * Returns true if the text parses as a JSON object or, failing that, as a JSON array; e.g.
     * "{}" and "[]" pass, while an empty or HTML body fails.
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
