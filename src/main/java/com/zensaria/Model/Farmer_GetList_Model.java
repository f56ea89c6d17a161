/*
 * Fetches the farmers of one village from the API and maps each element of the JSON "data" array
 * into a Farmer_GetList_Model. Each record carries identity, name, family, contact, photo,
 * description, timestamp, status and village details. getFaremerData posts the entity, the village
 * id and the API key, then parses the response. It keeps the resulting records in the static
 * farmer_data_list and returns that same list inside a one-element Object array. The
 * response-level "image_baseurl" is copied onto every record beside the per-farmer "photo" value.
 * Exceptions are logged and not rethrown, so callers receive the list as far as parsing got.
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

public class Farmer_GetList_Model {

    /**
     * Copied from the top-level "image_baseurl" key, so all records from one reply hold the same
     * value.
     */
    public String ImageBase_Url;
    /**
     * Farmer_ID, Farmer_Center_ID and Farmer_Village_ID come from "id", "cid" and "vid" as text.
     */
    public String Farmer_ID;
    public String Farmer_Center_ID;
    public String Farmer_Village_ID;
    /**
     * Filled from "village_name", the last key read for each element.
     */
    public String Farmer_village_name;
    public String Farmer_Name;
    /**
     * The _Hindi fields read the matching keys: farmername_hindi, fathers_name_hindi and
     * description_hindi.
     */
    public String Farmer_Name_Hindi;
    public String Farmer_Age;
    /**
     * Holds the "farmer_user_id" value.
     */
    public String Farmer_Tag;
    public String Farmer_Father_Name;
    public String Farmer_Father_Name_Hindi;
    public String Farmer_Mobile_No;
    /**
     * Holds the element's "photo" value as received. This class never joins it with ImageBase_Url.
     */
    public String Farmer_Photo;
    public String Farmer_Address;
    /**
     * Filled from "description".
     */
    public String Farmer_Descraption;
    public String Farmer_Descraption_Hindi;
    /**
     * Filled from "datetime" as raw text; no date parsing happens here.
     */
    public String Farmer_DateTime;
    public String Farmer_Status;

    public String getFarmer_ID() {
        return Farmer_ID;
    }

    public void setFarmer_ID(String farmer_ID) {
        Farmer_ID = farmer_ID;
    }

    public String getFarmer_Center_ID() {
        return Farmer_Center_ID;
    }

    public void setFarmer_Center_ID(String farmer_Center_ID) {
        Farmer_Center_ID = farmer_Center_ID;
    }

    public String getFarmer_Village_ID() {
        return Farmer_Village_ID;
    }

    public void setFarmer_Village_ID(String farmer_Village_ID) {
        Farmer_Village_ID = farmer_Village_ID;
    }

    public String getFarmer_village_name() {
        return Farmer_village_name;
    }

    public void setFarmer_village_name(String farmer_village_name) {
        Farmer_village_name = farmer_village_name;
    }


    public String getImageBase_Url() {
        return ImageBase_Url;
    }

    public void setImageBase_Url(String imageBase_Url) {
        ImageBase_Url = imageBase_Url;
    }

    public String getFarmer_Name() {
        return Farmer_Name;
    }

    public void setFarmer_Name(String farmer_Name) {
        Farmer_Name = farmer_Name;
    }

    public String getFarmer_Name_Hindi() {
        return Farmer_Name_Hindi;
    }

    public void setFarmer_Name_Hindi(String farmer_Name_Hindi) {
        Farmer_Name_Hindi = farmer_Name_Hindi;
    }

    public String getFarmer_Age() {
        return Farmer_Age;
    }

    public void setFarmer_Age(String farmer_Age) {
        Farmer_Age = farmer_Age;
    }

    public String getFarmer_Tag() {
        return Farmer_Tag;
    }

    public void setFarmer_Tag(String farmer_Tag) {
        Farmer_Tag = farmer_Tag;
    }

    public String getFarmer_Father_Name() {
        return Farmer_Father_Name;
    }

    public void setFarmer_Father_Name(String farmer_Father_Name) {
        Farmer_Father_Name = farmer_Father_Name;
    }

    public String getFarmer_Father_Name_Hindi() {
        return Farmer_Father_Name_Hindi;
    }

    public void setFarmer_Father_Name_Hindi(String farmer_Father_Name_Hindi) {
        Farmer_Father_Name_Hindi = farmer_Father_Name_Hindi;
    }

    public String getFarmer_Mobile_No() {
        return Farmer_Mobile_No;
    }

    public void setFarmer_Mobile_No(String farmer_Mobile_No) {
        Farmer_Mobile_No = farmer_Mobile_No;
    }

    public String getFarmer_Photo() {
        return Farmer_Photo;
    }

    public void setFarmer_Photo(String farmer_Photo) {
        Farmer_Photo = farmer_Photo;
    }

    public String getFarmer_Address() {
        return Farmer_Address;
    }

    public void setFarmer_Address(String farmer_Address) {
        Farmer_Address = farmer_Address;
    }

    public String getFarmer_Descraption() {
        return Farmer_Descraption;
    }

    public void setFarmer_Descraption(String farmer_Descraption) {
        Farmer_Descraption = farmer_Descraption;
    }

    public String getFarmer_Descraption_Hindi() {
        return Farmer_Descraption_Hindi;
    }

    public void setFarmer_Descraption_Hindi(String farmer_Descraption_Hindi) {
        Farmer_Descraption_Hindi = farmer_Descraption_Hindi;
    }

    public String getFarmer_DateTime() {
        return Farmer_DateTime;
    }

    public void setFarmer_DateTime(String farmer_DateTime) {
        Farmer_DateTime = farmer_DateTime;
    }

    public String getFarmer_Status() {
        return Farmer_Status;
    }

    public void setFarmer_Status(String farmer_Status) {
        Farmer_Status = farmer_Status;
    }

    public static ArrayList<Farmer_GetList_Model> getFarmer_data_list() {
        return farmer_data_list;
    }

    public static void setFarmer_data_list(ArrayList<Farmer_GetList_Model> farmer_data_list) {
        Farmer_GetList_Model.farmer_data_list = farmer_data_list;
    }

    /**
     * Shared static result. Each getFaremerData call replaces it first, and the getter returns the
     * latest list.
     */
    public static ArrayList<Farmer_GetList_Model> farmer_data_list;

    /**
     * Blocking network call that belongs off the UI thread. village_id is posted as "village_id"
     * to choose which farmers are returned. Element 0 of the result is the list.
     */
    public static Object[] getFaremerData(Context context, String village_id) {
        // Assigned before any network work, so a failure before parsing returns an empty list
        // rather than the previous village's farmers.
        farmer_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            // "entity" selects the server operation. The same endpoint and apiKey serve the other
            // lookups in this package.
            nameValuePairs.add(new BasicNameValuePair("entity", "getFarmers"));
            nameValuePairs.add(new BasicNameValuePair("village_id", village_id));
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
                // Only ClientProtocolException is caught here; I/O and JSON errors propagate to
                // the outer handler.
                HttpResponse response = httpClient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                final String resposeString = AppUtils.inputSteamToString(response.getEntity().getContent());
                final JSONObject jsonObject = new JSONObject(resposeString);
                Log.e("Result ", resposeString);
                // An absent or non-array "data" key throws, leaving the empty list from entry as
                // the result.
                final JSONArray data_array = jsonObject.getJSONArray("data");

                // Replaced by a list sized to the element count. A farmer is added only after all
                // eighteen reads succeed.
                farmer_data_list = new ArrayList<>(data_array.length());

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.getJSONObject(i);
                    Farmer_GetList_Model farmer_getList_model = new Farmer_GetList_Model();

                    // Read inside the loop. A reply whose top-level "image_baseurl" is missing
                    // therefore fails on the first element and returns an empty list, even when
                    // "data" is not empty.
                    farmer_getList_model.setImageBase_Url(jsonObject.getString("image_baseurl"));
                    farmer_getList_model.setFarmer_ID(data_object.getString("id"));
                    farmer_getList_model.setFarmer_Center_ID(data_object.getString("cid"));
                    farmer_getList_model.setFarmer_Village_ID(data_object.getString("vid"));
                    farmer_getList_model.setFarmer_Name(data_object.getString("farmername"));
                    farmer_getList_model.setFarmer_Name_Hindi(data_object.getString("farmername_hindi"));
                    // Age and mobile are kept as strings from getString; no numeric check is done.
                    farmer_getList_model.setFarmer_Age(data_object.getString("age"));
                    farmer_getList_model.setFarmer_Tag(data_object.getString("farmer_user_id"));
                    farmer_getList_model.setFarmer_Father_Name(data_object.getString("fathers_name"));
                    farmer_getList_model.setFarmer_Father_Name_Hindi(data_object.getString("fathers_name_hindi"));
                    farmer_getList_model.setFarmer_Mobile_No(data_object.getString("mobile"));
                    farmer_getList_model.setFarmer_Photo(data_object.getString("photo"));
                    farmer_getList_model.setFarmer_Address(data_object.getString("address"));
                    farmer_getList_model.setFarmer_Descraption(data_object.getString("description"));
                    farmer_getList_model.setFarmer_Descraption_Hindi(data_object.getString("description_hindi"));
                    farmer_getList_model.setFarmer_DateTime(data_object.getString("datetime"));
                    farmer_getList_model.setFarmer_Status(data_object.getString("status"));
                    // Because village_name is read last, an element lacking it has already passed
                    // every other read but is still not added.
                    farmer_getList_model.setFarmer_village_name(data_object.getString("village_name"));

                    farmer_data_list.add(farmer_getList_model);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Example: with 5 farmers where the fourth lacks "address", the loop stops at index 3
            // and the list keeps the first three.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Same return shape as the other loaders in this package: element 0 holds the list.
        return new Object[]{farmer_data_list};
    }
}
