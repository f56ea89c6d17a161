/*
 * Sends an updateAnimal form of type gfy for one animal, carrying shearing records as string
 * lists, and keeps the server's status and message. getAddgfy turns each ArrayList into JSON array
 * text and sends it as one form field, so the post carries five array-valued fields beside the
 * identifying ids. The reply is parsed into at most one entry in the static list, which is
 * returned inside a one-element Object array. Any failure leaves that list empty.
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

public class Add_GFY_Model {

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
     * Reset to a fresh list on every getAddgfy call; afterwards, size 1 means the reply was parsed
     * and size 0 means a failure.
     */
    public static ArrayList<Add_GFY_Model> addgfy_data_list;

    public static ArrayList<Add_GFY_Model> getAddgfy_data_list() {
        return addgfy_data_list;
    }

    public static void setAddgfy_data_list(ArrayList<Add_GFY_Model> addgfy_data_list) {
        Add_GFY_Model.addgfy_data_list = addgfy_data_list;
    }

    /**
     * Each list is encoded into its own field independently; nothing here compares their lengths.
     */
    public static Object[] getAddgfy(Context context, String fid, String animaltag, String aid, ArrayList<String> date_of_shearing,
                                     ArrayList<String> shearing_no,ArrayList<String> gfw,ArrayList<String> season, ArrayList<String> wool_quality )
    {

        addgfy_data_list= new ArrayList<Add_GFY_Model>();

        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", "updateAnimal"));
            // Keep this pair second, because the logging copy removes index 1.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("type", "gfy"));
            params.add(new BasicNameValuePair("fid", fid));
            params.add(new BasicNameValuePair("aid", aid));
            params.add(new BasicNameValuePair("animaltag", animaltag));


            // JSONArray's collection constructor copies the strings in order, so a list holding
            // "1" and "2" is sent as the text ["1","2"], which the form entity then URL-encodes.
            JSONArray jArray1 = new JSONArray(date_of_shearing);
            params.add(new BasicNameValuePair("date_of_shearing",jArray1.toString()));

            JSONArray jArray2 = new JSONArray(shearing_no);
            params.add(new BasicNameValuePair("shearing_no",jArray2.toString()));

            JSONArray jArray3 = new JSONArray(gfw);
            params.add(new BasicNameValuePair("gfw",jArray3.toString()));

            JSONArray jArray4 = new JSONArray(season);
            params.add(new BasicNameValuePair("season",jArray4.toString()));

            JSONArray jArray5 = new JSONArray(wool_quality);
            params.add(new BasicNameValuePair("wool_quality",jArray5.toString()));


            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                post.setEntity(new UrlEncodedFormEntity(params));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                // With 11 pairs, removing index 1 drops apiKey and logs the other 10.
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {


                // Blocking call: on the Android main thread it raises
                // NetworkOnMainThreadException, which the outer catch logs.
                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_GFY_Model listItemEntry = new Add_GFY_Model();

                // A reply without either key throws here, so no entry with one field missing is
                // ever added.
                listItemEntry.setAdd_Message(jsonObject.getString("message"));
                listItemEntry.setAdd_Status(jsonObject.getString("status"));
                addgfy_data_list.add(listItemEntry);

            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }

        catch (Exception e) {

            // After logging, control falls through to the return with the list still empty.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[] {addgfy_data_list};

    }

}
