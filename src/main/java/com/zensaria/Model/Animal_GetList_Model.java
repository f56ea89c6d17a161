/*
 * Fetches a farmer's animals from the shared API endpoint and turns the JSON reply into a list of
 * Animal_GetList_Model records. getAnimalData posts a form with the entity name, the farmer id and
 * the API key. It reads the "data" array from the response and builds one record per element
 * through the setters. The result is stored in the static animal_data_list, which each call
 * replaces, and is also returned as the single element of an Object array. Failures are logged
 * rather than thrown, so callers get an array holding whatever list exists at that point.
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

public class Animal_GetList_Model {

    /**
     * Each field holds the text of one key from a "data" element: id, sex, animaltag, dob,
     * species, breed and status, in that order.
     */
    public String Animal_ID;
    public String Animal_Sex;
    public String Animal_Tag;
    public String Animal_DOB;
    public String Animal_species;
    public String Animal_breed;
    public String Animal_status;

    public String getAnimal_ID() {
        return Animal_ID;
    }

    public void setAnimal_ID(String animal_ID) {
        Animal_ID = animal_ID;
    }

    public String getAnimal_Sex() {
        return Animal_Sex;
    }

    public void setAnimal_Sex(String animal_Sex) {
        Animal_Sex = animal_Sex;
    }

    public String getAnimal_Tag() {
        return Animal_Tag;
    }

    public void setAnimal_Tag(String animal_Tag) {
        Animal_Tag = animal_Tag;
    }

    public String getAnimal_DOB() {
        return Animal_DOB;
    }

    public void setAnimal_DOB(String animal_DOB) {
        Animal_DOB = animal_DOB;
    }

    public String getAnimal_species() {
        return Animal_species;
    }

    public void setAnimal_species(String animal_species) {
        Animal_species = animal_species;
    }

    public String getAnimal_breed() {
        return Animal_breed;
    }

    public void setAnimal_breed(String animal_breed) {
        Animal_breed = animal_breed;
    }

    public String getAnimal_status() {
        return Animal_status;
    }

    public void setAnimal_status(String animal_status) {
        Animal_status = animal_status;
    }

    public static ArrayList<Animal_GetList_Model> getAnimal_data_list() {
        return animal_data_list;
    }

    public static void setAnimal_data_list(ArrayList<Animal_GetList_Model> animal_data_list) {
        Animal_GetList_Model.animal_data_list = animal_data_list;
    }

    /**
     * Shared across callers. getAnimalData replaces this reference at the start of each call, so a
     * list obtained earlier keeps its old entries while the getter returns the newest one.
     */
    public static ArrayList<Animal_GetList_Model> animal_data_list;

    /**
     * Blocks on a network round trip, so it belongs off the UI thread. Returns new Object[]{list},
     * so callers take element 0 and cast it to the list type.
     */
    public static Object[] getAnimalData(Context context, String farmerId) {
        // Reset first so that a failure before the response is parsed still returns an empty list
        // rather than the previous call's data.
        animal_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            // The server picks its operation from "entity". farmer_id filters the animals, and
            // apiKey is read from AppUtils.
            nameValuePairs.add(new BasicNameValuePair("entity", "getAnimalsByFarmer"));
            nameValuePairs.add(new BasicNameValuePair("farmer_id", farmerId));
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
                // Only ClientProtocolException is handled here. Other I/O errors and JSON errors,
                // such as a missing "data" key or a non-JSON body, fall through to the outer
                // catch.
                HttpResponse response = httpClient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                final String resposeString = AppUtils.inputSteamToString(response.getEntity().getContent());
                final JSONObject jsonObject = new JSONObject(resposeString);
                Log.e("Result ", resposeString);
                // getJSONArray throws if "data" is absent or not an array, so a reply without it
                // yields the empty list from the reset at entry.
                final JSONArray data_array = jsonObject.getJSONArray("data");

                // Replaced again with capacity equal to the element count. A record is added only
                // after all seven keys are read, so a partly filled record never enters the list.
                animal_data_list = new ArrayList<>(data_array.length());

                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.getJSONObject(i);
                    Animal_GetList_Model animal_getList_model = new Animal_GetList_Model();

                    // getString throws when a key is missing. Example: if element 2 of 4 lacks
                    // "dob", the loop stops there and the outer catch leaves a list holding
                    // elements 0 and 1.
                    animal_getList_model.setAnimal_ID(data_object.getString("id"));
                    animal_getList_model.setAnimal_Sex(data_object.getString("sex"));
                    animal_getList_model.setAnimal_Tag(data_object.getString("animaltag"));
                    animal_getList_model.setAnimal_DOB(data_object.getString("dob"));
                    animal_getList_model.setAnimal_species(data_object.getString("species"));
                    animal_getList_model.setAnimal_breed(data_object.getString("breed"));
                    animal_getList_model.setAnimal_status(data_object.getString("status"));

                    animal_data_list.add(animal_getList_model);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Logs the message (String.valueOf turns a null message into "null") and falls through
            // to return the list as it stands.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[]{animal_data_list};
    }
}
