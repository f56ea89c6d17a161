/*
 * Signs a user in and sends them to the screen for their role. The click handler reads the user
 * name, password and role, stops at the first blank field, and checks for a network. It then
 * starts LoginDataTask, which shows a spinner dialog the user cannot dismiss, calls
 * Login_Model.getLoginData on a worker thread and decides on the first returned row. Both
 * successful paths save the session through storeLogin and finish this activity, so back does not
 * return to the form.
 */
package com.zensaria;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zensaria.Model.Login_Model;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

/**
 * Signs in staff (role "1"), who go on to the farmer browser, or a farmer (role "2": farmer id and
 * mobile number), who goes on to that farmer's own screen.
 */
public class LoginActivity extends AppCompatActivity {

    Context context;
    EditText edit_username, edit_password;
    RadioGroup radio_role;
    Button btn_login;
    /**
     * Set by the click handler just before the task starts. The task reads them later, in
     * doInBackground and in onPostExecute.
     */
    String UserName, Password, Role;
    LoginDataTask loginDataTask;
    /**
     * Static, so the rows of the most recent sign-in stay reachable after this activity finishes.
     * Each completed task replaces the list.
     */
    public static ArrayList<Login_Model> loginList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        radio_role = (RadioGroup) findViewById(R.id.radio_role);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserName = edit_username.getText().toString().trim();
                Password = edit_password.getText().toString().trim();
                // Any checked button other than radio_farmer, and also no button checked, sends
                // role "1".
                Role = radio_role.getCheckedRadioButtonId() == R.id.radio_farmer ? "2" : "1";

                // The checks run in order, so only the first gap gets an error. With both fields
                // blank, only the user name field is marked.
                if (UserName.equals("")) {
                    edit_username.setError("User Name is required!");
                } else if (Password.equals("")) {
                    edit_password.setError("Password is required!");
                } else if (AppUtils.isConnectingToInternet(LoginActivity.this)) {
                    loginDataTask = new LoginDataTask();
                    loginDataTask.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    class LoginDataTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * Both views are built when the task is constructed in onClick, on the main thread, with
         * the activity as context.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Not cancelable, so the spinner stays up until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // Runs on the worker thread and returns an array whose element 0 is the list of rows.
            return Login_Model.getLoginData(context, UserName, Password, Role);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            loginList = (ArrayList<Login_Model>) result[0];

            // Staff need role "1", at least one row and a first row whose status is "1". A staff
            // row with status "0" falls through to the message branch.
            if (Role.equals("1") && loginList.size() > 0 && "1".equals(loginList.get(0).getStatus())) {
                storeLogin(loginList.get(0).getUserID());
                startActivity(new Intent(LoginActivity.this, Home_Activity.class));
                finish();
            } else if (Role.equals("2") && loginList.size() > 0) {
                Login_Model m = loginList.get(0);
                storeLogin(m.getUserID());
                // Stored in the form Home_Activity stores a tapped farmer, which Farmer_Activity
                // and its tabs read.
                AppUtils.getPrefs(context).edit()
                        .putString(AppUtils.shared_Farmer_Name, m.getFarmer_Name() + "/ " + m.getFarmer_Name_Hindi())
                        .putString(AppUtils.shared_Farmer_ID, m.getFarmer_ID())
                        .putString(AppUtils.shared_Farmer_Age, m.getFarmer_Age())
                        .putString(AppUtils.shared_Farmer_Tag, m.getFarmer_Tag())
                        .putString(AppUtils.shared_Farmer_Status, m.getFarmer_Status())
                        .putString(AppUtils.shared_Farmer_FathersName, m.getFarmer_Father_Name() + "/ " + m.getFarmer_Father_Name_Hindi())
                        .putString(AppUtils.shared_Farmer_MobileNo, m.getFarmer_Mobile_No())
                        .putString(AppUtils.shared_Farmer_Address, m.getFarmer_Address())
                        .putString(AppUtils.shared_Farmer_Descraption, m.getFarmer_Descraption())
                        .putString(AppUtils.shared_Farmer_Image, m.getFarmer_Photo())
                        .putString(AppUtils.shared_Farmer_ImageBaseURL, m.getImageBase_Url())
                        .commit();
                // commit writes synchronously, so the farmer values are in preferences before
                // Farmer_Activity reads them for its toolbar and tabs.
                startActivity(new Intent(LoginActivity.this, Farmer_Activity.class));
                finish();
            } else if (loginList.size() > 0 && loginList.get(0).getMessage() != null) {
                Toast.makeText(getApplicationContext(), loginList.get(0).getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Login failed. Try Again !", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Saves the typed user name, the server's user id and the chosen role. The write is
     * synchronous, so the next screen already sees the session.
     */
    private void storeLogin(String userID) {
        AppUtils.getPrefs(context).edit()
                .putString(AppUtils.shareduserLogin, UserName)
                .putString(AppUtils.shareduserID, userID)
                .putString(AppUtils.shareduserRole, Role)
                .commit();
    }
}
