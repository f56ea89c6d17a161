/*
 * Registers a farmer by posting an insertFarmer form to the shared API path and keeps the server's
 * reply message. getAddfarmer rebuilds the static list and sends the English and Hindi name
 * fields, contact details and ids in one blocking post. It adds a single entry when the JSON reply
 * parses. The list is also returned as element 0 of a one-element Object array, and any exception
 * leaves it empty instead of propagating.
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

/**
 * Holds the reply to an insertFarmer post; only the server's message is kept, stored in
 * Add_Message.
 */
public class Add_Farmer_Model {

    public String Add_Message;

    public String getAdd_Message() {
        return Add_Message;
    }

    public void setAdd_Message(String add_Message) {
        Add_Message = add_Message;
    }

    /**
     * Reassigned at the start of each getAddfarmer call, so it reflects only the latest request;
     * it is null before the first call unless set through the setter.
     */
    public static ArrayList<Add_Farmer_Model> addFarmer_data_list;

    public static ArrayList<Add_Farmer_Model> getAddFarmer_data_list() {
        return addFarmer_data_list;
    }

    public static void setAddFarmer_data_list(ArrayList<Add_Farmer_Model> addFarmer_data_list) {
        Add_Farmer_Model.addFarmer_data_list = addFarmer_data_list;
    }

    /**
     * Parameter order differs from the form: farmer_user_id is third here but is added near the
     * end, age is added before the father's names, phn_no is sent as mobile and desc as
     * description.
     */
    public static Object[] getAddfarmer(Context context, String cid, String vid, String farmer_user_id, String farmername,
                                        String farmernamehindi,String fathername,String  fathenamehindi, String age, String phn_no,
                                        String address,String desc )
    {
        addFarmer_data_list= new ArrayList<Add_Farmer_Model>();


        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", "insertFarmer"));
            // Must stay at index 1, because the log copy drops that index to hide the key.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("cid", cid));
            params.add(new BasicNameValuePair("vid", vid));
            params.add(new BasicNameValuePair("farmername", farmername));
            params.add(new BasicNameValuePair("farmername_hindi", farmernamehindi));
            params.add(new BasicNameValuePair("age", age));
            params.add(new BasicNameValuePair("fathers_name", fathername));
            params.add(new BasicNameValuePair("fathers_name_hindi", fathenamehindi));
            params.add(new BasicNameValuePair("farmer_user_id", farmer_user_id));
            params.add(new BasicNameValuePair("photo",""));
            params.add(new BasicNameValuePair("mobile", phn_no));
            params.add(new BasicNameValuePair("address", address));
            params.add(new BasicNameValuePair("description", desc));


            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                // UTF-8 is named here so the Hindi name fields keep their characters; the other
                // posts in this package pass no charset.
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                // Index 1 is apiKey, so of the 14 pairs the log shows 13.
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {


                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                // A JSONException from a body that is not JSON is caught by the outer handler, so
                // the list stays empty.
                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_Farmer_Model listItemEntry = new Add_Farmer_Model();

                // The "message" value goes into Add_Message; "status" is never read, so callers
                // cannot tell success from the stored text alone.
                listItemEntry.setAdd_Message(jsonObject.getString("message"));
                addFarmer_data_list.add(listItemEntry);


            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }

        catch (Exception e) {

            // Logs the message, with a null message written as "null", then prints the stack; the
            // method still returns normally.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[] {addFarmer_data_list};
    }


}
