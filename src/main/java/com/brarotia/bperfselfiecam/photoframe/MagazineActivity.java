/*
 * Runs a one-photo editing screen. A camera or gallery photo arrives through Imageutils, is
 * shrunk, and is shown inside a frame chosen on another screen. The user can then apply one of
 * twenty filters, toggle sticker overlays and add a rendered text overlay, and the composed view
 * is captured to a JPEG for saving or sharing. Image and UI state live in activity fields shared
 * by the click handler, the text dialog and three AsyncTask subclasses; only the filter task does
 * its work off the UI thread. onCreate must bind all views and build both menus before any handler
 * runs, since every handler dereferences those fields.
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
import android.view.View.OnClickListener;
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
 * Acts as its own click listener for every toolbar button and thumbnail, and as the
 * ImageAttachmentListener that Imageutils calls back with the picked photo.
 */
public class MagazineActivity extends Activity implements View.OnClickListener, Imageutils.ImageAttachmentListener {
    /**
     * Folder name used in two places: under the external storage root for the copy Imageutils
     * writes, and under the public Pictures directory for snapshots written by saveBitmap.
     */
    private static final String IMAGE_DIRECTORY_NAME = "B912Cam";

    // InMobi placement ids
    private static final long INMOBI_BANNER = 1000000000000L;
    private static final long INMOBI_INTERSTITIAL = 1000000000001L;

    /**
     * AdMob banner bound from the layout and loaded once in adZ.
     */
    private AdView adView;
    /**
     * Both interstitials are shown through the same rule everywhere: InMobi when ready, otherwise
     * AdMob when loaded.
     */
    private InMobiInterstitial mInterstitialAd;
    private InterstitialAd interstitial;

    /**
     * Shows either the resized photo or the latest filter result; finishing an effect only changes
     * this view's bitmap.
     */
    private TouchImageView img_photo;
    /**
     * Its background is the frame artwork chosen by SetFrame from the grid screen's index.
     */
    private RelativeLayout frame_layout;
    private Button btn_effects, btn_text, btn_emoticons, btn_save, btn_share;
    private LinearLayout control_layout, effects_layout;
    private Typeface font;

    private RelativeLayout layout_emoticon;
    /**
     * Draggable overlays on the photo, one per sticker; img_con_N is shown or hidden by tapping
     * img_em_N, and its state is held in int_imageN.
     */
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5,
            img_con_6, img_con_7, img_con_8, img_con_9, img_con_10, img_con_11,
            img_con_12, img_con_13, img_con_14, img_con_15, img_con_16,
            img_con_17, img_con_18, img_con_19, img_con_20;
    /**
     * Sticker thumbnails in the control_list strip; their images are loaded only while that strip
     * is shown, and their backgrounds mark the last tap.
     */
    private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6,
            img_em_7, img_em_8, img_em_9, img_em_10, img_em_11, img_em_12,
            img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18,
            img_em_19, img_em_20;
    /**
     * Effect thumbnails in the effects_list strip; tapping img_ef_N runs effect N and highlights
     * that thumbnail.
     */
    private ImageView img_ef_1, img_ef_2, img_ef_3, img_ef_4, img_ef_5, img_ef_6,
            img_ef_7, img_ef_8, img_ef_9, img_ef_10, img_ef_11, img_ef_12,
            img_ef_13, img_ef_14, img_ef_15, img_ef_16, img_ef_17, img_ef_18,
            img_ef_19, img_ef_20;
    /**
     * Draggable overlay whose image is the text bitmap made by get_bitmap when the dialog's Done
     * is tapped.
     */
    private ImageView img_control_text;
    /**
     * Latest text drawable set on img_control_text; each Done replaces it with a fresh render.
     */
    private Drawable selected_d;

    // emoticons variables
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0,
            int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0,
            int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0,
            int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0,
            int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;

    /**
     * Text dialog from the latest text_dialog call; the Done and key handlers dismiss it through
     * this field.
     */
    private Dialog dialog;
    private Imageutils imageutils;

    /**
     * Supplies the filter methods and the int_effect_chk flag that the effects task reads; this
     * class creates it with new and uses only those members.
     */
    private EffectActivity effects = new EffectActivity();
    /**
     * image_bitmap is the resized photo that every filter starts from, so effects never stack;
     * bm_bitmap_from holds the most recent filter output.
     */
    private Bitmap image_bitmap, bm_bitmap_from;

    /**
     * File Uri of the last written snapshot. It is null before any write or after a failed one,
     * and the share task sends it only when it is non-null.
     */
    private Uri contentUri;
    private EditText ed_text;

    /**
     * Null until a style button is tapped, and get_bitmap takes its other branch while it is null.
     * It outlives the dialog, so the next text keeps the same font.
     */
    private Typeface s_typeface = null;
    /**
     * Text colour shared by the dialog's field and get_bitmap; only the colour picker's OK changes
     * it.
     */
    private int int_txt_color = Color.WHITE;

    /**
     * Text last confirmed with Done; it refills the field each time the dialog opens.
     */
    private String str_text = "";
    /**
     * One progress dialog is reused by all three tasks: each shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog prgDialog;

    /**
     * Display size in pixels, read once in onCreate; width sets both the wrap width and the bitmap
     * width in get_bitmap.
     */
    private int height = 0, width = 0;

    /**
     * Launch mode from the intent extra "type": 2 opens the camera, 1 the gallery, and any other
     * value opens neither.
     */
    private int int_type = 0;
    /**
     * Set to 1 by a back press, so the AdMob close callback finishes the activity instead of
     * requesting another ad.
     */
    private int int_backPress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_screen);

        // Returning here skips every view binding and the picker launch, leaving all view fields
        // null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0, which starts no picker below.
        int_type = intent.getIntExtra("type", 0);

        // Read once here. Example: a 1080-pixel-wide display makes every text bitmap 1080 pixels
        // wide.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // Replaces the process VM policy with one built from a fresh builder; the share step later
        // hands other apps a file Uri made by Uri.fromFile.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Asset font applied to the five toolbar buttons below.
        font = Typeface.createFromAsset(getResources().getAssets(),
                "fonts_res/f7.ttf");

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

        btn_effects.setTypeface(font);
        btn_emoticons.setTypeface(font);
        btn_text.setTypeface(font);
        btn_save.setTypeface(font);
        btn_share.setTypeface(font);

        // Order matters: both menu methods bind the thumbnail and overlay fields that show_effects
        // dereferences, and adZ creates the interstitials that load_ads needs later.
        effects_menu();
        emoticons_menu();
        adZ();
        // The screen opens on the effects strip, with the sticker overlays disabled and not
        // clickable.
        show_effects();

        // Not cancelable, so the user waits until a task's onPostExecute dismisses it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        // Imageutils receives this activity, which implements its ImageAttachmentListener, so the
        // picked photo comes back through image_attachment.
        imageutils = new Imageutils(this);

        // Both launches pass request code 1; the result returns through onActivityResult.
        if (int_type == 2) {
            imageutils.launchCamera(1);
        } else if (int_type == 1) {
            imageutils.launchGallery(1);
        }
    }

    /**
     * Starts every ad load when the screen is created: the AdMob banner, the InMobi banner, and
     * both interstitials. This gives each interstitial a chance to be ready by the first load_ads.
     */
    private void adZ() {
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        InmobiAds();

        // Interstitial Ads
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(
                R.string.admob_full_photo));

        requestNewInterstitial();
        // A shown AdMob interstitial is used up, so closing it requests a fresh one, unless the
        // close follows onBackPressed, in which case the screen ends.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (int_backPress != 1)
                    requestNewInterstitial();
                else
                    finish();
            }
        });

        setupInMobiInterstitial();
    }

    /**
     * Adds a 320 by 50 dp InMobi banner to the inmobi_banner container and starts loading it.
     */
    private void InmobiAds() {
        // Inmobi ADS
        InMobiBanner inmobi_banner = new InMobiBanner(MagazineActivity.this,
                INMOBI_BANNER);
        RelativeLayout inmobiLayout = (RelativeLayout) findViewById(R.id.inmobi_banner);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: at density 1.5 this gives 480 by 75 pixels, at 2.0
        // it gives 640 by 100.
        int width = (int) (320 * density);
        int height = (int) (50 * density);
        inmobiLayout.addView(inmobi_banner, new RelativeLayout.LayoutParams(
                width, height));
        inmobi_banner.load();
    }

    /**
     * Creates the InMobi interstitial and loads it at once. Each dismissal loads it again, so a
     * later load_ads can show a new one.
     */
    private void setupInMobiInterstitial() {

        mInterstitialAd = new InMobiInterstitial(this,
                INMOBI_INTERSTITIAL, new InterstitialAdEventListener() {

            @Override
            public void onAdDismissed(
                    InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                mInterstitialAd.load();
            }

        });
        mInterstitialAd.load();

    }

    /**
     * Back does not leave at once if an AdMob interstitial is loaded: the ad is shown, and its
     * onAdClosed sees int_backPress at 1 and calls finish. Otherwise the screen finishes
     * immediately.
     */
    @Override
    public void onBackPressed() {
        int_backPress = 1;

        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            finish();
        }
    }

    // it called when user get image from camera or gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handed to Imageutils. A cancel ends the screen, because no photo was
        // chosen, and any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Every permission result goes straight to Imageutils; the base Activity handler is not
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    // when user select image then it called
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

        // The displayed photo and every filter input is the bitmap resized with the argument 600;
        // the full-size bitmap is only passed to createImage below.
        image_bitmap = Utility.getResizedBitmap(file, 600);
        img_photo.setImageBitmap(image_bitmap);
        // The frame index comes from a static field of MagazineGridActivity that is set outside
        // this class.
        SetFrame(MagazineGridActivity.int_selected_images);
        // An interstitial may appear as soon as the photo is shown.
        load_ads();

        // This folder sits at the external storage root, not under Pictures where saveBitmap
        // writes; the false argument goes to createImage unchanged.
        String imagepath = Environment.getExternalStorageDirectory() + File.separator
                + IMAGE_DIRECTORY_NAME + File.separator;
        imageutils.createImage(file, filename, imagepath, false);

    }

    /**
     * Binds the twenty effect thumbnails with this activity as their click listener; their images
     * are loaded later by show_effects.
     */
    private void effects_menu() {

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
     * Binds the sticker strip and its thumbnails as click targets. It also binds the twenty
     * sticker overlays and the text overlay, giving each its own MultiTouchListener instance, so
     * no listener object is shared between overlays.
     */
    private void emoticons_menu() {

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

        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Toggles overlay number index (1 to 20) between shown and gone, with int_imageN as its state.
     * select_emo_bg runs first and so sees the old state. Example: tapping thumbnail 3 with
     * int_image3 at 0 highlights img_em_3, sets int_image3 to 1 and shows img_con_3 with drawable
     * a3; a second tap clears the highlight, resets it to 0 and hides the overlay. Other index
     * values change only the highlights.
     */
    private void images_visibility(int index) {

        select_emo_bg(index);

        if (index == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_con_1.setBackgroundResource(R.drawable.a1);
                img_con_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                // GONE means a hidden overlay takes no layout space and receives no touches until
                // it is shown again.
                img_con_1.setVisibility(View.GONE);
            }
        } else if (index == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_con_2.setBackgroundResource(R.drawable.a2);
                img_con_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_con_2.setVisibility(View.GONE);
            }
        } else if (index == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_con_3.setBackgroundResource(R.drawable.a3);
                img_con_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_con_3.setVisibility(View.GONE);
            }
        } else if (index == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_con_4.setBackgroundResource(R.drawable.a4);
                img_con_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_con_4.setVisibility(View.GONE);
            }
        } else if (index == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_con_5.setBackgroundResource(R.drawable.a5);
                img_con_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_con_5.setVisibility(View.GONE);
            }
        } else if (index == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_con_6.setBackgroundResource(R.drawable.a6);
                img_con_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_con_6.setVisibility(View.GONE);
            }
        } else if (index == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_con_7.setBackgroundResource(R.drawable.a7);
                img_con_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_con_7.setVisibility(View.GONE);
            }
        } else if (index == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_con_8.setBackgroundResource(R.drawable.a8);
                img_con_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_con_8.setVisibility(View.GONE);
            }
        } else if (index == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_con_9.setBackgroundResource(R.drawable.a9);
                img_con_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_con_9.setVisibility(View.GONE);
            }
        } else if (index == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_con_10.setBackgroundResource(R.drawable.a10);
                img_con_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_con_10.setVisibility(View.GONE);
            }
        } else if (index == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_con_11.setBackgroundResource(R.drawable.a11);
                img_con_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_con_11.setVisibility(View.GONE);
            }
        } else if (index == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_con_12.setBackgroundResource(R.drawable.a12);
                img_con_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_con_12.setVisibility(View.GONE);
            }
        } else if (index == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_con_13.setBackgroundResource(R.drawable.a13);
                img_con_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_con_13.setVisibility(View.GONE);
            }
        } else if (index == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_con_14.setBackgroundResource(R.drawable.a14);
                img_con_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_con_14.setVisibility(View.GONE);
            }
        } else if (index == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_con_15.setBackgroundResource(R.drawable.a15);
                img_con_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_con_15.setVisibility(View.GONE);
            }
        } else if (index == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_con_16.setBackgroundResource(R.drawable.a16);
                img_con_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_con_16.setVisibility(View.GONE);
            }
        } else if (index == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_con_17.setBackgroundResource(R.drawable.a17);
                img_con_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_con_17.setVisibility(View.GONE);
            }
        } else if (index == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_con_18.setBackgroundResource(R.drawable.a18);
                img_con_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_con_18.setVisibility(View.GONE);
            }
        } else if (index == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_con_19.setBackgroundResource(R.drawable.a19);
                img_con_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_con_19.setVisibility(View.GONE);
            }
        } else if (index == 20) {
            if (int_image20 == 0) {
                int_image20 = 1;
                img_con_20.setBackgroundResource(R.drawable.a20);
                img_con_20.setVisibility(View.VISIBLE);
            } else {
                int_image20 = 0;
                img_con_20.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the bottom strip to stickers: it clears the effect thumbnails' images, enables the
     * overlays, and loads the twenty sticker thumbnails. Because the hidden strip's thumbnails
     * hold no image, only one strip's drawables are set at a time.
     */
    private void show_emoticons() {
        effectsHide();
        emoticons_disable_enable(true);
        effects_layout.setVisibility(View.GONE);
        control_layout.setVisibility(View.VISIBLE);
        // The overlay container is made visible here, and show_effects never hides it again.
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
     * Mirror of show_emoticons: it clears the sticker thumbnails, marks the overlays disabled and
     * not clickable, and loads the effect thumbnails. layout_emoticon is left as it is, so placed
     * stickers stay over the photo while effects are chosen.
     */
    private void show_effects() {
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
     * Resource id 0 clears each thumbnail's image.
     */
    private void emoticonsHide() {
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
     * Same clearing for the effect strip; show_emoticons calls it before loading the sticker
     * thumbnails.
     */
    private void effectsHide() {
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
     * Sets enabled and clickable together on all twenty sticker overlays. The text overlay is not
     * included; only the Text button enables it.
     */
    private void emoticons_disable_enable(boolean enabled) {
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
     * Maps a zero-based frame index to drawable pm_(index+1), so 0 gives pm_1 and 29 gives pm_30.
     * Any index outside 0 to 29 leaves the frame background unchanged.
     */
    private void SetFrame(int int_posi) {

        if (int_posi == 0) {
            frame_layout.setBackgroundResource(R.drawable.pm_1);
        } else if (int_posi == 1) {
            frame_layout.setBackgroundResource(R.drawable.pm_2);
        } else if (int_posi == 2) {
            frame_layout.setBackgroundResource(R.drawable.pm_3);
        } else if (int_posi == 3) {
            frame_layout.setBackgroundResource(R.drawable.pm_4);
        } else if (int_posi == 4) {
            frame_layout.setBackgroundResource(R.drawable.pm_5);
        } else if (int_posi == 5) {
            frame_layout.setBackgroundResource(R.drawable.pm_6);
        } else if (int_posi == 6) {
            frame_layout.setBackgroundResource(R.drawable.pm_7);
        } else if (int_posi == 7) {
            frame_layout.setBackgroundResource(R.drawable.pm_8);
        } else if (int_posi == 8) {
            frame_layout.setBackgroundResource(R.drawable.pm_9);
        } else if (int_posi == 9) {
            frame_layout.setBackgroundResource(R.drawable.pm_10);
        } else if (int_posi == 10) {
            frame_layout.setBackgroundResource(R.drawable.pm_11);
        } else if (int_posi == 11) {
            frame_layout.setBackgroundResource(R.drawable.pm_12);
        } else if (int_posi == 12) {
            frame_layout.setBackgroundResource(R.drawable.pm_13);
        } else if (int_posi == 13) {
            frame_layout.setBackgroundResource(R.drawable.pm_14);
        } else if (int_posi == 14) {
            frame_layout.setBackgroundResource(R.drawable.pm_15);
        } else if (int_posi == 15) {
            frame_layout.setBackgroundResource(R.drawable.pm_16);
        } else if (int_posi == 16) {
            frame_layout.setBackgroundResource(R.drawable.pm_17);
        } else if (int_posi == 17) {
            frame_layout.setBackgroundResource(R.drawable.pm_18);
        } else if (int_posi == 18) {
            frame_layout.setBackgroundResource(R.drawable.pm_19);
        } else if (int_posi == 19) {
            frame_layout.setBackgroundResource(R.drawable.pm_20);
        } else if (int_posi == 20) {
            frame_layout.setBackgroundResource(R.drawable.pm_21);
        } else if (int_posi == 21) {
            frame_layout.setBackgroundResource(R.drawable.pm_22);
        } else if (int_posi == 22) {
            frame_layout.setBackgroundResource(R.drawable.pm_23);
        } else if (int_posi == 23) {
            frame_layout.setBackgroundResource(R.drawable.pm_24);
        } else if (int_posi == 24) {
            frame_layout.setBackgroundResource(R.drawable.pm_25);
        } else if (int_posi == 25) {
            frame_layout.setBackgroundResource(R.drawable.pm_26);
        } else if (int_posi == 26) {
            frame_layout.setBackgroundResource(R.drawable.pm_27);
        } else if (int_posi == 27) {
            frame_layout.setBackgroundResource(R.drawable.pm_28);
        } else if (int_posi == 28) {
            frame_layout.setBackgroundResource(R.drawable.pm_29);
        } else if (int_posi == 29) {
            frame_layout.setBackgroundResource(R.drawable.pm_30);
        }
    }

    /**
     * Dispatches by identity against the bound fields, so every field compared here must already
     * be bound by onCreate. Sticker and effect taps trigger no ad, while the Effects and Emoticons
     * buttons call load_ads directly.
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
            // Enabled here and never disabled elsewhere in this class, unlike the sticker
            // overlays.
            img_control_text.setEnabled(true);
            img_control_text.setClickable(true);

            // Both strips are hidden while the text dialog covers the screen; the overlay
            // container keeps its state.
            effects_layout.setVisibility(View.GONE);
            control_layout.setVisibility(View.GONE);
            text_dialog(MagazineActivity.this);
        } else if (v == btn_save) {
            // A new task object is needed each time, because an AsyncTask instance can be executed
            // only once.
            new saves().execute();
        } else if (v == btn_share) {
            // The empty argument is never read; shares ignores its params.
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
            select_ef_bg(1);
            // The effect id travels to doInBackground as a string; select_ef_bg has already marked
            // the tapped thumbnail before the work starts.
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
     * Clears every sticker thumbnail's highlight. It then highlights int_pos only while int_imageN
     * is still 0, that is, when its overlay is about to be shown. So at most one thumbnail is
     * highlighted, even when several overlays are visible.
     */
    private void select_emo_bg(int int_pos) {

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

        if (int_pos == 1) {
            if (int_image1 == 0)
                img_em_1.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_1.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 2) {
            if (int_image2 == 0)
                img_em_2.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_2.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 3) {
            if (int_image3 == 0)
                img_em_3.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_3.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 4) {
            if (int_image4 == 0)
                img_em_4.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_4.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 5) {
            if (int_image5 == 0)
                img_em_5.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_5.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 6) {
            if (int_image6 == 0)
                img_em_6.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_6.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 7) {
            if (int_image7 == 0)
                img_em_7.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_7.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 8) {
            if (int_image8 == 0)
                img_em_8.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_8.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 9) {
            if (int_image9 == 0)
                img_em_9.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_9.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 10) {
            if (int_image10 == 0)
                img_em_10.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_10.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 11) {
            if (int_image11 == 0)
                img_em_11.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_11.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 12) {
            if (int_image12 == 0)
                img_em_12.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_12.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 13) {
            if (int_image13 == 0)
                img_em_13.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_13.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 14) {
            if (int_image14 == 0)
                img_em_14.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_14.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 15) {
            if (int_image15 == 0)
                img_em_15.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_15.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 16) {
            if (int_image16 == 0)
                img_em_16.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_16.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 17) {
            if (int_image17 == 0)
                img_em_17.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_17.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 18) {
            if (int_image18 == 0)
                img_em_18.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_18.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 19) {
            if (int_image19 == 0)
                img_em_19.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_19.setBackgroundResource(R.drawable.btn_bg);
        } else if (int_pos == 20) {
            if (int_image20 == 0)
                img_em_20.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_20.setBackgroundResource(R.drawable.btn_bg);
        }

    }

    /**
     * Resets all twenty effect highlights and marks only int_pos; a value outside 1 to 20 leaves
     * none marked.
     */
    private void select_ef_bg(int int_pos) {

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

        if (int_pos == 1)
            img_ef_1.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 2)
            img_ef_2.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 3)
            img_ef_3.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 4)
            img_ef_4.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 5)
            img_ef_5.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 6)
            img_ef_6.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 7)
            img_ef_7.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 8)
            img_ef_8.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 9)
            img_ef_9.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 10)
            img_ef_10.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 11)
            img_ef_11.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 12)
            img_ef_12.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 13)
            img_ef_13.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 14)
            img_ef_14.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 15)
            img_ef_15.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 16)
            img_ef_16.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 17)
            img_ef_17.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 18)
            img_ef_18.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 19)
            img_ef_19.setBackgroundResource(R.drawable.selectedbg);
        else if (int_pos == 20)
            img_ef_20.setBackgroundResource(R.drawable.selectedbg);

    }

    /**
     * Runs on the UI thread, from onPreExecute of both saves and shares.
     */
    void getScreenSnapShot() {
        // Whatever is drawn inside img_holder at this moment, as it appears on screen, goes into
        // the saved file.
        View v1 = findViewById(R.id.img_holder);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);

        // The cache bitmap belongs to the view, so it must be written before destroyDrawingCache
        // below frees it.
        Bitmap b = v1.getDrawingCache();
        saveBitmap(b);

        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();

    }

    /**
     * Writes a full-quality JPEG into Pictures/B912Cam. A failed mkdirs is only logged; the write
     * then fails and clears contentUri.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imagePath = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        if (!imagePath.exists()) {
            if (!imagePath.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // Names files to the second, as IMG_yyyyMMdd_HHmmss.jpg in the default locale. Two
        // snapshots within the same second get the same name, and the later write replaces the
        // earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        String file_path = imagePath.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg";

        File imageFile = new File(file_path);
        // try-with-resources closes the stream whether compress and flush succeed or throw.
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            // Quality 100 is the highest JPEG setting Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            // Nothing was written: no Uri is kept or scanned, so share offers nothing.
            contentUri = null;
            return;
        }

        // Runs once the file is written, so contentUri always names the newest written path. The
        // media-scanner broadcast makes the new JPEG show up in gallery apps.
        Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(imageFile);
        media.setData(contentUri);
        MagazineActivity.this.sendBroadcast(media);
    }

    // text field show
    private void text_dialog(Context context) {
        // Builds a new full-screen translucent dialog on every Text tap; its field starts with the
        // last confirmed text and the current colour.
        dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);

        ed_text = (EditText) dialog.findViewById(R.id.et_field);
        ed_text.setText(str_text);
        ed_text.setTextColor(int_txt_color);

        final LinearLayout ll_font = (LinearLayout) dialog
                .findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog
                .findViewById(R.id.ll_font_size);

        // Both panels start hidden; the style and size icons each show one panel and hide the
        // other.
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);

        final Button style_btn1 = (Button) dialog.findViewById(R.id.style_btn1);
        final Button style_btn2 = (Button) dialog.findViewById(R.id.style_btn2);
        final Button style_btn3 = (Button) dialog.findViewById(R.id.style_btn3);
        final Button style_btn4 = (Button) dialog.findViewById(R.id.style_btn4);
        final Button style_btn5 = (Button) dialog.findViewById(R.id.style_btn5);
        final Button style_btn6 = (Button) dialog.findViewById(R.id.style_btn6);
        final Button style_btn7 = (Button) dialog.findViewById(R.id.style_btn7);
        final Button style_btn8 = (Button) dialog.findViewById(R.id.style_btn8);
        final Button style_btn9 = (Button) dialog.findViewById(R.id.style_btn9);
        final Button style_btn10 = (Button) dialog
                .findViewById(R.id.style_btn10);
        final Button style_btn11 = (Button) dialog
                .findViewById(R.id.style_btn11);
        final Button style_btn12 = (Button) dialog
                .findViewById(R.id.style_btn12);

        final Button size_btn1 = (Button) dialog
                .findViewById(R.id.size_btn1);
        final Button size_btn2 = (Button) dialog
                .findViewById(R.id.size_btn2);
        final Button size_btn3 = (Button) dialog
                .findViewById(R.id.size_btn3);
        final Button size_btn4 = (Button) dialog
                .findViewById(R.id.size_btn4);
        final Button size_btn5 = (Button) dialog
                .findViewById(R.id.size_btn5);
        final Button size_btn6 = (Button) dialog
                .findViewById(R.id.size_btn6);
        final Button size_btn7 = (Button) dialog
                .findViewById(R.id.size_btn7);
        final Button size_btn8 = (Button) dialog
                .findViewById(R.id.size_btn8);
        final Button size_btn9 = (Button) dialog
                .findViewById(R.id.size_btn9);
        final Button size_btn10 = (Button) dialog
                .findViewById(R.id.size_btn10);
        final Button size_btn11 = (Button) dialog
                .findViewById(R.id.size_btn11);
        final Button size_btn12 = (Button) dialog
                .findViewById(R.id.size_btn12);

        // All twelve asset fonts are loaded again each time the dialog opens, and each style
        // button is drawn in the font it selects.
        final Typeface font1 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f1.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f2.ttf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f3.otf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f4.otf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f5.ttf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f6.otf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f7.ttf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f8.otf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f9.ttf");
        final Typeface font10 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f10.otf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f11.ttf");
        final Typeface font12 = Typeface.createFromAsset(getAssets(),
                "fonts_res/f12.otf");

        style_btn1.setTypeface(font1);
        style_btn2.setTypeface(font2);
        style_btn3.setTypeface(font3);
        style_btn4.setTypeface(font4);
        style_btn5.setTypeface(font5);
        style_btn6.setTypeface(font6);
        style_btn7.setTypeface(font7);
        style_btn8.setTypeface(font8);
        style_btn9.setTypeface(font9);
        style_btn10.setTypeface(font10);
        style_btn11.setTypeface(font11);
        style_btn12.setTypeface(font12);

        // Every size button is drawn in font1, whatever font is selected.
        size_btn1.setTypeface(font1);
        size_btn2.setTypeface(font1);
        size_btn3.setTypeface(font1);
        size_btn4.setTypeface(font1);
        size_btn5.setTypeface(font1);
        size_btn6.setTypeface(font1);
        size_btn7.setTypeface(font1);
        size_btn8.setTypeface(font1);
        size_btn9.setTypeface(font1);
        size_btn10.setTypeface(font1);
        size_btn11.setTypeface(font1);
        size_btn12.setTypeface(font1);

        style_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Kept in the field so that get_bitmap renders with it after Done, not just in the
                // preview.
                s_typeface = font1;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font2;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font3;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font4;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font5;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font6;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font7;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font8;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font9;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font10;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font11;
                ed_text.setTypeface(s_typeface);
            }
        });

        style_btn12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                s_typeface = font12;
                ed_text.setTypeface(s_typeface);
            }
        });

        size_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setTextSize(float) uses scaled pixels, and the twelve buttons run from 30 to 85
                // in steps of 5. get_bitmap always draws at 100, so these sizes change only the
                // field's preview.
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);

            }
        });

        size_btn12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(s_typeface);

            }
        });

        ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
        ImageView btn_style = (ImageView) dialog.findViewById(R.id.btn_font);
        ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
        ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

        btn_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Done commits the field text to str_text, renders it with the current s_typeface
                // and int_txt_color, and puts the result on the text overlay.
                dialog.dismiss();
                str_text = ed_text.getText().toString();

                selected_d = new BitmapDrawable(get_bitmap(str_text));
                img_control_text.setImageDrawable(selected_d);
                // Shows the overlay container even if the sticker strip was never opened, so the
                // new text is visible at once.
                layout_emoticon.setVisibility(View.VISIBLE);
                load_ads();
            }
        });

        btn_style.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_font.setVisibility(View.VISIBLE);
                ll_font_size.setVisibility(View.GONE);
            }
        });

        btn_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_font.setVisibility(View.GONE);
                ll_font_size.setVisibility(View.VISIBLE);
            }
        });

        btn_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Colour chosen here tints this dialog's field and, through int_txt_color, the
                // next render.
                colorpicker(ed_text);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back only dismisses the dialog. str_text and the overlay stay unchanged. Other
                // keys go on to the text field.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back only dismisses the dialog, so str_text and the overlay stay unchanged;
                    // returning true consumes only the back key.
                    dialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.show();
    }

    /**
     * Renders text as a centred block wrapped at the screen width, at a 100-pixel text size, in
     * s_typeface and int_txt_color. The bitmap is the screen width wide and the layout height plus
     * 100 tall, with drawing starting 6 pixels in and 40 down. Example: on a 1080-wide screen, a
     * layout 240 pixels tall gives a 1080 by 340 bitmap.
     */
    public Bitmap get_bitmap(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(int_txt_color);

        if (s_typeface != null)
            textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        else
            textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(100);
        // Spacing multiplier 1.0, extra spacing 0 and includepad false keep the layout height to
        // the lines themselves.
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        Bitmap bitmap = Bitmap.createBitmap(width,
                mTextLayout.getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        canvas.translate(6, 40);

        mTextLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Opens the picker at blue rather than the current colour. OK stores the colour for get_bitmap
     * and applies it to the passed field, while cancel changes nothing. The local dialog hides the
     * activity's dialog field inside this method.
     */
    public void colorpicker(final EditText ed) {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    // ads
    private void load_ads() {
        // Shows at most one interstitial: InMobi if ready, else AdMob if loaded, else nothing.
        // Nothing is requested here; reloads come from the dismiss and close callbacks.
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    // request new ads
    private void requestNewInterstitial() {
        // Called once from adZ and after each AdMob close that does not follow a back press.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Writes its snapshot in onPreExecute; doInBackground has no work, and onPostExecute only
     * closes the progress dialog and offers an interstitial.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Always true; onPostExecute ignores the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // dismiss removes the dialog's window; later tasks show the same dialog again.
            prgDialog.dismiss();

            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else if (interstitial.isLoaded()) {
                interstitial.show();
            }

        }

    }

    /**
     * Runs the same snapshot step as saves, then offers a chooser to send the written JPEG.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();

            // contentUri is set by the snapshot in onPreExecute, so it is null only if no
            // snapshot has been written yet or the last write failed.
            if (contentUri != null) {
                // EXTRA_STREAM carries the file Uri of the snapshot just written under Pictures,
                // typed as image/jpeg.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(share, "Share"));
            }

            // The interstitial is requested right after startActivity, so it may appear alongside
            // the chooser.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Each effect tap starts a new task. AsyncTask.execute runs tasks one at a time, so rapid taps
     * queue up and the last tapped effect is applied last. Save and share tasks take their
     * snapshot when tapped, in onPreExecute; only their background step waits in the same queue.
     */
    private class effects extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Reset before each run, and onPostExecute reads it to choose between the result and
            // the unfiltered photo. Inside this class the name effects refers to the outer
            // EffectActivity field, because Java resolves a variable before a type of the same
            // name.
            effects.int_effect_chk = 1;

            // Every branch filters image_bitmap, the resized photo. So choosing effect 3 after
            // effect 2 shows effect 3 on the original, not on effect 2's output. An id with no
            // branch leaves bm_bitmap_from holding the previous result.
            if (params[0].equalsIgnoreCase("1")) {
                bm_bitmap_from = effects.doGreyscale(image_bitmap);
            } else if (params[0].equalsIgnoreCase("2"))
                bm_bitmap_from = effects.doGamma(image_bitmap, 0.6, 0.6, 0.6);
            else if (params[0].equalsIgnoreCase("3"))
                bm_bitmap_from = effects.doGamma(image_bitmap, 1.8, 1.8, 1.8);
            else if (params[0].equalsIgnoreCase("4"))
                bm_bitmap_from = effects.doColorFilter(image_bitmap, 0.5, 0.5,
                        0.5);
            else if (params[0].equalsIgnoreCase("5"))
                bm_bitmap_from = effects.createSepiaToningEffect(image_bitmap,
                        1, 0.5, 0.5, 0.0);
            else if (params[0].equalsIgnoreCase("6"))
                bm_bitmap_from = effects.decreaseColorDepth(image_bitmap, 32);
            else if (params[0].equalsIgnoreCase("7"))
                bm_bitmap_from = effects.doBrightness(image_bitmap, 20);
            else if (params[0].equalsIgnoreCase("8"))
                bm_bitmap_from = effects.doBrightness(image_bitmap, 65);
            else if (params[0].equalsIgnoreCase("9"))
                bm_bitmap_from = effects.applyGaussianBlur(image_bitmap);

            else if (params[0].equalsIgnoreCase("10"))
                bm_bitmap_from = effects.sharpen(image_bitmap, 11.0);

            else if (params[0].equalsIgnoreCase("11"))
                bm_bitmap_from = effects.applyMeanRemoval(image_bitmap);
            else if (params[0].equalsIgnoreCase("12"))
                bm_bitmap_from = effects.smooth(image_bitmap, 30.0);
            else if (params[0].equalsIgnoreCase("13"))
                bm_bitmap_from = effects.emboss(image_bitmap);
            else if (params[0].equalsIgnoreCase("14"))
                bm_bitmap_from = effects.engrave(image_bitmap);

            else if (params[0].equalsIgnoreCase("15"))
                bm_bitmap_from = effects.boost(image_bitmap, 1, 145.0F);
            else if (params[0].equalsIgnoreCase("16"))
                bm_bitmap_from = effects.boost(image_bitmap, 2, 40.0F);
            else if (params[0].equalsIgnoreCase("17"))
                bm_bitmap_from = effects.boost(image_bitmap, 3, 30.0F);
            else if (params[0].equalsIgnoreCase("18"))
                bm_bitmap_from = effects.tintImage(image_bitmap, 90);
            else if (params[0].equalsIgnoreCase("19"))
                bm_bitmap_from = effects.applyFleaEffect(image_bitmap);
            else if (params[0].equalsIgnoreCase("20"))
                bm_bitmap_from = effects.applySnowEffect(image_bitmap);
            else if (params[0].equalsIgnoreCase("21"))
                bm_bitmap_from = effects.applyReflection(image_bitmap);

            // Always true; onPostExecute ignores it and decides from int_effect_chk instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();

            // A flag of 2 shows the unfiltered photo; any other value shows bm_bitmap_from.
            if (effects.int_effect_chk == 2)
                img_photo.setImageBitmap(image_bitmap);
            else
                img_photo.setImageBitmap(bm_bitmap_from);
        }
    }
}
