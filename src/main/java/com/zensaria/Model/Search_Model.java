/*
 * Runs an animal search for one farmer and returns the matches. It posts a form-encoded
 * "searchAnimal" request with the farmer id, search text and API key to AppUtils' base path, then
 * reads the JSON "data" array into Search_Model rows that fill only the animal fields. The result
 * is returned as element 0 of an array and is also kept in the static search_data_list. Call it
 * off the main thread, because the request blocks until the server answers.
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

/**
 * One animal returned by the "searchAnimal" call: the farmer's animals whose tag contains the
 * search text. The rows have the same fields as the full list.
 */
public class Search_Model extends Animal_GetList_Model {

    /**
     * Holds the result of the latest call; each call replaces it.
     */
    public static ArrayList<Search_Model> search_data_list;

    /**
     * A blocking network call for a background thread. Failures are logged, never thrown, and the
     * list is returned as element 0.
     */
    public static Object[] getSearchAnimalData(Context context, String farmerId, String search) {
        // Reset first, so a failure before parsing returns an empty list rather than the previous
        // search's rows.
        search_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // 1 is only the starting capacity; the list grows to hold the four pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            nameValuePairs.add(new BasicNameValuePair("entity", "searchAnimal"));
            nameValuePairs.add(new BasicNameValuePair("farmer_id", farmerId));
            nameValuePairs.add(new BasicNameValuePair("search", search));
            nameValuePairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));

            String apiURl = AppUtils.sharedApiBasePath.toString();
            HttpPost httppost = new HttpPost(apiURl);

            Log.d("API Url:", apiURl.toString());

            // If encoding fails, the trace is printed and the post is still sent without a body.
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.d("API Post Data:", nameValuePairs.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                HttpResponse response = httpClient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                // Reads the whole body as UTF-8; the helper also closes the stream.
                final String resposeString = AppUtils.inputSteamToString(response.getEntity().getContent());
                final JSONObject jsonObject = new JSONObject(resposeString);
                Log.e("Result ", resposeString);
                // A missing or non-array "data" throws JSONException, which the outer catch
                // handles, leaving the empty list from the start.
                final JSONArray data_array = jsonObject.getJSONArray("data");

                // Replaced again at the array's length. If a later row lacks a key, getString
                // throws and the rows parsed so far are returned.
                search_data_list = new ArrayList<>(data_array.length());

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.getJSONObject(i);
                    Search_Model search_model = new Search_Model();

                    search_model.setAnimal_ID(data_object.getString("id"));
                    search_model.setAnimal_Sex(data_object.getString("sex"));
                    search_model.setAnimal_Tag(data_object.getString("animaltag"));
                    search_model.setAnimal_DOB(data_object.getString("dob"));
                    search_model.setAnimal_species(data_object.getString("species"));
                    search_model.setAnimal_breed(data_object.getString("breed"));
                    search_model.setAnimal_status(data_object.getString("status"));

                    search_data_list.add(search_model);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Wrapped in an array to match the Object[] result type the calling AsyncTask expects.
        return new Object[]{search_data_list};
    }
}
