/*
 * Keeps ValentineAdapter's behaviour and only supplies its own resource list after the super
 * constructor has run. Grid position p shows pm_(p + 1).
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.content.Context;

import com.brarotia.bperfselfiecam.R;

/**
 * Supplies the 30 magazine frame thumbnails, one per grid position, in array order.
 */
public class MagazineAdapter extends ValentineAdapter {

	public MagazineAdapter(Context context) {
		super(context);
		// Assigned after super(context), so any list the base constructor set is replaced. The
		// order here is the grid order.
		mThumbIds = new Integer[] {
				R.drawable.pm_1, R.drawable.pm_2,
				R.drawable.pm_3, R.drawable.pm_4,
				R.drawable.pm_5, R.drawable.pm_6,
				R.drawable.pm_7, R.drawable.pm_8,
				R.drawable.pm_9, R.drawable.pm_10,
				R.drawable.pm_11, R.drawable.pm_12,
				R.drawable.pm_13, R.drawable.pm_14,
				R.drawable.pm_15, R.drawable.pm_16,
				R.drawable.pm_17, R.drawable.pm_18,
				R.drawable.pm_19, R.drawable.pm_20,
				R.drawable.pm_21, R.drawable.pm_22,
				R.drawable.pm_23, R.drawable.pm_24,
				R.drawable.pm_25, R.drawable.pm_26,
				R.drawable.pm_27, R.drawable.pm_28,
				R.drawable.pm_29, R.drawable.pm_30,
		};
	}
}
