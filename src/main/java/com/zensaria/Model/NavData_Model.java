/*
 * Loads one page of static content from the shared API, choosing the page by the caller's page
 * value, and holds its title, description, image and image base url. getnavData posts the request
 * and reads the reply's data object. It stores a single NavData_Model in the static nav_data_list
 * and returns that list wrapped in a one-element Object array. Errors are logged, not thrown.
 */
package com.zensaria.Model;

import android.content.Context;
import android.util.Log;

import com.zensaria.Utils.AppUtils;

import java.io.InputStream;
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

public class NavData_Model {

    /**
     * Holds at most one row after getnavData. Each call assigns a new list, so lists handed out
     * earlier are not touched.
     */
    public static ArrayList<NavData_Model> nav_data_list;

    public String Title, Descraption,Image,ImgBaseUrl;



    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescraption() {
        return Descraption;
    }

    public void setDescraption(String descraption) {
        Descraption = descraption;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImgBaseUrl() {
        return ImgBaseUrl;
    }

    public void setImgBaseUrl(String imgBaseUrl) {
        ImgBaseUrl = imgBaseUrl;
    }

    public static ArrayList<NavData_Model> getNav_data_list() {
        return nav_data_list;
    }

    public static void setNav_data_list(ArrayList<NavData_Model> nav_data_list) {
        NavData_Model.nav_data_list = nav_data_list;
    }


    /**
     * page is sent as-is in the form. The reply must carry data as a JSON object, not an array.
     */
    public static Object[] getnavData(Context context, String page) {

        nav_data_list = new ArrayList<>();

        try {
            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("entity", "staticContent"));
            pairs.add(new BasicNameValuePair("page", page));
            pairs.add(new BasicNameValuePair("apiKey",AppUtils.sharedApiKey));


            String url =  AppUtils.sharedApiBasePath.toString();
            HttpPost httpPost = new HttpPost(url);
            Log.d("API Url:", url.toString());

            try {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(pairs);
                httpPost.setEntity(urlEncodedFormEntity);
                Log.d("API Post Data:", pairs.toString());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {

                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.d("Http Post Response:", httpResponse.toString());

                InputStream inputStream = httpResponse.getEntity().getContent();
                String result = AppUtils.inputSteamToString(inputStream);
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Result ", result);
                // A missing or non-object data throws here, so the caller receives the empty list
                // made at the start.
                JSONObject childJSONObject = jsonObject.getJSONObject("data");
                nav_data_list.clear();

                // The row is added only after all four keys are read, so a reply missing any of
                // them returns an empty list rather than a half-filled row.
                NavData_Model navData_model = new NavData_Model();

                navData_model.setTitle(childJSONObject.getString("title"));
                navData_model.setDescraption(childJSONObject.getString("description"));
                navData_model.setImage(childJSONObject.getString("image"));
                navData_model.setImgBaseUrl(childJSONObject.getString("base_url"));
                nav_data_list.add(navData_model);


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // I/O, JSON and other runtime errors land here, and the method still returns normally.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return new Object[]{nav_data_list};
    }
}
