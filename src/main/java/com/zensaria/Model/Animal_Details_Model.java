/*
 * Fetches the full record of one animal by id and splits the reply into six lists of
 * Animal_Details_Model objects. One class serves as the holder for every record kind: general
 * animal data, disposal, lambing, greasy-fleece ("gfy") shearing, weighings and treatments, each
 * model filling only the fields of its kind. getAnimalDetailsData posts the form, walks the
 * reply's "data" array, and for each entry adds one animal model, one disposal model and every
 * item of the four nested arrays. The results sit in static lists that each call replaces, and
 * they are returned in a fixed order.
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

public class Animal_Details_Model {


    public String getGFY_Season_ID() {
        return GFY_Season_ID;
    }

    public void setGFY_Season_ID(String GFY_Season_ID) {
        this.GFY_Season_ID = GFY_Season_ID;
    }

    public String getGFY_WoolQuality_ID() {
        return GFY_WoolQuality_ID;
    }

    public void setGFY_WoolQuality_ID(String GFY_WoolQuality_ID) {
        this.GFY_WoolQuality_ID = GFY_WoolQuality_ID;
    }

    public String getTreatment_diagnosis_ID() {
        return Treatment_diagnosis_ID;
    }

    public void setTreatment_diagnosis_ID(String treatment_diagnosis_ID) {
        Treatment_diagnosis_ID = treatment_diagnosis_ID;
    }

    /**
     * GFY_Season_ID and GFY_WoolQuality_ID are set only on models in gfy_data_list, and
     * Treatment_diagnosis_ID only on models in treatment_data_list; on any other model they stay
     * null.
     */
    public String GFY_Season_ID;
    public String GFY_WoolQuality_ID;
    public String Treatment_diagnosis_ID;

    /**
     * Set from the entry's "fecb_status" on animal models only.
     */
    public String Animal_fecb_status;

    public String getAnimal_fecb_status() {
        return Animal_fecb_status;
    }

    public void setAnimal_fecb_status(String animal_fecb_status) {
        Animal_fecb_status = animal_fecb_status;
    }

    /**
     * The Treatment_ fields are set only on models built from the "treatment" array and read back
     * through treatment_data_list.
     */
    public String Treatment_diagnosis;

    public String getTreatment_diagnosis() {
        return Treatment_diagnosis;
    }

    public void setTreatment_diagnosis(String treatment_diagnosis) {
        Treatment_diagnosis = treatment_diagnosis;
    }

    public String Treatment_date;

    public String getTreatment_date() {
        return Treatment_date;
    }

    public void setTreatment_date(String treatment_date) {
        Treatment_date = treatment_date;
    }

    public String Treatment_treatment_given;

    public String getTreatment_treatment_given() {
        return Treatment_treatment_given;
    }

    public void setTreatment_treatment_given(String treatment_treatment_given) {
        Treatment_treatment_given = treatment_treatment_given;
    }

    public String Treatment_additional_details;

    public String getTreatment_additional_details() {
        return Treatment_additional_details;
    }

    public void setTreatment_additional_details(String treatment_additional_details) {
        Treatment_additional_details = treatment_additional_details;
    }

    /**
     * Gets a new empty list at the start of each getAnimalDetailsData call and is then filled from
     * every entry's "treatment" array.
     */
    public static ArrayList<Animal_Details_Model> treatment_data_list;

    public static ArrayList<Animal_Details_Model> getTreatment_data_list() {
        return treatment_data_list;
    }

    public static void setTreatment_data_list(ArrayList<Animal_Details_Model> treatment_data_list) {
        Animal_Details_Model.treatment_data_list = treatment_data_list;
    }


    public String getDisposal_age_at() {
        return Disposal_age_at;
    }

    public void setDisposal_age_at(String disposal_age_at) {
        Disposal_age_at = disposal_age_at;
    }

    /**
     * The Disposal_ fields, including this one, are set only on the separate disposal model that
     * is built for each entry.
     */
    public String Disposal_age_at;

    public String getAnimal_ID() {
        return Animal_ID;
    }

    public void setAnimal_ID(String animal_ID) {
        Animal_ID = animal_ID;
    }

    /**
     * The Animal_ fields are set only on the main model of each "data" entry, which goes into
     * animal_data_list.
     */
    public String Animal_ID;

    public String getAnimal_Sex() {
        return Animal_Sex;
    }

    public void setAnimal_Sex(String animal_Sex) {
        Animal_Sex = animal_Sex;
    }

    public String Animal_Sex;

    public String getAnimal_Tag() {
        return Animal_Tag;
    }

    public void setAnimal_Tag(String animal_Tag) {
        Animal_Tag = animal_Tag;
    }

    public String Animal_Tag;

    public String getAnimal_DOB() {
        return Animal_DOB;
    }

    public void setAnimal_DOB(String animal_DOB) {
        Animal_DOB = animal_DOB;
    }

    public String Animal_DOB;

    public String getAnimal_species() {
        return Animal_species;
    }

    public void setAnimal_species(String animal_species) {
        Animal_species = animal_species;
    }

    public String Animal_species;

    public String getAnimal_breed() {
        return Animal_breed;
    }

    public void setAnimal_breed(String animal_breed) {
        Animal_breed = animal_breed;
    }

    public String Animal_breed;

    public String getAnimal_mode_of_joining() {
        return Animal_mode_of_joining;
    }

    public void setAnimal_mode_of_joining(String animal_mode_of_joining) {
        Animal_mode_of_joining = animal_mode_of_joining;
    }

    public String Animal_mode_of_joining;

    public String getAnimal_purchase_date() {
        return Animal_purchase_date;
    }

    public void setAnimal_purchase_date(String animal_purchase_date) {
        Animal_purchase_date = animal_purchase_date;
    }

    public String Animal_purchase_date;

    public String getAnimal_description() {
        return Animal_description;
    }

    public void setAnimal_description(String animal_description) {
        Animal_description = animal_description;
    }

    public String Animal_description;

    public String getAnimal_status() {
        return Animal_status;
    }

    public void setAnimal_status(String animal_status) {
        Animal_status = animal_status;
    }

    public String Animal_status;

    public String getAnimal_tree_month_weight() {
        return Animal_tree_month_weight;
    }

    public void setAnimal_tree_month_weight(String animal_tree_month_weight) {
        Animal_tree_month_weight = animal_tree_month_weight;
    }

    /**
     * The four Animal_ weight fields hold the entry's "tree_month_weight" to "twelve_month_weight"
     * strings as given, without conversion.
     */
    public String Animal_tree_month_weight;

    public String getAnimal_six_month_weight() {
        return Animal_six_month_weight;
    }

    public void setAnimal_six_month_weight(String animal_six_month_weight) {
        Animal_six_month_weight = animal_six_month_weight;
    }

    public String Animal_six_month_weight;

    public String getAnimal_nine_month_weight() {
        return Animal_nine_month_weight;
    }

    public void setAnimal_nine_month_weight(String animal_nine_month_weight) {
        Animal_nine_month_weight = animal_nine_month_weight;
    }

    public String Animal_nine_month_weight;

    public String getAnimal_twelve_month_weight() {
        return Animal_twelve_month_weight;
    }

    public void setAnimal_twelve_month_weight(String animal_twelve_month_weight) {
        Animal_twelve_month_weight = animal_twelve_month_weight;
    }

    public String Animal_twelve_month_weight;

    /**
     * Holds one model per "data" entry, in reply order; its index matches disposal_data_list,
     * because both are appended together for each entry.
     */
    public static ArrayList<Animal_Details_Model> animal_data_list;

    public static ArrayList<Animal_Details_Model> getAnimal_data_list() {
        return animal_data_list;
    }

    public static void setAnimal_data_list(ArrayList<Animal_Details_Model> animal_data_list) {
        Animal_Details_Model.animal_data_list = animal_data_list;
    }

    /**
     * The GFY_ fields are set only on models built from an entry's "gfy" array.
     */
    public String GFY_date_of_shearing;

    public String getGFY_date_of_shearing() {
        return GFY_date_of_shearing;
    }

    public void setGFY_date_of_shearing(String GFY_date_of_shearing) {
        this.GFY_date_of_shearing = GFY_date_of_shearing;
    }

    public String GFY_Shearingno;

    public String getGFY_Shearingno() {
        return GFY_Shearingno;
    }

    public void setGFY_Shearingno(String GFY_Shearingno) {
        this.GFY_Shearingno = GFY_Shearingno;
    }

    public String GFY_gfw;

    public String getGFY_gfw() {
        return GFY_gfw;
    }

    public void setGFY_gfw(String GFY_gfw) {
        this.GFY_gfw = GFY_gfw;
    }

    public String GFY_Season;

    public String getGFY_Season() {
        return GFY_Season;
    }

    public void setGFY_Season(String GFY_Season) {
        this.GFY_Season = GFY_Season;
    }

    public String GFY_WoolQuality;

    public String getGFY_WoolQuality() {
        return GFY_WoolQuality;
    }

    public void setGFY_WoolQuality(String GFY_WoolQuality) {
        this.GFY_WoolQuality = GFY_WoolQuality;
    }

    /**
     * Collects the "gfy" items of all entries in one list, so it keeps no link to which entry an
     * item came from.
     */
    public static ArrayList<Animal_Details_Model> gfy_data_list;

    public static ArrayList<Animal_Details_Model> getGfy_data_list() {
        return gfy_data_list;
    }

    public static void setGfy_data_list(ArrayList<Animal_Details_Model> gfy_data_list) {
        Animal_Details_Model.gfy_data_list = gfy_data_list;
    }

    /**
     * Weight_dateofweight and Weight_weight are set only on models built from the "animalweight"
     * array, one date and weight pair per model.
     */
    public String Weight_dateofweight;

    public String getWeight_dateofweight() {
        return Weight_dateofweight;
    }

    public void setWeight_dateofweight(String weight_dateofweight) {
        Weight_dateofweight = weight_dateofweight;
    }

    public String Weight_weight;

    public String getWeight_weight() {
        return Weight_weight;
    }

    public void setWeight_weight(String weight_weight) {
        Weight_weight = weight_weight;
    }

    /**
     * Collects the "animalweight" items of all entries in reply order.
     */
    public static ArrayList<Animal_Details_Model> weight_data_list;

    public static ArrayList<Animal_Details_Model> getWeight_data_list() {
        return weight_data_list;
    }

    public static void setWeight_data_list(ArrayList<Animal_Details_Model> weight_data_list) {
        Animal_Details_Model.weight_data_list = weight_data_list;
    }

    /**
     * The Lambing_ fields are set only on models built from an entry's "animallambing" array.
     */
    public String Lambing_dam_i_tag;

    public String getLambing_dam_i_tag() {
        return Lambing_dam_i_tag;
    }

    public void setLambing_dam_i_tag(String lambing_dam_i_tag) {
        Lambing_dam_i_tag = lambing_dam_i_tag;
    }

    public String Lambing_sire_i_tag;

    public String getLambing_sire_i_tag() {
        return Lambing_sire_i_tag;
    }

    public void setLambing_sire_i_tag(String lambing_sire_i_tag) {
        Lambing_sire_i_tag = lambing_sire_i_tag;
    }

    public String Lambing_birth_weight;

    public String getLambing_birth_weight() {
        return Lambing_birth_weight;
    }

    public void setLambing_birth_weight(String lambing_birth_weight) {
        Lambing_birth_weight = lambing_birth_weight;
    }

    public String Lambing_dam_weight_at_birth;

    public String getLambing_dam_weight_at_birth() {
        return Lambing_dam_weight_at_birth;
    }

    public void setLambing_dam_weight_at_birth(String lambing_dam_weight_at_birth) {
        Lambing_dam_weight_at_birth = lambing_dam_weight_at_birth;
    }

    public String Lambing_wool_colour_of_lamb;

    public String getLambing_wool_colour_of_lamb() {
        return Lambing_wool_colour_of_lamb;
    }

    public void setLambing_wool_colour_of_lamb(String lambing_wool_colour_of_lamb) {
        Lambing_wool_colour_of_lamb = lambing_wool_colour_of_lamb;
    }

    public String Lambing_parity;

    public String getLambing_parity() {
        return Lambing_parity;
    }

    public void setLambing_parity(String lambing_parity) {
        Lambing_parity = lambing_parity;
    }

    public String Lambing_twining;

    public String getLambing_twining() {
        return Lambing_twining;
    }

    public void setLambing_twining(String lambing_twining) {
        Lambing_twining = lambing_twining;
    }

    public String Lambing_dystocia;

    public String getLambing_dystocia() {
        return Lambing_dystocia;
    }

    public void setLambing_dystocia(String lambing_dystocia) {
        Lambing_dystocia = lambing_dystocia;
    }

    /**
     * Collects the lambing items of all entries; for example, two entries with 3 and 1 lambing
     * items give a list of 4.
     */
    public static ArrayList<Animal_Details_Model> lambing_data_list;

    public static ArrayList<Animal_Details_Model> getLambing_data_list() {
        return lambing_data_list;
    }

    public static void setLambing_data_list(ArrayList<Animal_Details_Model> lambing_data_list) {
        Animal_Details_Model.lambing_data_list = lambing_data_list;
    }

    public String Disposal_mode_of_disposal;

    public String getDisposal_mode_of_disposal() {
        return Disposal_mode_of_disposal;
    }

    public void setDisposal_mode_of_disposal(String disposal_mode_of_disposal) {
        Disposal_mode_of_disposal = disposal_mode_of_disposal;
    }

    public String Disposal_DeathDate;

    public String getDisposal_DeathDate() {
        return Disposal_DeathDate;
    }

    public void setDisposal_DeathDate(String disposal_DeathDate) {
        Disposal_DeathDate = disposal_DeathDate;
    }

    public String Disposal_sold_date;

    public String getDisposal_sold_date() {
        return Disposal_sold_date;
    }

    public void setDisposal_sold_date(String disposal_sold_date) {
        Disposal_sold_date = disposal_sold_date;
    }

    public String Disposal_sold_price;

    public String getDisposal_sold_price() {
        return Disposal_sold_price;
    }

    public void setDisposal_sold_price(String disposal_sold_price) {
        Disposal_sold_price = disposal_sold_price;
    }

    /**
     * Holds one disposal model per entry, kept in step with animal_data_list by index.
     */
    public static ArrayList<Animal_Details_Model> disposal_data_list;

    public static ArrayList<Animal_Details_Model> getDisposal_data_list() {
        return disposal_data_list;
    }

    public static void setDisposal_data_list(ArrayList<Animal_Details_Model> disposal_data_list) {
        Animal_Details_Model.disposal_data_list = disposal_data_list;
    }

    /**
     * Posts an animal id and returns the lists in this order: animal, gfy, lambing, weight,
     * disposal, treatment. Callers must read the array by position, since the elements are
     * untyped.
     */
    public static Object[] getAnimalDetailsData(Context context, String id) {
        // All six lists are reset before the request, so any failure returns empty lists or partly
        // filled ones, never results left over from a previous call.
        animal_data_list = new ArrayList<Animal_Details_Model>();
        gfy_data_list = new ArrayList<Animal_Details_Model>();
        lambing_data_list = new ArrayList<Animal_Details_Model>();
        weight_data_list = new ArrayList<Animal_Details_Model>();
        disposal_data_list = new ArrayList<Animal_Details_Model>();
        treatment_data_list = new ArrayList<Animal_Details_Model>();

        try {
            HttpClient httpclient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The form carries the entity name, the animal id and the shared API key taken from
            // AppUtils.
            nameValuePairs.add(new BasicNameValuePair("entity", "getAnimalsByID"));
            nameValuePairs.add(new BasicNameValuePair("animal_id", id));

            nameValuePairs.add(new BasicNameValuePair("apiKey", AppUtils.sharedApiKey));

            String url = AppUtils.sharedApiBasePath.toString();
            HttpPost httppost = new HttpPost(url);
            Log.d("API Url:", url.toString());
            try {
                // If encoding fails, only the stack trace is printed and the request is sent
                // without a body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                // writing error to Log
                e.printStackTrace();
            }
            try {
                // The request runs on the calling thread and blocks until the reply arrives.
                HttpResponse response = httpclient.execute(httppost);
                Log.d("Http Post Response:", response.toString());

                //inputstream to string
                String response_result = AppUtils.inputSteamToString(response.getEntity().getContent());

                JSONObject json = new JSONObject(response_result);
                Log.e("Result ", response_result);
                // A missing "data" key throws here, and the outer catch then returns the six empty
                // lists made above.
                JSONArray data_array = json.getJSONArray("data");
                // Five lists are re-created with capacity set to the entry count;
                // treatment_data_list is not re-created and keeps the empty list from the start of
                // the call.
                animal_data_list = new ArrayList<Animal_Details_Model>(data_array.length());
                gfy_data_list = new ArrayList<Animal_Details_Model>(data_array.length());
                lambing_data_list = new ArrayList<Animal_Details_Model>(data_array.length());
                weight_data_list = new ArrayList<Animal_Details_Model>(data_array.length());
                disposal_data_list = new ArrayList<Animal_Details_Model>(data_array.length());
                // Each entry yields one animal model and one disposal model, plus one model for
                // every item of its four nested arrays.
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject jsonObject = data_array.getJSONObject(i);
                    Animal_Details_Model model = new Animal_Details_Model();
                    // Disposal values come from the same entry object as the animal values but go
                    // into a separate model and list.
                    Animal_Details_Model model_disposal = new Animal_Details_Model();

                    // getString throws if any key is missing, which stops the loop and skips every
                    // later entry.
                    model.setAnimal_ID(jsonObject.getString("id"));
                    model.setAnimal_Sex(jsonObject.getString("sex"));
                    model.setAnimal_Tag(jsonObject.getString("animaltag"));
                    model.setAnimal_DOB(jsonObject.getString("dob"));
                    model.setAnimal_species(jsonObject.getString("species"));
                    model.setAnimal_breed(jsonObject.getString("breed"));
                    model.setAnimal_status(jsonObject.getString("status"));
                    model.setAnimal_purchase_date(jsonObject.getString("purchase_date"));
                    model.setAnimal_mode_of_joining(jsonObject.getString("mode_of_joining"));
                    model.setAnimal_description(jsonObject.getString("description"));
                    model.setAnimal_fecb_status(jsonObject.getString("fecb_status"));

                    model.setAnimal_tree_month_weight(jsonObject.getString("tree_month_weight"));
                    model.setAnimal_six_month_weight(jsonObject.getString("six_month_weight"));
                    model.setAnimal_nine_month_weight(jsonObject.getString("nine_month_weight"));
                    model.setAnimal_twelve_month_weight(jsonObject.getString("twelve_month_weight"));


                    model_disposal.setDisposal_mode_of_disposal(jsonObject.getString("mode_of_disposal"));
                    model_disposal.setDisposal_sold_date(jsonObject.getString("sold_date"));
                    model_disposal.setDisposal_sold_price(jsonObject.getString("sold_price"));
                    model_disposal.setDisposal_DeathDate(jsonObject.getString("death_date"));
                    model_disposal.setDisposal_age_at(jsonObject.getString("age_at_disposal"));

                    // Both models are added before the nested arrays are read, so if a nested
                    // array is missing, this entry still appears in both lists with none of its
                    // child records.
                    disposal_data_list.add(model_disposal);
                    animal_data_list.add(model);

                    //adding lambing data...

                    JSONArray lambing_data_array = jsonObject.getJSONArray("animallambing");

                    for (int j = 0; j < lambing_data_array.length(); j++) {

                        JSONObject lambing_data_array_json = lambing_data_array.getJSONObject(j);
                        Animal_Details_Model model_lambing = new Animal_Details_Model();
                        model_lambing.setLambing_dam_i_tag(lambing_data_array_json.getString("dam_i_tag"));
                        model_lambing.setLambing_sire_i_tag(lambing_data_array_json.getString("sire_i_tag"));
                        model_lambing.setLambing_birth_weight(lambing_data_array_json.getString("birth_weight"));
                        model_lambing.setLambing_dam_weight_at_birth(lambing_data_array_json.getString("dam_weight_at_birth"));
                        model_lambing.setLambing_wool_colour_of_lamb(lambing_data_array_json.getString("wool_colour_of_lamb"));
                        model_lambing.setLambing_parity(lambing_data_array_json.getString("parity"));
                        model_lambing.setLambing_dystocia(lambing_data_array_json.getString("dystocia"));
                        model_lambing.setLambing_twining(lambing_data_array_json.getString("twining"));
                        lambing_data_list.add(model_lambing);


                    }
                    // Same rule for "gfy": an absent key aborts the loop, while an empty array
                    // just adds nothing.
                    JSONArray gfy_data_array = jsonObject.getJSONArray("gfy");

                    for (int j = 0; j < gfy_data_array.length(); j++) {

                        JSONObject gfy_data_array_json = gfy_data_array.getJSONObject(j);

                        Animal_Details_Model model_gfy = new Animal_Details_Model();

                        model_gfy.setGFY_date_of_shearing(gfy_data_array_json.getString("date_of_shearing"));
                        model_gfy.setGFY_Shearingno(gfy_data_array_json.getString("shearing_no"));
                        model_gfy.setGFY_gfw(gfy_data_array_json.getString("gfw"));
                        model_gfy.setGFY_Season(gfy_data_array_json.getString("season"));
                        model_gfy.setGFY_WoolQuality(gfy_data_array_json.getString("wool_quality"));

                        // Season and wool quality are each stored twice, as a display value and as
                        // an id, both taken from the same item.
                        model_gfy.setGFY_Season_ID(gfy_data_array_json.getString("season_id"));
                        model_gfy.setGFY_WoolQuality_ID(gfy_data_array_json.getString("wool_quality_id"));


                        gfy_data_list.add(model_gfy);

                    }

                    // Same rule for "animalweight"; items are appended across entries without any
                    // link back to their entry.
                    JSONArray weight_data_array = jsonObject.getJSONArray("animalweight");

                    for (int j = 0; j < weight_data_array.length(); j++) {

                        JSONObject weight_data_array_json = weight_data_array.getJSONObject(j);

                        Animal_Details_Model model_weight = new Animal_Details_Model();

                        model_weight.setWeight_dateofweight(weight_data_array_json.getString("dateofweight"));
                        model_weight.setWeight_weight(weight_data_array_json.getString("weight"));


                        weight_data_list.add(model_weight);

                    }


                    // Same rule for "treatment"; it is read last, so a missing key here still
                    // leaves this entry's lambing, gfy and weight records in their lists.
                    JSONArray treatment_data_array = jsonObject.getJSONArray("treatment");

                    for (int j = 0; j < treatment_data_array.length(); j++) {

                        JSONObject treatment_data_array_json = treatment_data_array.getJSONObject(j);

                        Animal_Details_Model model_treatment = new Animal_Details_Model();

                        model_treatment.setTreatment_diagnosis(treatment_data_array_json.getString("diagnosis"));
                        // The diagnosis id is kept next to the diagnosis text taken from the same
                        // item.
                        model_treatment.setTreatment_diagnosis_ID(treatment_data_array_json.getString("diagnosis_id"));
                        model_treatment.setTreatment_date(treatment_data_array_json.getString("date_of_treatment"));
                        model_treatment.setTreatment_treatment_given(treatment_data_array_json.getString("treatment_given"));
                        model_treatment.setTreatment_additional_details(treatment_data_array_json.getString("additional_details"));

                        treatment_data_list.add(model_treatment);

                    }


                }
            } catch (ClientProtocolException e) {
                // Only the stack trace is printed; the lists keep whatever was added before the
                // failure.
                e.printStackTrace();
                // writing exception to log
            }
        } catch (Exception e) {
            // JSON parse errors, missing keys and I/O errors all end here and are only logged, so
            // callers see failure only as short or empty lists.
            Log.e("API error", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // writing exception to log
        }

        // The order here is the contract with callers: index 0 animal, 1 gfy, 2 lambing, 3 weight,
        // 4 disposal, 5 treatment.
        Object[] res = new Object[]{animal_data_list, gfy_data_list, lambing_data_list, weight_data_list, disposal_data_list, treatment_data_list};

        return res;

    }

}
