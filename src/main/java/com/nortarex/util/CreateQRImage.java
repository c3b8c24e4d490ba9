/*
 * Turns text into a 400-pixel square QR bitmap. ZXing's bit matrix is copied pixel by pixel into
 * an ARGB buffer, and an optional logo is then painted over the centre with a Canvas.
 */
package com.nortarex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，中间放一个小图标
 */
public class CreateQRImage {
	/**
	 * Side length in pixels of both the encoded matrix and the output bitmap; the pixel loop and
	 * the logo rectangle are all derived from it.
	 */
	private static final int SIZE = 400;

	/**
	 * @param content 二维码的内容
	 * @param logo 中间的图标，占边长的十分之一，小到纠错能补回被它盖住的码；为 null 时不放
	 */
	public Bitmap createQRImage(String content, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 is set so that non-ASCII content, such as Chinese text, is encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Row-major index: pixel (x, y) goes to y * SIZE + x, which matches the stride
				// SIZE passed to setPixels below.
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
		if (logo != null) {
			// half is 20, so the logo is scaled into the 40-pixel square from (180,180) to
			// (220,220); the null source rect draws the whole logo.
			int half = SIZE / 20;
			new Canvas(bitmap).drawBitmap(logo, null,
					new Rect(SIZE / 2 - half, SIZE / 2 - half, SIZE / 2 + half, SIZE / 2 + half), null);
		}
		return bitmap;
	}
}
