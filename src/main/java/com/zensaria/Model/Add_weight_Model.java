/*
 * Sends one animal's weight update to the API as a form POST and turns the reply into
 * Add_weight_Model objects. getAddweight builds the form from the animal identifiers, the four
 * fixed-age weights and two parallel lists of weighing dates and weights. It posts that form to
 * AppUtils.sharedApiBasePath and reads the reply's "data" array into the static
 * addweight_data_list. Each model holds the reply's top-level status and message plus the four
 * weights sent back for that entry. The same list is stored in the static field and returned as
 * the only element of an Object array.
 */
package com.zensaria.Model;

import android.content.Context;
import android.util.Log;

import com.zensaria.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Add_weight_Model {

    /**
     * Copies of the reply's top-level "status" and "message"; every model built from one reply
     * gets the same pair.
     */
    public String Add_Status;
    public String Add_Message;

    public String getNew_3monthWeight() {
        return New_3monthWeight;
    }

    public void setNew_3monthWeight(String new_3monthWeight) {
        New_3monthWeight = new_3monthWeight;
    }

    public String getNew_6monthWeight() {
        return New_6monthWeight;
    }

    public void setNew_6monthWeight(String new_6monthWeight) {
        New_6monthWeight = new_6monthWeight;
    }

    public String getNew_9monthWeight() {
        return New_9monthWeight;
    }

    public void setNew_9monthWeight(String new_9monthWeight) {
        New_9monthWeight = new_9monthWeight;
    }

    public String getNew_12monthWeight() {
        return New_12monthWeight;
    }

    public void setNew_12monthWeight(String new_12monthWeight) {
        New_12monthWeight = new_12monthWeight;
    }

    /**
     * Weights are kept as the strings the reply gives under "tree_month_weight",
     * "six_month_weight", "nine_month_weight" and "twelve_month_weight"; nothing parses them as
     * numbers.
     */
    public String New_3monthWeight;
    public String New_6monthWeight;
    public String New_9monthWeight;
    public String New_12monthWeight;

    public String getAdd_Status() {
        return Add_Status;
    }

    public void setAdd_Status(String add_Status) {
        Add_Status = add_Status;
    }

    public String getAdd_Message() {
        return Add_Message;
    }

    public void setAdd_Message(String add_Message) {
        Add_Message = add_Message;
    }

    /**
     * Each getAddweight call points this at a new list, so it reflects only the latest call; a
     * list returned by an earlier call stays a separate object.
     */
    public static ArrayList<Add_weight_Model> addweight_data_list;

    public static ArrayList<Add_weight_Model> getAddweight_data_list() {
        return addweight_data_list;
    }

    public static void setAddweight_data_list(ArrayList<Add_weight_Model> addweight_data_list) {
        Add_weight_Model.addweight_data_list = addweight_data_list;
    }

    public static Object[] getAddweight(Context context, String fid, String animaltag, String aid, String New_3monthWeight, String New_6monthWeight, String New_9monthWeight, String New_12monthWeight, ArrayList<String> dateofweight, ArrayList<String> weight) {
        // The list is created before the request, so a failure at any later step returns an empty
        // list rather than an earlier call's results.
        addweight_data_list = new ArrayList<Add_weight_Model>();

        try {

            HttpClient httpclient = new DefaultHttpClient();
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("entity", "updateAnimal"));
            nameValuePairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            nameValuePairs.add(new BasicNameValuePair("type", "weight"));
            nameValuePairs.add(new BasicNameValuePair("fid", fid));
            nameValuePairs.add(new BasicNameValuePair("aid", aid));
            nameValuePairs.add(new BasicNameValuePair("animaltag", animaltag));
            nameValuePairs.add(new BasicNameValuePair("tree_month_weight", New_3monthWeight));
            nameValuePairs.add(new BasicNameValuePair("six_month_weight", New_6monthWeight));
            nameValuePairs.add(new BasicNameValuePair("nine_month_weight", New_9monthWeight));
            nameValuePairs.add(new BasicNameValuePair("twelve_month_weight", New_12monthWeight));

            // The two lists go out as JSON array strings and are paired only by position; for
            // example weights "12" and "15" are sent as weight=["12","15"], and the first date
            // belongs to 12.
            JSONArray dateofweight_json = new JSONArray(dateofweight);
            JSONArray weight_json = new JSONArray(weight);
            nameValuePairs.add(new BasicNameValuePair("dateofweight", dateofweight_json.toString()));
            nameValuePairs.add(new BasicNameValuePair("weight", weight_json.toString()));


            String url = AppUtils.sharedApiBasePath.toString();
            HttpPost httppost = new HttpPost(url);
            Log.d("API Url:", url.toString());
            try {
                // If encoding fails, the error is only printed and the post is still sent without
                // a body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                // writing error to Log
                e.printStackTrace();
            }
            try {
                HttpResponse response = httpclient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                //inputstream to string
                String response_result = AppUtils.inputSteamToString(response.getEntity().getContent());

                JSONObject json = new JSONObject(response_result);
                Log.e("Result ", response_result);
                // getJSONArray throws if "data" is missing, and the outer catch then returns the
                // still-empty list.
                JSONArray data_array = json.getJSONArray("data");
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject jsonObject = data_array.getJSONObject(i);
                    Add_weight_Model model = new Add_weight_Model();
                    // Status and message come from the top-level object, not the entry; if "data"
                    // is empty, no model is made and they are not kept anywhere.
                    model.setAdd_Message(json.getString("message"));
                    model.setAdd_Status(json.getString("status"));

                    // getString throws when a key is missing, which ends the loop; models added
                    // for earlier entries stay, so the returned list can be partial.
                    model.setNew_3monthWeight(jsonObject.getString("tree_month_weight"));
                    model.setNew_6monthWeight(jsonObject.getString("six_month_weight"));
                    model.setNew_9monthWeight(jsonObject.getString("nine_month_weight"));
                    model.setNew_12monthWeight(jsonObject.getString("twelve_month_weight"));
                    addweight_data_list.add(model);
                }
            } catch (ClientProtocolException e) {
                // Only the stack trace is printed; the method still returns whatever the list
                // holds.
                e.printStackTrace();
                // writing exception to log
            }
        } catch (Exception e) {
            // I/O errors and JSON parse errors from any step end up here and are only logged, so
            // callers see failure only as a short or empty list.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // writing exception to log
        }

        // Callers read the result as element 0 of this array.
        Object[] res = new Object[]{addweight_data_list};

        return res;

    }

}
