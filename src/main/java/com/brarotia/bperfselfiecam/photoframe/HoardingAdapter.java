/*
 * Keeps ValentineAdapter's behaviour and only supplies its own resource list after the super
 * constructor has run. Grid position p shows ph_(p + 1).
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.content.Context;

import com.brarotia.bperfselfiecam.R;

/**
 * Supplies the 30 hoarding frame thumbnails, one per grid position, in array order.
 */
public class HoardingAdapter extends ValentineAdapter {

	public HoardingAdapter(Context context) {
		super(context);
		// Assigned after super(context), so any list the base constructor set is replaced. The
		// order here is the grid order.
		mThumbIds = new Integer[] {
				R.drawable.ph_1, R.drawable.ph_2,
				R.drawable.ph_3, R.drawable.ph_4,
				R.drawable.ph_5, R.drawable.ph_6,
				R.drawable.ph_7, R.drawable.ph_8,
				R.drawable.ph_9, R.drawable.ph_10,
				R.drawable.ph_11, R.drawable.ph_12,
				R.drawable.ph_13, R.drawable.ph_14,
				R.drawable.ph_15, R.drawable.ph_16,
				R.drawable.ph_17, R.drawable.ph_18,
				R.drawable.ph_19, R.drawable.ph_20,
				R.drawable.ph_21, R.drawable.ph_22,
				R.drawable.ph_23, R.drawable.ph_24,
				R.drawable.ph_25, R.drawable.ph_26,
				R.drawable.ph_27, R.drawable.ph_28,
				R.drawable.ph_29, R.drawable.ph_30,
		};
	}
}
