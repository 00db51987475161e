/*
 * Runs a photo editor that loads one picture from the camera or the gallery, chosen by the "type"
 * extra, and shows it resized inside a frame whose index comes from the static
 * HoardingGridActivity.int_selected_images. Imageutils hands the picture back through
 * image_attachment, which stores it in image_bitmap. The effects task reads that bitmap off the UI
 * thread and writes its result to bm_bitmap_from for onPostExecute to display. Twenty preset
 * sticker overlays are switched on and off through the flags int_image1..int_image20, and a
 * caption bitmap is rendered from str_text, s_typeface and int_txt_color. Save and share capture
 * the composed img_holder view to a JPEG, and two interstitial ads are offered after several of
 * these actions.
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarotia.bperfselfiecam.R;
import com.brarotia.bperfselfiecam.library.EffectActivity;
import com.brarotia.bperfselfiecam.library.Imageutils;
import com.brarotia.bperfselfiecam.library.MultiTouchListener;
import com.brarotia.bperfselfiecam.library.TouchImageView;
import com.brarotia.bperfselfiecam.library.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * One onClick serves every button and thumbnail, matching the tapped view by reference. The
 * ImageAttachmentListener role lets Imageutils deliver the chosen picture to image_attachment once
 * the camera or gallery returns.
 */
public class HoardingActivity extends Activity implements View.OnClickListener, Imageutils.ImageAttachmentListener {

    // Image Utilities
    private Imageutils imageutils;

    /**
     * Holds the file Uri of the most recent snapshot written by saveBitmap, or null after a failed
     * write. shares.onPostExecute reads it to build the share intent.
     */
    private Uri contentUri;

    /**
     * Its background is the frame drawable that SetFrame picks, so the frame sits behind the photo
     * and overlays inside the same holder.
     */
    private RelativeLayout frame_layout;
    /**
     * Displays either image_bitmap or the latest effect result, depending on the flag checked in
     * effects.onPostExecute.
     */
    private TouchImageView img_photo;
    /**
     * A draggable overlay that receives the rendered caption bitmap when Done is tapped in the
     * text dialog.
     */
    private ImageView img_control_text;

    private Button btn_effects;
    private Button btn_emoticons;
    private Button btn_text;
    private Button btn_share;
    private Button btn_save;

    /**
     * Holds the effect thumbnails. show_effects makes it visible, and show_emoticons and the text
     * button hide it.
     */
    private LinearLayout effects_layout;
    /**
     * Made visible by show_emoticons and by the text dialog's Done. No code in this class hides it
     * again, so overlays stay on screen after switching back to effects.
     */
    private RelativeLayout layout_emoticon;

    /**
     * Holds the sticker thumbnails and is shown only while the sticker panel is active.
     */
    private LinearLayout control_layout;

    /**
     * Names the folder for the copy of the picked image, kept under the external storage root, and
     * for snapshots, kept under Pictures. It also serves as the log tag in saveBitmap.
     */
    private static final String IMAGE_DIRECTORY_NAME = "B912Cam";
    /**
     * Set from the "type" extra: 2 opens the camera, 1 opens the gallery, and any other value
     * opens neither.
     */
    private int int_type = 0;
    /**
     * Effect thumbnails. Tapping img_ef_N highlights it and runs the effects task with the string
     * form of N.
     */
    private ImageView img_ef_1;
    private ImageView img_ef_2;
    private ImageView img_ef_3;
    private ImageView img_ef_4;
    private ImageView img_ef_5;
    private ImageView img_ef_6;
    private ImageView img_ef_7;
    private ImageView img_ef_8;
    private ImageView img_ef_9;
    private ImageView img_ef_10;
    private ImageView img_ef_11;
    private ImageView img_ef_12;
    private ImageView img_ef_13;
    private ImageView img_ef_14;
    private ImageView img_ef_15;
    private ImageView img_ef_16;
    private ImageView img_ef_17;
    private ImageView img_ef_18;
    private ImageView img_ef_19;
    private ImageView img_ef_20;

    /**
     * Sticker thumbnails. Tapping img_em_N toggles overlay img_con_N through images_visibility(N).
     */
    private ImageView img_em_1;
    private ImageView img_em_2;
    private ImageView img_em_3;
    private ImageView img_em_4;
    private ImageView img_em_5;
    private ImageView img_em_6;
    private ImageView img_em_7;
    private ImageView img_em_8;
    private ImageView img_em_9;
    private ImageView img_em_10;
    private ImageView img_em_11;
    private ImageView img_em_12;
    private ImageView img_em_13;
    private ImageView img_em_14;
    private ImageView img_em_15;
    private ImageView img_em_16;
    private ImageView img_em_17;
    private ImageView img_em_18;
    private ImageView img_em_19;
    private ImageView img_em_20;

    /**
     * Sticker overlays, each with its own MultiTouchListener. While shown, overlay N has drawable
     * aN as its background.
     */
    private ImageView img_con_1;
    private ImageView img_con_2;
    private ImageView img_con_3;
    private ImageView img_con_4;
    private ImageView img_con_5;
    private ImageView img_con_6;
    private ImageView img_con_7;
    private ImageView img_con_8;
    private ImageView img_con_9;
    private ImageView img_con_10;
    private ImageView img_con_11;
    private ImageView img_con_12;
    private ImageView img_con_13;
    private ImageView img_con_14;
    private ImageView img_con_15;
    private ImageView img_con_16;
    private ImageView img_con_17;
    private ImageView img_con_18;
    private ImageView img_con_19;
    private ImageView img_con_20;

    /**
     * The picked picture after Utility.getResizedBitmap(file, 600). Every effect branch reads this
     * bitmap rather than the previous result, so picking effect 3 after effect 2 shows effect 3
     * alone and effects never stack.
     */
    private Bitmap image_bitmap;
    /**
     * Output of the last effect run. It is written on the worker thread and read in onPostExecute,
     * and it keeps the previous result when no branch matches.
     */
    private Bitmap bm_bitmap_from;

    /**
     * One flag per sticker: 0 means the overlay is hidden and 1 means it is shown.
     * images_visibility flips it, and select_emo_bg reads it before the flip.
     */
    private int int_image1 = 0;
    private int int_image2 = 0;
    private int int_image3 = 0;
    private int int_image4 = 0;
    private int int_image5 = 0;
    private int int_image6 = 0;
    private int int_image7 = 0;
    private int int_image8 = 0;
    private int int_image9 = 0;
    private int int_image10 = 0;
    private int int_image11 = 0;
    private int int_image12 = 0;
    private int int_image13 = 0;
    private int int_image14 = 0;
    private int int_image15 = 0;
    private int int_image16 = 0;
    private int int_image17 = 0;
    private int int_image18 = 0;
    private int int_image19 = 0;
    private int int_image20 = 0;

    /**
     * A non-cancelable progress dialog shared by the save, share and effects tasks. Each task
     * shows it in onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog prgDialog;

    /**
     * A single EffectActivity instance used by every effects task. Its int_effect_chk field is set
     * to 1 at the start of each run and checked for 2 when the run finishes.
     */
    private EffectActivity effects = new EffectActivity();

    /**
     * The interstitial that is requested again after each close, unless back was pressed. The
     * InMobi interstitial below is loaded again after each dismissal.
     */
    private InterstitialAd interstitial;
    private InMobiInterstitial mInterstitialAd;
    private AdView adView;
    /**
     * The f7 font applied to the five bottom buttons. text_dialog declares a local font1 that
     * shadows this field.
     */
    private Typeface font1;

    /**
     * Null until a font button in the text dialog is tapped. get_bitmap and the size buttons read
     * it, and it persists across dialog openings.
     */
    private Typeface s_typeface = null;
    /**
     * Replaced by a new EditText each time text_dialog builds its dialog.
     */
    private EditText ed_text;
    /**
     * Starts as white and changes only when the color picker's OK is pressed. It is kept across
     * dialog openings and used by get_bitmap.
     */
    private int int_txt_color = Color.WHITE;
    private Dialog dialog;
    private Drawable selected_d;
    /**
     * The caption last confirmed with Done. text_dialog prefills the editor with it, so reopening
     * the dialog continues from the saved text.
     */
    private String str_text="";
    /**
     * Screen size in pixels, captured in onCreate. width sets the width of the caption bitmap in
     * get_bitmap.
     */
    private int height = 0;
    private int width = 0;

    /**
     * 0 until back is pressed, then 1. The interstitial close listener reads it to decide between
     * finishing the activity and requesting a new ad.
     */
    private int int_backPress = 0;

    /**
     * Binds the bottom buttons, builds both thumbnail panels and the ads, starts on the effects
     * panel, and then asks Imageutils for a picture using request code 1. The picture comes back
     * later through onActivityResult, Imageutils and image_attachment, so nothing here touches
     * image_bitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_screen);

        // getting intent data
        Intent intent = getIntent();


        if (intent == null)
            return;
        int_type  = intent.getIntExtra("type", 0);

        // The display metrics are read once. Rotating the screen recreates the activity and
        // re-reads them.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        int_backPress = 0;

        // installs an empty VM policy, so file:// URIs can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Typeface.createFromAsset throws if the asset cannot be turned into a font, which would
        // abort onCreate before any view is bound.
        font1 = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");

        img_photo = (TouchImageView) findViewById(R.id.gallery_image);

        frame_layout = (RelativeLayout) findViewById(R.id.frame_holder);

        btn_effects = (Button) findViewById(R.id.btn_effects);
        btn_effects.setOnClickListener(this);

        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_effects.setTypeface(font1);
        btn_emoticons.setTypeface(font1);
        btn_text.setTypeface(font1);
        btn_save.setTypeface(font1);
        btn_share.setTypeface(font1);

        // The thumbnail fields must be bound before show_effects runs, because show_effects sets
        // images on them and enables or disables the overlays.
        effects_menu();
        emoticons_menu();
        // adZ must run before a picture can arrive, because image_attachment calls load_ads, which
        // dereferences both interstitial fields.
        adZ();

        // The effects panel comes up first. Sticker thumbnails are emptied and the overlays are
        // disabled until the sticker button is tapped.
        show_effects();

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        // Imageutils is created before launchCamera or launchGallery, and onActivityResult and
        // onRequestPermissionsResult forward to this same instance.
        imageutils = new Imageutils(this);

        // When int_type is neither 1 nor 2, no picker is opened and image_bitmap stays null.
        if (int_type == 2) {
            imageutils.launchCamera(1);
        } else if (int_type == 1) {
            imageutils.launchGallery(1);
        }
    }

    /**
     * Loads both banners and sets up both interstitials. The close listener ties the first
     * interstitial to int_backPress: a close after back ends the activity, and any other close
     * queues a fresh request so that isLoaded can become true again.
     */
    private void adZ()
    {
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest ad = new AdRequest.Builder().build();
        adView.loadAd(ad);

        InmobiAds();

        this.interstitial = new InterstitialAd(this);
        // The ad unit id comes from the resource string and is set before requestNewInterstitial,
        // because the first loadAd follows at once.
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_photo));

        requestNewInterstitial();

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // After a back press the ad served as the exit step, so the activity closes.
                // Otherwise a new ad is requested for the next load_ads or onBackPressed call.
                if(int_backPress != 1) {
                    requestNewInterstitial();
                }else {
                    finish();
                }
            }
        });

        setupInMobiInterstitial();
    }

    /**
     * Adds an InMobi banner to the inmobi_banner container at a fixed 320×50 dp, then starts
     * loading it.
     */
    private void InmobiAds()
    {
        InMobiBanner banner = new InMobiBanner(this, 1528008320846L);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.inmobi_banner);

        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density. At density 2.0 this gives 640×100 px, and
        // at 1.5 it gives 480×75 px. These locals shadow the width and height fields.
        int width = (int) (320 * density);
        int height = (int) (50 * density);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The banner is attached to the container before load() is called, so it has a parent and
        // size when content arrives.
        adContainer.addView(banner, params);
        banner.load();

    }
    /**
     * Creates the second interstitial and starts its first load. The dismissal callback loads it
     * again, so isReady can turn true for the next save, share or load_ads call.
     */
    private void setupInMobiInterstitial() {
        mInterstitialAd = new InMobiInterstitial(this, 1526198257065L, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial interstitialAd) {
                super.onAdDismissed(interstitialAd);
                mInterstitialAd.load();
            }
        });
        mInterstitialAd.load();
    }

    /**
     * Marks the exit path and then either shows the loaded interstitial, whose close listener
     * calls finish, or finishes at once. Only interstitial is checked here; mInterstitialAd is not
     * consulted.
     */
    @Override
    public void onBackPressed()
    {
        int_backPress = 1;
        if (interstitial.isLoaded()) {
            interstitial.show();
        }else
        {
            finish();
        }
    }

    /**
     * Hands successful results to Imageutils, which ends in image_attachment. A cancelled pick
     * finishes the screen, since there is no picture to edit. Any other result code is ignored.
     * The request code is not checked here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK)
        {
            imageutils.onActivityResult(requestCode, resultCode, data);
        }else if(resultCode==RESULT_CANCELED)
        {
            finish();
        }
    }

    /**
     * Passes every permission result to Imageutils unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Called by Imageutils with the chosen picture. It stores and shows a resized copy, applies
     * the frame, offers an ad, and then asks Imageutils to write the unresized bitmap under
     * B912Cam on external storage.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

        // Only the resized copy is kept for editing. The full-size file bitmap is used only for
        // the createImage call below.
        image_bitmap  = Utility.getResizedBitmap(file, 600);
        img_photo.setImageBitmap(image_bitmap);

        // SetFrame maps index 0..29 to ph_1..ph_30 and ignores any other value, in which case the
        // layout's existing background stays.
        SetFrame(HoardingGridActivity.int_selected_images);

        load_ads();

        // This path sits at the external storage root, while saveBitmap writes snapshots under the
        // public Pictures directory. The trailing separator is included.
        String path = Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY_NAME + File.separator;
        imageutils.createImage(file, filename, path, false);
    }

    /**
     * Binds the twenty effect thumbnails to this activity's onClick. It must run before
     * show_effects, effectsHide or select_ef_bg touch these fields.
     */
    private void effects_menu()
    {
        effects_layout = (LinearLayout) findViewById(R.id.effects_list);

        img_ef_1 = (ImageView) findViewById(R.id.effect_1);
        img_ef_1.setOnClickListener(this);

        img_ef_2 = (ImageView) findViewById(R.id.effect_2);
        img_ef_2.setOnClickListener(this);

        img_ef_3 = (ImageView) findViewById(R.id.effect_3);
        img_ef_3.setOnClickListener(this);

        img_ef_4 = (ImageView) findViewById(R.id.effect_4);
        img_ef_4.setOnClickListener(this);

        img_ef_5 = (ImageView) findViewById(R.id.effect_5);
        img_ef_5.setOnClickListener(this);

        img_ef_6 = (ImageView) findViewById(R.id.effect_6);
        img_ef_6.setOnClickListener(this);

        img_ef_7 = (ImageView) findViewById(R.id.effect_7);
        img_ef_7.setOnClickListener(this);

        img_ef_8 = (ImageView) findViewById(R.id.effect_8);
        img_ef_8.setOnClickListener(this);

        img_ef_9 = (ImageView) findViewById(R.id.effect_9);
        img_ef_9.setOnClickListener(this);

        img_ef_10 = (ImageView) findViewById(R.id.effect_10);
        img_ef_10.setOnClickListener(this);

        img_ef_11 = (ImageView) findViewById(R.id.effect_11);
        img_ef_11.setOnClickListener(this);

        img_ef_12 = (ImageView) findViewById(R.id.effect_12);
        img_ef_12.setOnClickListener(this);

        img_ef_13 = (ImageView) findViewById(R.id.effect_13);
        img_ef_13.setOnClickListener(this);

        img_ef_14 = (ImageView) findViewById(R.id.effect_14);
        img_ef_14.setOnClickListener(this);

        img_ef_15 = (ImageView) findViewById(R.id.effect_15);
        img_ef_15.setOnClickListener(this);

        img_ef_16 = (ImageView) findViewById(R.id.effect_16);
        img_ef_16.setOnClickListener(this);

        img_ef_17 = (ImageView) findViewById(R.id.effect_17);
        img_ef_17.setOnClickListener(this);

        img_ef_18 = (ImageView) findViewById(R.id.effect_18);
        img_ef_18.setOnClickListener(this);

        img_ef_19 = (ImageView) findViewById(R.id.effect_19);
        img_ef_19.setOnClickListener(this);

        img_ef_20 = (ImageView) findViewById(R.id.effect_20);
        img_ef_20.setOnClickListener(this);
    }

    /**
     * Binds the sticker thumbnails as click sources. Each overlay and the caption view get their
     * own MultiTouchListener instance, so they can be dragged independently.
     */
    private void emoticons_menu()
    {

        control_layout = (LinearLayout) findViewById(R.id.control_list);

        layout_emoticon = (RelativeLayout) findViewById(R.id.ll_menu_frame);

        img_em_1 = (ImageView) findViewById(R.id.control_1);
        img_em_1.setOnClickListener(this);

        img_em_2 = (ImageView) findViewById(R.id.control_2);
        img_em_2.setOnClickListener(this);

        img_em_3 = (ImageView) findViewById(R.id.control_3);
        img_em_3.setOnClickListener(this);

        img_em_4 = (ImageView) findViewById(R.id.control_4);
        img_em_4.setOnClickListener(this);

        img_em_5 = (ImageView) findViewById(R.id.control_5);
        img_em_5.setOnClickListener(this);

        img_em_6 = (ImageView) findViewById(R.id.control_6);
        img_em_6.setOnClickListener(this);

        img_em_7 = (ImageView) findViewById(R.id.control_7);
        img_em_7.setOnClickListener(this);

        img_em_8 = (ImageView) findViewById(R.id.control_8);
        img_em_8.setOnClickListener(this);

        img_em_9 = (ImageView) findViewById(R.id.control_9);
        img_em_9.setOnClickListener(this);

        img_em_10 = (ImageView) findViewById(R.id.control_10);
        img_em_10.setOnClickListener(this);

        img_em_11 = (ImageView) findViewById(R.id.control_11);
        img_em_11.setOnClickListener(this);

        img_em_12 = (ImageView) findViewById(R.id.control_12);
        img_em_12.setOnClickListener(this);

        img_em_13 = (ImageView) findViewById(R.id.control_13);
        img_em_13.setOnClickListener(this);

        img_em_14 = (ImageView) findViewById(R.id.control_14);
        img_em_14.setOnClickListener(this);

        img_em_15 = (ImageView) findViewById(R.id.control_15);
        img_em_15.setOnClickListener(this);

        img_em_16 = (ImageView) findViewById(R.id.control_16);
        img_em_16.setOnClickListener(this);

        img_em_17 = (ImageView) findViewById(R.id.control_17);
        img_em_17.setOnClickListener(this);

        img_em_18 = (ImageView) findViewById(R.id.control_18);
        img_em_18.setOnClickListener(this);

        img_em_19 = (ImageView) findViewById(R.id.control_19);
        img_em_19.setOnClickListener(this);

        img_em_20 = (ImageView) findViewById(R.id.control_20);
        img_em_20.setOnClickListener(this);

        img_con_1 = (ImageView) findViewById(R.id.img_control_1);
        img_con_1.setOnTouchListener(new MultiTouchListener());

        img_con_2 = (ImageView) findViewById(R.id.img_control_2);
        img_con_2.setOnTouchListener(new MultiTouchListener());

        img_con_3 = (ImageView) findViewById(R.id.img_control_3);
        img_con_3.setOnTouchListener(new MultiTouchListener());

        img_con_4 = (ImageView) findViewById(R.id.img_control_4);
        img_con_4.setOnTouchListener(new MultiTouchListener());

        img_con_5 = (ImageView) findViewById(R.id.img_control_5);
        img_con_5.setOnTouchListener(new MultiTouchListener());

        img_con_6 = (ImageView) findViewById(R.id.img_control_6);
        img_con_6.setOnTouchListener(new MultiTouchListener());

        img_con_7 = (ImageView) findViewById(R.id.img_control_7);
        img_con_7.setOnTouchListener(new MultiTouchListener());

        img_con_8 = (ImageView) findViewById(R.id.img_control_8);
        img_con_8.setOnTouchListener(new MultiTouchListener());

        img_con_9 = (ImageView) findViewById(R.id.img_control_9);
        img_con_9.setOnTouchListener(new MultiTouchListener());

        img_con_10 = (ImageView) findViewById(R.id.img_control_10);
        img_con_10.setOnTouchListener(new MultiTouchListener());

        img_con_11 = (ImageView) findViewById(R.id.img_control_11);
        img_con_11.setOnTouchListener(new MultiTouchListener());

        img_con_12 = (ImageView) findViewById(R.id.img_control_12);
        img_con_12.setOnTouchListener(new MultiTouchListener());

        img_con_13 = (ImageView) findViewById(R.id.img_control_13);
        img_con_13.setOnTouchListener(new MultiTouchListener());

        img_con_14 = (ImageView) findViewById(R.id.img_control_14);
        img_con_14.setOnTouchListener(new MultiTouchListener());

        img_con_15 = (ImageView) findViewById(R.id.img_control_15);
        img_con_15.setOnTouchListener(new MultiTouchListener());

        img_con_16 = (ImageView) findViewById(R.id.img_control_16);
        img_con_16.setOnTouchListener(new MultiTouchListener());

        img_con_17 = (ImageView) findViewById(R.id.img_control_17);
        img_con_17.setOnTouchListener(new MultiTouchListener());

        img_con_18 = (ImageView) findViewById(R.id.img_control_18);
        img_con_18.setOnTouchListener(new MultiTouchListener());

        img_con_19 = (ImageView) findViewById(R.id.img_control_19);
        img_con_19.setOnTouchListener(new MultiTouchListener());

        img_con_20 = (ImageView) findViewById(R.id.img_control_20);
        img_con_20.setOnTouchListener(new MultiTouchListener());

        // The caption overlay is draggable like the stickers. The text button enables it, and
        // emoticons_disable_enable never changes it.
        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Toggles sticker overlay index. select_emo_bg runs first and reads the flag before it flips.
     * For example, with int_image3 at 0, tapping 3 highlights thumbnail 3, sets the flag to 1 and
     * shows a3. Tapping 3 again sees 1, clears the highlight, sets the flag to 0 and hides the
     * overlay. Any index outside 1..20 only resets the highlights.
     */
    private void images_visibility(int index)
    {
        select_emo_bg(index);

        if(index == 1) {
            if(int_image1 == 0) {
                int_image1 = 1;
                // The background is assigned again on each show. Hiding uses GONE, so a hidden
                // overlay takes no layout space.
                img_con_1.setBackgroundResource(R.drawable.a1);
                img_con_1.setVisibility(View.VISIBLE);
            }else{
                int_image1 = 0;
                img_con_1.setVisibility(View.GONE);
            }
        }else if(index == 2) {
            if(int_image2 == 0) {
                int_image2 = 1;
                img_con_2.setBackgroundResource(R.drawable.a2);
                img_con_2.setVisibility(View.VISIBLE);
            }else{
                int_image2 = 0;
                img_con_2.setVisibility(View.GONE);
            }
        }else if(index == 3) {
            if(int_image3 == 0) {
                int_image3 = 1;
                img_con_3.setBackgroundResource(R.drawable.a3);
                img_con_3.setVisibility(View.VISIBLE);
            }else{
                int_image3 = 0;
                img_con_3.setVisibility(View.GONE);
            }
        }else if(index == 4) {
            if(int_image4 == 0) {
                int_image4 = 1;
                img_con_4.setBackgroundResource(R.drawable.a4);
                img_con_4.setVisibility(View.VISIBLE);
            }else{
                int_image4 = 0;
                img_con_4.setVisibility(View.GONE);
            }
        }else if(index == 5) {
            if(int_image5 == 0) {
                int_image5 = 1;
                img_con_5.setBackgroundResource(R.drawable.a5);
                img_con_5.setVisibility(View.VISIBLE);
            }else{
                int_image5 = 0;
                img_con_5.setVisibility(View.GONE);
            }
        }else if(index == 6) {
            if(int_image6 == 0) {
                int_image6 = 1;
                img_con_6.setBackgroundResource(R.drawable.a6);
                img_con_6.setVisibility(View.VISIBLE);
            }else{
                int_image6 = 0;
                img_con_6.setVisibility(View.GONE);
            }
        }else if(index == 7) {
            if(int_image7 == 0) {
                int_image7 = 1;
                img_con_7.setBackgroundResource(R.drawable.a7);
                img_con_7.setVisibility(View.VISIBLE);
            }else{
                int_image7 = 0;
                img_con_7.setVisibility(View.GONE);
            }
        }else if(index == 8) {
            if(int_image8 == 0) {
                int_image8 = 1;
                img_con_8.setBackgroundResource(R.drawable.a8);
                img_con_8.setVisibility(View.VISIBLE);
            }else{
                int_image8 = 0;
                img_con_8.setVisibility(View.GONE);
            }
        }else if(index == 9) {
            if(int_image9 == 0) {
                int_image9 = 1;
                img_con_9.setBackgroundResource(R.drawable.a9);
                img_con_9.setVisibility(View.VISIBLE);
            }else{
                int_image9 = 0;
                img_con_9.setVisibility(View.GONE);
            }
        }else if(index == 10) {
            if(int_image10 == 0) {
                int_image10 = 1;
                img_con_10.setBackgroundResource(R.drawable.a10);
                img_con_10.setVisibility(View.VISIBLE);
            }else{
                int_image10 = 0;
                img_con_10.setVisibility(View.GONE);
            }
        }else if(index == 11) {
            if(int_image11 == 0) {
                int_image11 = 1;
                img_con_11.setBackgroundResource(R.drawable.a11);
                img_con_11.setVisibility(View.VISIBLE);
            }else{
                int_image11 = 0;
                img_con_11.setVisibility(View.GONE);
            }
        }else if(index == 12) {
            if(int_image12 == 0) {
                int_image12 = 1;
                img_con_12.setBackgroundResource(R.drawable.a12);
                img_con_12.setVisibility(View.VISIBLE);
            }else{
                int_image12 = 0;
                img_con_12.setVisibility(View.GONE);
            }
        }else if(index == 13) {
            if(int_image13 == 0) {
                int_image13 = 1;
                img_con_13.setBackgroundResource(R.drawable.a13);
                img_con_13.setVisibility(View.VISIBLE);
            }else{
                int_image13 = 0;
                img_con_13.setVisibility(View.GONE);
            }
        }else if(index == 14) {
            if(int_image14 == 0) {
                int_image14 = 1;
                img_con_14.setBackgroundResource(R.drawable.a14);
                img_con_14.setVisibility(View.VISIBLE);
            }else{
                int_image14 = 0;
                img_con_14.setVisibility(View.GONE);
            }
        }else if(index == 15) {
            if(int_image15 == 0) {
                int_image15 = 1;
                img_con_15.setBackgroundResource(R.drawable.a15);
                img_con_15.setVisibility(View.VISIBLE);
            }else{
                int_image15 = 0;
                img_con_15.setVisibility(View.GONE);
            }
        }else if(index == 16) {
            if(int_image16 == 0) {
                int_image16 = 1;
                img_con_16.setBackgroundResource(R.drawable.a16);
                img_con_16.setVisibility(View.VISIBLE);
            }else{
                int_image16 = 0;
                img_con_16.setVisibility(View.GONE);
            }
        }else if(index == 17) {
            if(int_image17 == 0) {
                int_image17 = 1;
                img_con_17.setBackgroundResource(R.drawable.a17);
                img_con_17.setVisibility(View.VISIBLE);
            }else{
                int_image17 = 0;
                img_con_17.setVisibility(View.GONE);
            }
        }else if(index == 18) {
            if(int_image18 == 0) {
                int_image18 = 1;
                img_con_18.setBackgroundResource(R.drawable.a18);
                img_con_18.setVisibility(View.VISIBLE);
            }else{
                int_image18 = 0;
                img_con_18.setVisibility(View.GONE);
            }
        }else if(index == 19) {
            if(int_image19 == 0) {
                int_image19 = 1;
                img_con_19.setBackgroundResource(R.drawable.a19);
                img_con_19.setVisibility(View.VISIBLE);
            }else{
                int_image19 = 0;
                img_con_19.setVisibility(View.GONE);
            }
        }else if(index == 20) {
            if(int_image20 == 0) {
                int_image20 = 1;
                img_con_20.setBackgroundResource(R.drawable.a20);
                img_con_20.setVisibility(View.VISIBLE);
            }else{
                int_image20 = 0;
                img_con_20.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches to the sticker panel. Effect thumbnails are cleared, overlays are enabled for
     * dragging, the panels are swapped, and the small aNs images are loaded into the sticker
     * thumbnails.
     */
    private void show_emoticons()
    {
        effectsHide();
        // Enabling restores dragging. A disabled view does not pass touches to its
        // OnTouchListener.
        emoticons_disable_enable(true);
        effects_layout.setVisibility(View.GONE);
        control_layout.setVisibility(View.VISIBLE);
        layout_emoticon.setVisibility(View.VISIBLE);

        img_em_1.setImageResource(R.drawable.a1s);
        img_em_2.setImageResource(R.drawable.a2s);
        img_em_3.setImageResource(R.drawable.a3s);
        img_em_4.setImageResource(R.drawable.a4s);
        img_em_5.setImageResource(R.drawable.a5s);

        img_em_6.setImageResource(R.drawable.a6s);
        img_em_7.setImageResource(R.drawable.a7s);
        img_em_8.setImageResource(R.drawable.a8s);
        img_em_9.setImageResource(R.drawable.a9s);
        img_em_10.setImageResource(R.drawable.a10s);

        img_em_11.setImageResource(R.drawable.a11s);
        img_em_12.setImageResource(R.drawable.a12s);
        img_em_13.setImageResource(R.drawable.a13s);
        img_em_14.setImageResource(R.drawable.a14s);
        img_em_15.setImageResource(R.drawable.a15s);

        img_em_16.setImageResource(R.drawable.a16s);
        img_em_17.setImageResource(R.drawable.a17s);
        img_em_18.setImageResource(R.drawable.a18s);
        img_em_19.setImageResource(R.drawable.a19s);
        img_em_20.setImageResource(R.drawable.a20s);
    }

    /**
     * Switches to the effects panel. Sticker thumbnails are cleared and overlays are disabled so
     * they cannot be dragged. layout_emoticon is left visible, so stickers already placed stay on
     * screen.
     */
    private void show_effects()
    {
        emoticonsHide();
        emoticons_disable_enable(false);
        effects_layout.setVisibility(View.VISIBLE);
        control_layout.setVisibility(View.GONE);
        img_ef_1.setImageResource(R.drawable.e1);
        img_ef_2.setImageResource(R.drawable.e2);
        img_ef_3.setImageResource(R.drawable.e3);
        img_ef_4.setImageResource(R.drawable.e4);
        img_ef_5.setImageResource(R.drawable.e5);

        img_ef_6.setImageResource(R.drawable.e6);
        img_ef_7.setImageResource(R.drawable.e7);
        img_ef_8.setImageResource(R.drawable.e8);
        img_ef_9.setImageResource(R.drawable.e9);
        img_ef_10.setImageResource(R.drawable.e10);

        img_ef_11.setImageResource(R.drawable.e11);
        img_ef_12.setImageResource(R.drawable.e12);
        img_ef_13.setImageResource(R.drawable.e13);
        img_ef_14.setImageResource(R.drawable.e14);
        img_ef_15.setImageResource(R.drawable.e15);

        img_ef_16.setImageResource(R.drawable.e16);
        img_ef_17.setImageResource(R.drawable.e17);
        img_ef_18.setImageResource(R.drawable.e18);
        img_ef_19.setImageResource(R.drawable.e19);
        img_ef_20.setImageResource(R.drawable.e20);
    }

    /**
     * setImageResource(0) removes each thumbnail's image. Backgrounds, including any selectedbg
     * highlight, are left as they are.
     */
    private void emoticonsHide()
    {
        img_em_1.setImageResource(0);
        img_em_2.setImageResource(0);
        img_em_3.setImageResource(0);
        img_em_4.setImageResource(0);
        img_em_5.setImageResource(0);

        img_em_6.setImageResource(0);
        img_em_7.setImageResource(0);
        img_em_8.setImageResource(0);
        img_em_9.setImageResource(0);
        img_em_10.setImageResource(0);

        img_em_11.setImageResource(0);
        img_em_12.setImageResource(0);
        img_em_13.setImageResource(0);
        img_em_14.setImageResource(0);
        img_em_15.setImageResource(0);

        img_em_16.setImageResource(0);
        img_em_17.setImageResource(0);
        img_em_18.setImageResource(0);
        img_em_19.setImageResource(0);
        img_em_20.setImageResource(0);
    }

    /**
     * Clears the effect thumbnails' images only. The highlight set by select_ef_bg stays and shows
     * again when show_effects reloads the images.
     */
    private void effectsHide()
    {
        img_ef_1.setImageResource(0);
        img_ef_2.setImageResource(0);
        img_ef_3.setImageResource(0);
        img_ef_4.setImageResource(0);
        img_ef_5.setImageResource(0);

        img_ef_6.setImageResource(0);
        img_ef_7.setImageResource(0);
        img_ef_8.setImageResource(0);
        img_ef_9.setImageResource(0);
        img_ef_10.setImageResource(0);

        img_ef_11.setImageResource(0);
        img_ef_12.setImageResource(0);
        img_ef_13.setImageResource(0);
        img_ef_14.setImageResource(0);
        img_ef_15.setImageResource(0);

        img_ef_16.setImageResource(0);
        img_ef_17.setImageResource(0);
        img_ef_18.setImageResource(0);
        img_ef_19.setImageResource(0);
        img_ef_20.setImageResource(0);
    }

    /**
     * Applies the same enabled and clickable state to all twenty sticker overlays. The caption
     * overlay img_control_text is not included.
     */
    private void emoticons_disable_enable(boolean enabled)
    {

        img_con_1.setEnabled(enabled);
        img_con_1.setClickable(enabled);

        img_con_2.setEnabled(enabled);
        img_con_2.setClickable(enabled);

        img_con_3.setEnabled(enabled);
        img_con_3.setClickable(enabled);

        img_con_4.setEnabled(enabled);
        img_con_4.setClickable(enabled);

        img_con_5.setEnabled(enabled);
        img_con_5.setClickable(enabled);

        img_con_6.setEnabled(enabled);
        img_con_6.setClickable(enabled);

        img_con_7.setEnabled(enabled);
        img_con_7.setClickable(enabled);

        img_con_8.setEnabled(enabled);
        img_con_8.setClickable(enabled);

        img_con_9.setEnabled(enabled);
        img_con_9.setClickable(enabled);

        img_con_10.setEnabled(enabled);
        img_con_10.setClickable(enabled);

        img_con_11.setEnabled(enabled);
        img_con_11.setClickable(enabled);

        img_con_12.setEnabled(enabled);
        img_con_12.setClickable(enabled);

        img_con_13.setEnabled(enabled);
        img_con_13.setClickable(enabled);

        img_con_14.setEnabled(enabled);
        img_con_14.setClickable(enabled);

        img_con_15.setEnabled(enabled);
        img_con_15.setClickable(enabled);

        img_con_16.setEnabled(enabled);
        img_con_16.setClickable(enabled);

        img_con_17.setEnabled(enabled);
        img_con_17.setClickable(enabled);

        img_con_18.setEnabled(enabled);
        img_con_18.setClickable(enabled);

        img_con_19.setEnabled(enabled);
        img_con_19.setClickable(enabled);

        img_con_20.setEnabled(enabled);
        img_con_20.setClickable(enabled);
    }

    /**
     * Maps frame_id to drawable ph_(frame_id+1). For example, 0 gives ph_1 and 29 gives ph_30.
     * Values outside 0..29 leave the current frame in place.
     */
    private void SetFrame(int frame_id)
    {
        if(frame_id == 0){
            frame_layout.setBackgroundResource(R.drawable.ph_1);
        }else if(frame_id == 1){
            frame_layout.setBackgroundResource(R.drawable.ph_2);
        }else if(frame_id == 2){
            frame_layout.setBackgroundResource(R.drawable.ph_3);
        }else if(frame_id == 3){
            frame_layout.setBackgroundResource(R.drawable.ph_4);
        }else if(frame_id == 4){
            frame_layout.setBackgroundResource(R.drawable.ph_5);
        }else if(frame_id == 5){
            frame_layout.setBackgroundResource(R.drawable.ph_6);
        }else if(frame_id == 6){
            frame_layout.setBackgroundResource(R.drawable.ph_7);
        }else if(frame_id == 7){
            frame_layout.setBackgroundResource(R.drawable.ph_8);
        }else if(frame_id == 8){
            frame_layout.setBackgroundResource(R.drawable.ph_9);
        }else if(frame_id == 9){
            frame_layout.setBackgroundResource(R.drawable.ph_10);
        }else if(frame_id == 10){
            frame_layout.setBackgroundResource(R.drawable.ph_11);
        }else if(frame_id == 11){
            frame_layout.setBackgroundResource(R.drawable.ph_12);
        }else if(frame_id == 12){
            frame_layout.setBackgroundResource(R.drawable.ph_13);
        }else if(frame_id == 13){
            frame_layout.setBackgroundResource(R.drawable.ph_14);
        }else if(frame_id == 14){
            frame_layout.setBackgroundResource(R.drawable.ph_15);
        }else if(frame_id == 15){
            frame_layout.setBackgroundResource(R.drawable.ph_16);
        }else if(frame_id == 16){
            frame_layout.setBackgroundResource(R.drawable.ph_17);
        }else if(frame_id == 17){
            frame_layout.setBackgroundResource(R.drawable.ph_18);
        }else if(frame_id == 18){
            frame_layout.setBackgroundResource(R.drawable.ph_19);
        }else if(frame_id == 19){
            frame_layout.setBackgroundResource(R.drawable.ph_20);
        }else if(frame_id == 20){
            frame_layout.setBackgroundResource(R.drawable.ph_21);
        }else if(frame_id == 21){
            frame_layout.setBackgroundResource(R.drawable.ph_22);
        }else if(frame_id == 22){
            frame_layout.setBackgroundResource(R.drawable.ph_23);
        }else if(frame_id == 23){
            frame_layout.setBackgroundResource(R.drawable.ph_24);
        }else if(frame_id == 24){
            frame_layout.setBackgroundResource(R.drawable.ph_25);
        }else if(frame_id == 25){
            frame_layout.setBackgroundResource(R.drawable.ph_26);
        }else if(frame_id == 26){
            frame_layout.setBackgroundResource(R.drawable.ph_27);
        }else if(frame_id == 27){
            frame_layout.setBackgroundResource(R.drawable.ph_28);
        }else if(frame_id == 28){
            frame_layout.setBackgroundResource(R.drawable.ph_29);
        }else if(frame_id == 29){
            frame_layout.setBackgroundResource(R.drawable.ph_30);
        }
    }

    /**
     * Dispatches taps by comparing the view reference against each bound field in turn. Panel
     * buttons swap panels and offer an ad. Sticker thumbnails toggle overlays. Effect thumbnails
     * highlight themselves and start a new effects task.
     */
    @Override
    public void onClick(View v) {

        if (v == btn_effects) {
            show_effects();
            load_ads();
        } else if (v == btn_emoticons) {
            show_emoticons();
            load_ads();
        } else if (v == btn_text) {
            // The caption overlay is enabled here and nothing later disables it, so it stays
            // draggable on both panels.
            img_control_text.setEnabled(true);
            img_control_text.setClickable(true);

            // Both thumbnail panels are hidden while the text dialog is open. Neither is shown
            // again when Done is tapped.
            effects_layout.setVisibility(View.GONE);
            control_layout.setVisibility(View.GONE);
            text_dialog(HoardingActivity.this);
        } else if (v == btn_save) {
            // Each press starts a new task, which takes its snapshot on the UI thread.
            new saves().execute();
        } else if (v == btn_share) {
            // The empty string is passed to the task and ignored, since shares.doInBackground does
            // not read its arguments.
            new shares().execute("");
        } else if (v == img_em_1) {
            images_visibility(1);
        } else if (v == img_em_2) {
            images_visibility(2);
        } else if (v == img_em_3) {
            images_visibility(3);
        } else if (v == img_em_4) {
            images_visibility(4);
        } else if (v == img_em_5) {
            images_visibility(5);
        } else if (v == img_em_6) {
            images_visibility(6);
        } else if (v == img_em_7) {
            images_visibility(7);
        } else if (v == img_em_8) {
            images_visibility(8);
        } else if (v == img_em_9) {
            images_visibility(9);
        } else if (v == img_em_10) {
            images_visibility(10);
        } else if (v == img_em_11) {
            images_visibility(11);
        } else if (v == img_em_12) {
            images_visibility(12);
        } else if (v == img_em_13) {
            images_visibility(13);
        } else if (v == img_em_14) {
            images_visibility(14);
        } else if (v == img_em_15) {
            images_visibility(15);
        } else if (v == img_em_16) {
            images_visibility(16);
        } else if (v == img_em_17) {
            images_visibility(17);
        } else if (v == img_em_18) {
            images_visibility(18);
        } else if (v == img_em_19) {
            images_visibility(19);
        } else if (v == img_em_20) {
            images_visibility(20);

        } else if (v == img_ef_1) {
            // The highlight updates immediately. Started with execute(), repeated taps queue
            // effect tasks that run one after another, each starting from image_bitmap.
            select_ef_bg(1);
            new effects().execute("1");
        } else if (v == img_ef_2) {
            select_ef_bg(2);
            new effects().execute("2");
        } else if (v == img_ef_3) {
            select_ef_bg(3);
            new effects().execute("3");
        } else if (v == img_ef_4) {
            select_ef_bg(4);
            new effects().execute("4");
        } else if (v == img_ef_5) {
            select_ef_bg(5);
            new effects().execute("5");
        } else if (v == img_ef_6) {
            select_ef_bg(6);
            new effects().execute("6");
        } else if (v == img_ef_7) {
            select_ef_bg(7);
            new effects().execute("7");
        } else if (v == img_ef_8) {
            select_ef_bg(8);
            new effects().execute("8");
        } else if (v == img_ef_9) {
            select_ef_bg(9);
            new effects().execute("9");
        } else if (v == img_ef_10) {
            select_ef_bg(10);
            new effects().execute("10");
        } else if (v == img_ef_11) {
            select_ef_bg(11);
            new effects().execute("11");
        } else if (v == img_ef_12) {
            select_ef_bg(12);
            new effects().execute("12");
        } else if (v == img_ef_13) {
            select_ef_bg(13);
            new effects().execute("13");
        } else if (v == img_ef_14) {
            select_ef_bg(14);
            new effects().execute("14");
        } else if (v == img_ef_15) {
            select_ef_bg(15);
            new effects().execute("15");
        } else if (v == img_ef_16) {
            select_ef_bg(16);
            new effects().execute("16");
        } else if (v == img_ef_17) {
            select_ef_bg(17);
            new effects().execute("17");
        } else if (v == img_ef_18) {
            select_ef_bg(18);
            new effects().execute("18");
        } else if (v == img_ef_19) {
            select_ef_bg(19);
            new effects().execute("19");
        } else if (v == img_ef_20) {
            select_ef_bg(20);
            new effects().execute("20");
        }
    }

    /**
     * Resets all 20 sticker thumbnails to btn_bg, then highlights thumbnail emo_id only if its
     * overlay is currently hidden (state 0).
     */
    private void select_emo_bg(int emo_id)
    {

        // Resetting first means at most one sticker thumbnail carries selectedbg, even though
        // several overlays can be shown at the same time.
        img_em_1.setBackgroundResource(R.drawable.btn_bg);
        img_em_2.setBackgroundResource(R.drawable.btn_bg);
        img_em_3.setBackgroundResource(R.drawable.btn_bg);
        img_em_4.setBackgroundResource(R.drawable.btn_bg);
        img_em_5.setBackgroundResource(R.drawable.btn_bg);
        img_em_6.setBackgroundResource(R.drawable.btn_bg);
        img_em_7.setBackgroundResource(R.drawable.btn_bg);
        img_em_8.setBackgroundResource(R.drawable.btn_bg);
        img_em_9.setBackgroundResource(R.drawable.btn_bg);
        img_em_10.setBackgroundResource(R.drawable.btn_bg);
        img_em_11.setBackgroundResource(R.drawable.btn_bg);
        img_em_12.setBackgroundResource(R.drawable.btn_bg);
        img_em_13.setBackgroundResource(R.drawable.btn_bg);
        img_em_14.setBackgroundResource(R.drawable.btn_bg);
        img_em_15.setBackgroundResource(R.drawable.btn_bg);
        img_em_16.setBackgroundResource(R.drawable.btn_bg);
        img_em_17.setBackgroundResource(R.drawable.btn_bg);
        img_em_18.setBackgroundResource(R.drawable.btn_bg);
        img_em_19.setBackgroundResource(R.drawable.btn_bg);
        img_em_20.setBackgroundResource(R.drawable.btn_bg);


        if(emo_id == 1) {
            if(int_image1 == 0) {
                img_em_1.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_1.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 2) {
            if(int_image2 == 0) {
                img_em_2.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_2.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 3) {
            if(int_image3 == 0) {
                img_em_3.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_3.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 4) {
            if(int_image4 == 0) {
                img_em_4.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_4.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 5) {
            if(int_image5 == 0) {
                img_em_5.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_5.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 6) {
            if(int_image6 == 0) {
                img_em_6.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_6.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 7) {
            if(int_image7 == 0) {
                img_em_7.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_7.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 8) {
            if(int_image8 == 0) {
                img_em_8.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_8.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 9) {
            if(int_image9 == 0) {
                img_em_9.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_9.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 10) {
            if(int_image10 == 0) {
                img_em_10.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_10.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 11) {
            if(int_image11 == 0) {
                img_em_11.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_11.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 12) {
            if(int_image12 == 0) {
                img_em_12.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_12.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 13) {
            if(int_image13 == 0) {
                img_em_13.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_13.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 14) {
            if(int_image14 == 0) {
                img_em_14.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_14.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 15) {
            if(int_image15 == 0) {
                img_em_15.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_15.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 16) {
            if(int_image16 == 0) {
                img_em_16.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_16.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 17) {
            if(int_image17 == 0) {
                img_em_17.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_17.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 18) {
            if(int_image18 == 0) {
                img_em_18.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_18.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 19) {
            if(int_image19 == 0) {
                img_em_19.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_19.setBackgroundResource(R.drawable.btn_bg);
        }else if(emo_id == 20) {
            if(int_image20 == 0) {
                img_em_20.setBackgroundResource(R.drawable.selectedbg);
            }else
                img_em_20.setBackgroundResource(R.drawable.btn_bg);
        }
    }

    /**
     * Resets all twenty effect thumbnails and then highlights thumbnail ef_id. Unlike
     * select_emo_bg it checks no state, and an id outside 1..20 leaves every thumbnail plain.
     */
    private void select_ef_bg(int ef_id)
    {
        img_ef_1.setBackgroundResource(R.drawable.btn_bg);
        img_ef_2.setBackgroundResource(R.drawable.btn_bg);
        img_ef_3.setBackgroundResource(R.drawable.btn_bg);
        img_ef_4.setBackgroundResource(R.drawable.btn_bg);
        img_ef_5.setBackgroundResource(R.drawable.btn_bg);
        img_ef_6.setBackgroundResource(R.drawable.btn_bg);
        img_ef_7.setBackgroundResource(R.drawable.btn_bg);
        img_ef_8.setBackgroundResource(R.drawable.btn_bg);
        img_ef_9.setBackgroundResource(R.drawable.btn_bg);
        img_ef_10.setBackgroundResource(R.drawable.btn_bg);
        img_ef_11.setBackgroundResource(R.drawable.btn_bg);
        img_ef_12.setBackgroundResource(R.drawable.btn_bg);
        img_ef_13.setBackgroundResource(R.drawable.btn_bg);
        img_ef_14.setBackgroundResource(R.drawable.btn_bg);
        img_ef_15.setBackgroundResource(R.drawable.btn_bg);
        img_ef_16.setBackgroundResource(R.drawable.btn_bg);
        img_ef_17.setBackgroundResource(R.drawable.btn_bg);
        img_ef_18.setBackgroundResource(R.drawable.btn_bg);
        img_ef_19.setBackgroundResource(R.drawable.btn_bg);
        img_ef_20.setBackgroundResource(R.drawable.btn_bg);

        if(ef_id == 1) {
            img_ef_1.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 2) {
            img_ef_2.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 3) {
            img_ef_3.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 4) {
            img_ef_4.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 5) {
            img_ef_5.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 6) {
            img_ef_6.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 7) {
            img_ef_7.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 8) {
            img_ef_8.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 9) {
            img_ef_9.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 10) {
            img_ef_10.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 11) {
            img_ef_11.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 12) {
            img_ef_12.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 13) {
            img_ef_13.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 14) {
            img_ef_14.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 15) {
            img_ef_15.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 16) {
            img_ef_16.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 17) {
            img_ef_17.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 18) {
            img_ef_18.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 19) {
            img_ef_19.setBackgroundResource(R.drawable.selectedbg);
        }else if(ef_id == 20) {
            img_ef_20.setBackgroundResource(R.drawable.selectedbg);
        }
    }

    /**
     * Wraps a snapshot between the progress dialog and an interstitial. The capture and the file
     * write both happen in onPreExecute, and doInBackground has no work.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }
        @Override
        protected Boolean doInBackground(String... strs) {
            // The returned flag is not inspected by onPostExecute.
            return true;
        }
        @Override
        protected void onPostExecute(Boolean flag) {
            prgDialog.dismiss();

            // Save and share try mInterstitialAd first and fall back to interstitial. load_ads
            // uses the opposite order.
            if(mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }else
            if (interstitial.isLoaded())
                interstitial.show();
        }
    }

    /**
     * Same flow as saves, then offers the written JPEG to other apps through a chooser before
     * showing an interstitial.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }
        @Override
        protected Boolean doInBackground(String... strs) {
            return true;
        }
        @Override
        protected void onPostExecute(Boolean flag) {
            prgDialog.dismiss();

            // contentUri was just set by saveBitmap during onPreExecute, so it points at this
            // snapshot; a failed write left it null.
            if (contentUri != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type matches the JPEG format that saveBitmap writes.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);

                // Wrapping the intent in a chooser asks the user to pick a target app on every
                // share.
                startActivity(Intent.createChooser(share, "Share"));
            }

            if(mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }else
            if (interstitial.isLoaded())
                interstitial.show();
        }
    }

    /**
     * Captures img_holder with everything drawn on it: photo, frame, stickers and text. It runs on
     * the UI thread, in the task's onPreExecute.
     */
    void getScreenSnapShot() {
        View target = findViewById(R.id.img_holder);
        // Turning the drawing cache on and building it with auto-scale produces a bitmap of what
        // img_holder currently draws.
        target.setDrawingCacheEnabled(true);
        target.buildDrawingCache(true);

        Bitmap aBitmap = target.getDrawingCache();

        // The bitmap belongs to the view's drawing cache, so it is written out before
        // destroyDrawingCache releases it.
        saveBitmap(aBitmap);
        target.setDrawingCacheEnabled(false);
        target.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under Pictures/B912Cam and records its Uri in
     * contentUri; a failed write clears it.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!imagePath.exists()) {
            // A failed mkdirs is only logged. The write below then goes ahead anyway, and fails.
            if (!imagePath.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // The name has a resolution of one second. Two snapshots within the same second get the
        // same file name, and the second FileOutputStream overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String filname = imagePath.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File file = new File(filname);
        // try-with-resources closes the stream whether compress succeeds or the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Nothing was written: no Uri is kept or scanned, so share offers nothing.
            contentUri = null;
            return;
        }
        // The media scan is requested and contentUri is updated once the file is written.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        // The broadcast asks the media scanner to index the new file, so it appears in gallery
        // apps.
        this.sendBroadcast(mediaScanIntent);
    }
//-----------------Text Dialog-------------------------------

    private void text_dialog(Context context) {
        // A new full-screen translucent dialog is built on every tap of the text button. It is
        // prefilled with str_text and int_txt_color. The editor starts in its default font even
        // when s_typeface is set, though get_bitmap still uses s_typeface.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);

        ed_text = (EditText) dialog.findViewById(R.id.et_field);
        ed_text.setText(str_text);
        ed_text.setTextColor(int_txt_color);

        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);

        // Both option rows start hidden. btn_font and btn_size each show one row and hide the
        // other.
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);

        Button btn1 = (Button) dialog.findViewById(R.id.style_btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.style_btn2);
        Button btn3 = (Button) dialog.findViewById(R.id.style_btn3);
        Button btn4 = (Button) dialog.findViewById(R.id.style_btn4);
        Button btn5 = (Button) dialog.findViewById(R.id.style_btn5);
        Button btn6 = (Button) dialog.findViewById(R.id.style_btn6);
        Button btn7 = (Button) dialog.findViewById(R.id.style_btn7);
        Button btn8 = (Button) dialog.findViewById(R.id.style_btn8);
        Button btn9 = (Button) dialog.findViewById(R.id.style_btn9);
        Button btn10 = (Button) dialog.findViewById(R.id.style_btn10);
        Button btn11 = (Button) dialog.findViewById(R.id.style_btn11);
        Button btn12 = (Button) dialog.findViewById(R.id.style_btn12);

        Button btn1s = (Button) dialog.findViewById(R.id.size_btn1);
        Button btn2s = (Button) dialog.findViewById(R.id.size_btn2);
        Button btn3s = (Button) dialog.findViewById(R.id.size_btn3);
        Button btn4s = (Button) dialog.findViewById(R.id.size_btn4);
        Button btn5s = (Button) dialog.findViewById(R.id.size_btn5);
        Button btn6s = (Button) dialog.findViewById(R.id.size_btn6);
        Button btn7s = (Button) dialog.findViewById(R.id.size_btn7);
        Button btn8s = (Button) dialog.findViewById(R.id.size_btn8);
        Button btn9s = (Button) dialog.findViewById(R.id.size_btn9);
        Button btn10s = (Button) dialog.findViewById(R.id.size_btn10);
        Button btn11s = (Button) dialog.findViewById(R.id.size_btn11);
        Button btn12s = (Button) dialog.findViewById(R.id.size_btn12);

        // All twelve fonts are loaded again from assets each time the dialog opens. This local
        // font1 (f1) shadows the field that holds f7.
        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts_res/f1.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts_res/f2.ttf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts_res/f3.otf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts_res/f4.otf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts_res/f5.ttf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts_res/f6.otf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts_res/f7.ttf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts_res/f8.otf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts_res/f9.ttf");
        final Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts_res/f10.otf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts_res/f11.ttf");
        final Typeface font12 = Typeface.createFromAsset(getAssets(), "fonts_res/f12.otf");

        btn1.setTypeface(font1);
        btn2.setTypeface(font2);
        btn3.setTypeface(font3);
        btn4.setTypeface(font4);
        btn5.setTypeface(font5);
        btn6.setTypeface(font6);
        btn7.setTypeface(font7);
        btn8.setTypeface(font8);
        btn9.setTypeface(font9);
        btn10.setTypeface(font10);
        btn11.setTypeface(font11);
        btn12.setTypeface(font12);

        // The size buttons all use f1, so only the style buttons preview their own fonts.
        btn1s.setTypeface(font1);
        btn2s.setTypeface(font1);
        btn3s.setTypeface(font1);
        btn4s.setTypeface(font1);
        btn5s.setTypeface(font1);
        btn6s.setTypeface(font1);
        btn7s.setTypeface(font1);
        btn8s.setTypeface(font1);
        btn9s.setTypeface(font1);
        btn10s.setTypeface(font1);
        btn11s.setTypeface(font1);
        btn12s.setTypeface(font1);

        // Each style button stores its font in the s_typeface field. The choice outlives the
        // dialog and is what get_bitmap renders with.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font1;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font2;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font3;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font4;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font5;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font6;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font7;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font8;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font9;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font10;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font11;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s_typeface = font12;
                ed_text.setTypeface(s_typeface);
            }
        });


        // Size buttons set the editor size in sp. Button N gives 25 + 5·N, so btn1s gives 30 and
        // btn7s gives 60. The size affects only the editor preview, because get_bitmap always
        // renders at 100. s_typeface is re-applied, and a null value gives the default font.
        btn1s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn2s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn3s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn4s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn5s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn6s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn7s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn8s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn9s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn10s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn11s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn12s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(s_typeface);
            }
        });


        ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
        ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
        ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
        ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

        // Confirms the caption. It stores the text, renders it to a bitmap, places that on the
        // caption overlay, shows the overlay container, and offers an ad. An empty text still
        // yields a transparent bitmap, which replaces any earlier caption.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                str_text = ed_text.getText().toString();
                // The drawable is built from the rendered bitmap alone. Each Done replaces the
                // previous caption drawable.
                selected_d = new BitmapDrawable(get_bitmap(str_text));
                img_control_text.setImageDrawable(selected_d);
                layout_emoticon.setVisibility(View.VISIBLE);
                load_ads();
            }
        });

        btn_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_font.setVisibility(View.VISIBLE);
                ll_font_size.setVisibility(View.GONE);
            }
        });

        btn_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_font.setVisibility(View.GONE);
                ll_font_size.setVisibility(View.VISIBLE);
            }
        });

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes int_txt_color directly on OK. The new colour is therefore kept
                // even if the dialog is then closed with back, but the caption bitmap is only
                // redrawn on the next Done.
                colorpicker(ed_text);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dia, int keycode, KeyEvent key) {
                // Back closes the dialog without saving, so text typed since the last Done is
                // lost. Only back is consumed; other keys go on to the text field.
                if (keycode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return keycode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }


    /**
     * Renders text centred, wrapped to the screen width, at text size 100 in the chosen colour
     * and font, onto a transparent ARGB_8888 bitmap.
     */
    public Bitmap get_bitmap(String text) {
        TextPaint mPaint = new TextPaint();
        mPaint.setColor(int_txt_color);

        if (s_typeface != null) {
            // Typeface.create with NORMAL derives a plain-style face from the chosen font family.
            mPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        } else {
            mPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        }

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(100);

        // Wraps the text to width, the screen width in pixels, centres each line, and uses spacing
        // multiplier 1.0 with no extra spacing. At text size 100, a long caption wraps into
        // several lines, and each one adds to sl.getHeight().
        StaticLayout sl = new StaticLayout(text, mPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // The bitmap is 100 px taller than the text block. For example, with a layout height of
        // 240 the bitmap is 340 px tall. After translate(6, 40) the text occupies rows 40 to 280,
        // which leaves 60 px below it.
        Bitmap b = Bitmap.createBitmap(width, sl.getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(b, 0, 0, null);
        c.translate(6, 40);
        sl.draw(c);
        return b;
    }

    /**
     * Opens a colour picker that always starts at Color.BLUE, regardless of int_txt_color. OK
     * updates both the field and the given editor, and Cancel changes nothing.
     */
    public void colorpicker(final EditText ed) {
        AmbilWarnaDialog d = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        d.show();
    }

//--------------------------------------------------------------------

    private void load_ads() {

        // Prefers interstitial and falls back to mInterstitialAd. If neither is ready, nothing is
        // shown. Closing interstitial triggers a new request through the listener in adZ.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }else {
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Each call builds a fresh AdRequest. It is called once in adZ and after each interstitial
     * close that was not preceded by back.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    // ------------------------------------------------------------------------
    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * The dialog is shown before the worker starts. It is non-cancelable, so thumbnail taps
         * are blocked until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... types) {

            // The shared EffectActivity flag is set to 1 before each run. onPostExecute shows the
            // unfiltered image only if the effect code changed it to 2.
            effects.int_effect_chk = 1;

            // types[0] is the decimal string sent by onClick. equalsIgnoreCase on digit strings
            // behaves like equals. A string that matches no branch leaves bm_bitmap_from as it was
            // from the last run.
            if (types[0].equalsIgnoreCase("1")) {
                bm_bitmap_from = effects.doGreyscale(image_bitmap);
            } else if (types[0].equalsIgnoreCase("2")) {
                bm_bitmap_from = effects.doGamma(image_bitmap, 0.6, .6, .6);
            } else if (types[0].equalsIgnoreCase("3")) {
                bm_bitmap_from = effects.doGamma(image_bitmap, 1.8, 1.8, 1.8);
            } else if (types[0].equalsIgnoreCase("4")) {
                bm_bitmap_from = effects.doColorFilter(image_bitmap, 0.5, 0.5, 0.5);
            } else if (types[0].equalsIgnoreCase("5")) {
                bm_bitmap_from = effects.createSepiaToningEffect(image_bitmap, 1, 0.5, 0.5, 0.0);
            } else if (types[0].equalsIgnoreCase("6")) {
                bm_bitmap_from = effects.decreaseColorDepth(image_bitmap, 32);
            } else if (types[0].equalsIgnoreCase("7")) {
                bm_bitmap_from = effects.doBrightness(image_bitmap, 20);
            } else if (types[0].equalsIgnoreCase("8")) {
                bm_bitmap_from = effects.doBrightness(image_bitmap, 65);
            } else if (types[0].equalsIgnoreCase("9")) {
                bm_bitmap_from = effects.applyGaussianBlur(image_bitmap);
            } else if (types[0].equalsIgnoreCase("10")) {
                bm_bitmap_from = effects.sharpen(image_bitmap, 11.0);
            } else if (types[0].equalsIgnoreCase("11")) {
                bm_bitmap_from = effects.applyMeanRemoval(image_bitmap);
            } else if (types[0].equalsIgnoreCase("12")) {
                bm_bitmap_from = effects.smooth(image_bitmap, 30.0d);
            } else if (types[0].equalsIgnoreCase("13")) {
                bm_bitmap_from = effects.emboss(image_bitmap);
            } else if (types[0].equalsIgnoreCase("14")) {
                bm_bitmap_from = effects.engrave(image_bitmap);
            } else if (types[0].equalsIgnoreCase("15")) {
                bm_bitmap_from = effects.boost(image_bitmap, 1, 145.0f);
            } else if (types[0].equalsIgnoreCase("16")) {
                bm_bitmap_from = effects.boost(image_bitmap, 2, 40.0f);
            } else if (types[0].equalsIgnoreCase("17")) {
                bm_bitmap_from = effects.boost(image_bitmap, 3, 30.0f);
            } else if (types[0].equalsIgnoreCase("18")) {
                bm_bitmap_from = effects.tintImage(image_bitmap, 90);
            } else if (types[0].equalsIgnoreCase("19")) {
                bm_bitmap_from = effects.applyFleaEffect(image_bitmap);
            } else if (types[0].equalsIgnoreCase("20")) {
                bm_bitmap_from = effects.applySnowEffect(image_bitmap);
            } else if (types[0].equalsIgnoreCase("21")) {
                bm_bitmap_from = effects.applyReflection(image_bitmap);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            // onPostExecute runs on the UI thread, so the ImageView is updated there rather than
            // in doInBackground.
            prgDialog.dismiss();

            // A flag of 2 restores image_bitmap. Any other value shows bm_bitmap_from, the bitmap
            // this run just produced.
            if (effects.int_effect_chk == 2) {
                img_photo.setImageBitmap(image_bitmap);
            } else {
                img_photo.setImageBitmap(bm_bitmap_from);
            }
        }
    }
}
