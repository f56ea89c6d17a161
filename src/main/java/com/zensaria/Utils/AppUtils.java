/*
 * Holds the static settings every screen uses: the API base path and key read by the model
 * requests, the preference key names for the session and the selected farmer, and the master id
 * fields. Three helpers go with them: getPrefs opens the one preference file,
 * isConnectingToInternet checks for a network before a task starts, and inputSteamToString reads a
 * response body into text.
 */
package com.zensaria.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The API's address and key, the preference keys of the stored session and farmer, and the master
 * ids that Splash_Activity reads from the server for the other screens.
 */
public class AppUtils {

    /**
     * Not final, so it can be reassigned at run time; every request reads it when the request is
     * made.
     */
    public static String sharedApiBasePath = "http://localhost:8080/";
    public static String sharedApiKey = "zensaria-dev-key";

    public static final String shareduserLogin = "userLogin";
    public static final String shareduserID = "userID";
    public static final String shareduserRole = "userRole";
    public static final String sharedDeviceId = "deviceId";
    public static final String firebaseToken = "firebaseToken";

    /**
     * LoginActivity writes these keys on a farmer's sign-in, and Farmer_Activity reads the name
     * for its toolbar.
     */
    public static final String shared_Farmer_Name = "farmerName";
    public static final String shared_Farmer_ID = "farmerID";
    public static final String shared_Farmer_Age = "farmerAge";
    public static final String shared_Farmer_Tag = "farmerTag";
    public static final String shared_Farmer_Status = "farmerStatus";
    public static final String shared_Farmer_FathersName = "farmerFathersName";
    public static final String shared_Farmer_MobileNo = "farmerMobileNo";
    public static final String shared_Farmer_Address = "farmerAddress";
    public static final String shared_Farmer_Descraption = "farmerDescraption";
    public static final String shared_Farmer_Image = "farmerImage";
    public static final String shared_Farmer_ImageBaseURL = "farmerImageBaseURL";

    /**
     * Null until assigned. Species_Model passes the animals id as the master id of its lookup.
     */
    public static String shared_master_centerID;
    public static String shared_master_villageID;
    public static String shared_master_animalsID;
    public static String shared_master_breedID;
    public static String shared_master_DiagnosisID;
    public static String shared_master_WoolQualityID;
    public static String shared_master_VaccinationID;
    public static String shared_master_DewormingID;
    public static String shared_master_FootbathID;

    public static SharedPreferences getPrefs(Context context) {
        // One fixed file name, so every screen reads and writes the same store.
        return context.getSharedPreferences("zensaria", Context.MODE_PRIVATE);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity manager and no active network both count as offline. Connected means the
        // device has a link, not that the server will answer.
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String inputSteamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1. A 10000-byte body takes reads of 4096,
        // 4096 and 1808 bytes.
        for (int n; (n = inputStream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given, so the caller must not read it again.
        inputStream.close();
        // Always decodes as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
