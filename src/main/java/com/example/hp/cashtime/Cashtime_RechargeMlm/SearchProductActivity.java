/*
 * Searches products page by page. A tap on srch stores the text in search, resets count to 0,
 * clears sProductList and starts AsynDataSearch. Reaching the end of the grid raises count by 10
 * and loads the next page with the same stored text. Each reply's "list" rows are added to
 * sProductList. The adapter is created on the first page only, and later pages just notify it.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.cashtime.Cashtime_Shopping.SearchProduct_GetSet;
import com.example.hp.cashtime.Cashtime_Shopping.SearchallProductAdapter;
import com.example.hp.cashtime.Cashtime_Shopping.Single_Product_Activity;
import com.example.hp.cashtime.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches products by text; results come 10 at a time and a tap opens the product.
 */
public class SearchProductActivity extends AppCompatActivity {
    Toolbar toolBar;
    EditText srchText;
    TextView srch, srcntfnd;
    LoadMoreGridView showList;
    SearchallProductAdapter adapter;
    ArrayList<SearchProduct_GetSet> sProductList;
    ProgressDialog progressDialog;
    GlobalVariables gv;
    /**
     * The text of the last search; later pages use this value, not the current contents of
     * srchText.
     */
    String search = "";
    /**
     * The offset of the next page: 0 for the first page, then 10, 20 and so on.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        gv = (GlobalVariables) getApplicationContext();
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle(" Search Products");
        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The icon font gives srch its magnifier glyph from R.string.fa_search.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        sProductList = new ArrayList<>();
        srchText = (EditText) findViewById(R.id.srchText);
        srcntfnd = (TextView) findViewById(R.id.srcntfnd);
        showList = (LoadMoreGridView) findViewById(R.id.ProductList);
        srch = (TextView) findViewById(R.id.srch);
        srch.setTypeface(typeface);
        srch.setText(R.string.fa_search);
        srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts again from the first page.
                search = srchText.getText().toString();
                count = 0;
                // The list is cleared before the task starts, so with count at 0 the reply builds
                // a new adapter over only the new results.
                sProductList.clear();
                new AsynDataSearch().execute();
            }
        });
        showList.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after the first page (offset 0) this requests offset 10, and then
                // offset 20, always with limit 10.
                count = count + 10;
                new AsynDataSearch().execute();
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's fields are copied into gv; Single_Product_Activity gets no
                // extras, so the product travels only through gv.
                gv.setShop_name(sProductList.get(position).getShop_name());
                gv.setSproduct_name(sProductList.get(position).getSproduct_name());
                gv.setSproduct_price(sProductList.get(position).getSproduct_price());
                gv.setSproduct_description(sProductList.get(position).getSproduct_description());
                gv.setSproduct_image(sProductList.get(position).getSproduct_image());
                gv.setSproduct_id(sProductList.get(position).getSproduct_id());
                gv.setDiscount(sProductList.get(position).getDiscount());
                gv.setRem_price(sProductList.get(position).getRem_price());
                Intent ii = new Intent(SearchProductActivity.this, Single_Product_Activity.class);
                startActivity(ii);
            }
        });
    }

    /**
     * Appends the rows of the "list" array to sProductList.
     */
    private void returnParsedJsonObject(String result) {
        // optJSONArray returns null when "list" is missing or is not an array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(result).optJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Rows are appended. A row missing any key makes getString throw, which ends the loop,
            // and rows added before it stay in the list.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                SearchProduct_GetSet ob = new SearchProduct_GetSet();
                JSONObject jsonInnerChildNode = jsonArray.getJSONObject(i);
                ob.setStatus(jsonInnerChildNode.getString("status"));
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
                sProductList.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class AsynDataSearch extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            // ServerCall.post puts these parameters in the query string.
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("search", search));
            params.add(new BasicNameValuePair("limit", "10"));
            params.add(new BasicNameValuePair("offset", String.valueOf(count)));
            return ServerCall.post(getApplicationContext().getString(R.string.url1) + "searchproducts", params);
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen is blocked until the reply arrives.
            progressDialog = new ProgressDialog(SearchProductActivity.this, R.style.MyTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (ServerCall.isJSONValid(result)) {
                returnParsedJsonObject(result);
                // This checks the whole list built so far, so an empty later page keeps the grid
                // shown; only a first page with no results shows srcntfnd.
                if (sProductList.size() == 0) {
                    showList.setVisibility(View.GONE);
                    srcntfnd.setVisibility(View.VISIBLE);
                } else {
                    showList.setVisibility(View.VISIBLE);
                    srcntfnd.setVisibility(View.GONE);
                    // A new adapter for the first page; later pages grow the same list.
                    if (count == 0) {
                        adapter = new SearchallProductAdapter(SearchProductActivity.this, sProductList);
                        showList.setAdapter(adapter);
                    }
                    showList.onLoadMoreComplete();
                    // Later pages grow the same list that the existing adapter holds, so a notify
                    // is enough to show them.
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Retry runs the same page again with the same search and count; Cancel only
                // closes the dialog and leaves the screen open.
                ServerCall.retry(SearchProductActivity.this, () -> new AsynDataSearch().execute());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
