package com.zensaria.Model;

import android.content.Context;

import java.util.ArrayList;

/**
 * One village of a centre. Villages are the master values whose parent is the centre, so they come
 * from the same "getMasterValues" lookup by parent_id that Breed_BySpecies_Model sends.
 */
public class VillageList_ByID_Model {

    public String Village_ID;
    public String Village_Name;

    public String getVillage_ID() {
        return Village_ID;
    }

    /**
     * A blocking network call for a background thread; the list is returned as element 0, empty
     * on any failure.
     */
    public static Object[] getVillageData(Context context, String center_id) {
        ArrayList<VillageList_ByID_Model> village_data_list = new ArrayList<>();
        // The breed lookup asks for values by parent id. Given a centre id, it returns that
        // centre's villages.
        ArrayList<Breed_BySpecies_Model> values = (ArrayList<Breed_BySpecies_Model>) Breed_BySpecies_Model.getBreedData(context, center_id)[0];
        for (Breed_BySpecies_Model value : values) {
            VillageList_ByID_Model village = new VillageList_ByID_Model();
            // The breed id and name fields carry the village id and name.
            village.Village_ID = value.getBreed_ID();
            village.Village_Name = value.getBreed_Name();
            village_data_list.add(village);
        }
        return new Object[]{village_data_list};
    }
}
