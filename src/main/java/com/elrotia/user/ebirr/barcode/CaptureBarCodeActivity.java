/*
 * Opens a camera preview, passes its frames to a QR-only barcode detector and closes the screen
 * with the first code found. The detector's processor hands each detection to returnBarcode, which
 * moves to the main thread to set the result. The camera starts only when both the camera
 * permission is held and the preview surface exists, so whichever comes last, surfaceCreated or
 * the permission result, actually starts it. surfaceDestroyed stops the camera and onDestroy frees
 * the camera source and then the detector.
 */
package com.elrotia.user.ebirr.barcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.elrotia.user.R;
import com.elrotia.user.utils.AppLog;

import java.io.IOException;

/**
 * Reads a QR code with the back camera. The first code read is returned in the "Barcode" extra
 * with result code CommonStatusCodes.SUCCESS. Extra "AutoFocus" turns on autofocus.
 */
public class CaptureBarCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's own camera
     * permission prompt.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private SurfaceView preview;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_barcode);
        preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);

        // Autofocus is off when the caller passes no "AutoFocus" extra.
        boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        // Only QR codes are looked for, so other barcode formats in view are never reported.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with nothing found give an empty array and are skipped; when one frame
                // holds several codes, the one at index 0 is returned.
                if (barcodes.size() > 0) {
                    returnBarcode(barcodes.valueAt(0));
                }
            }
        });
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(autoFocus)
                .build();

        // Without the permission, the prompt is shown and the camera start waits for
        // onRequestPermissionsResult; with it, surfaceCreated starts the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    /**
     * Detections arrive on the detector thread; the result is set and the screen closed on the
     * main thread, once.
     */
    private void returnBarcode(final Barcode barcode) {
        runOnUiThread(() -> {
            // Several detections can queue runnables before the screen closes; after the first one
            // calls finish, the rest see isFinishing and return, so only one result is set.
            if (isFinishing()) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("Barcode", barcode);
            setResult(CommonStatusCodes.SUCCESS, data);
            finish();
        });
    }

    private void startCameraSource() {
        // Starting needs both the permission and a valid surface; if either is missing this
        // returns and the other callback calls it again later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || !preview.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            cameraSource.start(preview.getHolder());
        } catch (IOException | RuntimeException e) {
            // A failed start is only logged; the screen stays open with no preview.
            AppLog.handleException("CaptureBarCodeActivity", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            // An empty grantResults array, as when the prompt is interrupted, counts as a refusal
            // and closes the screen with CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraSource();
            } else {
                setResult(CommonStatusCodes.CANCELED);
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startCameraSource();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Stops the frames while the surface is gone; a later surfaceCreated starts the camera
        // again.
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera source is released before the detector it feeds.
        cameraSource.release();
        barcodeDetector.release();
    }
}
