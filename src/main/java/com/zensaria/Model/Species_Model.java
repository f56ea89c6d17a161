package com.zensaria.Model;

import android.content.Context;

import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

/**
 * One species: a value of the animals master, fetched by the same "getMasterValues" lookup by
 * master_id that Center_Model sends.
 */
public class Species_Model {

    public String Species_ID;
    public String Species_Name;

    public String getSpecies_ID() {
        return Species_ID;
    }

    /**
     * A blocking network call for a background thread; the list is returned as element 0, empty
     * on any failure.
     */
    public static Object[] getSpeciesData(Context context) {
        ArrayList<Species_Model> species_data_list = new ArrayList<>();
        // The animals master id selects species. It stays null until Splash_Activity has read the
        // master ids.
        ArrayList<Center_Model> values = (ArrayList<Center_Model>) Center_Model.getCenterData(context, AppUtils.shared_master_animalsID)[0];
        for (Center_Model value : values) {
            Species_Model species = new Species_Model();
            // The centre lookup's id and name fields carry the species id and name.
            species.Species_ID = value.getCenter_ID();
            species.Species_Name = value.getCenter_Name();
            species_data_list.add(species);
        }
        return new Object[]{species_data_list};
    }
}
