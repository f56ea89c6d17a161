/*
 * Posts a login request to the shared API endpoint and turns the JSON reply into Login_Model rows
 * kept in a static list. One class carries two shapes of record. For role "1" it holds a single
 * user entry with id, email and name. For any other role it holds one row per element of the
 * reply's data array, each a farmer entry. getLoginData builds the form, runs the POST, parses the
 * body and returns the list wrapped in a one-element Object array. The static getters then read
 * whatever list the last call left behind. Errors are logged and never thrown to the caller.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Login_Model {

    /**
     * Shared by all callers. getLoginData assigns a fresh list to login_data_list on every call,
     * so a reference taken before a call keeps the old rows. Farmer_data_list changes only through
     * its setter.
     */
    public static ArrayList<Login_Model> login_data_list, Farmer_data_list;


    /**
     * The user fields are filled only in the role "1" branch. Message is set only there, while
     * Status is set in both branches and always comes from the reply's top level.
     */
    public String UserID,UserEmailID,UserName, Message, Status;

    /**
     * Filled from the keys of each element in the data array when the role is not "1", with
     * Farmer_Tag taken from farmer_user_id. All are kept as the reply's strings, including age and
     * date-time, with no parsing.
     */
    public String Farmer_ID,Farmer_Center_ID,Farmer_Village_ID,Farmer_Name,Farmer_Name_Hindi,Farmer_Age,Farmer_Tag,Farmer_Father_Name,Farmer_Father_Name_Hindi,
    Farmer_Mobile_No,Farmer_Photo,Farmer_Address,Farmer_Descraption,Farmer_Descraption_Hindi,Farmer_DateTime,Farmer_Status,Farmer_village_name;

    /**
     * Copied from the reply's top-level image_baseurl into every farmer row, so all rows of one
     * reply hold the same value.
     */
    public  String ImageBase_Url;




    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserEmailID() {
        return UserEmailID;
    }

    public void setUserEmailID(String userEmailID) {
        UserEmailID = userEmailID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


    public static ArrayList<Login_Model> getLogin_data_list() {
        return login_data_list;
    }

    public static ArrayList<Login_Model> getFarmer_data_list() {
        return Farmer_data_list;
    }

    public static void setFarmer_data_list(ArrayList<Login_Model> farmer_data_list) {
        Farmer_data_list = farmer_data_list;
    }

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

    public String getImageBase_Url() {
        return ImageBase_Url;
    }

    public void setImageBase_Url(String imageBase_Url) {
        ImageBase_Url = imageBase_Url;
    }

    public String getFarmer_village_name() {
        return Farmer_village_name;
    }

    public void setFarmer_village_name(String farmer_village_name) {
        Farmer_village_name = farmer_village_name;
    }

    public static void setLogin_data_list(ArrayList<Login_Model> login_data_list) {
        Login_Model.login_data_list = login_data_list;
    }

    /**
     * Runs the request on the calling thread. Every failure ends in a catch that logs it, so the
     * caller always gets an array whose only element is the list, which may be empty or partly
     * filled.
     */
    public static Object[] getLoginData(Context context, String user_name, String user_password,String user_role) {

        // Reset first so a failed request never returns rows from an earlier call. The farmer
        // branch later swaps in yet another new list.
        login_data_list = new ArrayList<>();



        try {
            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("entity", "login"));
            pairs.add(new BasicNameValuePair("username", user_name));
            pairs.add(new BasicNameValuePair("password", user_password));
            pairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));
            pairs.add(new BasicNameValuePair("role", user_role));

            // A null base path throws here and goes to the outer catch, returning the empty list
            // made above.
            String url =  AppUtils.sharedApiBasePath.toString();
            HttpPost httpPost = new HttpPost(url);
            Log.d("API Url:", url.toString());

            try {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(pairs);
                httpPost.setEntity(urlEncodedFormEntity);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Only protocol errors stop here. I/O and JSON errors fall through to the outer catch.
            // Both leave the list as it stood when the error hit.
            try {

                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.d("Http Post Response:", httpResponse.toString());

                InputStream inputStream = httpResponse.getEntity().getContent();
                String result = AppUtils.inputSteamToString(inputStream);
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Result ", result);
                JSONArray jsonArray;
                Login_Model login_modelModel;
                // Role "1" expects data as an object, and any other role expects an array. A null
                // role throws here, and the outer catch returns the empty list.
                if(user_role.equalsIgnoreCase("1")){
                    login_modelModel = new Login_Model();
                    login_modelModel.setMessage(jsonObject.getString("message"));
                    login_modelModel.setStatus(jsonObject.getString("status"));

                    // Only a status of "1" reads the data object. For example, status "0" with a
                    // message still yields a one-row list whose user fields are null, so callers
                    // must check Status before using them.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        JSONObject childJSONObject = jsonObject.getJSONObject("data");

                        login_modelModel.setUserID(childJSONObject.getString("id"));
                        login_modelModel.setUserEmailID(childJSONObject.getString("email"));
                        login_modelModel.setUserName(childJSONObject.getString("name"));

                    }

                    // Added only after all reads succeed, so a reply missing id, email or name
                    // adds nothing and the list stays empty.
                    login_data_list.add(login_modelModel);

                }else{
                    jsonArray = jsonObject.getJSONArray("data");
                    // Sized to the reply: a data array of 3 entries gives a list of 3 rows, and an
                    // empty array gives an empty list. Rows added before a bad element stay in
                    // this list when parsing stops.
                    login_data_list = new ArrayList<Login_Model>(jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject childJSONObject = jsonArray.getJSONObject(i);

                        login_modelModel = new Login_Model();

                        // Read from the outer object, not the element, so a missing image_baseurl
                        // stops the loop at its first element and the list stays empty.
                        login_modelModel.setImageBase_Url(jsonObject.getString("image_baseurl"));

                        login_modelModel.setUserID(childJSONObject.getString("uid"));
                        login_modelModel.setFarmer_ID(childJSONObject.getString("id"));
                        login_modelModel.setFarmer_Center_ID(childJSONObject.getString("cid"));
                        login_modelModel.setFarmer_Village_ID(childJSONObject.getString("vid"));
                        login_modelModel.setFarmer_Name(childJSONObject.getString("farmername"));
                        login_modelModel.setFarmer_Name_Hindi(childJSONObject.getString("farmername_hindi"));
                        login_modelModel.setFarmer_Age(childJSONObject.getString("age"));
                        login_modelModel.setFarmer_Tag(childJSONObject.getString("farmer_user_id"));
                        login_modelModel.setFarmer_Father_Name(childJSONObject.getString("fathers_name"));
                        login_modelModel.setFarmer_Father_Name_Hindi(childJSONObject.getString("fathers_name_hindi"));
                        login_modelModel.setFarmer_Mobile_No(childJSONObject.getString("mobile"));
                        login_modelModel.setFarmer_Photo(childJSONObject.getString("photo"));
                        login_modelModel.setFarmer_Address(childJSONObject.getString("address"));
                        login_modelModel.setFarmer_Descraption(childJSONObject.getString("description"));
                        login_modelModel.setFarmer_Descraption_Hindi(childJSONObject.getString("description_hindi"));
                        login_modelModel.setFarmer_DateTime(childJSONObject.getString("datetime"));
                        // Farmer_Status holds the element's own status, while Status below holds
                        // the reply's status. The two keys share a name but come from different
                        // levels.
                        login_modelModel.setFarmer_Status(childJSONObject.getString("status"));
                        login_modelModel.setFarmer_village_name(childJSONObject.getString("village_name"));

                        login_modelModel.setStatus(jsonObject.getString("status"));


                        login_data_list.add(login_modelModel);

                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Callers unpack element 0 and cast it back to ArrayList<Login_Model>.
        return new Object[]{login_data_list};
    }
}
