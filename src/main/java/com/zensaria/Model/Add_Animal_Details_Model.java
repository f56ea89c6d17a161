/*
 * Posts a new animal record to the shared API path as an insertAnimal form and turns the JSON
 * reply into a status and message entry. getAddAnimalDetaisl resets the static list, builds the
 * form fields, sends them in a blocking HttpClient call, and adds one entry only if the reply
 * parses and has both keys. The list stays in the static field and is also returned inside a
 * one-element Object array. A failure therefore shows up as an empty list rather than as an
 * exception.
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

public class Add_Animal_Details_Model {

    public String Add_AnimaslDetails_Status;
    public String Add_AnimaslDetails_Message;
    /**
     * Replaced with a new list at each call, so the getter returns the latest call's result while
     * a list taken earlier keeps its old entry.
     */
    public static ArrayList<Add_Animal_Details_Model> addanimal_details_list;

    public String getAdd_AnimaslDetails_Status() {
        return Add_AnimaslDetails_Status;
    }

    public void setAdd_AnimaslDetails_Status(String add_AnimaslDetails_Status) {
        Add_AnimaslDetails_Status = add_AnimaslDetails_Status;
    }

    public String getAdd_AnimaslDetails_Message() {
        return Add_AnimaslDetails_Message;
    }

    public void setAdd_AnimaslDetails_Message(String add_AnimaslDetails_Message) {
        Add_AnimaslDetails_Message = add_AnimaslDetails_Message;
    }



    public static ArrayList<Add_Animal_Details_Model> getAddanimal_details_list() {
        return addanimal_details_list;
    }

    public static void setAddanimal_details_list(ArrayList<Add_Animal_Details_Model> addanimal_details_list) {
        Add_Animal_Details_Model.addanimal_details_list = addanimal_details_list;
    }

    /**
     * Runs network I/O on the calling thread; on Android's main thread this raises
     * NetworkOnMainThreadException, which the outer catch logs before an empty list is returned.
     */
    public static Object[] getAddAnimalDetaisl(Context context,String fid,String animaltag,String sex,String mode_of_joining,String purchase_date
                                            ,String dob,String species,String breed,String description
                                             )
    {
        addanimal_details_list = new ArrayList<Add_Animal_Details_Model>();

        try
        {
            HttpClient client = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", "insertAnimal"));
            // The key must stay at index 1, because the log copy below removes that position to
            // keep it out of the log.
            params.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            params.add(new BasicNameValuePair("fid", fid));
            params.add(new BasicNameValuePair("animaltag", animaltag));
            params.add(new BasicNameValuePair("sex", sex));
            params.add(new BasicNameValuePair("mode_of_joining", mode_of_joining));
            params.add(new BasicNameValuePair("purchase_date", purchase_date));
            params.add(new BasicNameValuePair("dob", dob));
            params.add(new BasicNameValuePair("species", species));
            params.add(new BasicNameValuePair("breed", breed));
            params.add(new BasicNameValuePair("description", description));

            String urls = AppUtils.sharedApiBasePath.toString();
            HttpPost post = new HttpPost(urls);
            Log.d("API Url:", urls.toString());

            try {
                post.setEntity(new UrlEncodedFormEntity(params));
                // leave the api key out of the log
                List<NameValuePair> loggedParams = new ArrayList<NameValuePair>(params);
                // Removes by position: of the 11 pairs, index 1 is apiKey, so 10 are logged.
                loggedParams.remove(1);
                Log.d("API Post Data:", loggedParams.toString());
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {


                // An IOException here or a JSONException below is not caught locally; it reaches
                // the outer catch, so no entry is added.
                HttpResponse http_Response = client.execute(post);
                Log.d("Http Post Response:", http_Response.toString());

                String result = AppUtils.inputSteamToString(http_Response.getEntity().getContent());
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Result ", result);

                Add_Animal_Details_Model listItemEntry = new Add_Animal_Details_Model();

                // getString throws when a key is missing, so a reply without both status and
                // message leaves the list empty.
                listItemEntry.setAdd_AnimaslDetails_Status(jsonObject.getString("status"));
                listItemEntry.setAdd_AnimaslDetails_Message(jsonObject.getString("message"));

                addanimal_details_list.add(listItemEntry);



            }  catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        }
        catch (Exception e) {

            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }


        // Index 0 of the returned array is the same list object as the static field.
        return new Object[] {addanimal_details_list};

    }

}
