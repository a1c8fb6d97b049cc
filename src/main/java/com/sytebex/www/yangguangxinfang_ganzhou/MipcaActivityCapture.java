/*
 * Keeps the camera open only while the activity is resumed, shows its preview on the layout's
 * SurfaceView and tries to decode a QR code from every preview frame. The camera and the surface
 * become ready in either order, so onResume and surfaceCreated each start the preview only once
 * the other is ready. onPause undoes all of it and releases the camera. One QRCodeReader serves
 * every frame.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytebex.www.yangguangxinfang.R;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧都交给 zxing 解码，解出后把内容放在 "result" 中返回
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends ActionBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume checks it because the surface may
     * still exist when the camera is reopened after a pause.
     */
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // The callback is set before the preview starts, so the first frames already reach
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared first, so no frame is delivered to a camera that is being
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * A preview frame in the camera's default NV21 format: its first width x height bytes are the
     * brightness that zxing reads. A frame without a QR code is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Cleared at once so that frames still arriving before finish takes effect are not
            // decoded again and no second result is set.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Runs in finally, on success and failure alike, so the next frame starts without
            // state left from this one.
            reader.reset();
        }
    }
}
