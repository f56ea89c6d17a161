/*
 * Retrieves center entries from the API's master-values entity, filtered by master_id, and maps
 * each element of the JSON "data" array to a Center_Model. getCenterData posts the form fields,
 * parses the reply and stores the records in the static center_data_list. It returns that list as
 * the single element of an Object array. Each record also copies the response-level "message" and
 * "status". Exceptions are logged, not thrown, so a failed call yields the list as far as it was
 * built.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Center_Model {

    /**
     * Center_ID, Center_Name and Center_HindiName map to "id", "value" and "value_hindi" in each
     * element.
     */
    public String Center_ID;
    public String Center_Name;

    public String getCenter_ID() {
        return Center_ID;
    }

    public void setCenter_ID(String center_ID) {
        Center_ID = center_ID;
    }

    public String getCenter_Name() {
        return Center_Name;
    }

    public void setCenter_Name(String center_Name) {
        Center_Name = center_Name;
    }

    public String getCenter_HindiName() {
        return Center_HindiName;
    }

    public void setCenter_HindiName(String center_HindiName) {
        Center_HindiName = center_HindiName;
    }

    public String Center_HindiName;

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

    /**
     * Response-wide values copied onto every record, so all entries from one reply share them.
     */
    public String Message;
    public String Status;

    public static ArrayList<Center_Model> getCenter_data_list() {
        return center_data_list;
    }

    public static void setCenter_data_list(ArrayList<Center_Model> center_data_list) {
        Center_Model.center_data_list = center_data_list;
    }

    /**
     * Replaced at the start of each getCenterData call; the getter returns the latest list.
     */
    public static ArrayList<Center_Model> center_data_list;

    /**
     * Blocks on the network. master_id goes out as the "master_id" field. Callers take element 0
     * of the result and cast it to the list.
     */
    public static Object[] getCenterData(Context context, String master_id) {
        center_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            // Same entity as the breed lookup, told apart only by sending "master_id" rather than
            // "parent_id".
            nameValuePairs.add(new BasicNameValuePair("entity", "getMasterValues"));
            nameValuePairs.add(new BasicNameValuePair("master_id", master_id));
            nameValuePairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));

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
                HttpResponse response = httpClient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                final String resposeString = AppUtils.inputSteamToString(response.getEntity().getContent());
                final JSONObject jsonObject = new JSONObject(resposeString);
                Log.e("Result ", resposeString);
                // If the reply lacks a "data" array this throws, and the empty list created at
                // entry is what gets returned.
                final JSONArray data_array = jsonObject.getJSONArray("data");

                center_data_list.clear();
                // Capacity matches the element count. A record is added only after all five reads
                // succeed.
                center_data_list = new ArrayList<>(data_array.length());

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.getJSONObject(i);
                    Center_Model center_model = new Center_Model();

                    // A missing top-level "message" or "status" throws on the first element, so
                    // the result is empty even if "data" holds items.
                    center_model.setMessage(jsonObject.getString("message"));
                    center_model.setStatus(jsonObject.getString("status"));
                    center_model.setCenter_ID(data_object.getString("id"));
                    center_model.setCenter_Name(data_object.getString("value"));
                    center_model.setCenter_HindiName(data_object.getString("value_hindi"));

                    center_data_list.add(center_model);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Example: if element 1 of 3 lacks "value_hindi", the list returned below holds only
            // element 0.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[]{center_data_list};
    }
}
