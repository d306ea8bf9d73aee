package com.rallenex.sfa.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Shows the live camera picture on the given SurfaceView. The camera may still be null when this
 * is created; the owner hands it over through refreshCamera once it is open, and again after a
 * picture has been taken to restart the preview. Opening and releasing the camera stay with the
 * owner.
 */
public class CameraPreview implements SurfaceHolder.Callback {

    private final Context mContext;
    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera, SurfaceView surfaceView) {
        mContext = context;
        mCamera = camera;
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Stops any running preview and starts it again on the given camera. When the surface does
     * not exist yet, the camera is only kept and the preview starts in surfaceCreated.
     */
    public void refreshCamera(Camera camera) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                LogMgr.e("CameraPreview-->refreshCamera-->stopPreview-->" + e.getMessage());
            }
        }
        mCamera = camera;
        if (mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogMgr.e("CameraPreview-->startPreview-->" + e.getMessage());
        }
    }

    /**
     * Phone camera sensors are mounted in landscape, so a portrait screen turns the preview by
     * 90 degrees and a landscape one by 0 (or 180 when upside down).
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        return (90 - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owner releases the camera in onPause; only the preview is stopped here.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                LogMgr.e("CameraPreview-->surfaceDestroyed-->" + e.getMessage());
            }
        }
    }
}
