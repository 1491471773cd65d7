/*
 * The surface callbacks own the camera: surfaceCreated opens it and starts the preview, and
 * surfaceDestroyed stops and releases it. The shutter calls capture, which takes one picture,
 * crops it through saveSquare into the cache directory and reports through onCapture. On success,
 * onCapture sets the result and finishes; on failure, it shows a toast and keeps the screen open.
 * mPreviewing blocks a second shutter tap while a picture is being taken.
 */
package com.garbedor.zgtxmall.common.util.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 方形拍照: a full-screen camera preview whose shutter keeps the middle square of the photo, saved
 * as a JPEG file. The caller (request code 2) gets result code 2 with the file under "filepath".
 */
public class RectCameraActivity extends Activity implements SurfaceHolder.Callback, OnCaptureCallback {
    public static final int RESULT_CAPTURED = 2;
    private Camera mCamera;
    /**
     * True only between a started preview and the next takePicture, which stops the preview.
     */
    private boolean mPreviewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rect_camera);
        ((SurfaceView) findViewById(R.id.svCameraPreview)).getHolder().addCallback(this);
        findViewById(R.id.tvCameraShutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        findViewById(R.id.tvCameraCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void capture() {
        // With no open camera, the tap is reported as a failed capture, so the user sees the
        // toast.
        if (mCamera == null) {
            onCapture(false, null);
            return;
        }
        if (!mPreviewing) {
            return;
        }
        mPreviewing = false;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg, Camera camera) {
                // The current time in milliseconds gives each shot its own file name in the cache
                // directory.
                String path = saveSquare(jpeg, new File(getCacheDir(), "rect_" + System.currentTimeMillis() + ".jpg"));
                if (path == null) {
                    // After a failed save the preview is restarted so the user can shoot again;
                    // after a success it stays stopped because the activity finishes.
                    camera.startPreview();
                    mPreviewing = true;
                }
                onCapture(path != null, path);
            }
        });
    }

    /** Keeps the middle square of the photo and writes it as a JPEG; null when it cannot. */
    static String saveSquare(byte[] jpeg, File file) {
        Bitmap photo = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (photo == null) {
            return null;
        }
        int side = Math.min(photo.getWidth(), photo.getHeight());
        // Example: a 4000x3000 photo gives side 3000 and offsets (500, 0), keeping the middle
        // 3000x3000 square.
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onCapture(boolean success, String absolutePath) {
        if (!success) {
            CustomAlarmView.showToast(this, "拍照失败，请重试");
            return;
        }
        Intent data = new Intent();
        data.putExtra("filepath", absolutePath);
        setResult(RESULT_CAPTURED, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when the device has no back-facing camera, which leaves
            // mCamera null, so a later shutter tap reports failure.
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                mPreviewing = true;
            }
        } catch (Exception e) {
            mCamera = null;
            CustomAlarmView.showToast(this, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Cleared so that a shutter tap after the surface is gone reports failure instead of
            // using a released camera.
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        Constants.isFullScreen = 0;
        super.onDestroy();
    }
}
