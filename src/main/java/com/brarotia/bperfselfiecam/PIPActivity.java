/*
 * Lets the user take or pick a photo, place it in one of 27 picture-in-picture frames, toggle up
 * to 20 stickers and a text sticker over it, and then write the composed screen to a JPEG for
 * saving or sharing, with banner and interstitial ads around those actions. onCreate wires every
 * view and ad, then launches the camera or gallery through imageutils according to the "type"
 * extra. A successful result goes through onActivityResult to imageutils, and image_attachment,
 * this class's ImageAttachmentListener callback, stores the resized bitmap and sets the static
 * int_select_pip to 2. onWindowFocusChanged then measures rl_main into width and height and, while
 * that flag is still 2, draws frame1 as the default; every frameN reads bitmap_bg, bitmap_pic,
 * width and height, so they must be set first. onClick is the single dispatcher for all toolbar,
 * frame and sticker buttons, while the saves and shares tasks capture ll_main on the UI thread and
 * then show an interstitial.
 */
package com.brarotia.bperfselfiecam;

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
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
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

import com.brarotia.bperfselfiecam.library.Imageutils;
import com.brarotia.bperfselfiecam.library.Imageutils.ImageAttachmentListener;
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

public class PIPActivity extends AppCompatActivity implements OnClickListener,
		ImageAttachmentListener {

	/**
	 * Touch-enabled view that each frameN method fills with bitmap_pic after the masked background
	 * is drawn.
	 */
	private TouchImageView img_view;
	/**
	 * Target view passed to Utility.makeMaskImage for the masked and framed background.
	 */
	private ImageView mImageView;
	/**
	 * Both are set to the same resized bitmap in image_attachment and stay null until an image has
	 * been delivered.
	 */
	private Bitmap bitmap_pic, bitmap_bg;
	private LinearLayout layout_pip, layout_stickers;
	private Button btn_pip, btn_emoticons, btn_text, btn_save, btn_share;
	private Imageutils imageutils;
	/**
	 * Pixel size of rl_main, read on every window focus change; they stay 0 until the first focus,
	 * and both frameN and get_bitmap rely on them.
	 */
	private int width = 0, height = 0;
	/**
	 * The 27 frame-choice buttons; PiPIcons gives each its pip_N icon and onClick maps btn_N to
	 * frameN.
	 */
	private ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8,
			btn_9, btn_10, btn_11, btn_12, btn_13, btn_14, btn_15, btn_16,
			btn_17, btn_18, btn_19, btn_20;
	private ImageView btn_21, btn_22, btn_23, btn_24, btn_25, btn_26, btn_27;

	/**
	 * Placed sticker views, one per picker button img_em_N; each toggles between VISIBLE and GONE
	 * in images_visibility.
	 */
	private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5,
			img_con_6, img_con_7, img_con_8, img_con_9, img_con_10, img_con_11,
			img_con_12, img_con_13, img_con_14, img_con_15, img_con_16,
			img_con_17, img_con_18, img_con_19, img_con_20;
	private RelativeLayout rl_main, rl_emo;

	private ImageView img_control_text;

	/**
	 * Static frame state shared by every instance: 0 after reset, 2 once an image has arrived and
	 * the default frame is still pending, 1 once the user has picked a frame. It is reset in
	 * onCreate and before each finish, because a static value would otherwise carry into the next
	 * launch.
	 */
	public static int int_select_pip = 0;

	/**
	 * Click counter for frame buttons; CallVideoAd shows an ad each time it reaches 2 and wraps it
	 * back.
	 */
	private int int_adz_num = 0;
	/**
	 * Folder name used for both the saved screenshots and the copy of the picked image, and as the
	 * log tag in saveBitmap.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "B912Cam";
	/**
	 * Sticker picker buttons; their click listeners are this activity, and their icons are set by
	 * show_emoticons and cleared by emoticonsHide.
	 */
	private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5,
			img_em_6, img_em_7, img_em_8, img_em_9, img_em_10, img_em_11,
			img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17,
			img_em_18, img_em_19, img_em_20;

	/**
	 * Visibility flags for img_con_1 to img_con_20: 0 means hidden, 1 means shown. select_emo_bg
	 * reads them before images_visibility flips them.
	 */
	private int int_image1 = 0, int_image2 = 0, int_image3 = 0,
			int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0,
			int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0,
			int_image12 = 0, int_image13 = 0, int_image14 = 0,
			int_image15 = 0, int_image16 = 0, int_image17 = 0,
			int_image18 = 0, int_image19 = 0, int_image20 = 0;

	/**
	 * Drawable made from the rendered text bitmap and set on img_control_text when the text dialog
	 * is confirmed.
	 */
	private Drawable selected_d;

	private AdView adView;// admob
	private InterstitialAd interstitial;// admob
	// InMobi Interstitial Ad
	private InMobiInterstitial mInterstitialAd;

	/**
	 * The dialog and its text field are rebuilt on each text_dialog call; its listeners read these
	 * fields rather than locals.
	 */
	private Dialog dialog;
	private EditText ed_text;
	/**
	 * Text colour kept across dialog openings; it seeds the preview field and colours the rendered
	 * bitmap in get_bitmap.
	 */
	private int int_txt_color = Color.WHITE;
	private String str_text = "";

	/**
	 * Chosen text font; null until a style button is pressed, in which case get_bitmap falls back
	 * to a default typeface.
	 */
	private Typeface s_typeface = null;

	/**
	 * Font applied to the five toolbar buttons in onCreate.
	 */
	private Typeface font;
	/**
	 * Launch mode from the "type" extra: 1 opens the camera, 2 the gallery, any other value opens
	 * neither.
	 */
	private int int_type = 0;
	/**
	 * Set to 1 by onBackPressed so that closing the AdMob interstitial finishes the activity
	 * instead of loading the next ad.
	 */
	private int int_backPress = 0;

	/**
	 * Save task: onPreExecute shows a progress dialog and writes the snapshot through
	 * getScreenSnapShot and saveBitmap, and onPostExecute dismisses the dialog and shows one
	 * interstitial, InMobi first and AdMob as fallback.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(PIPActivity.this);
			mProgress.setIndeterminate(true);

			mProgress.setCancelable(true);
			mProgress.setMessage("Please wait...");
			mProgress.show();
			// The view is captured here, on the UI thread that draws it.
			getScreenSnapShot();
		}

		protected Boolean doInBackground(final String... args) {

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Dismissed before an ad is shown, so the ad does not appear under the progress dialog.
			mProgress.dismiss();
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
	 * Sets up the screen in a fixed order: layout, intent mode, VM policy, ads, fonts and toolbar,
	 * sticker views, frame buttons, and finally the image picker, which must come last because it
	 * needs imageutils.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.pip_screen);
		Intent i = getIntent();
		// Without an intent nothing below runs, so no listeners or ads are set up.
		if (i == null) {
			return;
		}
		int_type = i.getIntExtra("type", 0);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		// Clears static state left over from an earlier instance, since int_select_pip lives on
		// the class rather than on the activity.
		int_select_pip = 0;
		int_backPress = 0;
		// Ads are created here because load_ads, onBackPressed and both AsyncTasks call methods on
		// interstitial and mInterstitialAd without null checks.
		adZ();
		font = Typeface.createFromAsset(getResources().getAssets(),
				"fonts_res/f7.ttf");
		// for pip and emoticons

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

		rl_main = (RelativeLayout) findViewById(R.id.ll_main);
		mImageView = (ImageView) findViewById(R.id.imageview_id);
		img_view = (TouchImageView) findViewById(R.id.imageview_main);

		layout_pip = (LinearLayout) findViewById(R.id.ll_pip);
		layout_stickers = (LinearLayout) findViewById(R.id.ll_stickers);

		// Binds the sticker views before the frame buttons; images_visibility, select_emo_bg and
		// the show and hide helpers all depend on these fields.
		emoticons_menu();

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

		// The picker is started only after every view field is bound, because the result may reach
		// image_attachment and the focus handler, which use those fields.
		imageutils = new Imageutils(this);

		// Any other type value leaves the screen empty, with bitmap_bg and bitmap_pic null, until
		// the user does something else.
		if (int_type == 1) {
			imageutils.launchCamera(1);
		} else if (int_type == 2) {
			imageutils.launchGallery(1);
		}
	}

	// on adz
	private void adZ() {
		// Loads the AdMob banner declared in the layout, then the InMobi banner, then both
		// interstitials.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		InmobiAds();

		// Prepare the Interstitial Ad
		interstitial = new InterstitialAd(PIPActivity.this);

		// Insert the Ad Unit ID
		interstitial
				.setAdUnitId(getResources().getString(R.string.admob_full_pip));

		requestNewInterstitial();
		// After a normal ad close the next interstitial is requested so one is ready for the
		// following call; after a back-press ad the activity finishes instead.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				if (int_backPress != 1) {
					requestNewInterstitial();
				} else {
					int_select_pip = 0;
					finish();
				}
			}
		});
		// The InMobi interstitial is set up last; load_ads and the save and share tasks try it
		// before the AdMob one.
		setupInMobiInterstitial();
	}

	// InMobi ads
	private void InmobiAds() {
		// Banner Ad
		final InMobiBanner mBanner = new InMobiBanner(this, 1528008320846L);

		// Converts the 320 by 50 dp banner size to pixels; at density 2.0 the container gets 640
		// by 100 px.
		float mDensity = getResources().getDisplayMetrics().density;

		RelativeLayout mBannerLayout = (RelativeLayout) findViewById(R.id.inmobi_banner);

		mBannerLayout.addView(mBanner, new RelativeLayout.LayoutParams(
				(int) (320 * mDensity), (int) (50 * mDensity)));
		mBanner.load();
	}

	/**
	 * Creates the InMobi interstitial and loads it at once; the listener reloads after each
	 * dismissal so isReady can be true again for the next show.
	 */
	private void setupInMobiInterstitial() {
		mInterstitialAd = new InMobiInterstitial(this, 1526198257065L,
				new InterstitialAdEventListener() {
					@Override
					public void onAdDismissed(
							InMobiInterstitial inMobiInterstitial) {
						super.onAdDismissed(inMobiInterstitial);
						// Interstitial Ad dismissed.
						mInterstitialAd.load();
					}
				});
		mInterstitialAd.load();
	}

	/**
	 * Shows at most one interstitial per call: InMobi when ready, otherwise AdMob when loaded, and
	 * nothing if neither is available.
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
	 * Loads a new AdMob interstitial with a default request; it is called once at setup and again
	 * after every normal close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()

				.build();

		interstitial.loadAd(adRequest);
	}

	/**
	 * Binds the 20 sticker picker buttons to this activity's onClick, and gives each placed
	 * sticker view and the text sticker its own MultiTouchListener instance.
	 */
	private void emoticons_menu() {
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

		// img_control

		img_con_1 = (ImageView) findViewById(R.id.img_control_1);
		// A separate listener per view keeps each sticker's touch state apart; the framework calls
		// a view's OnTouchListener only while the view is enabled, which is how
		// emoticons_disable_enable locks the stickers.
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
	 * Toggles sticker N and updates the picker highlight. select_emo_bg runs first so it sees the
	 * flag before the flip: with int_image3 at 0, pressing button 3 highlights it, sets the flag
	 * to 1 and shows a3; pressing again resets the highlight, sets 0 and hides it. Ids outside 1
	 * to 20 only clear all highlights.
	 */
	private void images_visibility(int id) {

		select_emo_bg(id);

		if (id == 1) {
			if (int_image1 == 0) {
				int_image1 = 1;
				// The sticker's drawable is set again on every show, so the view does not depend
				// on a drawable set earlier.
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
	 * Resets all 20 picker backgrounds, then highlights only the pressed button when its sticker
	 * is about to be shown. A sticker that is still visible therefore loses its highlight as soon
	 * as another button is pressed.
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
	 * Puts the frame thumbnails on all 27 frame buttons; called when the frame panel opens and
	 * when the default frame is applied on focus.
	 */
	private void PiPIcons() {
		btn_1.setImageResource(R.drawable.pip_1);
		btn_2.setImageResource(R.drawable.pip_2);
		btn_3.setImageResource(R.drawable.pip_3);
		btn_4.setImageResource(R.drawable.pip_4);
		btn_5.setImageResource(R.drawable.pip_5);
		btn_6.setImageResource(R.drawable.pip_6);
		btn_7.setImageResource(R.drawable.pip_7);
		btn_8.setImageResource(R.drawable.pip_8);
		btn_9.setImageResource(R.drawable.pip_9);
		btn_10.setImageResource(R.drawable.pip_10);
		btn_11.setImageResource(R.drawable.pip_11);
		btn_12.setImageResource(R.drawable.pip_12);
		btn_13.setImageResource(R.drawable.pip_13);
		btn_14.setImageResource(R.drawable.pip_14);
		btn_15.setImageResource(R.drawable.pip_15);
		btn_16.setImageResource(R.drawable.pip_16);
		btn_17.setImageResource(R.drawable.pip_17);
		btn_18.setImageResource(R.drawable.pip_18);
		btn_19.setImageResource(R.drawable.pip_19);
		btn_20.setImageResource(R.drawable.pip_20);
		btn_21.setImageResource(R.drawable.pip_21);
		btn_22.setImageResource(R.drawable.pip_22);
		btn_23.setImageResource(R.drawable.pip_23);
		btn_24.setImageResource(R.drawable.pip_24);
		btn_25.setImageResource(R.drawable.pip_25);
		btn_26.setImageResource(R.drawable.pip_26);
		btn_27.setImageResource(R.drawable.pip_27);
	}

	/**
	 * Setting resource 0 removes the thumbnail image from each listed button while their listeners
	 * stay attached.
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
	 * Removes the picker icons only; placed sticker views keep their images and visibility, so
	 * stickers already on the photo remain in the snapshot.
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
	 * Turns enabled and clickable on or off together for every placed sticker; while disabled,
	 * their touch listeners receive no events and the stickers cannot be moved.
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

	// show emoticons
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
	 * Reads the measured size of rl_main each time focus changes, since it is only known after
	 * layout. While int_select_pip is 2 it redraws frame1 on every focus gain, for example on
	 * returning from the camera or closing a dialog, until the user picks a frame and the flag
	 * becomes 1.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		width = rl_main.getWidth();
		height = rl_main.getHeight();

		if (int_select_pip == 2) {
			frame1();
			PiPIcons();
		}

	}

	/**
	 * Switches to the frame panel: clears and locks the stickers so they cannot be moved while
	 * frames are chosen.
	 */
	private void ShowPip() {
		emoticonsHide();
		emoticons_disable_enable(false);
		PiPIcons();
		layout_pip.setVisibility(View.VISIBLE);
		layout_stickers.setVisibility(View.GONE);
	}

	/**
	 * Switches to the sticker panel: clears the frame thumbnails and unlocks the stickers.
	 */
	private void ShowStickers() {
		PiPClaerIcons();
		emoticons_disable_enable(true);
		show_emoticons();
		layout_pip.setVisibility(View.GONE);
		layout_stickers.setVisibility(View.VISIBLE);
	}

	/**
	 * Single click dispatcher comparing the clicked view against every stored button field, so a
	 * view only reacts here if it has been bound to one of those fields.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_pip) {
			// The text sticker is locked in the frame and sticker modes and unlocked only in text
			// mode.
			img_control_text.setEnabled(false);
			img_control_text.setClickable(false);
			ShowPip();
			load_ads();
		} else if (v == btn_emoticons) {
			img_control_text.setEnabled(false);
			img_control_text.setClickable(false);
			ShowStickers();
			load_ads();
		} else if (v == btn_text) {
			img_control_text.setEnabled(true);
			img_control_text.setClickable(true);
			// Text mode locks and clears the sticker and frame panels before opening the editor so
			// only the text sticker can be moved.
			emoticons_disable_enable(false);
			emoticonsHide();
			PiPClaerIcons();
			text_dialog(PIPActivity.this);
		} else if (v == btn_save) {
			// A new task is created per click, since an AsyncTask instance can only be executed
			// once.
			new saves().execute();
		} else if (v == btn_share) {
			new shares().execute("");
		} else if (v == btn_1) {
			// Each frame button runs the ad counter, highlights itself, sets the frame flag to 1
			// so focus changes stop restoring frame1, and draws its frame.
			CallVideoAd();
			PiPIconsBackground(v);
			int_select_pip = 1;
			frame1();
		} else if (v == btn_2) {
			CallVideoAd();
			PiPIconsBackground(v);
			int_select_pip = 1;
			frame2();
		} else if (v == btn_3) {
			CallVideoAd();
			PiPIconsBackground(v);
			int_select_pip = 1;
			frame3();
		} else if (v == btn_4) {
			CallVideoAd();
			PiPIconsBackground(v);
			int_select_pip = 1;
			frame4();
		} else if (v == btn_5) {

			CallVideoAd();
			PiPIconsBackground(v);
			int_select_pip = 1;
			frame5();
		} else if (v == btn_6) {
			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame6();
		} else if (v == btn_7) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame7();
		} else if (v == btn_8) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame8();
		} else if (v == btn_9) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame9();
		} else if (v == btn_10) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame10();
		} else if (v == btn_11) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame11();
		} else if (v == btn_12) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame12();
		} else if (v == btn_13) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame13();
		} else if (v == btn_14) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame14();
		} else if (v == btn_15) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame15();
		} else if (v == btn_16) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame16();
		} else if (v == btn_17) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame17();
		} else if (v == btn_18) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame18();
		} else if (v == btn_19) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame19();
		} else if (v == btn_20) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame20();
		} else if (v == btn_21) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame21();
		} else if (v == btn_22) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame22();
		} else if (v == btn_23) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame23();
		} else if (v == btn_24) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame24();
		} else if (v == btn_25) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame25();
		} else if (v == btn_26) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame26();
		} else if (v == btn_27) {

			CallVideoAd();

			PiPIconsBackground(v);
			int_select_pip = 1;

			frame27();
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
		}
	}

	/**
	 * Draws frame 1: hands the background bitmap, the mask_1 and frame_1 drawables and the
	 * measured size to Utility.makeMaskImage for mImageView, then shows bitmap_pic in img_view.
	 * The other frameN methods follow the same pattern with their own mask and frame numbers.
	 */
	private void frame1() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_1,
				R.drawable.frame_1, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame2() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_2,
				R.drawable.frame_2, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame3() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_3,
				R.drawable.frame_3, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame4() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_4,
				R.drawable.frame_4, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame5() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_5,
				R.drawable.frame_5, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame6() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_6,
				R.drawable.frame_6, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame7() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_7,
				R.drawable.frame_7, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame8() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_8,
				R.drawable.frame_8, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame9() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_9,
				R.drawable.frame_9, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame10() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_10,
				R.drawable.frame_10, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame11() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_11,
				R.drawable.frame_11, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame12() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_12,
				R.drawable.frame_12, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame13() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_13,
				R.drawable.frame_13, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame14() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_14,
				R.drawable.frame_14, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame15() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_15,
				R.drawable.frame_15, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame16() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_16,
				R.drawable.frame_16, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame17() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_17,
				R.drawable.frame_17, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame18() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_18,
				R.drawable.frame_18, width, height);

		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame19() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_19,
				R.drawable.frame_19, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame20() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_20,
				R.drawable.frame_20, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame21() {

		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_21,
				R.drawable.frame_21, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame22() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_22,
				R.drawable.frame_22, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame23() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_23,
				R.drawable.frame_23, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame24() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_24,
				R.drawable.frame_24, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame25() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_25,
				R.drawable.frame_25, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame26() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_26,
				R.drawable.frame_26, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	private void frame27() {
		Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_27,
				R.drawable.frame_27, width, height);
		img_view.setImageBitmap(bitmap_pic);
	}

	/**
	 * Resets all 27 frame buttons to the plain background and marks only the clicked one as
	 * selected.
	 */
	private void PiPIconsBackground(View v) {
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
		v.setBackgroundResource(R.drawable.selectedbg);
	}

	/**
	 * RESULT_OK results go to imageutils; a cancelled camera or gallery closes the screen, and any
	 * other result code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
			imageutils.onActivityResult(requestCode, resultCode, data);
		else if (resultCode == Activity.RESULT_CANCELED)
			finish();
	}

	/**
	 * Permission results are passed straight to imageutils, which started the permission request.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		imageutils.request_permission_result(requestCode, permissions,
				grantResults);
	}

	/**
	 * Keeps the resized copy in both bitmap fields, then sets the flag to 2 so the next focus
	 * change draws the default frame. The full-size bitmap is written through imageutils under the
	 * external storage root in the B912Cam folder, which differs from the Pictures folder used by
	 * saveBitmap.
	 */
	@Override
	public void image_attachment(int requestCode, String filename,
			Bitmap bitmap, Uri uri) {
		bitmap_bg = Utility.getResizedBitmap(bitmap, 500);
		bitmap_pic = bitmap_bg;
		int_select_pip = 2;
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + IMAGE_DIRECTORY_NAME + File.separator;
		imageutils.createImage(bitmap, filename, path, false);
	}

	/**
	 * Captures ll_main from its drawing cache. The cached bitmap belongs to the view, so it is
	 * written to file before the cache is turned off and destroyed; doing it the other way round
	 * would leave nothing to write.
	 */
	void getScreenSnapShot() {
		View v = findViewById(R.id.ll_main);
		Bitmap snapshot = null;
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);

		snapshot = v.getDrawingCache();

		saveBitmap(snapshot);
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();

	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into Pictures/B912Cam and publishes its Uri in
	 * contentUri for the share task.
	 */
	public void saveBitmap(Bitmap bitmap) {

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {

			// A failed mkdirs is only logged; the following FileOutputStream then fails, and the
			// catch clears contentUri.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
			}

		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());

		// Names follow IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same
		// name and the second replaces the first.
		String file_path = mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg";

		File myFile = new File(file_path);

		// Try-with-resources closes the stream on both paths; a FileNotFoundException from a
		// missing folder is an IOException and lands in the catch.
		try (FileOutputStream fOut = new FileOutputStream(myFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e1) {
			// Nothing was written: no Uri is kept or scanned, so share offers nothing.
			contentUri = null;
			return;
		}

		// media updater...
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Set on every written file, so after any save or share it holds the most recent path.
		contentUri = Uri.fromFile(myFile);
		// The media scanner broadcast lets the gallery and other media apps see the new file.
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Null until saveBitmap has written a file, and after a failed write; shares checks it before
	 * building the send intent.
	 */
	private Uri contentUri;

	/**
	 * Share task: captures and saves the screen like saves, then sends the written file to a
	 * chooser and shows one interstitial.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(PIPActivity.this);
			mProgress.setIndeterminate(true);

			mProgress.setCancelable(true);
			mProgress.setMessage("Please wait...");
			mProgress.show();
			getScreenSnapShot();
		}

		protected Boolean doInBackground(final String... args) {

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mProgress.dismiss();

			// saveBitmap sets contentUri during this task's capture, or clears it when the file
			// could not be written, so the share gets a URI only for a written file.
			if (contentUri != null) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/jpeg");
				i.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(i, "Share"));
			}

			// The ad is shown after the chooser is started, whether or not a file was available to
			// share.
			if (mInterstitialAd.isReady()) {
				mInterstitialAd.show();
			} else {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		}
	}

	// text method
	private void text_dialog(Context context) {
		// Builds a new full-screen dialog on each call; the dialog and ed_text fields always point
		// to the latest one.
		dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The window keeps a translucent background from the black_smi_trans colour, so the photo
		// stays visible behind the editor.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(R.color.black_smi_trans)));

		dialog.setContentView(R.layout.text_dialog);

		ed_text = (EditText) dialog.findViewById(R.id.et_field);
		// Starts from the last confirmed text and colour; the size buttons only change this
		// preview.
		ed_text.setText(str_text);
		ed_text.setTextColor(int_txt_color);

		// The font list and the size list start hidden; btn_font and btn_size each show one of
		// them and hide the other.
		final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
		final LinearLayout ll_font_size = (LinearLayout) dialog
				.findViewById(R.id.ll_font_size);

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

		// All twelve fonts are loaded from assets each time the dialog opens; f7 is also the
		// toolbar font loaded in onCreate.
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

		// buttons fonts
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

		// size buttons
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

		// Each style button stores its font in s_typeface, which persists after the dialog closes
		// and is used by get_bitmap, and also previews it in the field.
		style_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// Size buttons set the preview to 30 up to 85 in steps of 5, in the scaled pixel units
		// setTextSize(float) uses, and reapply the current font.
		size_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);

		ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);

		ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

		// Confirming stores the field text, renders it with get_bitmap and shows the result as the
		// text sticker; rl_emo is made visible because the text sticker is shown through it.
		btn_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				str_text = ed_text.getText().toString();
				selected_d = new BitmapDrawable(get_bitmap(str_text));
				img_control_text.setImageDrawable(selected_d);
				rl_emo.setVisibility(View.VISIBLE);
			}
		});

		// Shows the font list and hides the size list.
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

		// Opens the colour picker for this dialog's field; the chosen colour is applied to the
		// preview and kept in int_txt_color.
		btn_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorpicker(ed_text);
			}

		});

		// Back closes the dialog without confirming, so str_text and the text sticker keep their
		// earlier values.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				// Only back is handled here; other keys go on to the text field.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		dialog.show();

	}

	/**
	 * Renders the text into a new bitmap of width by layout height plus 100, using the stored
	 * colour and font at a fixed size of 100 px, centred on each line. width must already be
	 * positive, as a zero-width bitmap cannot be created, so onWindowFocusChanged has to have run.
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
		// StaticLayout wraps the text to the measured screen width; an empty string still yields a
		// one-line layout.
		StaticLayout mTextLayout = new StaticLayout(text, textPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		// The extra 100 px leave room around the text: the translate below puts 40 px above it and
		// the remaining 60 px below it.
		Bitmap bitmap = Bitmap.createBitmap(width,
				mTextLayout.getHeight() + 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawBitmap(bitmap, 0, 0, null);
		// Shifts drawing 6 px right and 40 px down, so a layout of height h spans from 40 to 40
		// plus h inside a bitmap of height h plus 100.
		c.translate(6, 40);
		mTextLayout.draw(c);

		return bitmap;
	}

	// colorpicker
	public void colorpicker(final EditText ed_text) {
		// The picker always opens on blue rather than the current colour; only onOk changes
		// int_txt_color, and cancel leaves the colour and preview unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						int_txt_color = color;
						ed_text.setTextColor(int_txt_color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});

		dialog.show();
	}

	/**
	 * Shows an ad on every second frame click after the first two. Starting from 0, clicks one and
	 * two raise the counter to 1 and 2; click three finds 2, resets it, shows an ad and raises it
	 * to 1; click four makes 2, and click five shows the next ad.
	 */
	private void CallVideoAd() {
		if (int_adz_num == 2) {
			int_adz_num = 0;
			load_ads();
		}
		int_adz_num = int_adz_num + 1;
	}

	/**
	 * Marks the back press so the AdMob close listener finishes the activity after the ad; with no
	 * loaded ad it resets the static frame flag and finishes at once.
	 */
	@Override
	public void onBackPressed() {
		int_backPress = 1;
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			int_select_pip = 0;
			finish();
		}
	}
}
