/*
 * ImageView that clips its image to a circle centred in the view and can draw a ring border. The
 * ring's width, color and overlay flag come from XML attributes.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.PELDARIX.OAPP.R;

/**
 * 圆形头像：图片裁成圆形，可带边框（border_width、border_color、border_overlay）
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private boolean borderOverlay = false;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults when an attribute is absent: width 0 (no ring), black, and no overlay.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle uses the smaller half-size. A 100x80 view gives cx 50, cy 40 and an outer
		// radius of 40.
		float outer = Math.min(cx, cy);
		// 边框不覆盖图片时，图片缩小到边框以内
		float imageRadius = borderOverlay ? outer : outer - borderWidth;
		clipPath.reset();
		clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
		// save/restore limits the clip to the image, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its circle, so radius outer - width/2 keeps the ring inside
			// the view. With outer 40 and width 4 the ring is drawn at 38 and covers 36 to 40.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}
}
