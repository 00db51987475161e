/*
 * Shows a grid of frame thumbnails and, when one is tapped, records its position and opens a
 * dialog that offers the camera or the gallery. The gallery choice starts HoardingActivity with
 * extra "type" 1 once storage is granted. The camera choice starts it with "type" 2 once both
 * camera and storage are granted. When a permission is missing, it is requested, and
 * onRequestPermissionsResult starts the editor after the grant, using int_camera to tell which
 * choice asked for storage. A Google Mobile Ads banner and an InMobi banner are also loaded into
 * the layout.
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

public class HoardingGridActivity extends Activity {

	/**
	 * position of the grid item last selected
	 */
	public static int int_selected_images = 0;
	private GridView grid;
	private Typeface font;
	/**
	 * Cached permission state, read again from the system each time CameraDialog opens.
	 * onRequestPermissionsResult updates it.
	 */
	private boolean camera_permission = false, storage_permission = false;
	/**
	 * Tells the code-1 result which dialog choice asked for storage: 0 means gallery (open with
	 * type 1) and 1 means camera (open with type 2).
	 */
	private int int_camera = 0;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_frames);
		// requestPermissions does not block, so the ads below load whether or not a prompt is
		// showing.
		initControls();
		adZ();
	}

	/**
	 * ad init
	 */
	private void adZ() {
		adView = (AdView) findViewById(R.id.adView);
		// A default request with no targeting or extras.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		InmobiAds();
	}

	/**
	 * inmobi ad integration
	 */
	private void InmobiAds() {
		// The long literal is passed as the banner's placement id.
		InMobiBanner banner = new InMobiBanner(this, 1528008320846L);
		RelativeLayout rl_banner_one = (RelativeLayout) findViewById(R.id.inmobi_banner);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// The fixed 320 by 50 dp size is converted to pixels, and the cast drops any fraction:
		// density 2.0 gives 640 by 100, and density 1.5 gives 480 by 75.
		int width = (int) (320 * density);
		int height = (int) (50 * density);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
		rl_banner_one.addView(banner, rlp);
		banner.load();
	}

	/**
	 * init all the controls
	 */
	private void initControls() {
		grid = (GridView) findViewById(R.id.grid);
		// The tapped position is an index into this adapter's items.
		grid.setAdapter(new HoardingAdapter(this));
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before the dialog opens, so the value is current whatever the dialog choice
				// leads to.
				int_selected_images = position;
				CameraDialog(HoardingGridActivity.this);

			}
		});

		// Request codes are 2 for both permissions, 0 for camera only and 1 for storage only. This
		// start-up check always asks with 2, whose result only records the flags; a permission
		// already held is granted without a prompt. A single-missing branch records the other
		// permission, which is held, as true. Codes 0 and 1 are the dialog's, and open the editor.
		if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HoardingGridActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			camera_permission = false;
			storage_permission = false;
			ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		} else if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			camera_permission = false;
			storage_permission = true;
			ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		} else if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			storage_permission = false;
			camera_permission = true;
			ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		} else {
			camera_permission = true;
			// Both permissions are held, so no prompt is shown and the dialog can start the editor
			// directly.
			storage_permission = true;
		}

	}

	/**
	 * Shows the dialog to pick the camera or the gallery
	 *
	 * @param context - pass activity context
	 */
	private void CameraDialog(Context context) {

		// A permission granted since the last check, in the system settings for one, counts.
		camera_permission = ContextCompat.checkSelfPermission(HoardingGridActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		storage_permission = ContextCompat.checkSelfPermission(HoardingGridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		// A new dialog is built on each tap; no reference to an earlier one is kept.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_dialog);
		// The transparent window background lets only the layout's own drawing show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// The font is loaded from assets each time the dialog opens.
		this.font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");
		((TextView) dialog.findViewById(R.id.txt_header)).setTypeface(this.font);
		ImageView dialogChoiceCamera = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView dialogChoiceGalerry = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

		dialogChoiceCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera choice needs both permissions. The flags were read when the dialog
				// opened; a missing one is requested.
				if (camera_permission && storage_permission) {
					Intent i = new Intent(HoardingGridActivity.this, HoardingActivity.class);
					i.putExtra("type", 2);
					startActivity(i);
				} else if (!camera_permission) {
					if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						// Only the camera is requested here; on grant, case 0 starts the editor
						// with type 2.
						ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{android.Manifest.permission.CAMERA}, 0);
					}
				} else if (!storage_permission) {
					// Marks the camera choice as the requester, so a code-1 grant opens type 2.
					int_camera = 1;
					if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
				// Reached on every branch, so the dialog closes even while a request is pending;
				// the result handler takes over from there.
				dialog.dismiss();

			}
		});

		dialogChoiceGalerry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The gallery path needs storage only.
				if (storage_permission) {
					Intent i = new Intent(HoardingGridActivity.this, HoardingActivity.class);
					i.putExtra("type", 1);
					startActivity(i);
				} else {
					// Marks the gallery as the requester, so a code-1 grant opens type 1.
					int_camera = 0;
					if (ContextCompat.checkSelfPermission(HoardingGridActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(HoardingGridActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
				dialog.dismiss();
			}
		});


		dialog.show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 0: {
				// An empty result array (a cancelled request) changes nothing, and the user has to
				// tap again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					camera_permission = true;
					Intent i = new Intent(HoardingGridActivity.this, HoardingActivity.class);
					i.putExtra("type", 2);
					startActivity(i);
				}
				break;
			}
			case 1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					storage_permission = true;
					if (int_camera == 0) {
						Intent i = new Intent(HoardingGridActivity.this, HoardingActivity.class);
						i.putExtra("type", 1);

						startActivity(i);
					} else if (int_camera == 1) {
						// Reset so that a later storage grant with no camera marker opens the
						// gallery flow.
						int_camera = 0;
						Intent i = new Intent(HoardingGridActivity.this, HoardingActivity.class);
						i.putExtra("type", 2);
						startActivity(i);

					}
				}
				break;
			}
			case 2: {
				// Results arrive in the order of the requested array: index 0 is camera and index
				// 1 is storage, so a denial at either index clears its flag.
				if (grantResults.length > 0) {
					for (int permission_count = 0; permission_count <= grantResults.length; permission_count++) {


						if (permission_count == 0) {
							if (grantResults[permission_count] == PackageManager.PERMISSION_GRANTED) {
								camera_permission = true;
							} else {
								camera_permission = false;
							}
						} else if (permission_count == 1) {
							if (grantResults[permission_count] == PackageManager.PERMISSION_GRANTED) {
								storage_permission = true;
							} else {
								storage_permission = false;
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
