/*
 * Sends an updateAnimal form of type treatment for one animal, with dates, diagnoses, treatments
 * and extra details as string lists, and keeps the server's status and message. getAddTreatment
 * encodes each list as JSON array text, posts all fields in one blocking call to the shared API
 * path and parses the reply into at most one entry. That entry lives in the static list, which is
 * replaced on each call. The list is returned as element 0 of a one-element Object array.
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

public class Add_Treatment_Model {

    public String Add_Status;
    public String Add_Message;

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
     * A new list is assigned on each call, so it holds zero or one entry from the latest request.
     */
    public static ArrayList<Add_Treatment_Model> addtrearment_data_list;

    public static ArrayList<Add_Treatment_Model> getAddtrearment_data_list() {
        return addtrearment_data_list;
    }

    public static void setAddtrearment_data_list(ArrayList<Add_Treatment_Model> addtrearment_data_list) {
        Add_Treatment_Model.addtrearment_data_list = addtrearment_data_list;
    }

    /**
     * The lists are mapped to fields by name, not by their position in the signature;
     * addtinol_details goes out as additional_details.
     */
    public static Object[] getAddTreatment(Context context, String fid, String animaltag, String aid, ArrayList<String> date_of_treatment, ArrayList<String>diagnosis,
                                   ArrayList<String> treatment_given, ArrayList<String>addtinol_details)
    {
        addtrearment_data_list = new ArrayList<Add_Treatment_Model>();

        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", "updateAnimal"));
            // Index 1 holds the key, and the logging copy drops that index.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("type", "treatment"));
            params.add(new BasicNameValuePair("fid", fid));
            params.add(new BasicNameValuePair("aid", aid));
            params.add(new BasicNameValuePair("animaltag", animaltag));

            // The arrays are built in a different order from the parameters, so jArray1 is
            // treatment_given and jArray4 is date_of_treatment; check the pairing below when
            // adding a field.
            JSONArray jArray1 = new JSONArray(treatment_given);
            JSONArray jArray2 = new JSONArray(diagnosis);
            JSONArray jArray3 = new JSONArray(addtinol_details);
            JSONArray jArray4 = new JSONArray(date_of_treatment);

            params.add(new BasicNameValuePair("treatment_given",jArray1.toString()));
            params.add(new BasicNameValuePair("diagnosis", jArray2.toString()));
            params.add(new BasicNameValuePair("additional_details", jArray3.toString()));
            params.add(new BasicNameValuePair("date_of_treatment", jArray4.toString()));


            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                post.setEntity(new UrlEncodedFormEntity(params));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                // Removing index 1 from the 10 pairs leaves 9 logged, none of them the key.
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {


                // Exceptions other than ClientProtocolException, such as an IOException or a JSON
                // parse error, are handled by the outer catch.
                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_Treatment_Model listItemEntry = new Add_Treatment_Model();

                // Both keys are required; if getString throws on either, no entry is added and the
                // list stays empty.
                listItemEntry.setAdd_Message(jsonObject.getString("message"));
                listItemEntry.setAdd_Status(jsonObject.getString("status"));
                addtrearment_data_list.add(listItemEntry);

            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }

        catch (Exception e) {

            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // The caller reads the list from index 0 of this array.
        return new Object[] {addtrearment_data_list};
    }




}
