/*
 * Starts the app by loading stored ad unit ids into public static fields, refreshing them from a
 * remote text list when online, and possibly showing the EEA consent dialog. It then waits up to
 * nine seconds for an app-open ad before opening the start activity. Control runs from onCreate
 * through getOnlineIds, next, goToMain and createTimer. A failed call, a non-success status, a
 * parsed response, a setup exception and having no network each lead to next on the UI thread.
 * Other screens read the static ids; the settings banner, for example, uses banner_setting.
 */
package com.melsatix.carkeysimulator;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class COM_MELSATIX_SplashActivity extends AppCompatActivity {
    ImageView proimg;
    private ConsentSDK consentSDK;
    /**
     * Each id starts at the same default that getOnlineIds uses when a preference is missing, and
     * is replaced by the stored value and then by the fetched one.
     */
    public static String banner_main="11",banner_setting="11",fullscreen_start="11",fullscreen_exit="11",nativeid_start="11",appopen="11",pubid="11";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    public static int checkAds;
    /**
     * Set by the timer ticks to the whole seconds left, rounded up.
     */
    private long secondsRemaining;
    private CountDownTimer countDownTimer;
    int imageArray[] = {R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_melsatix_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        checkAds=1;
        proimg = findViewById(R.id.txtlogo);
        COM_MELSATIX_StartActivity.SetUILinear(COM_MELSATIX_SplashActivity.this,findViewById(R.id.text),891,122,1225);
        // Sizes the logo relative to a 1080 by 1920 reference; on a 1080 by 1920 screen it comes
        // out as 334 by 50 px, and on a 720 by 1280 screen as about 222 by 33 px, centred in its
        // parent.
        RelativeLayout.LayoutParams parameters =
                new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 334 / 1080, getResources().getDisplayMetrics().heightPixels *50/1920);
        parameters.addRule(RelativeLayout.CENTER_IN_PARENT);
        proimg.setLayoutParams(parameters);
        onSuccess();
    }

    private void onSuccess() {


        getOnlineIds();
    }

    private void getOnlineIds() {
        // The bdcPref file keeps the last fetched ids between launches, so an offline start still
        // uses them instead of the defaults.
        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        banner_main=sharedPreferences.getString("banner_main", "11");
        banner_setting=sharedPreferences.getString("banner_setting", "11");
        fullscreen_start=sharedPreferences.getString("fullscreen_start", "11");
        fullscreen_exit=sharedPreferences.getString("fullscreen_exit", "11");
        nativeid_start=sharedPreferences.getString("nativeid_start", "11");
        appopen=sharedPreferences.getString("appopen", "11");
        pubid=sharedPreferences.getString("pubid", "11");
        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The address is plain concatenation of the ids_url preference, or its built-in
                // default, with the package name and "new.txt", so the base must end with a slash.
                String url = sharedPreferences.getString("ids_url", "https://ids-host.example/") + getPackageName() + "new.txt";
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // enqueue runs the call on OkHttp's background thread, and its callbacks arrive
                // there too, which is why each path posts next back with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                            // next() is already queued before this throw, so navigation goes ahead
                            // regardless. The unread body is closed to free the connection.
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        } else {
                            // Each response header is printed to standard output as "name: value".
                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }
                            // The body can be read only once, so it is read here into a string and
                            // parsed from that.
                            String yourResponse = response.body().string().trim();
                            // Entries are separated by '#', each one is "key$value"
                            String[] newresponse = yourResponse.trim().split("#");
                            // For example, "banner_main$abc#pubid$xyz" splits into two entries,
                            // which set banner_main to "abc" and pubid to "xyz". Keys the switch
                            // does not list are skipped, and ids missing from the list keep the
                            // values loaded from preferences.
                            for (int i = 0; i < newresponse.length; i++) {
                                // '$' is escaped because split takes a regular expression, and a
                                // bare '$' would match end of input. The limit -1 keeps an empty
                                // value, so "key$" gives "" instead of a missing index 1.
                                switch (newresponse[i].split("\\$")[0].trim()) {
                                    case "banner_main":
                                        banner_main = newresponse[i].split("\\$", -1)[1].trim();
                                        break;
                                    case "banner_setting":
                                        banner_setting = newresponse[i].split("\\$", -1)[1].trim();
                                        break;
                                    case "fullscreen_start":
                                        fullscreen_start = newresponse[i].split("\\$", -1)[1].trim();
                                        break;

                                    case "fullscreen_exit":
                                        fullscreen_exit = newresponse[i].split("\\$", -1)[1].trim();
                                        break;

                                    case "nativeid_start":
                                        nativeid_start = newresponse[i].split("\\$", -1)[1].trim();
                                        break;
                                    case "appopen":
                                        appopen = newresponse[i].split("\\$", -1)[1].trim();
                                        break;
                                    case "pubid":
                                        pubid = newresponse[i].split("\\$", -1)[1].trim();
                                        break;
                                }
                            }
                            // All seven ids are written back, changed or not. commit blocks on
                            // this background thread, so they are on disk before next is queued.
                            myEdit.putString("banner_main", banner_main);
                            myEdit.putString("banner_setting", banner_setting);
                            myEdit.putString("fullscreen_start", fullscreen_start);
                            myEdit.putString("fullscreen_exit", fullscreen_exit);
                            myEdit.putString("nativeid_start", nativeid_start);
                            myEdit.putString("appopen", appopen);
                            myEdit.putString("pubid", pubid);
                            myEdit.commit();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                        }
                    }
                });
            } catch (Exception exception) {
                next();
            }
        } else {
            next();
        }
    }

    void next(){
        // The fetch can answer after the user has left the splash; nothing goes on from there.
        if (isDestroyed()) {
            return;
        }
        // The builder takes pubid, so it must be rebuilt after the fetch may have replaced it;
        // that is why this runs in next and not in onCreate.
        initConsentSDK(getApplicationContext());
        // The dialog runs only when consent has not been recorded yet, the device is online, and
        // ConsentSDK places the user in the EEA; in any other case it goes straight to goToMain.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Records consent as done whatever the result, so the dialog is skipped on
                    // later launches, and then dismisses the builder's static dialog before moving
                    // on.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

    }
    /**
     * Starts loading an app-open ad only when none is cached, then runs a nine-second timer that
     * decides when to leave.
     */
    public void goToMain() {
        secondsRemaining = 0;
        if (!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);
        }
        createTimer(9);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and the null check
        // turns that into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void initConsentSDK(Context context){
        consentSDK = new ConsentSDK.Builder(COM_MELSATIX_SplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG") // Optional log tag.
                .addPrivacyPolicy(getString(
                        R.string.privacy_link)) // Add your privacy policy url.
                .addPublisherId(pubid)
                .build();
    }
    /**
     * The consent flag lives in its own preference file, consentpreff, apart from the cached ids
     * in bdcPref.
     */
    void setPref(){
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }
    boolean isConsentDone(){
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    // After a short wait, move on as soon as the app-open ad is ready, failed, or there is no network
    private void createTimer(long seconds) {
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds left, rounded up. With a nine-second timer, a tick at 6998
                        // ms gives 7 and is ignored, while the next one, at about 5998 ms, gives
                        // 6. So none of the checks below act during roughly the first three
                        // seconds.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        // Checked in order: no network, then a failed ad load, then an ad that is
                        // ready. If none of them holds, the timer keeps ticking until onFinish.
                        if(secondsRemaining<7 && isNetworkAvailable()==false) {
                            MyApplication.needToShow=false;
                            // Each early exit sets needToShow to false, opens the start activity,
                            // finishes the splash and cancels the timer so no later tick navigates
                            // again.
                            startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                            finish();
                            cancel();
                        }else if(secondsRemaining<7 && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()==true){
                            MyApplication.needToShow=false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd=false;
                            startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                            finish();
                            cancel();
                        }else if (secondsRemaining<7){
                            if (((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                                Application application = getApplication();
                                if (!(application instanceof MyApplication)) {
                                    MyApplication.needToShow=false;
                                    startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                                    finish();
                                    cancel();
                                }else {
                                    ((MyApplication) application)
                                            .showAdIfAvailable(
                                                    COM_MELSATIX_SplashActivity.this,
                                                    new MyApplication.OnShowAdCompleteListener() {
                                                        @Override
                                                        public void onShowAdComplete() {
                                                            MyApplication.needToShow=false;
                                                            startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                                                            finish();
                                                        }
                                                    });
                                    // Cancels the ticks while the ad is on screen; navigation then
                                    // waits for onShowAdComplete instead of the timer.
                                    cancel();
                                }

                            }
                        }
                    }
                    // Reached only when no tick has left the splash first; it hands off to
                    // showAdIfAvailable, whose completion listener opens the start activity.
                    public void onFinish() {
                        secondsRemaining = 0;
                        Application application = getApplication();
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow=false;
                            startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                            finish();
                            return;
                        }
                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        COM_MELSATIX_SplashActivity.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                MyApplication.needToShow=false;
                                                startActivity(new Intent(COM_MELSATIX_SplashActivity.this, COM_MELSATIX_StartActivity.class));
                                                finish();
                                            }
                                        });
                    }
                };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, by back for one, stops the timer, so it opens nothing afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
