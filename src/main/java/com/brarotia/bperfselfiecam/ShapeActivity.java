/*
 * Turns one photo into an edited picture: the photo goes into a shaped frame, draggable stickers
 * and a text image can be laid over it, and a JPEG snapshot of the composed layout can be saved or
 * shared, with banner and interstitial ads shown along the way. onCreate binds the views and, when
 * the intent's "type" extra is 1 or 2, asks Imageutils for the camera or the gallery. The picked
 * image comes back through image_attachment, which stores a resized copy and sets int_select_pip
 * to 2. The next onWindowFocusChanged then records the size of ll_main and, while that flag is 2,
 * applies the first shape, so the size is known before any frame or text bitmap is built. onClick
 * drives the rest: the top buttons switch between the shape strip, the sticker strip and the text
 * dialog, and save and share run an AsyncTask whose onPreExecute takes the snapshot; int_adz_num
 * spaces ads between shape taps and int_backPress makes a closing back-press ad finish the
 * activity.
 */
package com.brarotia.bperfselfiecam;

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
import android.support.v7.app.AppCompatActivity;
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
 * Every view registered with setOnClickListener(this) in onCreate and emoticons_menu is handled by
 * the single onClick below, which tells them apart by reference comparison. The photo chosen
 * through Imageutils arrives in image_attachment, the ImageAttachmentListener callback.
 */
public class ShapeActivity extends AppCompatActivity implements View.OnClickListener,
        Imageutils.ImageAttachmentListener {

    /**
     * Interstitial from the Google Mobile Ads library. Its close listener, set in adZ, either
     * requests a fresh ad or, after a back press, finishes the activity. That makes it the only ad
     * whose dismissal can end the screen.
     */
    private InterstitialAd interstitial;

    /**
     * The first three switch the editing mode (shapes, stickers, text); save and share each start
     * an AsyncTask that snapshots ll_main.
     */
    private Button btn_pip, btn_emoticons, btn_text, btn_save, btn_share;
    /**
     * At most one of these strips is visible at a time: ShowPip shows layout_pip, ShowStickers
     * shows layout_stickers, and the text button hides both.
     */
    private LinearLayout layout_pip, layout_stickers;

    // for pip
    private ImageView mImageView;
    /**
     * Shows bitmap_pic; each frameN call sets it again after the mask step, so the photo is
     * re-sent whenever a shape is picked.
     */
    private TouchImageView img_view;
    /**
     * Shape thumbnails. onClick maps btn_1 to btn_20 onto frame1 to frame20, and PiPIcons fills
     * thumbnails for the same twenty; btn_21 to btn_27 appear only in the listener setup and in
     * the highlight reset of PiPIconsBackground.
     */
    private ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_10,
            btn_11, btn_12, btn_13, btn_14, btn_15, btn_16, btn_17, btn_18, btn_19, btn_20,
            btn_21, btn_22, btn_23, btn_24, btn_25, btn_26, btn_27;

    /**
     * Banner loaded once in adZ with a default AdRequest; it is not reloaded elsewhere in this
     * class.
     */
    private AdView adView;
    // inmobi Ads
    private InMobiInterstitial mInterstitialAd;

    /**
     * Both are null until image_attachment runs, and there they are set to the same resized Bitmap
     * object, so a change to one is seen through the other.
     */
    private Bitmap bitmap_pic, bitmap_bg;
    /**
     * Static, so it is shared by every instance of this activity. Values used: 0 means no image
     * yet, 2 means an image has just arrived and waits for the layout size, and 1 means the user
     * has picked a shape. onCreate, the back path and the ad close listener put it back to 0.
     */
    public static int int_select_pip = 0;
    /**
     * Size of ll_main in pixels, taken in onWindowFocusChanged. Both stay 0 until the window first
     * gains focus; the frames and get_bitmap read them.
     */
    private int width = 0, height = 0;
    /**
     * Shared by the save and share tasks: shown in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progress_dialog;
    /**
     * Tap counter used by CallVideoAd to space out ads while shapes are being picked; see
     * CallVideoAd for the sequence.
     */
    private int int_adz_num = 0;
    /**
     * Root of the composition. Its size feeds the frames, frame1 replaces its background, and
     * getScreenSnapShot captures it by the same id.
     */
    private RelativeLayout rl_main;
    // for Stickers
    private RelativeLayout rl_emo;
    /**
     * Picker buttons in the sticker strip; img_em_N toggles sticker N through images_visibility.
     */
    private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6, img_em_7, img_em_8, img_em_9, img_em_10,
            img_em_11, img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18, img_em_19, img_em_20;

    /**
     * One flag per sticker, 0 for hidden and 1 for shown. images_visibility flips them, and
     * select_emo_bg reads them to pick the highlight.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0,
            int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0,
            int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * The stickers placed on the picture. Each has its own MultiTouchListener so it can be moved
     * on its own; they are shown or hidden but never removed from the layout.
     */
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5, img_con_6, img_con_7, img_con_8, img_con_9, img_con_10,
            img_con_11, img_con_12, img_con_13, img_con_14, img_con_15, img_con_16, img_con_17, img_con_18, img_con_19, img_con_20;

    // txt field
    private EditText ed_text;
    /**
     * Starts as white and changes only through the color picker's OK. It keeps its value between
     * openings of the text dialog, and get_bitmap draws with it.
     */
    private int int_txt_color = Color.WHITE;
    /**
     * Last text committed with Done; it seeds the field each time the dialog opens and starts
     * empty.
     */
    private String str_text = "";
    /**
     * Draggable view that shows the rendered text bitmap. onClick enables it only in text mode.
     */
    private ImageView img_control_text;
    /**
     * Drawable built from get_bitmap on Done and set on img_control_text.
     */
    private Drawable selected_d;
    /**
     * Replaced by a new Dialog on every call to text_dialog; the listeners inside read this field,
     * so they act on the dialog that is current.
     */
    private Dialog dialog;
    /**
     * s_typeface stays null until a style button is pressed, and get_bitmap checks for that. font
     * is the f7 asset used for the five top buttons.
     */
    private Typeface s_typeface = null, font;
    /**
     * file Uri of the last snapshot written by saveBitmap; null before any snapshot and after a
     * failed write.
     */
    private Uri contentUri;

    /**
     * 1 opens the camera, 2 opens the gallery; any other value launches neither, so no image
     * arrives unless one is chosen some other way.
     */
    private int int_type = 0;
    /**
     * Handles the camera and gallery intents, their results and runtime permissions; results reach
     * it from onActivityResult and onRequestPermissionsResult.
     */
    private Imageutils imageutils;
    /**
     * Set to 1 by onBackPressed so that closing the interstitial finishes the activity instead of
     * loading a new ad.
     */
    private int int_backPress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup would return null.
        setContentView(R.layout.shape_screen);

        // With no launching intent, onCreate stops here, before any view is bound or any ad is
        // created.
        Intent i = getIntent();
        if (i == null) {
            return;
        }
        // Defaults to 0 when the extra is missing, which launches neither camera nor gallery at
        // the end of onCreate.
        int_type = i.getIntExtra("type", 0);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Loaded once from assets and shared by the five top buttons.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");
        // The flags are reset here because int_select_pip is static and can still hold a value
        // left by an earlier instance.
        int_select_pip = 0;
        int_backPress = 0;
        // Each top button routes to onClick through this activity.
        btn_pip = (Button) findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(this);

        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_pip.setTypeface(font);
        btn_emoticons.setTypeface(font);
        btn_text.setTypeface(font);
        btn_save.setTypeface(font);
        btn_share.setTypeface(font);

        // The same ll_main id is looked up again in getScreenSnapShot, so the saved image covers
        // exactly this layout.
        rl_main = (RelativeLayout) findViewById(R.id.ll_main);
        mImageView = (ImageView) findViewById(R.id.imageview_id);
        img_view = (TouchImageView) findViewById(R.id.imageview_main);
        layout_pip = (LinearLayout) findViewById(R.id.ll_pip);
        layout_stickers = (LinearLayout) findViewById(R.id.ll_stickers);

        // Binds the sticker pickers, the placed stickers and the text view; onClick and the other
        // sticker helpers assume these fields are set.
        emoticons_menu();


        // Ads are set up before the shape thumbnails are bound; load_ads and the AsyncTasks later
        // rely on interstitial and mInterstitialAd being non-null.
        adZ();

        // pip
        btn_1 = (ImageView) findViewById(R.id.img_1);
        btn_2 = (ImageView) findViewById(R.id.img_2);
        btn_3 = (ImageView) findViewById(R.id.img_3);
        btn_4 = (ImageView) findViewById(R.id.img_4);
        btn_5 = (ImageView) findViewById(R.id.img_5);
        btn_6 = (ImageView) findViewById(R.id.img_6);
        btn_7 = (ImageView) findViewById(R.id.img_7);
        btn_8 = (ImageView) findViewById(R.id.img_8);
        btn_9 = (ImageView) findViewById(R.id.img_9);
        btn_10 = (ImageView) findViewById(R.id.img_10);
        btn_11 = (ImageView) findViewById(R.id.img_11);
        btn_12 = (ImageView) findViewById(R.id.img_12);
        btn_13 = (ImageView) findViewById(R.id.img_13);
        btn_14 = (ImageView) findViewById(R.id.img_14);
        btn_15 = (ImageView) findViewById(R.id.img_15);
        btn_16 = (ImageView) findViewById(R.id.img_16);
        btn_17 = (ImageView) findViewById(R.id.img_17);
        btn_18 = (ImageView) findViewById(R.id.img_18);
        btn_19 = (ImageView) findViewById(R.id.img_19);
        btn_20 = (ImageView) findViewById(R.id.img_20);
        btn_21 = (ImageView) findViewById(R.id.img_21);
        btn_22 = (ImageView) findViewById(R.id.img_22);
        btn_23 = (ImageView) findViewById(R.id.img_23);
        btn_24 = (ImageView) findViewById(R.id.img_24);
        btn_25 = (ImageView) findViewById(R.id.img_25);
        btn_26 = (ImageView) findViewById(R.id.img_26);
        btn_27 = (ImageView) findViewById(R.id.img_27);

        // These 27 registrations send every shape thumbnail tap to onClick.
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        btn_10.setOnClickListener(this);
        btn_11.setOnClickListener(this);
        btn_12.setOnClickListener(this);
        btn_13.setOnClickListener(this);
        btn_14.setOnClickListener(this);
        btn_15.setOnClickListener(this);
        btn_16.setOnClickListener(this);
        btn_17.setOnClickListener(this);
        btn_18.setOnClickListener(this);
        btn_19.setOnClickListener(this);
        btn_20.setOnClickListener(this);
        btn_21.setOnClickListener(this);
        btn_22.setOnClickListener(this);
        btn_23.setOnClickListener(this);
        btn_24.setOnClickListener(this);
        btn_25.setOnClickListener(this);
        btn_26.setOnClickListener(this);
        btn_27.setOnClickListener(this);

        // Not cancelable, so the user cannot dismiss it while a snapshot is being taken. The same
        // dialog is shown again, after each dismiss, for the next save or share.
        progress_dialog = new ProgressDialog(this);
        // The same dialog instance is reused for save and share.
        progress_dialog.setMessage("Please wait...");
        progress_dialog.setCancelable(false);
        // Imageutils gets this activity as context and listener; a picked image flows back as
        // onActivityResult, then imageutils.onActivityResult, then image_attachment.
        imageutils = new Imageutils(this);
        // The picker is started last, after every view and ad object exists, because its result
        // can reach image_attachment and onClick paths that use them.
        if (int_type == 1) {
            imageutils.launchCamera(1);
        } else if (int_type == 2) {
            imageutils.launchGallery(1);
        }
    }


    /**
     * Creates the AdMob banner, the InMobi banner, the AdMob interstitial with its close listener,
     * and the InMobi interstitial, in that order. Both interstitials start loading here, so
     * load_ads can find one ready later.
     */
    private void adZ() {
        adView = ((AdView) findViewById(R.id.adView));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        InmobiAds();

        interstitial = new InterstitialAd(this);
        // The ad unit id comes from the string resource admob_full_shapes.
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_shapes));

        // The first request is sent before the listener is attached; the listener only affects
        // what happens after a close.
        requestNewInterstitial();

        // Runs after the user closes a shown interstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After a normal close a new ad is requested so the next load_ads has one; after a
                // back press the static flag is reset and the screen closes, which completes the
                // back action started in onBackPressed.
                if (int_backPress != 1) {
                    requestNewInterstitial();
                } else {
                    int_select_pip = 0;
                    finish();
                }
            }
        });

        setupInMobiInterstitial();
    }


    /**
     * Adds an InMobi banner into the inmobi_banner container at 320 by 50 density-independent
     * pixels and starts its load.
     */
    private void InmobiAds() {
        InMobiBanner mBanner = new InMobiBanner(this, 1528008320846L);
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.inmobi_banner);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Converts dp to pixels with the screen density; at density 2.0 the banner becomes 640 by
        // 100 pixels, and at 1.5 it becomes 480 by 75.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams((int) (320 * density),
                (int) (50 * density));
        bannerLayout.addView(mBanner, bannerLayoutParams);
        mBanner.load();
    }

    /**
     * Creates the InMobi interstitial and loads it; its dismiss callback loads the next one, so
     * after each showing a fresh ad is requested.
     */
    private void setupInMobiInterstitial() {
        mInterstitialAd = new InMobiInterstitial(this, 1526198257065L, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                // Reloads in place so isReady can become true again for load_ads and the save and
                // share tasks.
                mInterstitialAd.load();
            }
        });
        mInterstitialAd.load();
    }

    /**
     * Shows the AdMob interstitial if it has loaded, otherwise the InMobi one if it is ready; when
     * neither is available nothing happens and the caller goes on.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Builds a fresh default AdRequest for each load; called at setup and after each normal close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Binds the sticker frame, the 20 picker buttons, the 20 placed stickers and the text view.
     * Pickers get this activity as click listener; placed views get touch listeners for dragging
     * instead.
     */
    private void emoticons_menu() {
        // rl_emo holds the placed stickers and the text view; show_emoticons and the text Done
        // button make it visible.
        rl_emo = (RelativeLayout) findViewById(R.id.ll_menu_frame);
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

        // A separate MultiTouchListener per view, so each sticker tracks its own gesture.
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

        // The rendered text gets its own MultiTouchListener, the same as a sticker.
        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Toggles sticker id on or off. Example for id 3: the first tap finds int_image3 at 0, sets it
     * to 1, gives img_con_3 the a3 drawable and shows it; a second tap sets it back to 0 and hides
     * the view with GONE. The drawable is set only when showing, so a hidden sticker keeps its
     * last image.
     */
    private void images_visibility(int id) {
        // This must run before the toggle below. select_emo_bg reads the old flag, so a sticker
        // being added gets selectedbg and one being removed gets btn_bg, while every other button
        // is reset. id is a sticker index from 1 to 20; any other value only resets the
        // highlights.
        select_emo_bg(id);
        // Only the branch for the matching id runs; the others leave their flags and views as they
        // are.
        if (id == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_con_1.setBackgroundResource(R.drawable.a1);
                img_con_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_con_1.setVisibility(View.GONE);
            }
        } else if (id == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_con_2.setBackgroundResource(R.drawable.a2);
                img_con_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_con_2.setVisibility(View.GONE);
            }
        } else if (id == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_con_3.setBackgroundResource(R.drawable.a3);
                img_con_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_con_3.setVisibility(View.GONE);
            }
        } else if (id == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_con_4.setBackgroundResource(R.drawable.a4);
                img_con_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_con_4.setVisibility(View.GONE);
            }
        } else if (id == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_con_5.setBackgroundResource(R.drawable.a5);
                img_con_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_con_5.setVisibility(View.GONE);
            }
        } else if (id == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_con_6.setBackgroundResource(R.drawable.a6);
                img_con_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_con_6.setVisibility(View.GONE);
            }
        } else if (id == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_con_7.setBackgroundResource(R.drawable.a7);
                img_con_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_con_7.setVisibility(View.GONE);
            }
        } else if (id == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_con_8.setBackgroundResource(R.drawable.a8);
                img_con_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_con_8.setVisibility(View.GONE);
            }
        } else if (id == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_con_9.setBackgroundResource(R.drawable.a9);
                img_con_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_con_9.setVisibility(View.GONE);
            }
        } else if (id == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_con_10.setBackgroundResource(R.drawable.a10);
                img_con_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_con_10.setVisibility(View.GONE);
            }
        } else if (id == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_con_11.setBackgroundResource(R.drawable.a11);
                img_con_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_con_11.setVisibility(View.GONE);
            }
        } else if (id == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_con_12.setBackgroundResource(R.drawable.a12);
                img_con_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_con_12.setVisibility(View.GONE);
            }
        } else if (id == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_con_13.setBackgroundResource(R.drawable.a13);
                img_con_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_con_13.setVisibility(View.GONE);
            }
        } else if (id == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_con_14.setBackgroundResource(R.drawable.a14);
                img_con_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_con_14.setVisibility(View.GONE);
            }
        } else if (id == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_con_15.setBackgroundResource(R.drawable.a15);
                img_con_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_con_15.setVisibility(View.GONE);
            }
        } else if (id == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_con_16.setBackgroundResource(R.drawable.a16);
                img_con_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_con_16.setVisibility(View.GONE);
            }
        } else if (id == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_con_17.setBackgroundResource(R.drawable.a17);
                img_con_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_con_17.setVisibility(View.GONE);
            }
        } else if (id == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_con_18.setBackgroundResource(R.drawable.a18);
                img_con_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_con_18.setVisibility(View.GONE);
            }
        } else if (id == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_con_19.setBackgroundResource(R.drawable.a19);
                img_con_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_con_19.setVisibility(View.GONE);
            }
        } else if (id == 20) {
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
     * Resets all 20 picker backgrounds, then sets the tapped one according to its flag before the
     * toggle. Example: with int_image5 at 0, select_emo_bg(5) gives img_em_5 selectedbg and then
     * images_visibility sets the flag to 1; the next tap on 5 finds 1 and leaves btn_bg.
     */
    private void select_emo_bg(int id) {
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

        // The else branches set btn_bg again, which the reset above has already done, so
        // selectedbg appears only when the flag is 0.
        if (id == 1) {
            if (int_image1 == 0) {
                img_em_1.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_1.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 2) {
            if (int_image2 == 0) {
                img_em_2.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_2.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 3) {
            if (int_image3 == 0) {
                img_em_3.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_3.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 4) {
            if (int_image4 == 0) {
                img_em_4.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_4.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 5) {
            if (int_image5 == 0) {
                img_em_5.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_5.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 6) {
            if (int_image6 == 0) {
                img_em_6.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_6.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 7) {
            if (int_image7 == 0) {
                img_em_7.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_7.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 8) {
            if (int_image8 == 0) {
                img_em_8.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_8.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 9) {
            if (int_image9 == 0) {
                img_em_9.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_9.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 10) {
            if (int_image10 == 0) {
                img_em_10.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_10.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 11) {
            if (int_image11 == 0) {
                img_em_11.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_11.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 12) {
            if (int_image12 == 0) {
                img_em_12.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_12.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 13) {
            if (int_image13 == 0) {
                img_em_13.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_13.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 14) {
            if (int_image14 == 0) {
                img_em_14.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_14.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 15) {
            if (int_image15 == 0) {
                img_em_15.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_15.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 16) {
            if (int_image16 == 0) {
                img_em_16.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_16.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 17) {
            if (int_image17 == 0) {
                img_em_17.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_17.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 18) {
            if (int_image18 == 0) {
                img_em_18.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_18.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 19) {
            if (int_image19 == 0) {
                img_em_19.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_19.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (id == 20) {
            if (int_image20 == 0) {
                img_em_20.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_20.setBackgroundResource(R.drawable.btn_bg);
            }
        }

    }

    /**
     * Puts the s_1 to s_20 thumbnails on btn_1 to btn_20; ShowPip calls it on entering shape mode,
     * and onWindowFocusChanged calls it when an image first arrives.
     */
    private void PiPIcons() {
        btn_1.setImageResource(R.drawable.s_1);
        btn_2.setImageResource(R.drawable.s_2);
        btn_3.setImageResource(R.drawable.s_3);
        btn_4.setImageResource(R.drawable.s_4);
        btn_5.setImageResource(R.drawable.s_5);
        btn_6.setImageResource(R.drawable.s_6);
        btn_7.setImageResource(R.drawable.s_7);
        btn_8.setImageResource(R.drawable.s_8);
        btn_9.setImageResource(R.drawable.s_9);
        btn_10.setImageResource(R.drawable.s_10);
        btn_11.setImageResource(R.drawable.s_11);
        btn_12.setImageResource(R.drawable.s_12);
        btn_13.setImageResource(R.drawable.s_13);
        btn_14.setImageResource(R.drawable.s_14);
        btn_15.setImageResource(R.drawable.s_15);
        btn_16.setImageResource(R.drawable.s_16);
        btn_17.setImageResource(R.drawable.s_17);
        btn_18.setImageResource(R.drawable.s_18);
        btn_19.setImageResource(R.drawable.s_19);
        btn_20.setImageResource(R.drawable.s_20);
    }

    /**
     * Resource 0 removes the image from btn_1 to btn_20, so the shape strip shows no thumbnails
     * while another mode is active; their highlight backgrounds stay.
     */
    private void PiPClaerIcons() {
        btn_1.setImageResource(0);
        btn_2.setImageResource(0);
        btn_3.setImageResource(0);
        btn_4.setImageResource(0);
        btn_5.setImageResource(0);
        btn_6.setImageResource(0);
        btn_7.setImageResource(0);
        btn_8.setImageResource(0);
        btn_9.setImageResource(0);
        btn_10.setImageResource(0);
        btn_11.setImageResource(0);
        btn_12.setImageResource(0);
        btn_13.setImageResource(0);
        btn_14.setImageResource(0);
        btn_15.setImageResource(0);
        btn_16.setImageResource(0);
        btn_17.setImageResource(0);
        btn_18.setImageResource(0);
        btn_19.setImageResource(0);
        btn_20.setImageResource(0);
    }

    /**
     * Removes only the picker thumbnails. The int_image flags and the placed stickers stay, so
     * stickers already on the picture remain visible.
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
     * Turns enabled and clickable on or off for all 20 placed stickers, so they can be fixed in
     * place while another mode is active. Whether dragging stops depends on how MultiTouchListener
     * treats these states.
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
     * Enters sticker mode: enables the placed stickers, shows their frame and fills the 20 picker
     * buttons with the a1s to a20s thumbnails.
     */
    private void show_emoticons() {
        emoticons_disable_enable(true);
        rl_emo.setVisibility(View.VISIBLE);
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
     * Also runs whenever focus returns, for example after a dialog or an ad closes, so the size is
     * measured again each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Before the first layout pass these can be 0, and frame1 and get_bitmap would then get a
        // zero size.
        width = rl_main.getWidth();
        height = rl_main.getHeight();

        // Only the state set by image_attachment gets here. The flag stays 2 until a shape is
        // tapped, so until then each focus change redraws frame1 with the current size; picking a
        // shape sets 1 and stops this.
        if (int_select_pip == 2) {

            frame1();
            // pip icons
            PiPIcons();
        }

    }

    /**
     * Enters shape mode: clears the sticker pickers, disables placed stickers, fills the shape
     * thumbnails and swaps the visible strip.
     */
    private void ShowPip() {
        emoticonsHide();
        emoticons_disable_enable(false);
        PiPIcons();
        layout_pip.setVisibility(View.VISIBLE);
        layout_stickers.setVisibility(View.GONE);
    }


    /**
     * Enters sticker mode: clears the shape thumbnails, enables placed stickers, loads the sticker
     * pickers and swaps the visible strip.
     */
    private void ShowStickers() {
        PiPClaerIcons();
        emoticons_disable_enable(true);
        show_emoticons();
        layout_pip.setVisibility(View.GONE);
        layout_stickers.setVisibility(View.VISIBLE);
    }

    /**
     * One branch per registered view. Mode buttons set which overlay layer takes input, the two
     * bottom buttons start a snapshot, and thumbnail taps apply a shape or toggle a sticker.
     */
    @Override
    public void onClick(View view) {
        // TOP
        if (view == btn_pip) {
            // The text view is made inert in shape mode so dragging on the picture does not move
            // the text.
            img_control_text.setEnabled(false);
            img_control_text.setClickable(false);
            // Show PIP LAyout
            ShowPip();
            // An interstitial is attempted each time shape mode is opened, on top of the spacing
            // done by CallVideoAd.
            load_ads();
            // Show Emoticons Layout
        } else if (view == btn_emoticons) {
            // Here the ad is attempted before the mode switch, the reverse of the shape branch.
            load_ads();
            img_control_text.setEnabled(false);
            img_control_text.setClickable(false);
            ShowStickers();
            // Text Layout
        } else if (view == btn_text) {
            // Text mode is the only branch that enables the text view; stickers are disabled and
            // both strips are hidden.
            img_control_text.setEnabled(true);
            img_control_text.setClickable(true);
            emoticons_disable_enable(false);
            // ADD TEXT
            layout_pip.setVisibility(View.GONE);
            layout_stickers.setVisibility(View.GONE);
            emoticonsHide();
            PiPClaerIcons();
            // Opens a new text dialog; the text on the picture changes only if Done is pressed.
            text_dialog(this);
            // BOTTOM
        } else if (view == btn_save) {
            // A new task is needed for each press because an AsyncTask instance can run only once.
            new saves().execute();
        } else if (view == btn_share) {
            // The empty string argument is not read by shares.
            new shares().execute("");
        } else if (view == btn_1) {
            // Counts this tap and may show an ad first; see CallVideoAd for the spacing.
            CallVideoAd();
            // Highlights the tapped thumbnail and clears the others before the frame is drawn.
            PiPIconsBackground(view);
            // Setting 1 ends the automatic frame1 redraw done by onWindowFocusChanged while the
            // flag is 2.
            int_select_pip = 1;
            // Frame
            frame1();
        } else if (view == btn_2) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame2();
        } else if (view == btn_3) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame3();
        } else if (view == btn_4) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame4();
        } else if (view == btn_5) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame5();
        } else if (view == btn_6) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame6();
        } else if (view == btn_7) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame7();
        } else if (view == btn_8) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame8();
        } else if (view == btn_9) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame9();
        } else if (view == btn_10) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame10();
        } else if (view == btn_11) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame11();
        } else if (view == btn_12) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame12();
        } else if (view == btn_13) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame13();
        } else if (view == btn_14) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame14();
        } else if (view == btn_15) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame15();
        } else if (view == btn_16) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame16();
        } else if (view == btn_17) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame17();
        } else if (view == btn_18) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame18();
        } else if (view == btn_19) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame19();
        } else if (view == btn_20) {
            CallVideoAd();
            PiPIconsBackground(view);
            int_select_pip = 1;
            frame20();
        } else if (view == img_em_1) {
            // Sticker taps only toggle visibility and highlight; they do not count toward
            // CallVideoAd.
            images_visibility(1);
        } else if (view == img_em_2) {
            images_visibility(2);
        } else if (view == img_em_3) {
            images_visibility(3);
        } else if (view == img_em_4) {
            images_visibility(4);
        } else if (view == img_em_5) {
            images_visibility(5);
        } else if (view == img_em_6) {
            images_visibility(6);
        } else if (view == img_em_7) {
            images_visibility(7);
        } else if (view == img_em_8) {
            images_visibility(8);
        } else if (view == img_em_9) {
            images_visibility(9);
        } else if (view == img_em_10) {
            images_visibility(10);
        } else if (view == img_em_11) {
            images_visibility(11);
        } else if (view == img_em_12) {
            images_visibility(12);
        } else if (view == img_em_13) {
            images_visibility(13);
        } else if (view == img_em_14) {
            images_visibility(14);
        } else if (view == img_em_15) {
            images_visibility(15);
        } else if (view == img_em_16) {
            images_visibility(16);
        } else if (view == img_em_17) {
            images_visibility(17);
        } else if (view == img_em_18) {
            images_visibility(18);
        } else if (view == img_em_19) {
            images_visibility(19);
        } else if (view == img_em_20) {
            images_visibility(20);
        }
    }

    /**
     * Passes bitmap_bg, the shape1 drawable, mImageView and the measured width and height to
     * Utility.makeMaskImage, then shows the photo in img_view. frame1 is also the only frame that
     * sets a blurred copy of bitmap_pic as the ll_main background, so the other frames keep
     * whatever background was set before.
     */
    private void frame1() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape1, width, height);
        img_view.setImageBitmap(bitmap_pic);
        // Both blur values are passed straight to Utility.blur. The new BitmapDrawable is made
        // without Resources, so its density handling is the platform default for that constructor.
        rl_main.setBackgroundDrawable(new BitmapDrawable(Utility.blur(bitmap_pic, 0.4f, 10)));
    }

    /**
     * Same as frame1 with shape2, but the ll_main background is left unchanged.
     */
    private void frame2() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape2, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame3() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape3, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame4() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape4, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame5() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape5, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame6() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape6, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame7() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape7, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame8() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape8, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame9() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape9, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame10() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape10, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame11() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape11, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame12() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape12, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame13() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape13, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame14() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape14, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame15() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape15, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame16() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape16, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame17() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape17, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame18() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape18, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame19() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape19, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    /**
     * Same pattern with shape20; frames 2 to 20 differ only in the shape drawable passed.
     */
    private void frame20() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.shape20, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    /**
     * Resets all 27 thumbnail backgrounds, then marks the tapped view; the result is that exactly
     * one thumbnail shows selectedbg.
     */
    private void PiPIconsBackground(View view) {
        btn_1.setBackgroundResource(R.drawable.btn_bg);
        btn_2.setBackgroundResource(R.drawable.btn_bg);
        btn_3.setBackgroundResource(R.drawable.btn_bg);
        btn_4.setBackgroundResource(R.drawable.btn_bg);
        btn_5.setBackgroundResource(R.drawable.btn_bg);
        btn_6.setBackgroundResource(R.drawable.btn_bg);
        btn_7.setBackgroundResource(R.drawable.btn_bg);
        btn_8.setBackgroundResource(R.drawable.btn_bg);
        btn_9.setBackgroundResource(R.drawable.btn_bg);
        btn_10.setBackgroundResource(R.drawable.btn_bg);
        btn_11.setBackgroundResource(R.drawable.btn_bg);
        btn_12.setBackgroundResource(R.drawable.btn_bg);
        btn_13.setBackgroundResource(R.drawable.btn_bg);
        btn_14.setBackgroundResource(R.drawable.btn_bg);
        btn_15.setBackgroundResource(R.drawable.btn_bg);
        btn_16.setBackgroundResource(R.drawable.btn_bg);
        btn_17.setBackgroundResource(R.drawable.btn_bg);
        btn_18.setBackgroundResource(R.drawable.btn_bg);
        btn_19.setBackgroundResource(R.drawable.btn_bg);
        btn_20.setBackgroundResource(R.drawable.btn_bg);
        btn_21.setBackgroundResource(R.drawable.btn_bg);
        btn_22.setBackgroundResource(R.drawable.btn_bg);
        btn_23.setBackgroundResource(R.drawable.btn_bg);
        btn_24.setBackgroundResource(R.drawable.btn_bg);
        btn_25.setBackgroundResource(R.drawable.btn_bg);
        btn_26.setBackgroundResource(R.drawable.btn_bg);
        btn_27.setBackgroundResource(R.drawable.btn_bg);
        // This is set after the reset so the tapped view keeps the selected background.
        view.setBackgroundResource(R.drawable.selectedbg);

    }

    /**
     * Any result with RESULT_OK goes to Imageutils whatever the request code. RESULT_CANCELED
     * closes the screen, since with no picture there is nothing to edit, and other result codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go straight to Imageutils, which asked for them.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Resizes the picked bitmap with 500 as the size argument and uses the result for both the
     * photo and the mask source. Setting int_select_pip to 2 lets the next onWindowFocusChanged
     * draw frame1 once the layout size is known. The unresized bitmap is then passed to
     * imageutils.createImage with the IMAGE_DIRECTORY_NAME folder under external storage as its
     * path.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap bitmap, Uri uri) {
        bitmap_bg = Utility.getResizedBitmap(bitmap, 500);
        bitmap_pic = bitmap_bg;
        int_select_pip = 2;
        // This path is in the root of external storage, while saveBitmap writes under Pictures;
        // both use IMAGE_DIRECTORY_NAME as the folder name.
        String path = Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY_NAME + File.separator;
        imageutils.createImage(bitmap, filename, path, false);
    }

    /**
     * All real work happens in onPreExecute on the UI thread; doInBackground only returns true.
     * The task is used for ordering: show progress, snapshot, then dismiss and try an ad.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The progress dialog is a separate window, so it does not appear in ll_main's drawing
            // cache.
            progress_dialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... string) {
            // Returns at once; the result is not read in onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The snapshot is already written by the time this runs, since onPreExecute finished
            // before the task continued.
            progress_dialog.dismiss();
            // After saving, InMobi is tried first and AdMob second, the reverse of load_ads. A
            // back press is not involved here, so closing AdMob leads to a new request.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
    }

    /**
     * Same structure as saves, with a share chooser added once the snapshot exists.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
            // The share path writes the image to Pictures as well, so every share also leaves a
            // saved copy.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... string) {
            // Returns at once; the snapshot was taken in onPreExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progress_dialog.dismiss();

            // saveBitmap sets contentUri only when the file was written and clears it otherwise,
            // so the Uri is null before the first snapshot and after a failed one.
            if (contentUri != null) {
                // Shares the file Uri of the JPEG that saveBitmap just wrote as image/jpeg.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                // The chooser opens before any ad is tried, so an interstitial can appear over it.
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
            // Same preference as in saves: InMobi first, then AdMob.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
    }

    /**
     * Used for the saved picture folder, the log tag in saveBitmap and the path passed to
     * createImage.
     */
    private static final String IMAGE_DIRECTORY_NAME = "B912Cam";

    /**
     * Called from onPreExecute, on the UI thread. It saves the current contents of ll_main through
     * saveBitmap and leaves contentUri pointing at the new file.
     */
    void getScreenSnapShot() {

        // Looked up by id, so the capture covers ll_main with the photo, the mask, the stickers
        // and the text as they are laid out now.
        View v1 = findViewById(R.id.ll_main);
        // The drawing cache is turned on just for this capture and turned off right after the
        // save.
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);

        // This bitmap belongs to the view's cache, so it is written out before the cache is
        // destroyed below; destroying first would lose it.
        Bitmap bitmap = v1.getDrawingCache();

        saveBitmap(bitmap);
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the IMAGE_DIRECTORY_NAME folder under
     * Pictures, then sets contentUri to that file; a failed write clears it.
     */
    public void saveBitmap(Bitmap bitmap) {
        // Pictures on shared external storage, plus the app's folder name.
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!imagePath.exists()) {
            // A failed mkdirs is only logged. The write below then fails, and its IOException
            // clears contentUri and skips the scan broadcast.
            if (!imagePath.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // Second-level time stamp in the default locale. A save at 14:05:09 gives a name ending in
        // _140509.jpg, and a second save within the same second gets the same name, so
        // FileOutputStream replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String recentPhotoPath = imagePath.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(recentPhotoPath);
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // Quality 100 is the highest JPEG setting; the return value of compress is not
            // checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Nothing was written: no Uri is kept or scanned, so share offers nothing.
            contentUri = null;
            return;
        }
        // broadcast the file
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // A file scheme Uri for the new image; it is used both for the media scan and later by the
        // share intent.
        contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a full-screen translucent dialog each time it is called, seeded with the last
     * committed text and color. Fonts are reloaded from assets on every opening. Font, size and
     * color choices only change the field until Done turns the text into a bitmap.
     */
    private void text_dialog(Context c) {
        dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Semi-transparent black from the black_smi_trans color resource lets the picture show
        // through the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);
        // ed_text is rebound to this dialog's field; the color picker and Done both use the field
        // value.
        ed_text = (EditText) dialog.findViewById(R.id.et_field);
        ed_text.setText(str_text);
        ed_text.setTextColor(int_txt_color);

        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);
        // Both option panels start hidden; the font and size buttons open one and close the other.
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);
        Button stylebtn1 = (Button) dialog.findViewById(R.id.style_btn1);
        Button stylebtn2 = (Button) dialog.findViewById(R.id.style_btn2);
        Button stylebtn3 = (Button) dialog.findViewById(R.id.style_btn3);
        Button stylebtn4 = (Button) dialog.findViewById(R.id.style_btn4);
        Button stylebtn5 = (Button) dialog.findViewById(R.id.style_btn5);
        Button stylebtn6 = (Button) dialog.findViewById(R.id.style_btn6);
        Button stylebtn7 = (Button) dialog.findViewById(R.id.style_btn7);
        Button stylebtn8 = (Button) dialog.findViewById(R.id.style_btn8);
        Button stylebtn9 = (Button) dialog.findViewById(R.id.style_btn9);
        Button stylebtn10 = (Button) dialog.findViewById(R.id.style_btn10);
        Button stylebtn11 = (Button) dialog.findViewById(R.id.style_btn11);
        Button stylebtn12 = (Button) dialog.findViewById(R.id.style_btn12);

        Button sizebtn1 = (Button) dialog.findViewById(R.id.size_btn1);
        Button sizebtn2 = (Button) dialog.findViewById(R.id.size_btn2);
        Button sizebtn3 = (Button) dialog.findViewById(R.id.size_btn3);
        Button sizebtn4 = (Button) dialog.findViewById(R.id.size_btn4);
        Button sizebtn5 = (Button) dialog.findViewById(R.id.size_btn5);
        Button sizebtn6 = (Button) dialog.findViewById(R.id.size_btn6);
        Button sizebtn7 = (Button) dialog.findViewById(R.id.size_btn7);
        Button sizebtn8 = (Button) dialog.findViewById(R.id.size_btn8);
        Button sizebtn9 = (Button) dialog.findViewById(R.id.size_btn9);
        Button sizebtn10 = (Button) dialog.findViewById(R.id.size_btn10);
        Button sizebtn11 = (Button) dialog.findViewById(R.id.size_btn11);
        Button sizebtn12 = (Button) dialog.findViewById(R.id.size_btn12);

        // Twelve faces from assets, f1 to f12, with .ttf or .otf extensions as listed; typefaceN
        // goes with stylebtnN.
        final Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts_res/f1.ttf");
        final Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts_res/f2.ttf");
        final Typeface typeface3 = Typeface.createFromAsset(getAssets(), "fonts_res/f3.otf");
        final Typeface typeface4 = Typeface.createFromAsset(getAssets(), "fonts_res/f4.otf");
        final Typeface typeface5 = Typeface.createFromAsset(getAssets(), "fonts_res/f5.ttf");
        final Typeface typeface6 = Typeface.createFromAsset(getAssets(), "fonts_res/f6.otf");
        final Typeface typeface7 = Typeface.createFromAsset(getAssets(), "fonts_res/f7.ttf");
        final Typeface typeface8 = Typeface.createFromAsset(getAssets(), "fonts_res/f8.otf");
        final Typeface typeface9 = Typeface.createFromAsset(getAssets(), "fonts_res/f9.ttf");
        final Typeface typeface10 = Typeface.createFromAsset(getAssets(), "fonts_res/f10.otf");
        final Typeface typeface11 = Typeface.createFromAsset(getAssets(), "fonts_res/f11.ttf");
        final Typeface typeface12 = Typeface.createFromAsset(getAssets(), "fonts_res/f12.otf");

        stylebtn1.setTypeface(typeface1);
        stylebtn2.setTypeface(typeface2);
        stylebtn3.setTypeface(typeface3);
        stylebtn4.setTypeface(typeface4);
        stylebtn5.setTypeface(typeface5);
        stylebtn6.setTypeface(typeface6);
        stylebtn7.setTypeface(typeface7);
        stylebtn8.setTypeface(typeface8);
        stylebtn9.setTypeface(typeface9);
        stylebtn10.setTypeface(typeface10);
        stylebtn11.setTypeface(typeface11);
        stylebtn12.setTypeface(typeface12);

        // Every size button is labelled in typeface1, whatever face is chosen for the text.
        sizebtn1.setTypeface(typeface1);
        sizebtn2.setTypeface(typeface1);
        sizebtn3.setTypeface(typeface1);
        sizebtn4.setTypeface(typeface1);
        sizebtn5.setTypeface(typeface1);
        sizebtn6.setTypeface(typeface1);
        sizebtn7.setTypeface(typeface1);
        sizebtn8.setTypeface(typeface1);
        sizebtn9.setTypeface(typeface1);
        sizebtn10.setTypeface(typeface1);
        sizebtn11.setTypeface(typeface1);
        sizebtn12.setTypeface(typeface1);

        // Stores the choice in s_typeface for get_bitmap and previews it in the field; the other
        // eleven style buttons follow the same pattern.
        stylebtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface1;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface2;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface3;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface4;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface5;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface6;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface7;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface8;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface9;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface10;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface11;
                ed_text.setTypeface(s_typeface);
            }
        });
        stylebtn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = typeface12;
                ed_text.setTypeface(s_typeface);
            }
        });
        // Sizes run from 30 to 85 in steps of 5 and only change the preview. get_bitmap renders at
        // a fixed size of 100, so the chosen size does not reach the picture; the current
        // s_typeface is reapplied with each change.
        sizebtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);
            }
        });
        sizebtn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(s_typeface);
            }
        });
        // The four controls at the foot of the dialog: Done commits, font and size open their
        // panels, and color opens the picker.
        ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
        ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
        ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
        ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

        // This is the only path that updates str_text and the text on the picture.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is committed only here, and the text bitmap is rebuilt from it, the
                // picked color and the picked font each time Done is pressed.
                dialog.dismiss();
                str_text = ed_text.getText().toString();
                selected_d = new BitmapDrawable(get_bitmap(str_text));
                img_control_text.setImageDrawable(selected_d);
                // Makes the overlay frame visible, since the text view lives in rl_emo along with
                // the stickers.
                rl_emo.setVisibility(View.VISIBLE);
            }
        });
        // Font and size panels take turns; opening one hides the other.
        btn_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_font.setVisibility(View.VISIBLE);
                ll_font_size.setVisibility(View.GONE);
            }
        });
        btn_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_font.setVisibility(View.GONE);
                ll_font_size.setVisibility(View.VISIBLE);
            }
        });
        // The picker updates int_txt_color and the field color together, so get_bitmap on Done
        // uses the picked color.
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorpicker(ed_text);
            }
        });

        // Only back is reported as handled: it closes the dialog without committing, so str_text
        // keeps its previous value.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Back closes the dialog without committing, which leaves str_text and the displayed
            // text unchanged.
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Other keys go on to the text field.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Shown at the end, once every listener above is attached.
        dialog.show();
    }

    /**
     * Renders text into a bitmap as wide as ll_main. The paint uses int_txt_color, s_typeface when
     * set, anti-aliasing and size 100. StaticLayout wraps and centers the lines within width.
     * Example: with width 1080 and a layout height of 234, the bitmap is 1080 by 334, and the text
     * starts 6 to the right and 40 down, leaving about 60 pixels below it.
     */
    public Bitmap get_bitmap(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(int_txt_color);
        if (s_typeface != null) {
            // Creates the NORMAL style of the chosen face.
            textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(100);
        // Line spacing multiplier 1.0 with no extra spacing and includePad false, so the layout
        // height is just the stacked line heights.
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Adds 100 to the layout height so the 40 pixel offset below still leaves room at the
        // bottom.
        Bitmap mBitmap = Bitmap.createBitmap(width, mTextLayout.getHeight() + 100, Bitmap.Config.ARGB_8888);
        // The canvas draws straight into mBitmap, so the text ends up in the returned bitmap.
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(mBitmap, 0, 0, null);
        // Shifts the origin to (6, 40) so the first line starts below the top edge.
        mCanvas.translate(6, 40);
        mTextLayout.draw(mCanvas);

        return mBitmap;
    }

    /**
     * Opens an AmbilWarnaDialog that starts at blue. OK stores the picked color in int_txt_color
     * and applies it to the given field, and cancel changes nothing.
     */
    public void colorpicker(final EditText ed) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Saved in the field so later text dialogs and get_bitmap use the same color.
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }
        });
        dialog.show();
    }

    /**
     * Spaces interstitials across shape taps. With int_adz_num at 0: tap 1 makes it 1, tap 2 makes
     * it 2, tap 3 finds 2, resets to 0, calls load_ads and then counts up to 1. Tap 4 makes it 2
     * and tap 5 shows again, so after the third tap an ad is tried on every second tap.
     */
    private void CallVideoAd() {
        if (int_adz_num == 2) {
            int_adz_num = 0;
            // load_ads may show nothing if no interstitial is ready, but the counter is reset
            // anyway.
            load_ads();
        }
        int_adz_num++;
    }

    /**
     * The super call is not used. When the AdMob interstitial has loaded it is shown and its close
     * listener finishes the activity; otherwise the activity ends here at once. The InMobi
     * interstitial is not checked on this path.
     */
    @Override
    public void onBackPressed() {
        // Set before the show, so that when the ad closes, the listener finishes the screen
        // instead of loading another ad.
        int_backPress = 1;
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            int_select_pip = 0;
            finish();
        }
    }

}
