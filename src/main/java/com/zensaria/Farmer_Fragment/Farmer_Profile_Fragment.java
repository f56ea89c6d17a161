/*
 * Shows the farmer's profile using only values saved in shared preferences. onCreateView inflates
 * the layout and calls findviewByID, which reads ten strings. Eight of them fill the text views,
 * and the other two form the image URL. Picasso loads that image, shows a placeholder until it
 * arrives, and crops it to a circle with CircleTransform.
 */
package com.zensaria.Farmer_Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaria.R;
import com.zensaria.Utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class Farmer_Profile_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    /**
     * These are filled from preferences each time the view is created; ImageBaseURL and
     * FarmerImage are only used together to build the image URL.
     */
    String FarmerName, FarmerAge, FarmerTag, FarmerStatus, FarmerFatherName, FarmerMobileNo, FarmerAddress, FarmerDescraption, FarmerImage, ImageBaseURL;

    ImageView img_framer_image;
    TextView txt_framer_name, txt_framer_age, txt_framer_tag, txt_framer_status, txt_framer_fathernammr, txt_framer_mobileno, txt_framer_Address, txt_framer_descraption;


    Context context;
    private String mParam1;
    private String mParam2;

    public Farmer_Profile_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }


    public static Farmer_Profile_Fragment newInstance(String param1, String param2) {
        Farmer_Profile_Fragment fragment = new Farmer_Profile_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_farmer__profile_, container, false);

        findviewByID();

        return view;
    }

    public void findviewByID() {

        // Each read defaults to the empty string, so a missing preference shows as a blank field.
        FarmerName = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Name, "").toString();
        FarmerAge = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Age, "").toString();
        FarmerTag = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Tag, "").toString();
        FarmerStatus = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Status, "").toString();
        FarmerFatherName = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_FathersName, "").toString();
        FarmerMobileNo = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_MobileNo, "").toString();
        FarmerAddress = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Address, "").toString();
        FarmerDescraption = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Descraption, "").toString();
        FarmerImage = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Image, "").toString();
        ImageBaseURL = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_ImageBaseURL, "").toString();

        img_framer_image = (ImageView) view.findViewById(R.id.img_framer_image);

        txt_framer_name = (TextView) view.findViewById(R.id.txt_framer_name);
        txt_framer_age = (TextView) view.findViewById(R.id.txt_framer_age);
        txt_framer_tag = (TextView) view.findViewById(R.id.txt_framer_tag);
        txt_framer_status = (TextView) view.findViewById(R.id.txt_framer_status);
        txt_framer_fathernammr = (TextView) view.findViewById(R.id.txt_framer_fathernammr);
        txt_framer_mobileno = (TextView) view.findViewById(R.id.txt_framer_mobileno);
        txt_framer_Address = (TextView) view.findViewById(R.id.txt_framer_Address);
        txt_framer_descraption = (TextView) view.findViewById(R.id.txt_framer_descraption);

        txt_framer_name.setText(FarmerName);
        txt_framer_age.setText(FarmerAge);
        txt_framer_tag.setText(FarmerTag);
        txt_framer_status.setText(FarmerStatus);
        txt_framer_fathernammr.setText(FarmerFatherName);
        txt_framer_mobileno.setText(FarmerMobileNo);
        txt_framer_Address.setText(FarmerAddress);
        txt_framer_descraption.setText(FarmerDescraption);

        //Displaying profile image
        Picasso.with(getActivity()).load(ImageBaseURL + FarmerImage).transform(new CircleTransform()).placeholder(R.drawable.profile_placeholder).into(img_framer_image);

    }

    /**
     * A Picasso transformation that turns the loaded image into a circular bitmap.
     */
    public class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The largest centred square is cut out: a 300x200 source gives size 200, x = 50 and y
            // = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the square covers the whole image, so
            // the source is recycled only when a separate copy was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The output bitmap uses the source's pixel config.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP repeats edge pixels past the square's bounds, but the circle never leaves the
            // square, so only real pixels are drawn.
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // For size 200, r is 100, so the circle is centred at (100, 100) and touches every
            // edge, leaving the corners transparent.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square is no longer needed once its pixels are drawn into the new bitmap;
            // Picasso expects a transformation that returns a different bitmap to recycle its
            // input.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so circle-cropped results are cached apart
            // from uncropped loads of the same URL.
            return "circle";
        }
    }

}
