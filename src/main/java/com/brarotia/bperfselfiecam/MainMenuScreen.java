/*
 * Runs the app's main menu. At start it loads a banner from each of two ad networks and an
 * interstitial, applies one font to the menu labels and wires the click handlers. It also checks
 * camera and storage permissions. Each menu tap is logged to two analytics services and then opens
 * a feature screen; the PIP tap first goes through a camera-or-gallery dialog. That dialog and
 * onRequestPermissionsResult share the permission flags, int_btn_selection and int_camera, so a
 * permission request made from the dialog can resume the PIP launch when the grant returns. The
 * image filter library gets a callback that reads its images from the app's assets, and back press
 * shows the interstitial when one is ready.
 */
package com.brarotia.bperfselfiecam;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarotia.bperfselfiecam.Effects.CameraActivity;
import com.brarotia.bperfselfiecam.Effects.ImageActivity;
import com.brarotia.bperfselfiecam.collage.GallerySelection;
import com.brarotia.bperfselfiecam.photoframe.PFCategory;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.wysaid.nativePort.CGENativeLibrary;

public class MainMenuScreen extends Activity implements View.OnClickListener {
    public static final String LOG_TAG = "B912Cam";
    /**
     * Menu button containers; onClick tells them apart by comparing the clicked view's identity
     * with each of these fields.
     */
    private LinearLayout ll_collage,ll_pip,ll_editor,ll_photoframe,ll_shapes,ll_rate,ll_more;
    private AdView adView;
    /**
     * These flags are set in onCreate and onRequestPermissionsResult, and read again from the system
     * when CameraDialog opens. The dialog's camera and gallery buttons read them to decide whether
     * to launch or to request permissions again.
     */
    private boolean camera_permission=false,storage_permission=false;
    /**
     * int_camera is 1 when the dialog's camera button asked for storage, and 0 when the gallery
     * button did, so a storage grant knows which PIP mode to open; int_btn_selection is 1 after
     * the PIP tap and 2 after the Shapes tap, and the dialog buttons read it to choose PIPActivity
     * or ShapeActivity.
     */
    private int int_camera=0,int_btn_selection=0;

    private Typeface font;
    private TextView txt_shapes,txt_pf,txt_pip,txt_rate,txt_editor,txt_collage,txt_more;

    private InMobiInterstitial mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_screen);

        // AdMob banner from the layout, loaded with a default request that has no targeting.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);
        InmobiAds();

        // Registered before any filter work so the native library can fetch images by name through
        // mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        init();



        // Request codes must match onRequestPermissionsResult: 2 means camera and storage
        // together, 0 means camera only, 1 means storage only. The start-up check always asks for
        // both with 2, which only records the flags; a permission already held is granted without
        // a prompt. Codes 0 and 1 are the dialog's, and their grants open PIP.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // This branch is taken only when both are missing; the three branches below cover one
            // missing or none, and a result for code 2 later overwrites both flags.
            camera_permission=false;storage_permission=false;

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }else if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {


            camera_permission=false;storage_permission=true;

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            storage_permission=false;camera_permission=true;

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }else{
            // Nothing is requested here, so no result for code 2 arrives and the flags stay as
            // set.
            camera_permission=true;
            storage_permission=true;
        }
        // Created after the permission check; the listener reloads after every dismissal so that
        // onBackPressed can find a fresh ad.
        setupInMobiInterstitial();

    }


    /**
     * Adds an InMobi banner of 320x50 dp converted to pixels by screen density; at density 2.0
     * that is 640x100 px, and the int cast truncates, so 1.5 gives 480x75.
     */
    private void InmobiAds(){
        InMobiBanner banner = new InMobiBanner(this, 1528008320846L);
        float density = this.getResources().getDisplayMetrics().density;
        RelativeLayout r = (RelativeLayout) findViewById(R.id.inmobi_banner);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int)(320*density),
                        (int)(50*density));


        r.addView(banner, params);
        banner.load();
    }

    private void setupInMobiInterstitial() {
        // After an interstitial is shown and closed it is loaded again, so the next back press can
        // show another once loading finishes.
        mInterstitialAd = new InMobiInterstitial(this, 1526198257065L, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                mInterstitialAd.load();
            }
        });

        mInterstitialAd.load();

    }

    private void init() {
        // One typeface from the assets, shared by every menu label here and by the dialog header
        // in CameraDialog.
        font= Typeface.createFromAsset(getResources().getAssets(),"fonts_res/f7.ttf");

        txt_editor=(TextView)findViewById(R.id.txt_editor);
        txt_editor.setTypeface(font);
        txt_pip=(TextView)findViewById(R.id.txt_pip);
        txt_pip.setTypeface(font);
        txt_rate=(TextView)findViewById(R.id.txt_rate);
        txt_rate.setTypeface(font);
        txt_shapes=(TextView)findViewById(R.id.txt_shapes);
        txt_shapes.setTypeface(font);
        txt_pf=(TextView)findViewById(R.id.txt_pf);
        txt_pf.setTypeface(font);
        txt_collage=(TextView)findViewById(R.id.txt_collage);
        txt_collage.setTypeface(font);
        txt_more=(TextView)findViewById(R.id.txt_more);
        txt_more.setTypeface(font);

        ll_pip=(LinearLayout)findViewById(R.id.btn_pip);
        ll_pip.setOnClickListener(this);
        ll_editor=(LinearLayout)findViewById(R.id.btn_editor);
        ll_editor.setOnClickListener(this);
        ll_photoframe=(LinearLayout)findViewById(R.id.btn_pf);
        ll_photoframe.setOnClickListener(this);
        ll_shapes=(LinearLayout)findViewById(R.id.btn_shapes);
        ll_shapes.setOnClickListener(this);
        ll_collage=(LinearLayout)findViewById(R.id.btn_collage);
        ll_collage.setOnClickListener(this);
        ll_rate=(LinearLayout)findViewById(R.id.btn_rate);
        ll_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The market: scheme opens the store app directly; if no activity can handle
                    // it, the catch falls back to the same listing on the store's website.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(goToMarket);
                }
            }});
        ll_more=(LinearLayout)findViewById(R.id.btn_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleAppsDev"));
                // NEW_TASK opens the developer's store page in a task of its own rather than on
                // top of this menu.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Editor, collage and photo frame open their screens directly. PIP opens the choice
        // dialog. Shapes records selection 2 and then starts CameraActivity without the dialog.
        if(v==ll_pip){
            TrackEvent("PIP Button Pressed");
            int_btn_selection=1;
            CameraDialog();

        }else if(v==ll_editor){
            TrackEvent("Photo Editor Button Pressed");
            startActivity(new Intent(MainMenuScreen.this,ImageActivity.class));

        }
        else if(v==ll_collage){
            TrackEvent("Collage Button Pressed");

            startActivity(new Intent(MainMenuScreen.this,GallerySelection.class));

        }
        else if(v==ll_shapes){
            TrackEvent("Shapes Button Pressed");
            int_btn_selection=2;
            startActivity(new Intent(MainMenuScreen.this, CameraActivity.class));



        }
        else if(v==ll_photoframe){
            TrackEvent("Photo Frames Button Pressed");

            startActivity(new Intent(MainMenuScreen.this, PFCategory.class));
        }
    }

    /**
     * Builds a title-less, transparent-backed dialog with a camera and a gallery button. It
     * refreshes both permission flags first, so the buttons act on the current state rather than
     * on the start-up result.
     */
    private void CameraDialog() {
        // A permission granted since the last check, in the system settings for one, counts.
        camera_permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        storage_permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView pp_txt = (TextView)dialog.findViewById(R.id.txt_header);
        pp_txt.setTypeface(font);
        ImageView camera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
        ImageView gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs both permissions. If camera is missing, only camera is
                // requested (code 0). If camera is held and storage is missing, only storage is
                // requested (code 1), and int_camera=1 makes that grant open camera mode. When
                // both are missing, one tap asks for camera only.
                if(camera_permission==true&&storage_permission==true){
                    if(int_btn_selection==1){
                        Intent pip=new Intent(MainMenuScreen.this,PIPActivity.class);
                        pip.putExtra("type",1);
                        startActivity(pip);

                    }
                    else if(int_btn_selection==2){
                        Intent shape=new Intent(MainMenuScreen.this,ShapeActivity.class);
                        shape.putExtra("type",1);
                        startActivity(shape);

                    }
                }else if(camera_permission==false) {
                    if (ContextCompat.checkSelfPermission(MainMenuScreen.this,
                            android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MainMenuScreen.this,
                                new String[]{android.Manifest.permission.CAMERA},
                                0);
                    }
                }else if(storage_permission==false){
                    int_camera=1;
                    if (ContextCompat.checkSelfPermission(MainMenuScreen.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MainMenuScreen.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }

                // The dialog closes on every path, including when a permission prompt appears; the
                // launch then continues in onRequestPermissionsResult.
                dialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs storage only. int_camera=0 marks that a storage grant
                // with code 1 should open PIP in gallery mode (type 2).
                if(storage_permission==true){
                    if(int_btn_selection==1){
                        Intent pip=new Intent(MainMenuScreen.this,PIPActivity.class);
                        pip.putExtra("type",2);
                        startActivity(pip);

                    }
                    else if(int_btn_selection==2){
                        Intent shape=new Intent(MainMenuScreen.this,ShapeActivity.class);
                        shape.putExtra("type",2);
                        startActivity(shape);

                    }
                }else{
                    int_camera=0;

                    if (ContextCompat.checkSelfPermission(MainMenuScreen.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MainMenuScreen.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }
                dialog.dismiss();

            }
        });

        dialog.show();

    }




    /**
     * The filter library calls loadImage with an asset path and gets null when the asset cannot be
     * opened. It calls loadImageOK once it has finished with the bitmap, and that bitmap is
     * recycled there, so no one may keep a reference to it.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {

            Log.d(LOG_TAG, "------------------------Loading file: " + name);

            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.d(LOG_TAG, "----------------------Can not open file " + name);
                return null;
            }

            // The stream is closed after decoding whether or not decodeStream produced a bitmap.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                // The bitmap is already decoded; a failed close does not change it.
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.d(LOG_TAG, "Loading bitmap over, you can choose to recycle or cache");
            bmp.recycle();
        }
    };



    /**
     * Entries in grantResults follow the order of the permissions in the request. An empty array
     * (a cancelled prompt) or a denial leaves the flags as they were, and nothing is launched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // A camera-only grant opens PIP in camera mode (type 1), whatever int_btn_selection holds.
        if(requestCode==0){

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                camera_permission=true;

                Intent pip=new Intent(MainMenuScreen.this,PIPActivity.class);
                pip.putExtra("type",1);
                startActivity(pip);

            }

        }else if(requestCode==1){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                storage_permission=true;

                // Example: the camera button with camera held and storage missing sets
                // int_camera=1. The storage grant then opens PIP with type 1 and resets int_camera
                // to 0, so a later gallery-driven grant opens type 2.
                if(int_camera==0){
                    Intent pip=new Intent(MainMenuScreen.this,PIPActivity.class);
                    pip.putExtra("type",2);
                    startActivity(pip);

                }else if(int_camera==1){
                    int_camera=0;
                    Intent pip=new Intent(MainMenuScreen.this,PIPActivity.class);
                    pip.putExtra("type",1);
                    startActivity(pip);

                }

            }
        }else if(requestCode==2){
            // For the start-up request, index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE;
            // granting camera and denying storage leaves camera_permission true and
            // storage_permission false.
            if (grantResults.length > 0){
                for(int z=0;z<=grantResults.length;z++){
                    if(z==0){
                        if (grantResults[z] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission=true;
                        }else{
                            camera_permission=false;
                        }
                    }else if(z==1){
                        if (grantResults[z] == PackageManager.PERMISSION_GRANTED) {
                            storage_permission=true;
                        }else{
                            storage_permission=false;
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends one "category" event carrying category_name to both Firebase and Flurry. The Flurry
     * event is started as timed and ended at once, so its duration is near zero.
     */
    private void TrackEvent(String category_name){
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainMenuScreen.this);

        Bundle params = new Bundle();
        params.putString("category_name", category_name);
        mFirebaseAnalytics.logEvent("category", params);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("category_name", category_name);
        FlurryAgent.logEvent("category", articleParams, true);
        FlurryAgent.endTimedEvent("category");

    }

    @Override
    public void onBackPressed() {
        // While an interstitial is ready, back shows it and keeps the menu open; back closes the
        // activity only when no ad is ready.
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        }else{
            finish();
        }
    }


}
