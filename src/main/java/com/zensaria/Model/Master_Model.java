/*
 * Fetches the master list from the shared API with entity getMasters and turns each element of the
 * reply's data array into a Master_Model row holding an id, a name and a Hindi name. getMasterData
 * posts the form, parses the reply and stores the rows in the static master_data_list. It also
 * returns that list wrapped in a one-element Object array. Errors are logged, not thrown.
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

public class Master_Model {

    /**
     * Replaced by each getMasterData call, so references taken earlier keep the previous list.
     */
    public static ArrayList<Master_Model> master_data_list;

    /**
     * Message and Status repeat the reply's top-level values in every row, so any row carries the
     * outcome of the fetch.
     */
    public String Master_ID,Master_Name,Master_HindiName,Message, Status;

    public String getMaster_ID() {
        return Master_ID;
    }

    public void setMaster_ID(String master_ID) {
        Master_ID = master_ID;
    }

    public String getMaster_Name() {
        return Master_Name;
    }

    public void setMaster_Name(String master_Name) {
        Master_Name = master_Name;
    }

    public String getMaster_HindiName() {
        return Master_HindiName;
    }

    public void setMaster_HindiName(String master_HindiName) {
        Master_HindiName = master_HindiName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public static ArrayList<Master_Model> getMaster_data_list() {
        return master_data_list;
    }

    public static void setMaster_data_list(ArrayList<Master_Model> master_data_list) {
        Master_Model.master_data_list = master_data_list;
    }

    /**
     * Runs the request on the calling thread. Callers get the list as it stood when parsing
     * stopped, which is empty if the request or the first element failed.
     */
    public static Object[] getMasterData(Context context) {

        master_data_list = new ArrayList<>();


        try {
            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("entity", "getMasters"));
            pairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));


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
                // A reply without a data array throws here, leaving the empty list made at the
                // start.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Sized to the reply: 5 elements give 5 rows.
                master_data_list = new ArrayList<Master_Model>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject childJSONObject = jsonArray.getJSONObject(i);

                    Master_Model master_Model = new Master_Model();
                    // Read from the outer object for each element, so a missing message or status
                    // key stops the loop before any row is added.
                    master_Model.setMessage(jsonObject.getString("message"));
                    master_Model.setStatus(jsonObject.getString("status"));

                    master_Model.setMaster_ID(childJSONObject.getString("id"));
                    master_Model.setMaster_Name(childJSONObject.getString("name"));
                    master_Model.setMaster_HindiName(childJSONObject.getString("name_hindi"));

                    master_data_list.add(master_Model);

                }

            } catch (ClientProtocolException e) {
                // Protocol errors are caught here. Other failures reach the outer catch, with the
                // same result for the caller.
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[]{master_data_list};
    }
}
