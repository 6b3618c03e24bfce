package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The server-call plumbing the screens share: the query-string (or form-body) POST, the JSON check and the Retry/Cancel dialog.
public final class ServerCall {

    /** POSTs to url with params as its query string; returns the reply's lines joined. */
    public static String post(String url, List<NameValuePair> params) {
        // Params are URL-encoded as UTF-8 into the query string and the body stays empty. Example:
        // search "a b" and limit 10 give url?search=a+b&limit=10.
        return post(url + "?" + URLEncodedUtils.format(params, "utf-8"));
    }

    /** POSTs to url with params as a form body, so that a password stays out of the URL. */
    public static String postForm(String url, List<NameValuePair> params) {
        HttpPost httpPost = new HttpPost(url);
        try {
            // UTF-8 is always supported in Java, so the catch below is not expected to run. If it
            // did, the POST would go out without a body.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post(httpPost);
    }

    /** POSTs to url as given; returns the reply's lines joined ("" if the call fails). */
    public static String post(String url) {
        return post(new HttpPost(url));
    }

    private static String post(HttpPost httpPost) {
        StringBuilder answer = new StringBuilder();
        try {
            // A new client is made for each call, and the whole reply is read into memory.
            HttpResponse response = new DefaultHttpClient(new BasicHttpParams()).execute(httpPost);
            BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String rLine;
            // readLine drops line breaks, so a multi-line reply comes back joined with no
            // separators.
            while ((rLine = br.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }

    /**
     * Returns true if test parses as a JSON object or as a JSON array. "" fails both, so a failed
     * call counts as invalid.
     */
    public static boolean isJSONValid(String test) {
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

    /** The "Please try again..." dialog: Retry runs again, Cancel just closes the dialog. */
    public static void retry(Activity activity, Runnable again) {
        retry(activity, again, false);
    }

    /** As retry(), but Cancel also finishes the screen. */
    public static void retryOrClose(Activity activity, Runnable again) {
        retry(activity, again, true);
    }

    private static void retry(Activity activity, Runnable again, boolean close) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage("Please try again...");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Retry", (dialog, id) -> {
            // The call restarts from the click, on the UI thread, before the dialog is dismissed.
            again.run();
            dialog.cancel();
        });
        builder1.setNegativeButton("Cancel", (dialog, id) -> {
            dialog.cancel();
            if (close) {
                activity.finish();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
        // The dialog stays cancelable, so Back dismisses it without running either button. With
        // retryOrClose, the screen then stays open.
        alert11.setCanceledOnTouchOutside(false);
    }
}
