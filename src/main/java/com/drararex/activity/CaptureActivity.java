/*
 * Scans a QR code from the camera preview. Once the surface exists, the back camera starts
 * previewing and asks for a single frame; onPreviewFrame tries to decode it and asks for another
 * frame only on failure. The first decoded text is shown, and that ends scanning. The camera field
 * is null whenever no camera is open, and surfaceDestroyed releases it.
 */
package com.drararex.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.service.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceView preview;
	private TextView result;
	private RelativeLayout back;
	private Camera camera;
	/**
	 * One reader serves every frame; it is reset after each attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		preview = (SurfaceView) findViewById(R.id.capture_preview);
		result = (TextView) findViewById(R.id.tv_data);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		preview.getHolder().addCallback(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		// 没有后置摄像头时open返回null
		if (camera == null) {
			result.setText("无法打开相机");
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// A one-shot callback delivers exactly one frame, so scanning continues only while
		// onPreviewFrame registers it again.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping so no frame is delivered after release. The
			// field is then nulled so a second call does nothing.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 解码一帧预览图像，未识别出二维码时继续取下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is read as luminance, with no crop or mirroring, using the preview size
		// the camera reports.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			result.setText(text.getText());
		} catch (ReaderException e) {
			camera.setOneShotPreviewCallback(this);
		} finally {
			reader.reset();
		}
	}
}
