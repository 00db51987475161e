/*
 * Shows a photo passed in the launching intent's "uri" extra, lets the user place drawable and
 * text stickers over it, and saves or shares a screenshot of the composed view. onCreate decodes
 * the bitmap, builds a strip of 43 sticker thumbnails, wires the save, share and text buttons, and
 * starts banner and interstitial ads from AdMob and InMobi. Sticker taps, confirmed text and saves
 * all go through load_ads, which shows whichever interstitial is ready, while sharing tries only
 * the InMobi one. Save and share both capture the screen through getScreenSnapShot, which leaves
 * the written file's path in contentUri for the step that follows. Every button and sticker action
 * is logged to Firebase Analytics and Flurry through TrackEvent.
 */
package com.brarotia.bperfselfiecam.Effects;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brarotia.bperfselfiecam.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.wysaid.myUtils.ImageUtil;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is also the click listener for the three bottom buttons, and onClick tells them
 * apart by reference.
 */
public class ImageEditor extends AppCompatActivity implements View.OnClickListener {

    /**
     * Photo decoded from the intent's uri; it stays null if decoding fails, which leaves the main
     * image view without a bitmap.
     */
    private Bitmap mBitmap;
    private ImageView mImageView;

    /**
     * Holds only the most recently inflated thumbnail row; each row's tap handler captures its own
     * image view rather than reading this field.
     */
    private LinearLayout image_row;
    /**
     * Container for the thumbnail rows; the rows get view ids 1 to 43, which the tap handler uses
     * to find every row and reset its highlight.
     */
    private LinearLayout menuLayout;

    private LinearLayout ll_save, ll_share, ll_text;

    private StickerView stickerView;
    /**
     * Set by each snapshot and read by save and share right after it; null when the last snapshot
     * was not written.
     */
    private Uri contentUri;

    private AdView adView;

    /**
     * Static, so the count of applied stickers carries over between instances of this activity in
     * the same process; onEffect keeps it between 0 and 3.
     */
    private static int int_adz_num = 0;
    private InterstitialAd interstitial;
    private InMobiInterstitial mInterstitialAd;

    /**
     * Font picked in the text dialog; null means none has been picked, and text stickers then fall
     * back to a default typeface.
     */
    private Typeface s_typeface = null;

    private Dialog dialog;
    private EditText ed_text;
    /**
     * Last color confirmed in the picker, kept across dialogs and used for every new text sticker.
     */
    private int int_txt_color = Color.WHITE;
    /**
     * Text from the last confirmed dialog, used to prefill the field when the dialog opens again.
     */
    private String str_text = "";

    /**
     * 0 while editing and 1 once back has been pressed; the AdMob close callback reads it to
     * choose between loading the next ad and finishing.
     */
    private int int_back_press = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // All setup below, including views, listeners and ads, happens only when the intent
        // carries extras; without extras the screen shows just the inflated layout.
        Bundle b = getIntent().getExtras();
        if( b != null ) {
            Uri uri = b.getParcelable("uri");
            try {
                // getBitmap decodes the full image through the content resolver; on either
                // exception the stack trace is printed and mBitmap stays null.
                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // layout
            int_back_press = 0;
            menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
            menuLayout.setHorizontalScrollBarEnabled(true);
            // Builds the sticker strip asynchronously; the rows' tap handlers read stickerView
            // only when tapped, and by then it has been assigned a few lines below.
            imageLoding();
            mImageView = (ImageView) findViewById(R.id.mainImageView);
            mImageView.setImageBitmap(mBitmap);
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            stickerView.setLocked(false);
            StickerComponent();
            ll_save = (LinearLayout)findViewById(R.id.ll_save);
            ll_save.setOnClickListener(this);
            ll_share = (LinearLayout)findViewById(R.id.ll_share);
            ll_share.setOnClickListener(this);
            ll_text = (LinearLayout)findViewById(R.id.ll_text);
            ll_text.setOnClickListener(this);

            //banner ads
            adZ();
        }
    }

    /**
     * Starts both banners and both interstitials. The AdMob interstitial's listener is attached
     * right after its first load request, before that ad can be shown, so every close either
     * queues the next ad or ends the activity.
     */
    private void adZ(){
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
                .Builder().build();
        adView.loadAd(adRequest);
        InmobiAds();

        // admob full admb
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_editor));
        requestNewInterstitial();
        //admob load new ad after ad close
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                //close activity if click back button
                if(int_back_press == 0) {
                    // While editing, each close queues a fresh ad; after back was pressed, closing
                    // the ad finishes the activity, so the ad appears before leaving.
                    requestNewInterstitial();
                }else {
                    finish();
                }
            }
        });

        //inmobi Ads
        setupInMobiInterstitial();
    }

    private void InmobiAds(){
        final InMobiBanner banner = new InMobiBanner(this, 1528008320846L);
        RelativeLayout llayout = (RelativeLayout) findViewById(R.id.inmobi_banner);

        // The banner is 320 by 50 density-independent pixels converted to pixels by the screen
        // density; at density 2.0 the layout is 640 by 100 pixels.
        float density =  getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(320 * density),
                (int)(50 * density));
        llayout.addView(banner, params);
        banner.load();
    }

    /**
     * Creates the InMobi interstitial and starts loading it; each dismissal starts loading the
     * next one. This callback never reads int_back_press, so closing this ad does not end the
     * activity.
     */
    private void setupInMobiInterstitial(){
        mInterstitialAd = new InMobiInterstitial(
                this, 1526198257065L,
                new InterstitialAdEventListener() {
                    @Override
                    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                        super.onAdDismissed(inMobiInterstitial);
                        // The field is read when the callback fires, after the constructor has
                        // returned and the field has been assigned.
                        mInterstitialAd.load();
                    }
                });
        mInterstitialAd.load();
    }

    //show ad
    private void load_ads(){
        // AdMob takes priority, and InMobi is shown only if AdMob has nothing loaded; when neither
        // is ready, nothing is shown and no new load is started here.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }else if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Builds a fresh request on each call; it runs once at setup and again after every close that
     * happens before back was pressed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Gives the selected sticker three corner handles: delete at top left, scale at bottom right
     * and horizontal flip at top right.
     */
    private void StickerComponent(){
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * The worker thread only posts one Runnable to a Handler created here on the calling UI
     * thread, so every inflate and addView runs on the UI thread once it is free; the try guards
     * only the post itself.
     */
    private void imageLoding(){

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {
                            // i runs from 1 to 43; each value selects drawable a_i by name and
                            // becomes the row's view id.
                            for (int i = 1;i!=44;i++){
                                image_row = (LinearLayout)getLayoutInflater().inflate(R.layout.sticker_image_view, null);
                                final ImageView gallery_image = (ImageView)image_row.findViewById(R.id.image_gallery);
                                // getIdentifier returns 0 when no drawable of that name exists in
                                // the package.
                                gallery_image.setImageResource(getResources().getIdentifier("a_"+i,"drawable",getPackageName()));
                                image_row.setId(i);
                                // index is a final copy of i because the anonymous listener must
                                // capture a value that does not change.
                                final int  index = i;
                                image_row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Clears the highlight on all 43 rows, found by id, before
                                        // marking the tapped one, so only the tapped thumbnail
                                        // looks selected.
                                        for (int j=1; j!=44;j++)
                                        {
                                            menuLayout.findViewById(j).findViewById(R.id.image_gallery).setBackgroundResource(R.drawable.btn_bg);
                                        }
                                        gallery_image.setBackgroundResource(R.drawable.selectedbg);

                                        int resourceId = getResources().getIdentifier("a_"+index,"drawable",getPackageName());
                                        // Each tap adds a new sticker, so tapping the same
                                        // thumbnail twice gives two independent stickers.
                                        Drawable drawable = getResources().getDrawable(resourceId);
                                        // Unlocks the view, which save and share leave locked.
                                        stickerView.setLocked(false);
                                        stickerView.addSticker(new DrawableSticker(drawable));

                                        // track event
                                        TrackEvent("Sticker No : "+index+" apply");

                                        // add ads
                                        onEffect();
                                    }
                                });
                                menuLayout.addView(image_row);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //start a thread
        Thread t= new Thread(runnable);
        t.start();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference against the fields assigned in onCreate.
        if(view == ll_save) {
            TrackEvent("Save Button Pressed");
            new saves().execute();

        } else if (view == ll_share) {
            TrackEvent("Share Button Pressed");
            new shares().execute();

        } else if (view == ll_text) {
            TrackEvent("Text Button Pressed");
            AddText();
        }
    }

    /**
     * Renders main_view into its drawing cache and passes that bitmap to ImageUtil.saveBitmap,
     * which writes it and returns the path.
     */
    void getScreenSnapShot() {
        View view = this.findViewById(R.id.main_view);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        String imgSaved = ImageUtil.saveBitmap(view.getDrawingCache());

        // contentUri holds the path string returned by saveBitmap, parsed as a Uri. The share task
        // turns that string back into a File, so it must stay a plain file path. saveBitmap returns
        // null when nothing was written; contentUri is then null, so nothing is shared or scanned.
        contentUri = (imgSaved == null) ? null : Uri.parse(imgSaved);
        if (contentUri != null) {
            // Asks the media scanner to index the new file so other apps that read the media store
            // can find it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgSaved))));
        }

        // Releases the cache bitmap once saveBitmap has used it, so the next capture builds a new
        // one.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
    }

    /**
     * Both steps that touch views run on the UI thread: the capture in onPreExecute, and the toast
     * and ad in onPostExecute. The stickers stay locked after saving.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Locking happens before the capture, and the view stays locked until a thumbnail tap
            // unlocks it.
            stickerView.setLocked(true);
            // The view is captured here, on the UI thread that draws it.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // True only when the snapshot was written.
            return contentUri != null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Trace: a written file gives a non-null contentUri, then true and the success toast;
            // a null path gives false and the failure text. An interstitial may follow in either
            // case.
            ShowMessageToast(aBoolean ? "Your image has been saved successfully" : "Your image could not be saved");
            load_ads();
        }
    }

    /**
     * Makes the same capture as saves; doInBackground has no work and always yields true, so
     * onPostExecute decides by contentUri alone.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            stickerView.setLocked(true);
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (contentUri != null) {
                File newFile = new File(contentUri.toString());
                Uri shareUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)?
                        FileProvider.getUriForFile(ImageEditor.this, getApplicationContext().getPackageName()+".provider", newFile):
                        Uri.fromFile(newFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // Lets the receiving app read the content uri without holding storage permission
                // itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }

            // After sharing, only the InMobi interstitial is tried, never AdMob.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }
        }
    }

    private void ShowMessageToast(String str_msg){
        Toast.makeText(getApplicationContext(),str_msg, Toast.LENGTH_SHORT).show();
    }

    // show an ad after every few applied stickers
    private void onEffect(){
        // Trace from a fresh process: taps 1 to 3 raise the count to 1, 2 and 3; tap 4 finds 3,
        // resets it to 0, tries an ad and ends at 1. Ads are therefore tried on taps 4, 7, 10 and
        // so on.
        if (int_adz_num==3){
            int_adz_num = 0;
            load_ads();
        }
        int_adz_num = int_adz_num + 1;
    }

    @Override
    public void onBackPressed() {
        // The flag is set before showing, so closing this ad finishes the activity through the
        // AdMob listener. Only AdMob is checked; when it has no ad loaded, the activity finishes
        // at once.
        int_back_press = 1;
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            finish();
        }
    }

    /**
     * Opens a full-screen translucent dialog for composing a text sticker. The field is prefilled
     * with the last text and color, and the font and size lists start hidden until the font or
     * size icon shows one of them. The twelve fonts are loaded from assets each time the dialog
     * opens.
     */
    private void AddText(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (getResources().getColor(R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);

        ed_text = (EditText) dialog.findViewById(R.id.et_field);
        ed_text.setText(str_text);
        // The field shows the saved color but not s_typeface; the font appears in the field only
        // after a font or size button is tapped.
        ed_text.setTextColor(int_txt_color);

        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);

        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);

        final Button button1 = (Button) dialog.findViewById(R.id.style_btn1);
        final Button button2 = (Button) dialog.findViewById(R.id.style_btn2);
        final Button button3 = (Button) dialog.findViewById(R.id.style_btn3);
        final Button button4 = (Button) dialog.findViewById(R.id.style_btn4);
        final Button button5 = (Button) dialog.findViewById(R.id.style_btn5);
        final Button button6 = (Button) dialog.findViewById(R.id.style_btn6);
        final Button button7 = (Button) dialog.findViewById(R.id.style_btn7);
        final Button button8 = (Button) dialog.findViewById(R.id.style_btn8);
        final Button button9 = (Button) dialog.findViewById(R.id.style_btn9);
        final Button button10 = (Button) dialog.findViewById(R.id.style_btn10);
        final Button button11 = (Button) dialog.findViewById(R.id.style_btn11);
        final Button button12 = (Button) dialog.findViewById(R.id.style_btn12);

        final Button size1 = (Button) dialog.findViewById(R.id.size_btn1);
        final Button size2 = (Button) dialog.findViewById(R.id.size_btn2);
        final Button size3 = (Button) dialog.findViewById(R.id.size_btn3);
        final Button size4 = (Button) dialog.findViewById(R.id.size_btn4);
        final Button size5 = (Button) dialog.findViewById(R.id.size_btn5);
        final Button size6 = (Button) dialog.findViewById(R.id.size_btn6);
        final Button size7 = (Button) dialog.findViewById(R.id.size_btn7);
        final Button size8 = (Button) dialog.findViewById(R.id.size_btn8);
        final Button size9 = (Button) dialog.findViewById(R.id.size_btn9);
        final Button size10 = (Button) dialog.findViewById(R.id.size_btn10);
        final Button size11 = (Button) dialog.findViewById(R.id.size_btn11);
        final Button size12 = (Button) dialog.findViewById(R.id.size_btn12);

        // createFromAsset throws when it cannot build a typeface from a file, so all twelve assets
        // must be present for the dialog to open.
        final Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts_res/f1.ttf" );
        final Typeface font2 = Typeface.createFromAsset(getAssets(),"fonts_res/f2.ttf" );
        final Typeface font3 = Typeface.createFromAsset(getAssets(),"fonts_res/f3.otf" );
        final Typeface font4 = Typeface.createFromAsset(getAssets(),"fonts_res/f4.otf" );
        final Typeface font5 = Typeface.createFromAsset(getAssets(),"fonts_res/f5.ttf" );
        final Typeface font6 = Typeface.createFromAsset(getAssets(),"fonts_res/f6.otf" );
        final Typeface font7 = Typeface.createFromAsset(getAssets(),"fonts_res/f7.ttf" );
        final Typeface font8 = Typeface.createFromAsset(getAssets(),"fonts_res/f8.otf" );
        final Typeface font9 = Typeface.createFromAsset(getAssets(),"fonts_res/f9.ttf" );
        final Typeface font10 = Typeface.createFromAsset(getAssets(),"fonts_res/f10.otf" );
        final Typeface font11 = Typeface.createFromAsset(getAssets(),"fonts_res/f11.ttf" );
        final Typeface font12 = Typeface.createFromAsset(getAssets(),"fonts_res/f12.otf" );

        button1.setTypeface(font1);
        button2.setTypeface(font2);
        button3.setTypeface(font3);
        button4.setTypeface(font4);
        button5.setTypeface(font5);
        button6.setTypeface(font6);
        button7.setTypeface(font7);
        button8.setTypeface(font8);
        button9.setTypeface(font9);
        button10.setTypeface(font10);
        button11.setTypeface(font11);
        button12.setTypeface(font12);

        // Every size button is labelled in the first font, whatever font is currently chosen.
        size1.setTypeface(font1);
        size2.setTypeface(font1);
        size3.setTypeface(font1);
        size4.setTypeface(font1);
        size5.setTypeface(font1);
        size6.setTypeface(font1);
        size7.setTypeface(font1);
        size8.setTypeface(font1);
        size9.setTypeface(font1);
        size10.setTypeface(font1);
        size11.setTypeface(font1);
        size12.setTypeface(font1);

        // Each font button stores its font in s_typeface, which AddTextSticker reads later, and
        // previews it in the field.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font1;
                ed_text.setTypeface(s_typeface);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font2;
                ed_text.setTypeface(s_typeface);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font3;
                ed_text.setTypeface(s_typeface);
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font4;
                ed_text.setTypeface(s_typeface);
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font5;
                ed_text.setTypeface(s_typeface);
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font6;
                ed_text.setTypeface(s_typeface);
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font7;
                ed_text.setTypeface(s_typeface);
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font8;
                ed_text.setTypeface(s_typeface);
            }
        });

        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font9;
                ed_text.setTypeface(s_typeface);
            }
        });

        button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font10;
                ed_text.setTypeface(s_typeface);
            }
        });

        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font11;
                ed_text.setTypeface(s_typeface);
            }
        });

        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_typeface = font12;
                ed_text.setTypeface(s_typeface);
            }
        });

        // Size buttons set the field's text size in scaled pixels, from 30 for the first to 85 for
        // the twelfth in steps of 5, and reapply the current font; while s_typeface is null that
        // is the default typeface. The size only affects the field and is never passed to the
        // sticker.
        size1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);
            }
        });

        size2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);
            }
        });

        size3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);
            }
        });

        size4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);
            }
        });

        size5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);
            }
        });

        size6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);
            }
        });

        size7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);
            }
        });

        size8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);
            }
        });

        size9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);
            }
        });

        size10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);
            }
        });

        size11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);
            }
        });

        size12.setOnClickListener(new View.OnClickListener() {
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

        // Dismisses the dialog, then stores the text so the next dialog shows it; an empty field
        // adds a sticker reading Sample Text and saves str_text as empty. load_ads runs on every
        // confirmation, whereas sticker taps go through the onEffect counter.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                str_text = ed_text.getText().toString();
                if (str_text.length() != 0 && str_text != null){
                    AddTextSticker(str_text);
                }else {
                    AddTextSticker("Sample Text");
                }
                // call ads
                load_ads();
            }
        });

        // The font and size lists are shown one at a time: showing one hides the other.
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
                // Passes the field so a picked color shows there at once.
                colorpicker(ed_text);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
                // Only back is consumed: it closes the dialog without adding a sticker. Other keys
                // go on to the text field.
                if (keyCode==KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return keyCode==KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.show();
    }

    /**
     * Builds a centered text sticker from the shared color and font state, then calls resizeText
     * once the text, color, font and alignment are set, before adding it to the view.
     */
    private void AddTextSticker(String text){
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        // A stored color of 0, fully transparent black, is replaced by white so the text stays
        // visible.
        if (int_txt_color!=0){
            sticker.setTextColor(int_txt_color);
        }else {
            sticker.setTextColor(Color.WHITE);
        }
        // A picked font is applied in its plain NORMAL style; with no pick, a NORMAL typeface is
        // created by family name instead.
        if (s_typeface!=null){
            sticker.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        }else {
            sticker.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * The picker always opens at Color.BLUE, not at the current color. OK stores the color in
     * int_txt_color, which later dialogs and stickers share, and recolors the given field; cancel
     * changes nothing.
     */
    public void colorpicker(final EditText ed){
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }
        });
        dialog.show();
    }

    /**
     * Sends the same label to two analytics services: a Firebase event named image_editor that
     * carries the label under option_name, and a Flurry event of the same name with the same
     * parameter.
     */
    private void TrackEvent(String label) {
        //firebase google analytics track event
        FirebaseAnalytics mFirebaseAnalytics;
        // The shared analytics instance is fetched on every call rather than kept in a field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("option_name", label);
        mFirebaseAnalytics.logEvent("image_editor", bundle);

        //flurry genrate events
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("option_name", label);
        // The Flurry event is logged as timed and then ended at once, so each call opens and
        // closes one event.
        FlurryAgent.logEvent("image_editor" , articleParams, true);
        FlurryAgent.endTimedEvent("image_editor");
    }
}
