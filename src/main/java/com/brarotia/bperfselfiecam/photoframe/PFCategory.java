/*
 * Category screen with three tappable areas, each starting a different frame grid: Valentine,
 * magazine or hoarding. It loads a Google banner with a default request and adds an InMobi banner
 * sized from the screen density.
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.brarotia.bperfselfiecam.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;

/**
 * Registers itself as the click listener for all three category areas.
 */
public class PFCategory extends Activity implements OnClickListener {

	private RelativeLayout rl_one, rl_two, rl_three;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);
		// Ad setup runs before the category views are wired; neither step depends on the other.
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		InmobiAds();


		rl_one = (RelativeLayout) findViewById(R.id.ll_one);
		rl_one.setOnClickListener(this);

		rl_two = (RelativeLayout) findViewById(R.id.ll_two);
		rl_two.setOnClickListener(this);

		rl_three = (RelativeLayout) findViewById(R.id.ll_three);
		rl_three.setOnClickListener(this);

	}
	private void InmobiAds(){
		InMobiBanner banner = new InMobiBanner(this,1528008320846L);
		RelativeLayout rl_banner_one=(RelativeLayout)findViewById(R.id.inmobi_banner);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		float density=dm.density;
		// 320 by 50 dp in pixels, truncated: density 2.0 gives 640 by 100.
		int width=(int) (320*density);
		int height=(int) (50*density);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(width, height);
		rl_banner_one.addView(banner,rlp);
		banner.load();
	}

	@Override
	public void onClick(View view) {
		// Compares against the stored view references, so a click from any other view does
		// nothing.
		if (view == rl_one) {
			Intent i = new Intent(this, ValentineGridActivity.class);
			startActivity(i);
		} else if (view == rl_two) {
			Intent i = new Intent(this, MagazineGridActivity.class);
			startActivity(i);
		} else if (view == rl_three) {
			Intent i = new Intent(this, HoardingGridActivity.class);
			startActivity(i);
		}
	}

}
