/*
 * Builds a collage from up to six photos held in static fields of GallerySelection, with draggable
 * stickers, a text overlay, a background tint, and save and share. onCreate shows only as many
 * photo slots as int_photo_size asks for. Taps on the twenty palette buttons flip the int_imageN
 * flags, and those flags drive both the sticker overlays and the palette highlight. The text
 * dialog, the colour picker and get_bitmap share s_typeface and int_txt_color. Save and share both
 * capture main_view into a JPEG through saveBitmap, and share reads the contentUri that saveBitmap
 * leaves behind. Banner and interstitial ads run alongside: CallVideoAd paces interstitials, and
 * the AdMob close listener ends the back-press flow.
 */
package com.brarotia.bperfselfiecam.collage;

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
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarotia.bperfselfiecam.R;
import com.brarotia.bperfselfiecam.library.MultiTouchListener;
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
 * Single activity that owns every view, dialog and ad on the collage screen, and handles all
 * toolbar and palette taps in onClick.
 */
public class CollageActivity extends Activity implements OnClickListener {

    /**
     * These go in as placement ids: the first to InMobiBanner in InmobiAds, the second to
     * InMobiInterstitial in setupInMobiInterstitial.
     */
    private static final long INMOBI_BANNER_PLACEMENT_ID = 0L;
    private static final long INMOBI_INTERSTITIAL_PLACEMENT_ID = 0L;

    /**
     * AdMob interstitial. Its close listener either requests a new ad or finishes the activity,
     * depending on int_backPress.
     */
    private InterstitialAd interstitial;
    /**
     * InMobi interstitial. It reloads after each dismissal, and load_ads and both tasks check it
     * before the AdMob one.
     */
    private InMobiInterstitial mInterstitialAd;
    private AdView adView;

    /**
     * Folder name under the public Pictures directory where snapshots are written. saveBitmap also
     * uses it as the log tag.
     */
    private static final String IMAGE_DIRECTORY_NAME = "B912Cam";
    /**
     * Photo slots one to six. Only the first int_photo_size of them are made visible and filled.
     */
    private CollageView img_one, img_two, img_three, img_four, img_five, img_six;
    /**
     * img_control_text shows the rendered text bitmap. img_em_1 to img_em_20 are the palette
     * buttons whose taps toggle the matching sticker overlay.
     */
    private ImageView img_control_text, img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6, img_em_7, img_em_8, img_em_9, img_em_10, img_em_11, img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18, img_em_19, img_em_20;
    /**
     * Sticker overlays on the collage. Overlay N pairs with palette button img_em_N and with flag
     * int_imageN.
     */
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5, img_con_6, img_con_7, img_con_8, img_con_9, img_con_10, img_con_11, img_con_12, img_con_13, img_con_14, img_con_15, img_con_16, img_con_17, img_con_18, img_con_19, img_con_20;
    /**
     * Drawable built from the last text rendered by get_bitmap when the text dialog's done button
     * is tapped.
     */
    private Drawable selected_d;
    private ImageView img_bg;
    private Typeface font;
    private Button btn_bg, btn_emoticons, btn_text, btn_save, btn_share;
    private Dialog dialog;
    private Bitmap bm_one, bm_two, bm_three, bm_four, bm_five, bm_six;
    /**
     * int_photo_size is copied from GallerySelection in onCreate. tint_color starts at the default
     * tint and is compared in applyTint, so tapping a swatch of the current colour changes
     * nothing.
     */
    private int int_photo_size = 0, tint_color = 0xFFD4B081;
    /**
     * Typeface picked in the text dialog. While it is null, get_bitmap uses a default typeface
     * instead.
     */
    private Typeface s_typeface = null;
    private EditText ed_text;
    private LinearLayout bgColor_layout, emoji_layout;
    private RelativeLayout layout_emoticon;
    private ProgressDialog prgDialog;
    /**
     * saveBitmap sets this to the file Uri of the last successful write and to null after a failed
     * one. The share task reads it.
     */
    private Uri contentUri;
    /**
     * Text colour shared by the text field, the colour picker and get_bitmap. It starts white and
     * persists across dialog openings.
     */
    private int int_txt_color = Color.WHITE;
    /**
     * Last confirmed text. It prefills the field each time the dialog is built again.
     */
    private String str_text = "";
    /**
     * One flag per sticker: 0 means its overlay is hidden and 1 means it is shown. select_emo_bg
     * and images_visibility both read them.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0,
            int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0,
            int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0,
            int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0,
            int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * Screen size in pixels, read once in onCreate. width is both the wrap width and the bitmap
     * width in get_bitmap.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Counter that paces interstitials in CallVideoAd. It cycles 1, 2, and on the next call it
     * resets and tries to show an ad.
     */
    private int int_adz_num = 0;
    /**
     * Set to 1 by onBackPressed. It tells the AdMob close listener to finish the activity instead
     * of loading another ad.
     */
    private int int_backPress = 0;
    /**
     * Order matters here. Views must be found before listeners and typefaces are applied,
     * int_photo_size must be read before Visiable uses it, and emoticons_menu must bind the
     * palette before any click can reach onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_screen);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Reset in case the activity object is reused with the flag still set from an earlier back
        // press.
        int_backPress = 0;

        // Pixel dimensions of the current display. width later limits the text layout, e.g. 1080
        // on a 1080-pixel-wide screen.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        //Adz Manage
        adZ();

        // Returning true consumes every touch that lands on the background, so the event is not
        // passed on to its parent.
        img_bg = (ImageView) findViewById(R.id.collageBgView);
        img_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Typeface loaded from the app's assets and applied to the five toolbar buttons below.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");

        // The count is read from a static field, so GallerySelection must have set it before this
        // activity is created.
        int_photo_size = GallerySelection.int_photo_size;

        btn_bg = (Button) findViewById(R.id.btn_backgrounds);
        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_text = (Button) findViewById(R.id.btn_text);

        btn_bg.setOnClickListener(this);
        btn_emoticons.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_text.setOnClickListener(this);

        btn_bg.setTypeface(font);
        btn_emoticons.setTypeface(font);
        btn_text.setTypeface(font);
        btn_save.setTypeface(font);
        btn_share.setTypeface(font);

        // Slots beyond the chosen count may hold nothing. The branch below only passes bitmaps for
        // slots up to the count.
        bm_one = GallerySelection.bm_one;
        bm_two = GallerySelection.bm_two;
        bm_three = GallerySelection.bm_three;
        bm_four = GallerySelection.bm_four;
        bm_five = GallerySelection.bm_five;
        bm_six = GallerySelection.bm_six;

        img_one = (CollageView) findViewById(R.id.collageView1);
        img_two = (CollageView) findViewById(R.id.collageView2);
        img_three = (CollageView) findViewById(R.id.collageView3);
        img_four = (CollageView) findViewById(R.id.collageView4);
        img_five = (CollageView) findViewById(R.id.collageView5);
        img_six = (CollageView) findViewById(R.id.collageView6);

        // Each slot gets its own MultiTouchListener instance rather than sharing one.
        img_one.setOnTouchListener(new MultiTouchListener());
        img_two.setOnTouchListener(new MultiTouchListener());
        img_three.setOnTouchListener(new MultiTouchListener());
        img_four.setOnTouchListener(new MultiTouchListener());
        img_five.setOnTouchListener(new MultiTouchListener());
        img_six.setOnTouchListener(new MultiTouchListener());

        // Visiable must run after int_photo_size is set. emoticons_menu must run before any
        // palette button or overlay is used.
        Visiable();
        emoticons_menu();

        // A count above six fills all six slots. Zero or a negative count matches no branch, so
        // every slot stays empty and hidden.
        if (int_photo_size == 1) {
            img_one.setImageBitmap(bm_one);
        } else if (int_photo_size == 2) {
            img_two.setImageBitmap(bm_two);
            img_one.setImageBitmap(bm_one);
        } else if (int_photo_size == 3) {
            img_three.setImageBitmap(bm_three);
            img_two.setImageBitmap(bm_two);
            img_one.setImageBitmap(bm_one);
        } else if (int_photo_size == 4) {
            img_four.setImageBitmap(bm_four);
            img_three.setImageBitmap(bm_three);
            img_two.setImageBitmap(bm_two);
            img_one.setImageBitmap(bm_one);
        } else if (int_photo_size == 5) {
            img_five.setImageBitmap(bm_five);
            img_four.setImageBitmap(bm_four);
            img_three.setImageBitmap(bm_three);
            img_two.setImageBitmap(bm_two);
            img_one.setImageBitmap(bm_one);
        } else if (int_photo_size >= 6) {
            img_six.setImageBitmap(bm_six);
            img_five.setImageBitmap(bm_five);
            img_four.setImageBitmap(bm_four);
            img_three.setImageBitmap(bm_three);
            img_two.setImageBitmap(bm_two);
            img_one.setImageBitmap(bm_one);
        }

        // One progress dialog is reused by both the save and share tasks. Making it non-cancelable
        // keeps it up until the task's onPostExecute dismisses it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
    }

    /**
     * Starts the AdMob banner, the InMobi banner, and both interstitials, so an ad may be ready by
     * the time load_ads or onBackPressed checks.
     */
    private void adZ() {

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        InmobiAds();

        // The ad unit id comes from a string resource. The first ad request is issued before the
        // listener is attached.
        interstitial = new InterstitialAd(CollageActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_collage));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After an ordinary close the next ad is requested at once. After a close that
                // followed a back press, finishing here completes the exit that onBackPressed
                // began.
                if (int_backPress != 1) {
                    requestNewInterstitial();
                } else {
                    finish();
                }
            }
        });

        setupInMobiInterstitial();
    }

    /**
     * Adds an InMobi banner to the inmobi_banner container at 320 by 50 dp converted to pixels. At
     * density 2.0 that gives 640 by 100 px, and at 1.5 it gives 480 by 75 px (the cast truncates).
     */
    private void InmobiAds() {
        InMobiBanner banner = new InMobiBanner(CollageActivity.this, INMOBI_BANNER_PLACEMENT_ID);
        RelativeLayout inmobi_Layout = (RelativeLayout) findViewById(R.id.inmobi_banner);
        final float scale = getResources().getDisplayMetrics().density;
        int adWidth = (int) (320 * scale);
        int adHeight = (int) (50 * scale);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                adWidth, adHeight);
        inmobi_Layout.addView(banner, layoutParams);
        banner.load();

    }

    /**
     * Creates the InMobi interstitial and loads it. Its dismissal callback loads again, so a fresh
     * ad can be ready for the next show.
     */
    private void setupInMobiInterstitial() {
        mInterstitialAd = new InMobiInterstitial(this, INMOBI_INTERSTITIAL_PLACEMENT_ID, new InterstitialAdEventListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                mInterstitialAd.load();
            }
        });
        mInterstitialAd.load();
    }

    /**
     * Hides all six slots first, then shows the first int_photo_size of them. Calling it again
     * always resets the layout to match the current count.
     */
    private void Visiable() {

        img_one.setVisibility(View.GONE);
        img_two.setVisibility(View.GONE);
        img_three.setVisibility(View.GONE);
        img_four.setVisibility(View.GONE);
        img_five.setVisibility(View.GONE);
        img_six.setVisibility(View.GONE);

        if (int_photo_size == 1) {
            img_one.setVisibility(View.VISIBLE);
        } else if (int_photo_size == 2) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
        } else if (int_photo_size == 3) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
        } else if (int_photo_size == 4) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            img_four.setVisibility(View.VISIBLE);
        } else if (int_photo_size == 5) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            img_four.setVisibility(View.VISIBLE);
            img_five.setVisibility(View.VISIBLE);
        } else if (int_photo_size >= 6) {
            img_one.setVisibility(View.VISIBLE);
            img_two.setVisibility(View.VISIBLE);
            img_three.setVisibility(View.VISIBLE);
            img_four.setVisibility(View.VISIBLE);
            img_five.setVisibility(View.VISIBLE);
            img_six.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The colour comes from the tapped view's tag, parsed by Color.parseColor, e.g. "#FF0000"
     * gives 0xFFFF0000. Only a real change updates the background and counts toward CallVideoAd. A
     * tag that parseColor rejects throws IllegalArgumentException.
     */
    public void applyTint(View v) {
        if (tint_color != Color.parseColor(v.getTag().toString())) {
            tint_color = Color.parseColor(v.getTag().toString());
            img_bg.setBackgroundColor(tint_color);
            CallVideoAd();
        }
    }

    /**
     * Routes the five toolbar buttons and the twenty palette buttons, all registered with this
     * activity, by comparing view identity.
     */
    @Override
    public void onClick(View v) {

        // Background mode counts toward the interstitial pacing, shows the colour row and hides
        // the sticker row.
        if (v == btn_bg) {
            CallVideoAd();
            bgColor_layout.setVisibility(View.VISIBLE);
            emoji_layout.setVisibility(View.GONE);
        } else if (v == btn_emoticons) {
            show_emoticons();
        } else if (v == btn_save) {
            // A new task is created on each tap because an AsyncTask instance can be executed only
            // once.
            new saves().execute();
        } else if (v == btn_share) {
            new shares().execute();
        } else if (v == btn_text) {
            text_dialog(this);
        } else if (v == img_em_1) {
            CallVideoAd();
            images_visibility(1);
        } else if (v == img_em_2) {
            CallVideoAd();
            images_visibility(2);
        } else if (v == img_em_3) {
            CallVideoAd();
            images_visibility(3);
        } else if (v == img_em_4) {
            CallVideoAd();
            images_visibility(4);
        } else if (v == img_em_5) {
            CallVideoAd();
            images_visibility(5);
        } else if (v == img_em_6) {
            CallVideoAd();
            images_visibility(6);
        } else if (v == img_em_7) {
            CallVideoAd();
            images_visibility(7);
        } else if (v == img_em_8) {
            CallVideoAd();
            images_visibility(8);
        } else if (v == img_em_9) {
            CallVideoAd();
            images_visibility(9);
        } else if (v == img_em_10) {
            CallVideoAd();
            images_visibility(10);
        } else if (v == img_em_11) {
            CallVideoAd();
            images_visibility(11);
        } else if (v == img_em_12) {
            CallVideoAd();
            images_visibility(12);
        } else if (v == img_em_13) {
            CallVideoAd();
            images_visibility(13);
        } else if (v == img_em_14) {
            CallVideoAd();
            images_visibility(14);
        } else if (v == img_em_15) {
            CallVideoAd();
            images_visibility(15);
        } else if (v == img_em_16) {
            CallVideoAd();
            images_visibility(16);
        } else if (v == img_em_17) {
            CallVideoAd();
            images_visibility(17);
        } else if (v == img_em_18) {
            CallVideoAd();
            images_visibility(18);
        } else if (v == img_em_19) {
            CallVideoAd();
            images_visibility(19);
        } else if (v == img_em_20) {
            CallVideoAd();
            images_visibility(20);
        }
    }

    /**
     * Runs from onPreExecute of saves and shares, so it executes on the UI thread that draws the
     * view.
     */
    void getScreenSnapShot() {

        // The drawing cache must stay alive until saveBitmap has finished compressing. Destroying
        // the cache afterwards frees the bitmap that getDrawingCache returned, so it must not be
        // kept beyond this method.
        View v1 = findViewById(R.id.main_view);
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        Bitmap bm = v1.getDrawingCache();
        saveBitmap(bm);
        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();
    }

    /**
     * Writes the bitmap as Pictures/B912Cam/IMG_yyyyMMdd_HHmmss.jpg and asks the media scanner to
     * index it. Two saves within the same second get the same name, and the second overwrites the
     * first.
     */
    public void saveBitmap(Bitmap bitmap) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged here. The write below then fails and is handled in
            // its catch.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name is built from the timestamp above, to the second, in the device's default
        // locale.
        String mImageName="IMG_"+ timeStamp +".jpg";
        File myPath = new File(mediaStorageDir.getPath() + File.separator + mImageName);

        // If the directory could not be made, the stream cannot open. Nothing was written then:
        // contentUri is cleared and nothing is broadcast, so share offers nothing.
        try (FileOutputStream fos = new FileOutputStream(myPath)) {
            // JPEG quality 100 is the top of the 0–100 range. The stream is flushed before
            // try-with-resources closes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            contentUri = null;
            return;
        }

        // The scan broadcast makes the new file show up in gallery apps. The same file Uri is kept
        // in contentUri for the share task.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        contentUri = Uri.fromFile(myPath);
        mediaScanIntent.setData(contentUri);
        CollageActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a new full-screen text editor dialog each time it is called. It prefills the last
     * confirmed text and colour, lets the user pick a typeface, preview size and colour, and
     * renders the text onto the collage on done.
     */
    private void text_dialog(Context context) {

        // A translucent, title-less, full-screen theme with a semi-transparent background lets the
        // collage show through behind the editor.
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

        // The font and size panels both start hidden. btn_font and btn_size show one and hide the
        // other, so at most one is visible at a time.
        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);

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
        final Button style_btn10 = (Button) dialog.findViewById(R.id.style_btn10);
        final Button style_btn11 = (Button) dialog.findViewById(R.id.style_btn11);
        final Button style_btn12 = (Button) dialog.findViewById(R.id.style_btn12);

        final Button size_btn1 = (Button) dialog.findViewById(R.id.size_btn1);
        final Button size_btn2 = (Button) dialog.findViewById(R.id.size_btn2);
        final Button size_btn3 = (Button) dialog.findViewById(R.id.size_btn3);
        final Button size_btn4 = (Button) dialog.findViewById(R.id.size_btn4);
        final Button size_btn5 = (Button) dialog.findViewById(R.id.size_btn5);
        final Button size_btn6 = (Button) dialog.findViewById(R.id.size_btn6);
        final Button size_btn7 = (Button) dialog.findViewById(R.id.size_btn7);
        final Button size_btn8 = (Button) dialog.findViewById(R.id.size_btn8);
        final Button size_btn9 = (Button) dialog.findViewById(R.id.size_btn9);
        final Button size_btn10 = (Button) dialog.findViewById(R.id.size_btn10);
        final Button size_btn11 = (Button) dialog.findViewById(R.id.size_btn11);
        final Button size_btn12 = (Button) dialog.findViewById(R.id.size_btn12);

        // All twelve typefaces are loaded from assets again on each dialog opening. The style
        // buttons preview their own typeface.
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

        // Every size button is drawn in the first typeface, so only the style buttons preview
        // different fonts.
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

        // Each style button stores its typeface in s_typeface, which get_bitmap reads later, and
        // previews it in the field straight away.
        style_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font1;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font2;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font3;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font4;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font5;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font6;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font7;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font8;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font9;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font10;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font11;
                ed_text.setTypeface(s_typeface);
            }
        });
        style_btn12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                s_typeface = font12;
                ed_text.setTypeface(s_typeface);
            }
        });

        // The size buttons set the preview size in sp, from 30 up to 85 in steps of 5. get_bitmap
        // draws at its own fixed size of 100, so these only change the field.
        size_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);
            }
        });
        size_btn12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(s_typeface);
            }
        });

        ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
        ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
        ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
        ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

        // Done stores the text, renders it with the current typeface and colour, shows it on the
        // text overlay with the emoticon frame, and tries an interstitial through load_ads,
        // bypassing the CallVideoAd pacing.
        btn_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                str_text = ed_text.getText().toString();

                // The rendered bitmap is wrapped in a drawable and replaces whatever text was
                // shown before.
                selected_d = new BitmapDrawable(get_bitmap(str_text));
                img_control_text.setImageDrawable(selected_d);
                layout_emoticon.setVisibility(View.VISIBLE);
                load_ads();
            }
        });

        btn_font.setOnClickListener(new OnClickListener() {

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

        // The picker writes the chosen colour both to int_txt_color and to this field.
        btn_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                colorpicker(ed_text);
            }
        });

        // Back closes the editor without updating str_text or the overlay. A typeface or colour
        // picked before that is still kept, because it was already stored when chosen.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                // Other keys go on to the text field
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Lays the text out centred and wrapped to the screen width at text size 100, then draws it
     * into a bitmap 100 px taller than the layout, shifted 6 px right and 40 px down. On a 1080 px
     * screen, a layout 234 px tall gives a 1080 by 334 bitmap, with 60 px spare below the text.
     */
    public Bitmap get_bitmap(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(int_txt_color);
        if (s_typeface != null) {
            textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(100);

        StaticLayout mTextLayout = new StaticLayout(text, textPaint,
                width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        // ARGB_8888 starts fully transparent, so only the glyphs cover the collage under the
        // overlay.
        Bitmap bitmap = Bitmap.createBitmap(width,
                mTextLayout.getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bitmap;
    }

    public void colorpicker(final EditText ed) {

        // The picker always starts at blue, not at the current text colour. Cancel leaves the
        // colour unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The colour is stored for get_bitmap and previewed in the field at once.
                int_txt_color = color;
                ed.setTextColor(int_txt_color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Share task. It captures and writes the snapshot in onPreExecute, does no background work,
     * then sends the file through a chooser and tries an interstitial.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            // The progress dialog is in its own window, so showing it before the capture keeps it
            // out of the main_view snapshot.
            prgDialog.show();
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            // All the work is done on the UI thread, so the background step only returns a value
            // that onPostExecute ignores.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // dismiss removes the dialog's window; the next save or share shows the same dialog
            // object again.
            prgDialog.dismiss();
            // contentUri is null until the first snapshot completes, and after a failed write. In
            // that case no share intent is sent, but the ad step below still runs.
            if (contentUri != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
            // Same order as load_ads: InMobi first, AdMob as the fallback, and nothing if neither
            // is ready.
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
     * Save task. The file is already written in onPreExecute, so onPostExecute only closes the
     * progress dialog and tries an interstitial.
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

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();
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
     * Finds the three menu containers. It sends all twenty palette buttons to this activity's
     * onClick and gives each sticker overlay and the text overlay its own MultiTouchListener.
     */
    private void emoticons_menu() {

        emoji_layout = (LinearLayout) findViewById(R.id.control_list);
        bgColor_layout = (LinearLayout) findViewById(R.id.ll_bgColor);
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
     * Resets all twenty buttons to the plain background, then highlights the tapped one only if
     * its flag is still 0. images_visibility calls this before flipping the flag. So tapping
     * hidden sticker 3 highlights button 3, and tapping it again while shown leaves it plain. An
     * index outside 1–20 leaves every button plain.
     */
    private void select_emo_bg(int int_index) {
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

        if (int_index == 1) {
            if (int_image1 == 0) {
                img_em_1.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_1.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 2) {
            if (int_image2 == 0) {
                img_em_2.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_2.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 3) {
            if (int_image3 == 0) {
                img_em_3.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_3.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 4) {
            if (int_image4 == 0) {
                img_em_4.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_4.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 5) {
            if (int_image5 == 0) {
                img_em_5.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_5.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 6) {
            if (int_image6 == 0) {
                img_em_6.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_6.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 7) {
            if (int_image7 == 0) {
                img_em_7.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_7.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 8) {
            if (int_image8 == 0) {
                img_em_8.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_8.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 9) {
            if (int_image9 == 0) {
                img_em_9.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_9.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 10) {
            if (int_image10 == 0) {
                img_em_10.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_10.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 11) {
            if (int_image11 == 0) {
                img_em_11.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_11.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 12) {
            if (int_image12 == 0) {
                img_em_12.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_12.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 13) {
            if (int_image13 == 0) {
                img_em_13.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_13.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 14) {
            if (int_image14 == 0) {
                img_em_14.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_14.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 15) {
            if (int_image15 == 0) {
                img_em_15.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_15.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 16) {
            if (int_image16 == 0) {
                img_em_16.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_16.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 17) {
            if (int_image17 == 0) {
                img_em_17.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_17.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 18) {
            if (int_image18 == 0) {
                img_em_18.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_18.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 19) {
            if (int_image19 == 0) {
                img_em_19.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_19.setBackgroundResource(R.drawable.btn_bg);
            }
        } else if (int_index == 20) {
            if (int_image20 == 0) {
                img_em_20.setBackgroundResource(R.drawable.selectedbg);
            } else {
                img_em_20.setBackgroundResource(R.drawable.btn_bg);
            }
        }
    }

    private void emoticons_disable_enable(boolean enabled) {
    }

    /**
     * Shows the sticker row and the emoticon frame, hides the colour row, and sets each palette
     * button's thumbnail again each time.
     */
    private void show_emoticons() {
        emoticons_disable_enable(true);
        bgColor_layout.setVisibility(View.GONE);
        emoji_layout.setVisibility(View.VISIBLE);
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
     * Toggles sticker emo_id. Flag 0 becomes 1, the overlay's background is set to the full-size
     * image and the overlay is shown. Flag 1 becomes 0 and the overlay is hidden with GONE. An id
     * outside 1–20 changes no sticker.
     */
    private void images_visibility(int emo_id) {

        select_emo_bg(emo_id);

        if (emo_id == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_con_1.setBackgroundResource(R.drawable.a1);
                img_con_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_con_1.setVisibility(View.GONE);
            }
        } else if (emo_id == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_con_2.setBackgroundResource(R.drawable.a2);
                img_con_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_con_2.setVisibility(View.GONE);
            }
        } else if (emo_id == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_con_3.setBackgroundResource(R.drawable.a3);
                img_con_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_con_3.setVisibility(View.GONE);
            }
        } else if (emo_id == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_con_4.setBackgroundResource(R.drawable.a4);
                img_con_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_con_4.setVisibility(View.GONE);
            }
        } else if (emo_id == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_con_5.setBackgroundResource(R.drawable.a5);
                img_con_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_con_5.setVisibility(View.GONE);
            }
        } else if (emo_id == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_con_6.setBackgroundResource(R.drawable.a6);
                img_con_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_con_6.setVisibility(View.GONE);
            }
        } else if (emo_id == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_con_7.setBackgroundResource(R.drawable.a7);
                img_con_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_con_7.setVisibility(View.GONE);
            }
        } else if (emo_id == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_con_8.setBackgroundResource(R.drawable.a8);
                img_con_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_con_8.setVisibility(View.GONE);
            }
        } else if (emo_id == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_con_9.setBackgroundResource(R.drawable.a9);
                img_con_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_con_9.setVisibility(View.GONE);
            }
        } else if (emo_id == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_con_10.setBackgroundResource(R.drawable.a10);
                img_con_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_con_10.setVisibility(View.GONE);
            }
        } else if (emo_id == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_con_11.setBackgroundResource(R.drawable.a11);
                img_con_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_con_11.setVisibility(View.GONE);
            }
        } else if (emo_id == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_con_12.setBackgroundResource(R.drawable.a12);
                img_con_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_con_12.setVisibility(View.GONE);
            }
        } else if (emo_id == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_con_13.setBackgroundResource(R.drawable.a13);
                img_con_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_con_13.setVisibility(View.GONE);
            }
        } else if (emo_id == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_con_14.setBackgroundResource(R.drawable.a14);
                img_con_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_con_14.setVisibility(View.GONE);
            }
        } else if (emo_id == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_con_15.setBackgroundResource(R.drawable.a15);
                img_con_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_con_15.setVisibility(View.GONE);
            }
        } else if (emo_id == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_con_16.setBackgroundResource(R.drawable.a16);
                img_con_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_con_16.setVisibility(View.GONE);
            }
        } else if (emo_id == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_con_17.setBackgroundResource(R.drawable.a17);
                img_con_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_con_17.setVisibility(View.GONE);
            }
        } else if (emo_id == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_con_18.setBackgroundResource(R.drawable.a18);
                img_con_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_con_18.setVisibility(View.GONE);
            }
        } else if (emo_id == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_con_19.setBackgroundResource(R.drawable.a19);
                img_con_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_con_19.setVisibility(View.GONE);
            }
        } else if (emo_id == 20) {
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
     * Shows whichever interstitial is ready, InMobi first, then AdMob. If neither is ready,
     * nothing is shown and nothing is queued for later.
     */
    private void load_ads() {

        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Each load uses a fresh AdRequest. The call comes at startup and again after each ordinary
     * close of the AdMob interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest =new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Trace from 0: calls one and two only count up to 1 and then 2. Call three sees 2, resets to
     * 0, tries load_ads, then counts to 1. After that an ad is tried on calls five, seven and so
     * on.
     */
    private void CallVideoAd() {
        if (int_adz_num == 2) {
            int_adz_num = 0;
            load_ads();
        }
        int_adz_num = int_adz_num + 1;
    }

    /**
     * Only the AdMob interstitial is checked here. If it is loaded, it is shown and its close
     * listener finishes the activity; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {

        // The flag must be set before show, so that closing the ad finishes the activity instead
        // of loading another ad.
        int_backPress = 1;

        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            finish();
        }
    }
}
