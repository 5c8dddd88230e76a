package com.go.gl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import app.gl.support.DelegatingGlobalLayoutListener;
import app.gl.support.GLPauseTask;
import app.gl.support.GLStatusBarHeightTask;

import com.go.gl.view.GLContentView;

/**
 * An activity showing a {@link GLContentView} (set by the subclass in mGLSurfaceView). Pausing
 * the GL surface waits one message-loop turn, so a pause followed at once by a resume keeps the
 * GL context. After the first layout it works out the status bar height.
 */
public class GLActivity extends Activity {
    public static int sDefaultDisplayWidth;
    public static int sDefaultDisplayHeight;
    public static long sOnGlobalLayoutTime;
    public static int sStatusBarHeight;

    public boolean mNeedPause;
    public GLContentView mGLSurfaceView;
    public Handler mHandler;
    public final GLPauseTask mPauseTask = new GLPauseTask(this);
    public final DelegatingGlobalLayoutListener mLayoutListener = new DelegatingGlobalLayoutListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        sDefaultDisplayWidth = metrics.widthPixels;
        sDefaultDisplayHeight = metrics.heightPixels;
        mLayoutListener.setDelegate(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sOnGlobalLayoutTime = System.currentTimeMillis();
                mHandler.post(new GLStatusBarHeightTask(GLActivity.this));
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedPause) {
            mNeedPause = false;
            mHandler.removeCallbacks(mPauseTask);
        } else if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNeedPause = true;
        mHandler.post(mPauseTask);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mPauseTask);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDestroy();
    }

    /**
     * Keeps the status bar height worked out by {@link GLStatusBarHeightTask}.
     */
    public void initDefaultStatusBarHeight(int height) {
        sStatusBarHeight = height;
    }
}
