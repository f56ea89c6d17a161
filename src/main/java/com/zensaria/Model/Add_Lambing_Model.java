/*
 * Sends an updateAnimal form of type lambing for one animal, with eight lambing attributes given
 * as string lists, and stores the server's status and message. getAddlambing encodes every list as
 * JSON array text in its own form field, posts all fields to the shared API path in a blocking
 * call and parses the JSON reply. The static list is replaced at the start and gets at most one
 * entry. It is returned as element 0 of a one-element Object array, so callers detect failure by
 * an empty list.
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

public class Add_Lambing_Model {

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
     * Holds the result of the most recent getAddlambing call only; a caller keeping an older
     * reference is unaffected by a new call.
     */
    public static ArrayList<Add_Lambing_Model> addlambingt_data_list;

    public static ArrayList<Add_Lambing_Model> getAddlambingt_data_list() {
        return addlambingt_data_list;
    }

    public static void setAddlambingt_data_list(ArrayList<Add_Lambing_Model> addlambingt_data_list) {
        Add_Lambing_Model.addlambingt_data_list = addlambingt_data_list;
    }

    /**
     * The eight lists are encoded separately, in order from dam_i_tag to dystocia, and no step
     * checks that they hold the same number of items.
     */
    public static Object[] getAddlambing(Context context, String fid,String animaltag,String aid,  ArrayList<String>dam_i_tag ,
                                         ArrayList<String> sire_i_tag, ArrayList<String> birth_weight, ArrayList<String> dam_weight_at_birth,
                                         ArrayList<String> wool_colour_of_lamb, ArrayList<String>parity, ArrayList<String> twining, ArrayList<String> dystocia )

    {

        addlambingt_data_list= new ArrayList<Add_Lambing_Model>();

        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", "updateAnimal"));
            // Index 1 is reserved for the key, because the logging copy below removes exactly that
            // position.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("type", "lambing"));
            params.add(new BasicNameValuePair("fid", fid));
            params.add(new BasicNameValuePair("aid", aid));
            params.add(new BasicNameValuePair("animaltag", animaltag));


            // Each list becomes a bracketed JSON array string; a dam_i_tag list of "A1" and "A2",
            // for example, is sent as ["A1","A2"].
            JSONArray jArray1 = new JSONArray(dam_i_tag);
            params.add(new BasicNameValuePair("dam_i_tag", jArray1.toString()));

            JSONArray jArray2 = new JSONArray(sire_i_tag);
            params.add(new BasicNameValuePair("sire_i_tag", jArray2.toString()));

            JSONArray jArray3 = new JSONArray(birth_weight);
            params.add(new BasicNameValuePair("birth_weight", jArray3.toString()));

            JSONArray jArray4 = new JSONArray(dam_weight_at_birth);
            params.add(new BasicNameValuePair("dam_weight_at_birth", jArray4.toString()));

            JSONArray jArray5 = new JSONArray(wool_colour_of_lamb);
            params.add(new BasicNameValuePair("wool_colour_of_lamb", jArray5.toString()));

            JSONArray jArray6 = new JSONArray(parity);
            params.add(new BasicNameValuePair("parity", jArray6.toString()));

            JSONArray jArray7 = new JSONArray(twining);
            params.add(new BasicNameValuePair("twining", jArray7.toString()));


            JSONArray jArray8 = new JSONArray(dystocia);
            params.add(new BasicNameValuePair("dystocia", jArray8.toString()));


            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                // No charset argument is given, so values are encoded with the library's default
                // ISO-8859-1 charset rather than the UTF-8 used for farmers.
                post.setEntity(new UrlEncodedFormEntity(params));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                // Of the 14 pairs (six plain fields and eight arrays), the log shows 13, with
                // apiKey removed.
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {


                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                // The whole body is read into one string before parsing, so an empty body or one
                // that is not JSON fails in the JSONObject constructor and reaches the outer
                // catch.
                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_Lambing_Model listItemEntry = new Add_Lambing_Model();

                // getString throws JSONException for a missing key, which leaves the list without
                // an entry.
                listItemEntry.setAdd_Message(jsonObject.getString("message"));
                listItemEntry.setAdd_Status(jsonObject.getString("status"));
                addlambingt_data_list.add(listItemEntry);

            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }

        catch (Exception e) {

            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Returns normally on every path, on success or failure.
        return new Object[]{addlambingt_data_list};

    }

}
