/*
 * Lets the user choose one of four lock and unlock sound sets by storing the choice in the static
 * type, which the remote fragments read when they resume. The four toggle images act as a radio
 * group: setimg turns all of them off and then turns on only the chosen one. The screen also sizes
 * a few views with the start activity's helper and loads an adaptive banner ad into a container.
 * The choice lives only in the static field, so a new process starts again at 1.
 */
package com.melsatix.carkeysimulator;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class COM_MELSATIX_SettingActivity extends AppCompatActivity {
    ImageView toggle_1,toggle_2,toggle_3,toggle_4,text,close;
    LinearLayout layout_text;
    /**
     * Shared with the remote fragments; only the toggles below change it, to values 1 to 4.
     */
    public static int type=1;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_melsatix_activity_setting);
        // loadBanner needs the content view already set, because it looks up the ad container by
        // id.
        loadBanner();
        toggle_1=findViewById(R.id.toggle_1);
        toggle_2=findViewById(R.id.toggle_2);
        toggle_3=findViewById(R.id.toggle_3);
        toggle_4=findViewById(R.id.toggle_4);
        text=findViewById(R.id.text);
        close=findViewById(R.id.close);
        layout_text=findViewById(R.id.layout_text);
        COM_MELSATIX_StartActivity.SetUILinear(COM_MELSATIX_SettingActivity.this,text,891,112,100);
        COM_MELSATIX_StartActivity.SetUILinear(COM_MELSATIX_SettingActivity.this,close,143,143,0);
        COM_MELSATIX_StartActivity.SetUILinear(COM_MELSATIX_SettingActivity.this,layout_text,742,196,0);



        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, which here only calls finish.
                onBackPressed();
            }
        });

        // Marks the current choice when the screen opens; any value outside 1 to 4 leaves the
        // toggles as the layout draws them.
        if (type==1){
            setimg(toggle_1);
        }else if (type==2){
            setimg(toggle_2);
        }else if (type==3){
            setimg(toggle_3);
        }else if (type==4){
            setimg(toggle_4);
        }
        toggle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static is updated at once, with no save step, so closing the screen by any
                // route keeps the new choice.
                type=1;
                setimg(toggle_1);
            }
        });
        toggle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=2;
                setimg(toggle_2);
            }
        });
        toggle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=3;
                setimg(toggle_3);
            }
        });
        toggle_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=4;
                setimg(toggle_4);
            }
        });
    }

    /**
     * Clearing all four before setting one keeps exactly one toggle showing on, whichever was on
     * before.
     */
    public void setimg(ImageView imageview){
        toggle_1.setImageResource(R.drawable.toggle_off);
        toggle_2.setImageResource(R.drawable.toggle_off);
        toggle_3.setImageResource(R.drawable.toggle_off);
        toggle_4.setImageResource(R.drawable.toggle_off);
        imageview.setImageResource(R.drawable.toggle_on);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass handler, so back and the close button
        // behave the same way.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the banner and its web content with the screen.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the AdView in code and adds it to the container before giving it a size. The unit id
     * comes from the splash activity's static banner_setting, which holds either the stored value
     * or the one fetched at launch, and the request is obtained from ConsentSDK.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(COM_MELSATIX_SplashActivity.banner_setting);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(COM_MELSATIX_SettingActivity.this));
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner size; for example, 1080
     * px at density 3.0 gives 360 dp, which is passed as the ad width for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
