/*
 * Sends the stored user id and push token to the API's updateDevice entity. getResLIst reads both
 * values from the app preferences and posts them with the API key. It checks only that the reply
 * parses as JSON before logging it. The return value is the static Result_list, wrapped in a
 * one-element Object array.
 */
package com.zensaria.Model;

import android.content.Context;
import android.util.Log;

import com.zensaria.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Insert_Push_ID_MOdel {
    public static ArrayList<Insert_Push_ID_MOdel> getResult_list() {
        return Result_list;
    }

    public static void setResult_list(ArrayList<Insert_Push_ID_MOdel> result_list) {
        Result_list = result_list;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Reset to a new empty list on each getResLIst call; the getter returns the current one.
     */
    public static ArrayList<Insert_Push_ID_MOdel> Result_list;
    public String Result;

    /**
     * Blocks on the network, so it belongs on a background thread. context is used only to open
     * the preferences.
     */
    public static Object[] getResLIst(Context context) {
        Result_list = new ArrayList<>();
        try {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            nameValuePairs.add(new BasicNameValuePair("entity", "updateDevice"));
            // Missing preferences fall back to "". The form then carries an empty uid or device_id
            // instead of the call failing.
            nameValuePairs.add(new BasicNameValuePair("uid", AppUtils.getPrefs(context).getString(AppUtils.shareduserID, "").toString()));
            nameValuePairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            // device_id takes the value stored under AppUtils.firebaseToken, so that value has to
            // be saved before this runs for a real token to be sent.
            nameValuePairs.add(new BasicNameValuePair("device_id", AppUtils.getPrefs(context).getString(AppUtils.firebaseToken, "").toString()));

            String apiURl = AppUtils.sharedApiBasePath.toString();
            HttpPost httppost = new HttpPost(apiURl);

            Log.d("API Url:", apiURl.toString());

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.d("API Post Data:", nameValuePairs.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

            try {
                // I/O failures other than ClientProtocolException go to the outer catch, which
                // logs under the "error" tag instead of "API error".
                HttpResponse response = httpClient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                final String resposeString = AppUtils.inputSteamToString(response.getEntity().getContent());
                // Parsed only to reject a malformed response
                new JSONObject(resposeString);
                Log.e("Result ", resposeString);


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            Log.e("error", String.valueOf(e.getMessage()));
            e.printStackTrace();

        }

        // Element 0 is the list created at entry; this method adds no entries to it.
        return new Object[]{Result_list};
    }
}
