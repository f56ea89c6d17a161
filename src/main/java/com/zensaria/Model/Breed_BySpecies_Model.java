/*
 * Loads breed entries for a parent value from the API's master-values entity and turns each
 * element of the response's "data" array into a Breed_BySpecies_Model. getBreedData posts the
 * form, parses the JSON and fills the static Breed_data_list. It also returns that list as the
 * only element of an Object array. Besides the per-item id, name and Hindi name, each record
 * copies the response-level "message" and "status". Errors are logged and swallowed, leaving
 * whatever list exists at that point as the result.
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

public class Breed_BySpecies_Model {

    /**
     * Breed_ID, Breed_Name and Breed_HindiName come from each element's "id", "value" and
     * "value_hindi".
     */
    public String Breed_ID;
    public String Breed_Name;
    public String Breed_HindiName;

    public String getBreed_ID() {
        return Breed_ID;
    }

    public void setBreed_ID(String breed_ID) {
        Breed_ID = breed_ID;
    }

    public String getBreed_Name() {
        return Breed_Name;
    }

    public void setBreed_Name(String breed_Name) {
        Breed_Name = breed_Name;
    }

    public String getBreed_HindiName() {
        return Breed_HindiName;
    }

    public void setBreed_HindiName(String breed_HindiName) {
        Breed_HindiName = breed_HindiName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Message and Status are response-wide, so every record built from one reply carries identical
     * values here.
     */
    public String Message;
    public String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public static ArrayList<Breed_BySpecies_Model> getBreed_data_list() {
        return Breed_data_list;
    }

    public static void setBreed_data_list(ArrayList<Breed_BySpecies_Model> breed_data_list) {
        Breed_data_list = breed_data_list;
    }

    /**
     * Replaced on each getBreedData call; the getter returns the list from the most recent call.
     */
    public static ArrayList<Breed_BySpecies_Model> Breed_data_list;

    /**
     * Network call that blocks until the server answers. parent_id is sent as the "parent_id" form
     * field to select which master values come back. Callers read element 0 of the returned array.
     */
    public static Object[] getBreedData(Context context, String parent_id) {
        Breed_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            // Same entity as the center lookup, which filters by "master_id" instead of
            // "parent_id".
            nameValuePairs.add(new BasicNameValuePair("entity", "getMasterValues"));
            nameValuePairs.add(new BasicNameValuePair("parent_id", parent_id));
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
                // A missing or non-array "data" key throws here and is caught by the outer catch,
                // so the empty list assigned at entry is returned.
                final JSONArray data_array = jsonObject.getJSONArray("data");

                Breed_data_list.clear();
                // Sized to the element count. An item is appended only once all five of its values
                // are read.
                Breed_data_list = new ArrayList<>(data_array.length());

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.getJSONObject(i);
                    Breed_BySpecies_Model breed_bySpecies_model = new Breed_BySpecies_Model();
                    // Read from the top-level object, not data_object. If "message" is missing,
                    // the first iteration throws and the returned list is empty even when "data"
                    // has entries.
                    breed_bySpecies_model.setMessage(jsonObject.getString("message"));
                    breed_bySpecies_model.setStatus(jsonObject.getString("status"));
                    breed_bySpecies_model.setBreed_ID(data_object.getString("id"));
                    breed_bySpecies_model.setBreed_Name(data_object.getString("value"));
                    breed_bySpecies_model.setBreed_HindiName(data_object.getString("value_hindi"));

                    Breed_data_list.add(breed_bySpecies_model);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Logs and falls through to the return. For example, a failure in element 3 of 5
            // returns a list holding elements 0 to 2.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[]{Breed_data_list};
    }
}
