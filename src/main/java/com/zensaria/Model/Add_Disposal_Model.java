/*
 * Sends a disposal update for one animal as an updateAnimal form of type disposal and records the
 * server's status and message. getAddDisposal builds the fields and posts them to the shared API
 * path in a blocking call. It parses the reply into at most one entry in the static list, which it
 * also returns inside a one-element Object array. Each call starts a new list, so a failed call
 * leaves the getter returning an empty list.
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
import org.json.JSONObject;

public class Add_Disposal_Model {

    public String Add_Status;
    public String Add_Message;
    /**
     * Holds nothing or one entry after each getAddDisposal call, and is null before the first call
     * unless the setter was used.
     */
    public static ArrayList<Add_Disposal_Model> adddisposal_data_list;

    public static ArrayList<Add_Disposal_Model> getAdddisposal_data_list() {
        return adddisposal_data_list;
    }

    public static void setAdddisposal_data_list(ArrayList<Add_Disposal_Model> adddisposal_data_list) {
        Add_Disposal_Model.adddisposal_data_list = adddisposal_data_list;
    }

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
     * death_date, sold_date and sold_price are all sent together in every post, whatever
     * mode_of_disposal holds.
     */
    public static Object[] getAddDisposal(Context context,String fid,String animaltag,String aid,String mode_of_disposal,
                                          String death_date,String sold_date,String sold_price)
    {
       adddisposal_data_list= new ArrayList<Add_Disposal_Model>();

        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", "updateAnimal"));
            // Index 1 is the position the log copy below removes, so new fields must be added
            // after this one.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("type", "disposal"));
            params.add(new BasicNameValuePair("fid", fid));
            params.add(new BasicNameValuePair("aid", aid));
            params.add(new BasicNameValuePair("animaltag", animaltag));
            params.add(new BasicNameValuePair("mode_of_disposal", mode_of_disposal));
            params.add(new BasicNameValuePair("death_date", death_date));
            params.add(new BasicNameValuePair("sold_date", sold_date));
            params.add(new BasicNameValuePair("sold_price", sold_price));

            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                // Uses the library's default charset; if building the entity throws, the exception
                // is only printed and the post is still executed below.
                post.setEntity(new UrlEncodedFormEntity(params));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {


                // Only ClientProtocolException is handled at this level; other I/O and JSON errors
                // jump to the outer catch before an entry is added.
                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_Disposal_Model listItemEntry = new Add_Disposal_Model();

                // If either key is missing, getString throws, so no partly filled entry ever
                // reaches the list.
                listItemEntry.setAdd_Message(jsonObject.getString("message"));
                listItemEntry.setAdd_Status(jsonObject.getString("status"));


                adddisposal_data_list.add(listItemEntry);
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }

        catch (Exception e) {

            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[] {adddisposal_data_list};


    }

}
