/*
 * Shows the camera-or-gallery choice as a screen of its own, turns the tapped picture into
 * ShapeActivity's "type" extra, and closes.
 */
package com.brarotia.bperfselfiecam.Effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarotia.bperfselfiecam.R;
import com.brarotia.bperfselfiecam.ShapeActivity;

/**
 * Picture-source choice for Shapes: the camera opens ShapeActivity with "type" 1, the gallery with
 * "type" 2. ShapeActivity asks for the permissions its source needs.
 */
public class CameraActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // camera_dialog is the layout ValentineGridActivity shows inside a Dialog; here it fills
        // the whole activity.
        setContentView(R.layout.camera_dialog);
        ((TextView) findViewById(R.id.txt_header)).setTypeface(
                Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf"));
        findViewById(R.id.dialog_img_camera).setOnClickListener(this);
        findViewById(R.id.dialog_img_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent shape = new Intent(this, ShapeActivity.class);
        // Any id other than the camera image gives 2, and only the two dialog images carry this
        // listener.
        shape.putExtra("type", v.getId() == R.id.dialog_img_camera ? 1 : 2);
        startActivity(shape);
        // finish takes the choice off the back stack, so going back from ShapeActivity skips it.
        finish();
    }
}
