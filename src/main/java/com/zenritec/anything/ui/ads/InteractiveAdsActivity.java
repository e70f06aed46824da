/*
 * Full-screen ad activity: play() starts it from a given context, onCreate shows the interactive
 * ads layout, and the back key is swallowed.
 */
package com.zenritec.anything.ui.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenritec.anything.R;

public class InteractiveAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactiveads);
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }

    public static void play(Context context) {
        Intent anIntent = new Intent(context, InteractiveAdsActivity.class);
        context.startActivity(anIntent);

    }
}
