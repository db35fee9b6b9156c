/*
 * Shows the seven remotes as swipeable pages and gives a static helper that scales a view to the
 * screen against a 1080 x 1920 design. onCreate goes fullscreen, inflates the layout and hands the
 * ViewPager an adapter whose page position picks which remote fragment to build.
 */
package com.melsatix.carkeysimulator;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Start screen: the remotes, one page each, from remote 3 to remote 9.
 */
public class COM_MELSATIX_StartActivity extends AppCompatActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_melsatix_activity_start);
        // The field has package access, so same-package tests read the pager through it.
        viewPager = findViewById(R.id.pager);
        // Only the page on screen is resumed, so a remote left behind is paused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new COM_MELSATIX_RemoteFragment_3();
                    case 1: return new COM_MELSATIX_RemoteFragment_4();
                    case 2: return new COM_MELSATIX_RemoteFragment_5();
                    case 3: return new COM_MELSATIX_RemoteFragment_6();
                    case 4: return new COM_MELSATIX_RemoteFragment_7();
                    case 5: return new COM_MELSATIX_RemoteFragment_8();
                    // Default serves position 6 and any position past it, so it must stay the last
                    // remote.
                    default: return new COM_MELSATIX_RemoteFragment_9();
                }
            }

            @Override
            public int getCount() {
                // Must match the switch: a larger count would repeat remote 9 through the default
                // branch, and a smaller one would hide the last remotes.
                return 7;
            }
        });
    }

    /**
     * Sizes a view in a LinearLayout as a share of a 1080 x 1920 design.
     */
    public static void SetUILinear(Context context, View view, int width, int height, int topMargin) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplies before dividing so only the final result is truncated; on a 720 x 1280
        // screen, width 891 gives 720*891/1080 = 594 and height 122 gives 1280*122/1920 = 81.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels * width / 1080, metrics.heightPixels * height / 1920);
        // Scaled by screen height like the view's height: 1225 on a 1280-pixel screen gives 816.
        params.topMargin = metrics.heightPixels * topMargin / 1920;
        // These are LinearLayout params, so the helper only fits a view whose parent is a
        // LinearLayout.
        view.setLayoutParams(params);
    }
}
