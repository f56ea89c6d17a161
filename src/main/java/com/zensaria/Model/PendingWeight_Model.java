/*
 * Pages through the due-notification list for the signed-in user and gathers the rows in a static
 * list. getPendingWeigthData reads the user id from app preferences and posts it with the page
 * number. It turns each element of data.data in the reply into a row holding farmer, animal and
 * message fields plus the overall count. Page "1" starts over, while later pages extend a copy of
 * what is held. The shared list is handed back in a one-element Object array, and request and
 * parse errors are logged, not thrown.
 */
package com.zensaria.Model;

import android.content.Context;
import android.util.Log;

import com.zensaria.Utils.AppUtils;

import java.io.InputStream;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class PendingWeight_Model {

    /**
     * Page 1 starts a new list and each later page appends to it, so callers that page through
     * results get the accumulated rows of all pages fetched so far.
     */
    public static ArrayList<PendingWeight_Model> pendingweight_data_list = new ArrayList<PendingWeight_Model>();

    /**
     * Every field is a string from the reply. Noti_totalcount has the same value for all rows of
     * one page, because it comes from the count beside the array, not from the element.
     */
    public String Noti_Farmer_ID,Noti_FarmerName,Noti_AnimalID,Noti_AnimalTAG,Noti_DOB,Noti_totalcount,Noti_Message;

    public String getNoti_totalcount() {
        return Noti_totalcount;
    }

    public void setNoti_totalcount(String noti_totalcount) {
        Noti_totalcount = noti_totalcount;
    }

    public String getNoti_DOB() {
        return Noti_DOB;
    }

    public void setNoti_DOB(String noti_DOB) {
        Noti_DOB = noti_DOB;
    }

    public String getNoti_AnimalID() {
        return Noti_AnimalID;
    }

    public void setNoti_AnimalID(String noti_AnimalID) {
        Noti_AnimalID = noti_AnimalID;
    }

    public String getNoti_AnimalTAG() {
        return Noti_AnimalTAG;
    }

    public void setNoti_AnimalTAG(String noti_AnimalTAG) {
        Noti_AnimalTAG = noti_AnimalTAG;
    }

    public String getNoti_FarmerName() {
        return Noti_FarmerName;
    }

    public void setNoti_FarmerName(String noti_FarmerName) {
        Noti_FarmerName = noti_FarmerName;
    }

    public String getNoti_Farmer_ID() {
        return Noti_Farmer_ID;
    }

    public void setNoti_Farmer_ID(String noti_Farmer_ID) {
        Noti_Farmer_ID = noti_Farmer_ID;
    }

    public String getNoti_Message() {
        return Noti_Message;
    }

    public void setNoti_Message(String noti_Message) {
        Noti_Message = noti_Message;
    }

    public static ArrayList<PendingWeight_Model> getPendingweight_data_list() {
        return pendingweight_data_list;
    }

    /**
     * The next call with a page other than "1" copies whatever list was set here and appends to
     * that copy.
     */
    public static void setPendingweight_data_list(ArrayList<PendingWeight_Model> pendingweight_data_list) {
        PendingWeight_Model.pendingweight_data_list = pendingweight_data_list;
    }

    /**
     * page is compared as text, so only exactly "1" resets, while "01" or " 1" would append. A
     * null page throws before the try, so that exception reaches the caller.
     */
    public static Object[] getPendingWeigthData(Context context, String page) {
        // A later page is added to a copy, so the list an adapter shows changes only with it.
        if (page.equals("1")) {
            pendingweight_data_list = new ArrayList<PendingWeight_Model>();
        } else {
            pendingweight_data_list = new ArrayList<PendingWeight_Model>(pendingweight_data_list);
        }

        try {
            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("entity", "getDueNotificationsList"));
            // With no stored user id, the empty string is sent.
            pairs.add(new BasicNameValuePair("user_id", AppUtils.getPrefs(context).getString(AppUtils.shareduserID, "").toString()));
            pairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            pairs.add(new BasicNameValuePair("page", page));

            String url =  AppUtils.sharedApiBasePath.toString();
            HttpPost httpPost = new HttpPost(url);
            Log.d("API Url:", url.toString());

            try {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(pairs);
                httpPost.setEntity(urlEncodedFormEntity);
                Log.d("API Post Data:", pairs.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {

                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.d("Http Post Response:", httpResponse.toString());

                InputStream inputStream = httpResponse.getEntity().getContent();
                String result = AppUtils.inputSteamToString(inputStream);
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Result ", result);
                // Rows sit one level deeper than in the other models: data is an object whose own
                // data key holds the array and whose count key holds the total.
                JSONObject obj = jsonObject.getJSONObject("data");
                JSONArray jsonArray = obj.getJSONArray("data");

                // Example: page "1" with 10 elements leaves 10 rows, then page "2" with 10 more
                // leaves 20. An empty array on a later page leaves a copy with the same rows.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject childJSONObject = jsonArray.getJSONObject(i);

                    PendingWeight_Model pendingWeight_model = new PendingWeight_Model();

                    pendingWeight_model.setNoti_AnimalID(childJSONObject.getString("aid"));
                    pendingWeight_model.setNoti_AnimalTAG(childJSONObject.getString("animaltag"));
                    pendingWeight_model.setNoti_Farmer_ID(childJSONObject.getString("fid"));
                    pendingWeight_model.setNoti_FarmerName(childJSONObject.getString("farmername"));
                    pendingWeight_model.setNoti_DOB(childJSONObject.getString("dob"));
                    // Read inside the loop, so a reply missing count stops at its first element
                    // and adds nothing from that page.
                    pendingWeight_model.setNoti_totalcount(obj.getString("count"));
                    pendingWeight_model.setNoti_Message(childJSONObject.getString("message"));
                    // If an element fails partway, the rows added before it stay in the list.
                    pendingweight_data_list.add(pendingWeight_model);

                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Returns the shared list itself; the next page's call works on a copy of it.
        return new Object[]{pendingweight_data_list};
    }

}
