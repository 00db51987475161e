/*
 * Lists magazine frame thumbnails from MagazineAdapter in a grid, stores the tapped position in a
 * static field and opens a camera-or-gallery dialog. The gallery choice opens MagazineActivity
 * with extra "type" 1 once storage is held. The camera choice opens it with "type" 2 once camera
 * and storage are held. Missing permissions are requested at start-up (code 2) and from the dialog
 * (codes 0 and 1), and the permission result handler completes the dialog's choice on a grant.
 * Google Mobile Ads and InMobi banners are loaded as the screen is created.
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarotia.bperfselfiecam.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;

public class MagazineGridActivity extends Activity {

	/**
	 * Page description- This class is used to create GridView and implement ClickListener on that
	 */
	// region Variable Declaration
	public static int int_selected_images = 0;
	private GridView grid;
	private Typeface font;
	/**
	 * Cached permission state, read again from the system each time CameraDialog opens. The
	 * permission result handler updates it.
	 */
	private boolean camera_permission = false,storage_permission=false;
	/**
	 * Tells a code-1 grant which choice asked for storage: 0 for gallery (type 1), 1 for camera
	 * (type 2).
	 */
	private int int_camera=0;
	private AdView adView;
	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_frames);

		// Initialize the fonts
		this.font = Typeface.createFromAsset(getResources().getAssets(),
				"fonts_res/f7.ttf");

		// initControls runs after the font is loaded, because CameraDialog only applies the font
		// field and never loads it.
		initControls();
		adZ();
	}
	/**
	 * Loads the Google banner with a default request, then adds the InMobi banner.
	 */
	private void adZ(){
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		InmobiAds();
	}
	/**
	 * Builds the InMobi banner in code, sizes it and adds it to the inmobi_banner container before
	 * loading.
	 */
	private void InmobiAds(){
		InMobiBanner banner = new InMobiBanner(this,1528008320846L);
		RelativeLayout rl_banner_one=(RelativeLayout)findViewById(R.id.inmobi_banner);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		float density=dm.density;
		// The fixed 320 by 50 dp size is converted to pixels and truncated: density 3.0 gives 960
		// by 150, and density 1.5 gives 480 by 75.
		int width=(int) (320*density);
		int height=(int) (50*density);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(width, height);
		rl_banner_one.addView(banner,rlp);
		banner.load();
	}
	/**
	 * Method used to initialize all the controls used in the class
	 */
	private void initControls() {
		grid = (GridView) findViewById(R.id.grid);
		// Positions in the grid match the index of MagazineAdapter's items.
		grid.setAdapter(new MagazineAdapter(this));
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				// Stored before the dialog opens, so it is current whatever choice follows.
				int_selected_images = position;
				CameraDialog(MagazineGridActivity.this);
			}
		});

		// This start-up check always asks for both permissions together (code 2), whose result
		// only records the flags; a permission already held is granted without a prompt. When one
		// is missing, its branch records the other permission, which is held, as true. Codes 0
		// (camera) and 1 (storage) are the dialog's, and open the editor.
		if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MagazineGridActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Neither permission is held; both are asked for together.
			camera_permission = false;
			storage_permission = false;
			ActivityCompat.requestPermissions(MagazineGridActivity.this,
					new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
		}else if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			camera_permission = false;
			storage_permission = true;
			ActivityCompat.requestPermissions(MagazineGridActivity.this,
					new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
		}else if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			storage_permission = false;
			camera_permission = true;
			ActivityCompat.requestPermissions(MagazineGridActivity.this,
					new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
		}else {
			camera_permission = true;
			// Nothing missing: no prompt, and dialog choices start the editor at once.
			storage_permission = true;
		}
	}

	/**
	 * Method used to show the dialog to pick the camera or the gallery
	 * 
	 * @param context
	 *            - context used to build the dialog
	 */
	private void CameraDialog(Context context) {

		// A permission granted since the last check, in the system settings for one, counts.
		camera_permission = ContextCompat.checkSelfPermission(MagazineGridActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		storage_permission = ContextCompat.checkSelfPermission(MagazineGridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		// A fresh dialog per tap; earlier ones are not referenced.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_dialog);
		// The transparent window background shows only the dialog layout's own drawing.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		((TextView) dialog.findViewById(R.id.txt_header)).setTypeface(font);

		ImageView dialogChoiceCamera = (ImageView) dialog
				.findViewById(R.id.dialog_img_camera);
		ImageView dialogChoiceGalerry = (ImageView) dialog
				.findViewById(R.id.dialog_img_gallery);

		dialogChoiceCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The camera flow needs camera and storage. The flags were read when the dialog
				// opened; a missing permission is requested.
				if (camera_permission && storage_permission){
					// Type 2 marks the camera flow for MagazineActivity.
					Intent i = new Intent(MagazineGridActivity.this,
							MagazineActivity.class);
					i.putExtra("type", 2);
					startActivity(i);
				}else if (!camera_permission){
					if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
							Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						// Asks for the camera alone; a grant in case 0 opens type 2 directly.
						ActivityCompat.requestPermissions(MagazineGridActivity.this,
								new String[]{android.Manifest.permission.CAMERA},
								0);
					}
				}else if (!storage_permission){
					// Records that storage is being asked for by the camera choice, so case 1
					// opens type 2.
					int_camera = 1;
					if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(MagazineGridActivity.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
					}
				}
				// Closes the dialog on every branch; after a request, the result handler opens the
				// editor.
				dialog.dismiss();
			}
		});

		dialogChoiceGalerry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The gallery needs only storage.
				if (storage_permission){
					Intent i = new Intent(MagazineGridActivity.this,
							MagazineActivity.class);
					i.putExtra("type", 1);
					startActivity(i);
				}else{
					// Records the gallery as the requester, so case 1 opens type 1.
					int_camera = 0;
					if (ContextCompat.checkSelfPermission(MagazineGridActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(MagazineGridActivity.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1);
					}
				}
				dialog.dismiss();
			}
		});


		dialog.show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Codes 0 and 1 come from the dialog and start the editor on a grant; code 2 comes from
		// start-up and only updates the flags.
		switch (requestCode) {
			case 0: {
				// An empty result array means the request was cancelled, and nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					camera_permission = true;
					Intent i = new Intent(MagazineGridActivity.this,
							MagazineActivity.class);
					i.putExtra("type", 2);
					startActivity(i);
				}
				break;
			}
			case 1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					storage_permission = true;
					if (int_camera==0){
						Intent i = new Intent(MagazineGridActivity.this,
								MagazineActivity.class);
						i.putExtra("type", 1);
						startActivity(i);
					}else if (int_camera==1){
						// Cleared so that a later gallery request, whose path also sets 0, opens
						// type 1.
						int_camera=0;
						Intent i = new Intent(MagazineGridActivity.this,
								MagazineActivity.class);
						i.putExtra("type", 2);
						startActivity(i);

					}
				}
				break;
			}
			case 2:{
				if (grantResults.length>0){
					// Index 0 is the camera result and index 1 the storage result, in the order
					// they were requested.
					for (int permission_count=0;permission_count<=grantResults.length;permission_count++){


						if (permission_count==0){
							if(grantResults[permission_count] == PackageManager.PERMISSION_GRANTED){
								camera_permission = true;
							}else{
								camera_permission = false;
							}
						}else if (permission_count==1){
							if(grantResults[permission_count] == PackageManager.PERMISSION_GRANTED){
								storage_permission = true;
							}else{
								storage_permission=false;
							}
						}
					}
				}
				break;
			}
			default: {

				break;
			}
		}


	}


}
