/*
 * Shows the terms screen until the user accepts it once. Acceptance stores "yes" through
 * FileUtils.setTermsId, and on later starts a stored "yes" in any letter case sends the user
 * straight to MainMenuScreen. All labels and the accept button share one typeface, and the last
 * label holds a tappable privacy policy link.
 */
package com.brarotia.bperfselfiecam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TermOfServices extends Activity {
    private TextView txt_one,txt_two,txt_three,txt_four,txt_five,txt_six,txt_seven,txt_eight,txt_title;
    private Button btn_yes;
    private Typeface font;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_policy);

        // A null result, with nothing stored yet, or any value other than "yes" keeps the user on
        // this screen.
        String tnc_status=FileUtils.getTermID(this);
        if(tnc_status!=null){
            if(tnc_status.equalsIgnoreCase("yes")){
                Intent intent=new Intent(TermOfServices.this,MainMenuScreen.class);
                startActivity(intent);
                // Finishing removes the terms screen from the back stack, so back from the menu
                // does not return here.
                finish();
            }
        }


        font= Typeface.createFromAsset(getResources().getAssets(),"fonts_res/Roboto-Regular.ttf");

        txt_title=(TextView)findViewById(R.id.text_title);
        txt_one=(TextView)findViewById(R.id.text_one);
        txt_two=(TextView)findViewById(R.id.text_two);
        txt_three=(TextView)findViewById(R.id.text_three);
        txt_four=(TextView)findViewById(R.id.text_four);
        txt_five=(TextView)findViewById(R.id.text_five);
        txt_six=(TextView)findViewById(R.id.text_six);
        txt_seven=(TextView)findViewById(R.id.text_seven);
        txt_eight=(TextView)findViewById(R.id.text_eight);
        btn_yes=(Button)findViewById(R.id.btn_yes);


        txt_title.setTypeface(font);
        txt_one.setTypeface(font);
        txt_two.setTypeface(font);
        txt_three.setTypeface(font);
        txt_four.setTypeface(font);
        txt_five.setTypeface(font);
        txt_six.setTypeface(font);
        txt_seven.setTypeface(font);
        txt_eight.setTypeface(font);
        btn_yes.setTypeface(font);


        txt_eight.setClickable(true);
        // Without LinkMovementMethod the anchor built by Html.fromHtml is drawn as a link but does
        // not open when tapped.
        txt_eight.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://privacy.example'> Privacy Policy </a>";
        txt_eight.setText(Html.fromHtml(text));


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is saved before navigating, so the next launch skips this screen
                // through the check in onCreate.
                FileUtils.setTermsId(TermOfServices.this,"yes");



                Intent intent=new Intent(TermOfServices.this,MainMenuScreen.class);
                startActivity(intent);
                // The screen finishes for the same reason as on the skip path: back from the menu
                // must not reopen the terms.
                finish();

            }
        });
    }
}
