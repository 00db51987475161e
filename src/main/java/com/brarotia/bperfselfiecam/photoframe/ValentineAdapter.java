/*
 * Supplies a grid with one image per drawable in mThumbIds; the count, items and images all come
 * from that array, so a position is an index into it.
 */
package com.brarotia.bperfselfiecam.photoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.R;

public class ValentineAdapter extends BaseAdapter  {

	private Context mContext;

	public ValentineAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids cannot tell rows apart; callers use the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new ImageView on each call and ignores convertView, so no view is reused while
		// scrolling.
		ImageView i = new ImageView(mContext);

		i.setImageResource(mThumbIds[position]);
        
		
		return i;
	}

	/**
	 * Thirty thumbnails whose order sets their grid positions; changing the order changes which
	 * position each tap reports.
	 */
	public Integer[] mThumbIds = {
			R.drawable.v_1s, R.drawable.v_2s,
			R.drawable.v_3s, R.drawable.v_4s,
			R.drawable.v_5s, R.drawable.v_6s,
			R.drawable.v_7s, R.drawable.v_8s,
			R.drawable.v_9s, R.drawable.v_10s,
			R.drawable.v_11s, R.drawable.v_12s,
			R.drawable.v_13s, R.drawable.v_14s,
			R.drawable.v_15s, R.drawable.v_16s,
			R.drawable.v_17s, R.drawable.v_18s,
			R.drawable.v_19s, R.drawable.v_20s,
			R.drawable.v_21s, R.drawable.v_22s,
			R.drawable.v_23s, R.drawable.v_24s,
			R.drawable.v_25s, R.drawable.v_26s,
			R.drawable.v_27s, R.drawable.v_28s,
			R.drawable.v_29s, R.drawable.v_30s,
			};
}
