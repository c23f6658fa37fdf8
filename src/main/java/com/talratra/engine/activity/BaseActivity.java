/*
 * Base for the engine's activities. onCreate locks portrait, registers the activity with
 * ActivityTracker and fetches the support FragmentManager, and only then calls the subclass's
 * initViews, so subclasses build their UI there. It keeps at most one LoadingDialog and forwards
 * pause, resume and destroy to mapView when a subclass has assigned one. On stop it cancels queued
 * network requests tagged with the application context.
 */
package com.talratra.engine.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.baidu.mapapi.map.MapView;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.view.dialog.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity {

    protected FragmentManager fragmentManager;
    protected LoadingDialog loadingDialog = null;
    public WXTitle titleBar = null;
    protected MapView mapView = null;

    private void initActivity() {
        ActivityTracker.getInstance().add(this);
        fragmentManager = getSupportFragmentManager();
    }

    public void showLoading(String text) {
        // Any open dialog is closed first, so repeated calls replace the dialog rather than stack
        // dialogs.
        hideLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public abstract void initViews();

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏
        initActivity();
        initViews();
    }

    @Override
    protected void onDestroy() {
        try {
            // Failures while swapping in the empty layout are only printed, so the dialog and map
            // cleanup below still run.
            setContentView(LayoutIds.none);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request in the shared queue whose tag is the application context,
        // whichever activity queued it.
        EngineApplication.getRequestQueue().cancelAll(EngineApplication.getAppContext());
    }


}
