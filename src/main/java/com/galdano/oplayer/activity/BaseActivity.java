/*
 * Shared base for the app's screens: onCreate caches the context, display metrics, resources,
 * fragment manager and launch extras, which subclasses read after calling super.onCreate.
 * Subclasses fill in the banner view, which is refreshed on restart, and showAd replaces the
 * interstitial each time it runs. Ad responses reach the empty onSuccess, onFinish and onFailure
 * hooks through adListener; onDestroy cancels those requests and sets destroyed so later work can
 * skip itself. Runtime permissions go through EasyPermissions with request code 1, and the grant
 * and deny hooks are left to subclasses.
 */
package com.galdano.oplayer.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.smart.adlibrary.http.MainHandler;
import com.smart.adlibrary.http.RequestManager;
import com.smart.adlibrary.http.ResponseListener;
import com.smart.adlibrary.http.AdResponse;
import com.smart.adlibrary.view.SmartBannerAdView;
import com.smart.adlibrary.view.InterstitialAdManager;
import com.galdano.oplayer.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements
        View.OnClickListener, ResponseListener, EasyPermissions.PermissionCallbacks {
    /**
     * Wraps this activity as the response listener that subclasses pass to RequestManager;
     * onDestroy cancels requests made with it.
     */
    final MainHandler adListener = new MainHandler(this);
    /**
     * Public so other code can ask for an interstitial on the next onRestart; it is cleared there
     * before showAd runs, so one request shows one ad.
     */
    public boolean adPending;
    BaseActivity activity;
    SmartBannerAdView bannerAd;
    Context context;
    DisplayMetrics displayMetrics;
    Bundle extras;
    FragmentManager fragmentManager;
    InterstitialAdManager interstitialAd;
    /**
     * Set in onDestroy; onRestart and LoadingActivity's navigation check it so no ad or screen
     * change starts after teardown.
     */
    boolean destroyed;
    Resources resources;
    /**
     * Shared by requestAppPermissions and MainActivity.onStart; hasPermissions returns true only
     * when all four are held.
     */
    String[] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        displayMetrics = getResources().getDisplayMetrics();
        extras = getIntent().getExtras();
        // An empty Bundle stands in when the launch Intent has no extras, so subclasses can read
        // extras without a null check.
        if (extras == null) {
            extras = new Bundle();
        }
        fragmentManager = getSupportFragmentManager();
        resources = getResources();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.b(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b.a(context);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bannerAd != null) {
            bannerAd.refresh();
        }
        // Show a pending interstitial once the user comes back to the screen
        if (adPending && !destroyed) {
            adPending = false;
            showAd();
        }
    }

    /**
     * Destroys any earlier interstitial before creating the next, so only one manager is alive;
     * the new one starts loading at once.
     */
    public final void showAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAdManager(context, true);
        interstitialAd.loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Cancels outstanding requests made with adListener so their callbacks no longer reach
        // this finished activity.
        RequestManager.getInstance().cancel(adListener);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onSuccess(AdResponse response) {

    }

    @Override
    public void onFinish(AdResponse response) {

    }

    @Override
    public void onFailure(AdResponse response) {

    }

    /**
     * Annotated with request code 1, the same code passed to requestPermissions, so
     * EasyPermissions calls it again after a full grant; hasPermissions is then true and nothing
     * more is asked.
     */
    @AfterPermissionGranted(1)
    public void requestAppPermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 1, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
