/*
 * Lets the user decorate one photo. onCreate binds the views and, depending on the "type" extra,
 * opens the camera or the gallery through Imageutils; the picked photo arrives in image_attachment
 * as the resized image_bitmap, placed inside the frame chosen by
 * ValentineGridActivity.int_selected_images. Taps then toggle twenty draggable stickers, run one
 * of twenty effects on an AsyncTask that always starts from image_bitmap, or open a dialog whose
 * text is rendered to a bitmap overlay. Save and share capture the on-screen img_holder view into
 * a JPEG and keep its Uri in contentUri. Google and InMobi interstitials are shown at several of
 * these steps.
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
 * The Activity is its own click listener for every button and thumbnail, and onClick tells them
 * apart by reference. It is also the Imageutils attachment listener, so the picked photo comes
 * back through image_attachment.
 */
public class ValentineActivity extends Activity implements
		View.OnClickListener, Imageutils.ImageAttachmentListener {

	/**
	 * All five buttons get font1 (the f7 face) in onCreate and send their taps to onClick.
	 */
	private Button btn_effects, btn_emoticons, btn_text, btn_save, btn_share;
	/**
	 * effects_layout holds the effect thumbnails and control_layout the sticker thumbnails; after
	 * show_effects, show_emoticons or the text button, at most one of the two is visible.
	 */
	private LinearLayout effects_layout, control_layout;
	/**
	 * Shows either image_bitmap or the latest effect result.
	 */
	private TouchImageView img_photo;
	/**
	 * Sticker picker thumbnails: img_em_N toggles sticker img_con_N through images_visibility(N)
	 * and is highlighted by select_emo_bg.
	 */
	private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5,
			img_em_6, img_em_7, img_em_8, img_em_9, img_em_10, img_em_11,
			img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17,
			img_em_18, img_em_19, img_em_20;
	/**
	 * Effect thumbnails: tapping img_ef_N highlights it and runs the effects task with N as a
	 * string.
	 */
	private ImageView img_ef_1, img_ef_2, img_ef_3, img_ef_4, img_ef_5,
			img_ef_6, img_ef_7, img_ef_8, img_ef_9, img_ef_10, img_ef_11,
			img_ef_12, img_ef_13, img_ef_14, img_ef_15, img_ef_16, img_ef_17,
			img_ef_18, img_ef_19, img_ef_20;
	/**
	 * Draggable sticker views, each with its own MultiTouchListener; img_con_N shows drawable aN
	 * while its flag int_imageN is 1.
	 */
	private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5,
			img_con_6, img_con_7, img_con_8, img_con_9, img_con_10, img_con_11,
			img_con_12, img_con_13, img_con_14, img_con_15, img_con_16,
			img_con_17, img_con_18, img_con_19, img_con_20;
	/**
	 * Holds the text bitmap made by get_bitmap and takes touches like the stickers.
	 */
	private ImageView img_control_text;
	/**
	 * frame_layout receives the frame drawable from SetFrame. layout_emoticon is made visible when
	 * stickers or text are shown, and no code in this class hides it again.
	 */
	private RelativeLayout frame_layout, layout_emoticon;

	/**
	 * Visibility flags for stickers 1 to 5: 0 means hidden, 1 means shown. images_visibility flips
	 * them, and select_emo_bg reads them just before the flip.
	 */
	private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0,
			int_image5 = 0;
	/**
	 * Same flags for stickers 6 to 20. Each int_imageN must stay in step with the visibility of
	 * img_con_N, because the next toggle trusts the flag rather than the view.
	 */
	private int int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0,
			int_image10 = 0, int_image11 = 0, int_image12 = 0, int_image13 = 0,
			int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0,
			int_image18 = 0, int_image19 = 0, int_image20 = 0;

	// For Image Purpose
	private Imageutils imageutils;

	/**
	 * Last text drawable, built in the done handler and replaced each time the text dialog is
	 * confirmed.
	 */
	private Drawable selected_d;
	/**
	 * image_bitmap is the resized source that every effect reads, so effects never stack.
	 * bm_bitmap_from holds the last effect result; it is written on the background thread and
	 * shown in onPostExecute.
	 */
	private Bitmap image_bitmap, bm_bitmap_from;
	/**
	 * A single EffectActivity instance shared by all effect tasks; its int_effect_chk field is set
	 * before each effect and read afterwards.
	 */
	private EffectActivity effects = new EffectActivity();
	/**
	 * One progress dialog that cannot be cancelled, reused by the save, share and effect tasks;
	 * each task shows it first and dismisses it in onPostExecute.
	 */
	private ProgressDialog prgDialog;
	/**
	 * File Uri of the last JPEG written by saveBitmap, or null after a failed write; the share
	 * task offers a chooser only when it is not null.
	 */
	private Uri contentUri;

	// for Text
	private Dialog dialog;
	/**
	 * Text field of the current dialog; it is rebound on each text_dialog call and read by that
	 * dialog's button handlers.
	 */
	private EditText ed_text;

	/**
	 * s_typeface stays null until a style button is tapped, and then feeds both the edit field and
	 * get_bitmap. font1 is the f7 face used on the five main buttons.
	 */
	private Typeface s_typeface = null, font1;
	/**
	 * Colour used by get_bitmap and restored into the edit field; it changes as soon as OK is
	 * tapped in the colour picker.
	 */
	private int int_txt_color = Color.WHITE;
	/**
	 * Last text confirmed with the done button; it refills the field when the dialog is opened
	 * again.
	 */
	private String str_text = "";

	/**
	 * Screen size in pixels, read in onCreate. width sets both the wrap width and the bitmap width
	 * in get_bitmap.
	 */
	private int height = 0, width = 0;

	/**
	 * Names the Pictures subfolder for saved JPEGs and the folder under the external storage root
	 * passed to Imageutils.createImage; it is also the log tag.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "B912Cam";
	/**
	 * int_type is the launch extra: 2 opens the camera, 1 the gallery, and any other value opens
	 * neither. int_backPress becomes 1 on back, so closing the Google interstitial finishes the
	 * screen instead of loading another ad.
	 */
	private int int_type = 0, int_backPress = 0;

	// Ad Mob integration....
	private AdView adView;
	/**
	 * The Google interstitial; a new ad is requested after each close unless back was pressed.
	 */
	private InterstitialAd interstitial;
	/**
	 * The InMobi interstitial; a new ad is loaded after each dismissal.
	 */
	private InMobiInterstitial mInterstitialAd;

	/**
	 * Order matters: view fields, menus and ads are bound before the picker is launched, because
	 * the photo comes back through image_attachment, which uses img_photo, frame_layout and the
	 * interstitials.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine_screen);

		Intent mIntent = getIntent();
		if (mIntent == null) {
			// The layout is already set, but with no intent no views, ads or picker are bound.
			return;
		} else {
			// A missing extra gives 0, which matches neither branch at the end, so no picker
			// opens.
			int_type = mIntent.getIntExtra("type", 0);
		}

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// to exposing filepath...
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		// Here font1 is the f7 face; text_dialog declares a local with the same name that holds
		// f1.
		font1 = Typeface.createFromAsset(getResources().getAssets(),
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

		btn_effects.setTypeface(font1);
		btn_emoticons.setTypeface(font1);
		btn_text.setTypeface(font1);
		btn_save.setTypeface(font1);
		btn_share.setTypeface(font1);

		// Both menus must bind their views before show_effects runs, because it writes into the
		// effect thumbnails and disables the stickers.
		effects_menu();
		emoticons_menu();
		adZ();
		// The screen opens with the effect strip shown and the stickers disabled.
		show_effects();

		// Built once and reused by every task; setCancelable(false) keeps it up until the task's
		// onPostExecute dismisses it.
		prgDialog = new ProgressDialog(ValentineActivity.this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);

		// Imageutils receives this Activity as both context and attachment listener; the camera
		// and gallery launches are both passed the same argument 1.
		imageutils = new Imageutils(this);
		if (int_type == 2) {
			imageutils.launchCamera(1);
		} else if (int_type == 1) {
			imageutils.launchGallery(1);
		}

	}

	// banner and intertial ......
	private void adZ() {
		// Sets up every ad once per screen: the Google banner from the layout, an InMobi banner
		// added in code, and the two interstitials used by load_ads, onBackPressed and the save
		// and share tasks.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		InmobiAds();

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_full_photo));
		requestNewInterstitial();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// After back was pressed, the screen finishes once the ad closes; otherwise a new
				// ad is requested so that load_ads and the tasks have one ready next time.
				if (int_backPress != 1) {
					requestNewInterstitial();
				} else {
					finish();
				}
			}
		});
		
		setupInMobiInterstitial();
	}
	
	private void InmobiAds() {
		InMobiBanner banner = new InMobiBanner(this, 0L /* YOUR_INMOBI_BANNER_PLACEMENT_ID */);
		// The banner is placed in the inmobi_banner container from the layout.
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.inmobi_banner);
		float density = getResources().getDisplayMetrics().density;
		// Size is 320 by 50 density-independent pixels converted to pixels; at density 2.0 the
		// params are 640 by 100.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (320 * density), (int) (50 * density));
		rl_banner.addView(banner, params);
		banner.load();
	}
	
	private void setupInMobiInterstitial() {
		// The listener loads a new ad after each dismissal so that isReady can become true again.
		// The field it reads is already assigned by the time a dismissal can happen.
		mInterstitialAd = new InMobiInterstitial(this, 0L /* YOUR_INMOBI_INTERSTITIAL_PLACEMENT_ID */, new InterstitialAdEventListener() {
			@Override
			public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
				super.onAdDismissed(inMobiInterstitial);
				mInterstitialAd.load();
			}
		});
		// First load. Until it completes, isReady is false, and callers either skip this ad or use
		// the Google one.
		mInterstitialAd.load();
	}

	@Override
	public void onBackPressed() {
		// The flag is set before showing so that the close handler in adZ finishes the screen; if
		// no ad is loaded, the screen finishes at once.
		int_backPress = 1;
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the camera or gallery closes this screen, because there is no photo to edit.
		if (resultCode == RESULT_OK) {
			// Only a successful result is handed to Imageutils; result codes other than OK and
			// cancel are ignored.
			imageutils.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission results are passed unchanged to Imageutils.
		imageutils.request_permission_result(requestCode, permissions,
				grantResults);
	}

	// for get image path...
	@Override
	public void image_attachment(int from, String filename, Bitmap file,
			Uri uri) {
		// Utility resizes the photo to 600 first; this resized copy, not file, is what the display
		// and every effect use.
		image_bitmap = Utility.getResizedBitmap(file, 600);
		img_photo.setImageBitmap(image_bitmap);

		// The frame index is read from the static field of ValentineGridActivity at this moment;
		// SetFrame maps it to pv_1 through pv_30.
		SetFrame(ValentineGridActivity.int_selected_images);

		// An interstitial may cover the editor right after the photo appears.
		load_ads();
		// Unlike saveBitmap, which writes under the public Pictures folder, this path is a folder
		// of the same name directly under the external storage root.
		final String filepath = Environment.getExternalStorageDirectory()
				+ File.separator + IMAGE_DIRECTORY_NAME + File.separator;

		// The original, unresized bitmap is passed to createImage together with this folder and
		// the received file name.
		imageutils.createImage(file, filename, filepath, false);

	}

	/**
	 * Binds the twenty effect thumbnails to onClick, with IDs effect_1 to effect_20 matching
	 * img_ef_1 to img_ef_20 in order; the thumbnails' drawables are set later by show_effects.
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
	 * Binds the twenty sticker thumbnails to onClick, and gives each sticker view and the text
	 * overlay its own MultiTouchListener instance.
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

		// The text overlay gets the rendered text when the dialog's done button is tapped.
		img_control_text = (ImageView) findViewById(R.id.txt_image);
		img_control_text.setOnTouchListener(new MultiTouchListener());
	}

	/**
	 * Toggles sticker index between hidden and shown. select_emo_bg runs first, so it reads the
	 * flag before the flip. Tapping 3 with int_image3 at 0 highlights img_em_3, sets the flag to
	 * 1, gives img_con_3 drawable a3 and shows it. Tapping again leaves the thumbnail plain, sets
	 * the flag to 0 and hides the sticker. Indexes outside 1 to 20 only clear the highlights.
	 */
	private void images_visibility(int index) {

		select_emo_bg(index);
		if (index == 1) {
			if (int_image1 == 0) {
				int_image1 = 1;
				// The sticker drawable is set as the view's background, not its image, and is set
				// again each time the sticker is shown.
				img_con_1.setBackgroundResource(R.drawable.a1);
				img_con_1.setVisibility(View.VISIBLE);
			} else {
				int_image1 = 0;
				// GONE rather than INVISIBLE, so a hidden sticker takes no space in its parent and
				// is not drawn into the snapshot.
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
	 * Switches to the sticker strip. It clears the effect thumbnails, enables the stickers so they
	 * take touches, hides the effect strip, shows both the sticker strip and the sticker layer,
	 * and then loads the twenty small a1s to a20s thumbnails.
	 */
	private void show_emoticons() {
		effectsHide();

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
	 * Switches to the effect strip: it clears the sticker thumbnails and loads thumbnails e1 to
	 * e20. layout_emoticon is left visible, so stickers already placed still show, only fixed in
	 * place.
	 */
	private void show_effects() {
		emoticonsHide();

		// While the effects strip is showing, the stickers stay where they are. A disabled view
		// does not pass touches to its OnTouchListener.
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
	 * Resource id 0 removes each thumbnail's image, so only the strip on screen has drawables set;
	 * show_emoticons loads them again.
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
	 * Clears the effect thumbnails the same way when the sticker strip takes over; show_effects
	 * loads them again.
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
	 * Turns touch handling on or off for all twenty stickers. img_control_text is left as it is;
	 * only the text button in onClick enables it.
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
	 * Maps frame_id to drawable pv_(frame_id + 1), so index 4 gives pv_5. Indexes outside 0 to 29
	 * leave the frame background unchanged.
	 */
	private void SetFrame(int frame_id) {
		if (frame_id == 0) {
			frame_layout.setBackgroundResource(R.drawable.pv_1);
		} else if (frame_id == 1) {
			frame_layout.setBackgroundResource(R.drawable.pv_2);
		} else if (frame_id == 2) {
			frame_layout.setBackgroundResource(R.drawable.pv_3);
		} else if (frame_id == 3) {
			frame_layout.setBackgroundResource(R.drawable.pv_4);
		} else if (frame_id == 4) {
			frame_layout.setBackgroundResource(R.drawable.pv_5);
		} else if (frame_id == 5) {
			frame_layout.setBackgroundResource(R.drawable.pv_6);
		} else if (frame_id == 6) {
			frame_layout.setBackgroundResource(R.drawable.pv_7);
		} else if (frame_id == 7) {
			frame_layout.setBackgroundResource(R.drawable.pv_8);
		} else if (frame_id == 8) {
			frame_layout.setBackgroundResource(R.drawable.pv_9);
		} else if (frame_id == 9) {
			frame_layout.setBackgroundResource(R.drawable.pv_10);
		} else if (frame_id == 10) {
			frame_layout.setBackgroundResource(R.drawable.pv_11);
		} else if (frame_id == 11) {
			frame_layout.setBackgroundResource(R.drawable.pv_12);
		} else if (frame_id == 12) {
			frame_layout.setBackgroundResource(R.drawable.pv_13);
		} else if (frame_id == 13) {
			frame_layout.setBackgroundResource(R.drawable.pv_14);
		} else if (frame_id == 14) {
			frame_layout.setBackgroundResource(R.drawable.pv_15);
		} else if (frame_id == 15) {
			frame_layout.setBackgroundResource(R.drawable.pv_16);
		} else if (frame_id == 16) {
			frame_layout.setBackgroundResource(R.drawable.pv_17);
		} else if (frame_id == 17) {
			frame_layout.setBackgroundResource(R.drawable.pv_18);
		} else if (frame_id == 18) {
			frame_layout.setBackgroundResource(R.drawable.pv_19);
		} else if (frame_id == 19) {
			frame_layout.setBackgroundResource(R.drawable.pv_20);
		} else if (frame_id == 20) {
			frame_layout.setBackgroundResource(R.drawable.pv_21);
		} else if (frame_id == 21) {
			frame_layout.setBackgroundResource(R.drawable.pv_22);
		} else if (frame_id == 22) {
			frame_layout.setBackgroundResource(R.drawable.pv_23);
		} else if (frame_id == 23) {
			frame_layout.setBackgroundResource(R.drawable.pv_24);
		} else if (frame_id == 24) {
			frame_layout.setBackgroundResource(R.drawable.pv_25);
		} else if (frame_id == 25) {
			frame_layout.setBackgroundResource(R.drawable.pv_26);
		} else if (frame_id == 26) {
			frame_layout.setBackgroundResource(R.drawable.pv_27);
		} else if (frame_id == 27) {
			frame_layout.setBackgroundResource(R.drawable.pv_28);
		} else if (frame_id == 28) {
			frame_layout.setBackgroundResource(R.drawable.pv_29);
		} else if (frame_id == 29) {
			frame_layout.setBackgroundResource(R.drawable.pv_30);
		}
	}

	@Override
	public void onClick(View v) {

		// Views are matched by reference, so each branch depends on its field having been bound in
		// onCreate; a view that matches no branch is ignored.
		if (v == btn_effects) {
			show_effects();
			// Switching strips also gives an interstitial a chance to show.
			load_ads();
		} else if (v == btn_emoticons) {
			show_emoticons();
			load_ads();
		} else if (v == btn_text) {
			// The text overlay is enabled here even before it has any text, and both strips stay
			// hidden while the dialog is open.
			img_control_text.setEnabled(true);
			img_control_text.setClickable(true);
			effects_layout.setVisibility(View.GONE);
			control_layout.setVisibility(View.GONE);
			text_dialog(this);
		} else if (v == btn_save) {
			// Each tap starts a new task; the capture and file write happen in its onPreExecute.
			new saves().execute();
		} else if (v == btn_share) {
			// The task does not read the empty string argument.
			new shares().execute("");
		} else if (v == img_em_1) {
			// Each sticker thumbnail passes its position, 1 to 20, to images_visibility.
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
		}

		else if (v == img_ef_1) {
			// Each effect thumbnail highlights itself and then sends its number as a string, which
			// the effects task compares with equalsIgnoreCase.
			select_ef_bg(1);
			new effects().execute("" + 1);

		} else if (v == img_ef_2) {
			select_ef_bg(2);
			new effects().execute("" + 2);

		} else if (v == img_ef_3) {
			select_ef_bg(3);
			new effects().execute("" + 3);

		} else if (v == img_ef_4) {
			select_ef_bg(4);
			new effects().execute("" + 4);

		} else if (v == img_ef_5) {
			select_ef_bg(5);
			new effects().execute("" + 5);

		} else if (v == img_ef_6) {
			select_ef_bg(6);
			new effects().execute("" + 6);

		} else if (v == img_ef_7) {
			select_ef_bg(7);
			new effects().execute("" + 7);

		} else if (v == img_ef_8) {
			select_ef_bg(8);
			new effects().execute("" + 8);

		} else if (v == img_ef_9) {
			select_ef_bg(9);
			new effects().execute("" + 9);

		} else if (v == img_ef_10) {
			select_ef_bg(10);
			new effects().execute("" + 10);

		} else if (v == img_ef_11) {
			select_ef_bg(11);
			new effects().execute("" + 11);

		} else if (v == img_ef_12) {
			select_ef_bg(12);
			new effects().execute("" + 12);

		} else if (v == img_ef_13) {
			select_ef_bg(13);
			new effects().execute("" + 13);

		} else if (v == img_ef_14) {
			select_ef_bg(14);
			new effects().execute("" + 14);

		} else if (v == img_ef_15) {
			select_ef_bg(15);
			new effects().execute("" + 15);

		} else if (v == img_ef_16) {
			select_ef_bg(16);
			new effects().execute("" + 16);

		} else if (v == img_ef_17) {
			select_ef_bg(17);
			new effects().execute("" + 17);

		} else if (v == img_ef_18) {
			select_ef_bg(18);
			new effects().execute("" + 18);

		} else if (v == img_ef_19) {
			select_ef_bg(19);
			new effects().execute("" + 19);

		} else if (v == img_ef_20) {
			select_ef_bg(20);
			new effects().execute("" + 20);

		}

	}

	// for emoji selection
	private void select_emo_bg(int emo_id) {
		// All twenty thumbnails are reset first, so at most one is highlighted, even when several
		// stickers are shown.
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

		// This runs before the toggle. A flag of 0 means the sticker is about to appear, so its
		// thumbnail is highlighted; a flag of 1 means it is about to hide, so the thumbnail stays
		// plain.
		if (emo_id == 1) {
			if (int_image1 == 0) {
				img_em_1.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_1.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 2) {
			if (int_image2 == 0) {
				img_em_2.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_2.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 3) {
			if (int_image3 == 0) {
				img_em_3.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_3.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 4) {
			if (int_image4 == 0) {
				img_em_4.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_4.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 5) {
			if (int_image5 == 0) {
				img_em_5.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_5.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 6) {
			if (int_image6 == 0) {
				img_em_6.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_6.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 7) {
			if (int_image7 == 0) {
				img_em_7.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_7.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 8) {
			if (int_image8 == 0) {
				img_em_8.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_8.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 9) {
			if (int_image9 == 0) {
				img_em_9.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_9.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 10) {
			if (int_image10 == 0) {
				img_em_10.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_10.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 11) {
			if (int_image11 == 0) {
				img_em_11.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_11.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 12) {
			if (int_image12 == 0) {
				img_em_12.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_12.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 13) {
			if (int_image13 == 0) {
				img_em_13.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_13.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 14) {
			if (int_image14 == 0) {
				img_em_14.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_14.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 15) {
			if (int_image15 == 0) {
				img_em_15.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_15.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 16) {
			if (int_image16 == 0) {
				img_em_16.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_16.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 17) {
			if (int_image17 == 0) {
				img_em_17.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_17.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 18) {
			if (int_image18 == 0) {
				img_em_18.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_18.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 19) {
			if (int_image19 == 0) {
				img_em_19.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_19.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (emo_id == 20) {
			if (int_image20 == 0) {
				img_em_20.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_20.setBackgroundResource(R.drawable.btn_bg);
			}
		}

	}

	// for effect selection

	private void select_ef_bg(int ef_id) {
		// Same reset-then-highlight pattern as select_emo_bg, except that the tapped effect is
		// always highlighted because effects have no on/off state.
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

		if (ef_id == 1) {
			img_ef_1.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 2) {
			img_ef_2.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 3) {
			img_ef_3.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 4) {
			img_ef_4.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 5) {
			img_ef_5.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 6) {
			img_ef_6.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 7) {
			img_ef_7.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 8) {
			img_ef_8.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 9) {
			img_ef_9.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 10) {
			img_ef_10.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 11) {
			img_ef_11.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 12) {
			img_ef_12.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 13) {
			img_ef_13.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 14) {
			img_ef_14.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 15) {
			img_ef_15.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 16) {
			img_ef_16.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 17) {
			img_ef_17.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 18) {
			img_ef_18.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 19) {
			img_ef_19.setBackgroundResource(R.drawable.selectedbg);
		} else if (ef_id == 20) {
			img_ef_20.setBackgroundResource(R.drawable.selectedbg);
		}

	}

	/**
	 * Captures img_holder as it is drawn on screen, so the saved image holds the photo, frame,
	 * stickers and text overlay in their dragged positions. It is called from onPreExecute of the
	 * shares and saves tasks, so it runs on the UI thread that draws the view.
	 */
	void getScreenSnapShot() {
		View target = findViewById(R.id.img_holder);

		// Create the bitmap to use to draw the screenshot

		target.setDrawingCacheEnabled(true);
		target.buildDrawingCache(true);

		final Bitmap bitmap = target.getDrawingCache();

		// saveBitmap must finish before the cache is destroyed below, because the bitmap it
		// compresses belongs to that cache.
		saveBitmap(bitmap);

		target.setDrawingCacheEnabled(false);
		target.destroyDrawingCache();

	}

	/**
	 * Writes the bitmap as a full-quality JPEG and broadcasts a media scan so it appears in
	 * galleries. If the folder cannot be created, only a log line records it; the write then fails
	 * and clears contentUri.
	 */
	public void saveBitmap(Bitmap bitmap) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			}
		}

		// Names have one-second resolution. Two saves in the same second get the same name, and
		// because FileOutputStream truncates, the second write replaces the first file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());

		String file_path = mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg";
		File imagePath = new File(file_path);
		// try-with-resources closes the stream on both paths; compress writes at quality 100, the
		// highest JPEG setting.
		try (FileOutputStream fos = new FileOutputStream(imagePath)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			// Nothing was written: no Uri is kept or scanned, so share offers nothing.
			contentUri = null;
			return;
		}

		// Image and Video Scanning methods
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// contentUri is set after every written file and cleared after a failed write.
		contentUri = Uri.fromFile(imagePath);
		mediaScanIntent.setData(contentUri);
		// The broadcast asks the media scanner to index the new file by its file Uri.
		sendBroadcast(mediaScanIntent);

	}

	/**
	 * Share flow: the view is captured and written in onPreExecute, doInBackground has no work,
	 * and onPostExecute opens the share chooser and then tries to show an interstitial.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			prgDialog.show();
			// The view is captured here, on the UI thread that draws it.
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... location_list) {
			// Returns true at once; onPostExecute does not read the result.
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog is dismissed first, whatever the outcome of the write.
			prgDialog.dismiss();
			// A failed write left contentUri null, so nothing is offered to share.
			if (contentUri != null) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(shareIntent, "Share"));
			}

			// Here the InMobi ad is tried first and the Google ad second, the reverse of the order
			// in load_ads.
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
	 * Same capture and write as shares but without the chooser; by the time onPreExecute returns,
	 * the JPEG is already in the Pictures subfolder.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			prgDialog.show();
			// The view is captured here, on the UI thread that draws it.
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... location_list) {
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			prgDialog.dismiss();

			// Same InMobi-first order as the share task.
			if (mInterstitialAd.isReady()) {
				mInterstitialAd.show();
			} else {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		}
	}

	// text dialog...........................................
	private void text_dialog(Context context) {
		// A new fullscreen translucent dialog is built on each call. The field is refilled with
		// str_text and int_txt_color, but s_typeface is applied only once a style or size button
		// is tapped.
		dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(R.color.black_smi_trans)));
		dialog.setContentView(R.layout.text_dialog);
		ed_text = (EditText) dialog.findViewById(R.id.et_field);
		ed_text.setText(str_text);
		ed_text.setTextColor(int_txt_color);

		final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
		final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);

		// Both option rows start hidden; btn_font and btn_size each show one row and hide the
		// other.
		ll_font.setVisibility(View.GONE);
		ll_font_size.setVisibility(View.GONE);

		Button style_btn1 = (Button) dialog.findViewById(R.id.style_btn1);

		Button style_btn2 = (Button) dialog.findViewById(R.id.style_btn2);
		Button style_btn3 = (Button) dialog.findViewById(R.id.style_btn3);
		Button style_btn4 = (Button) dialog.findViewById(R.id.style_btn4);
		Button style_btn5 = (Button) dialog.findViewById(R.id.style_btn5);
		Button style_btn6 = (Button) dialog.findViewById(R.id.style_btn6);
		Button style_btn7 = (Button) dialog.findViewById(R.id.style_btn7);
		Button style_btn8 = (Button) dialog.findViewById(R.id.style_btn8);
		Button style_btn9 = (Button) dialog.findViewById(R.id.style_btn9);
		Button style_btn10 = (Button) dialog.findViewById(R.id.style_btn10);
		Button style_btn11 = (Button) dialog.findViewById(R.id.style_btn11);
		Button style_btn12 = (Button) dialog.findViewById(R.id.style_btn12);

		Button size_btn1 = (Button) dialog.findViewById(R.id.size_btn1);
		Button size_btn2 = (Button) dialog.findViewById(R.id.size_btn2);
		Button size_btn3 = (Button) dialog.findViewById(R.id.size_btn3);
		Button size_btn4 = (Button) dialog.findViewById(R.id.size_btn4);
		Button size_btn5 = (Button) dialog.findViewById(R.id.size_btn5);
		Button size_btn6 = (Button) dialog.findViewById(R.id.size_btn6);
		Button size_btn7 = (Button) dialog.findViewById(R.id.size_btn7);
		Button size_btn8 = (Button) dialog.findViewById(R.id.size_btn8);
		Button size_btn9 = (Button) dialog.findViewById(R.id.size_btn9);
		Button size_btn10 = (Button) dialog.findViewById(R.id.size_btn10);
		Button size_btn11 = (Button) dialog.findViewById(R.id.size_btn11);
		Button size_btn12 = (Button) dialog.findViewById(R.id.size_btn12);

		// These locals shadow the field font1, so within this method font1 is f1, not f7. All
		// twelve faces are loaded from assets on every call.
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

		// Every size button shows the f1 face.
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

		style_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field so that get_bitmap draws with the same face.
				s_typeface = font1;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font2;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font3;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font4;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font5;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font6;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font7;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font8;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font9;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font10;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font11;
				ed_text.setTypeface(s_typeface);
			}
		});

		style_btn12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s_typeface = font12;
				ed_text.setTypeface(s_typeface);
			}
		});

		// The twelve buttons set sizes from 30 to 85 sp in steps of 5, and each also reapplies
		// s_typeface. They change only the edit field, since get_bitmap draws at its own fixed
		// size.
		size_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(30);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(35);
				ed_text.setTypeface(s_typeface);
			}
		});
		size_btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(40);
				ed_text.setTypeface(s_typeface);
			}
		});
		size_btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(45);
				ed_text.setTypeface(s_typeface);
			}
		});
		size_btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(50);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(55);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(60);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(65);
				ed_text.setTypeface(s_typeface);
			}
		});
		size_btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(70);
				ed_text.setTypeface(s_typeface);
			}
		});
		size_btn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(75);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_text.setTextSize(80);
				ed_text.setTypeface(s_typeface);
			}
		});

		size_btn12.setOnClickListener(new View.OnClickListener() {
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

		btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read after dismissal from the still-bound field. Empty text still
				// yields a bitmap, and the overlay is replaced with it.
				dialog.dismiss();
				str_text = ed_text.getText().toString();

				// get_bitmap takes the face and colour from s_typeface and int_txt_color, not from
				// the edit field.
				selected_d = new BitmapDrawable(get_bitmap(str_text));

				img_control_text.setImageDrawable(selected_d);
				// Also shows the sticker layer.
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
				// The picker writes the chosen colour straight into int_txt_color, so the colour
				// stays even if this dialog is then closed with back.
				colorpicker(ed_text);
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// Only back is acted on and consumed; every other key goes on to the text field.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back closes the dialog without storing the text or rebuilding the overlay.
					dialog.dismiss();
					break;
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		// The dialog is shown only after every listener is attached.
		dialog.show();
	}

	/**
	 * Renders text into a transparent bitmap as wide as the screen. A StaticLayout wraps the text
	 * at width and centres each line at a fixed 100 px size. The bitmap is the layout's height
	 * plus 100 px tall, and the text is drawn 6 px right and 40 px down. With a layout 230 px
	 * high, the bitmap is width by 330, leaving 60 px below the last line.
	 */
	public Bitmap get_bitmap(String text) {
		int mTextSize = 100;
		TextPaint mTextPaint = new TextPaint();

		mTextPaint.setColor(int_txt_color);

		if (s_typeface != null) {
			// Typeface.create with the NORMAL style gives a regular-style face based on the chosen
			// one.
			mTextPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
		} else {
			mTextPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
		}

		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(mTextSize);

		// Spacing multiplier 1.0 with extra 0 keeps the font's own line height, and includepad
		// false leaves out the font's extra top and bottom padding.
		StaticLayout mTextLayout = new StaticLayout(text, mTextPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		// Create bitmap and canvas to draw to
		Bitmap mBitmap = Bitmap.createBitmap(width,
				(mTextLayout.getHeight() + 100), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBitmap);

		// Draw background
		mCanvas.drawBitmap(mBitmap, 0, 0, null);

		// Draw text
		mCanvas.translate(6, 40);
		mTextLayout.draw(mCanvas);

		return mBitmap;
	}

	/**
	 * Opens the picker at blue, whatever the current colour is. OK stores the colour in
	 * int_txt_color and applies it to the given field; cancel keeps the old colour.
	 */
	public void colorpicker(final EditText ed) {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						int_txt_color = color;
						ed.setTextColor(int_txt_color);

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}

				});

		dialog.show();
	}

	/**
	 * Runs one effect off the UI thread. The number string selects an EffectActivity call with
	 * fixed arguments on image_bitmap, the result goes to bm_bitmap_from, and onPostExecute puts
	 * it on img_photo. Each run starts from the unfiltered source, so a second effect replaces the
	 * first.
	 */
	private class effects extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... location_list) {
			// Reset to 1 before each effect, so that the check in onPostExecute sees only what
			// this run's call left behind.
			effects.int_effect_chk = 1;

			// A string with no matching branch leaves bm_bitmap_from at the previous result, which
			// is then shown again.
			if (location_list[0].equalsIgnoreCase("1")) {
				bm_bitmap_from = effects.doGreyscale(image_bitmap);
			}
			// Gamma
			else if (location_list[0].equalsIgnoreCase("2")) {
				bm_bitmap_from = effects.doGamma(image_bitmap, 0.6, 0.6, 0.6);
			}
			// Gamma
			else if (location_list[0].equalsIgnoreCase("3")) {
				bm_bitmap_from = effects.doGamma(image_bitmap, 1.8, 1.8, 1.8);
			}
			// Color Filter
			else if (location_list[0].equalsIgnoreCase("4")) {
				bm_bitmap_from = effects.doColorFilter(image_bitmap, 0.5, 0.5,
						0.5);
			}

			// sepia
			else if (location_list[0].equalsIgnoreCase("5")) {
				bm_bitmap_from = effects.createSepiaToningEffect(image_bitmap,
						1, 0.5, 0.5, 0.0);
			}
			// decrease color depth
			else if (location_list[0].equalsIgnoreCase("6")) {
				bm_bitmap_from = effects.decreaseColorDepth(image_bitmap, 32);
			}
			// brightness +20
			else if (location_list[0].equalsIgnoreCase("7")) {
				bm_bitmap_from = effects.doBrightness(image_bitmap, 20);
			}
			// brightness +65
			else if (location_list[0].equalsIgnoreCase("8")) {
				bm_bitmap_from = effects.doBrightness(image_bitmap, 65);
			}
			// Gaussian Blur
			else if (location_list[0].equalsIgnoreCase("9")) {
				bm_bitmap_from = effects.applyGaussianBlur(image_bitmap);
			}
			// Sharpen
			else if (location_list[0].equalsIgnoreCase("10")) {
				bm_bitmap_from = effects.sharpen(image_bitmap, 11.0);
			}
			// Mean Removal
			else if (location_list[0].equalsIgnoreCase("11")) {
				bm_bitmap_from = effects.applyMeanRemoval(image_bitmap);
			}
			// Smooth
			else if (location_list[0].equalsIgnoreCase("12")) {
				bm_bitmap_from = effects.smooth(image_bitmap, 30.0);
			}
			// Emboss
			else if (location_list[0].equalsIgnoreCase("13")) {
				bm_bitmap_from = effects.emboss(image_bitmap);
			}
			// Engraving
			else if (location_list[0].equalsIgnoreCase("14")) {
				bm_bitmap_from = effects.engrave(image_bitmap);
			}
			// boost Red
			else if (location_list[0].equalsIgnoreCase("15")) {

				// Channel codes 1, 2 and 3 each go to boost with their own amount: 145, 40 and 30.
				bm_bitmap_from = effects.boost(image_bitmap, 1, 145F);
			}
			// boost Green
			else if (location_list[0].equalsIgnoreCase("16")) {

				bm_bitmap_from = effects.boost(image_bitmap, 2, 40F);
			}
			// boost Blue
			else if (location_list[0].equalsIgnoreCase("17")) {

				bm_bitmap_from = effects.boost(image_bitmap, 3, 30F);
			}
			// tint
			else if (location_list[0].equalsIgnoreCase("18")) {
				bm_bitmap_from = effects.tintImage(image_bitmap, 90);
			}
			// Flea
			else if (location_list[0].equalsIgnoreCase("19")) {
				bm_bitmap_from = effects.applyFleaEffect(image_bitmap);
			}
			// Snow
			else if (location_list[0].equalsIgnoreCase("20")) {
				bm_bitmap_from = effects.applySnowEffect(image_bitmap);
			}
			// Reflection
			else if (location_list[0].equalsIgnoreCase("21")) {
				bm_bitmap_from = effects.applyReflection(image_bitmap);
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			prgDialog.dismiss();

			// If the effect call set int_effect_chk to 2, the original image_bitmap is displayed
			// instead of bm_bitmap_from.
			if (effects.int_effect_chk == 2) {
				img_photo.setImageBitmap(image_bitmap);
			} else {
				img_photo.setImageBitmap(bm_bitmap_from);
			}

		}
	}

	// load ads
	private void load_ads() {
		// Shows the Google ad first, or the InMobi ad if the Google one is not loaded; nothing
		// shows when neither is ready. It is called on strip switches, when the photo arrives and
		// when text is confirmed.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			if (mInterstitialAd.isReady()) {
				mInterstitialAd.show();
			}
		}
	}

	private void requestNewInterstitial() {
		// Builds a fresh request each time. adZ calls this once at setup, and the close handler
		// calls it after each close unless back was pressed.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

}
