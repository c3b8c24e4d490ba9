/*
 * Draws the view's drawable cropped to a circle, with an optional ring around it. The ring's width
 * and colour are read once from XML attributes in the constructor. onDraw turns the drawable into
 * a bitmap and stretches it to the view's width and height. It then paints that bitmap through a
 * clamped shader, so only the circle's interior shows.
 */
package com.nortarex.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvano.R;

/**
 * 圆形图片：图片裁成圆形，外加 border_width 宽、border_color 色的圆环
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		// A TypedArray must be recycled after use, so the width and colour are copied out first.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius shrinks by the border width so the ring still fits in the view. A 100x80 view
		// with border 4 gives cx 50, cy 40 and radius 36.
		float radius = Math.min(cx, cy) - borderWidth;
		BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so drawing at radius + width/2 puts the ring just
			// outside the image. With radius 36 and width 4, the ring covers 36 to 40.
			canvas.drawCircle(cx, cy, radius + borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so the size is raised to at least 1x1;
		// createBitmap rejects zero or negative sizes.
		int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
