package com.eltera.sip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws a white horizontal rule under every text line and fills empty space with
 * ruled lines.
 */
public class LinedEditText extends EditText {
	private Rect mRect;
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
	}

	public LinedEditText(Context context) {
		this(context, null);
	}

	public LinedEditText(Context context, AttributeSet attrs) {
		// Passes the edit-text style, so the field keeps its background and editing behaviour.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// draw at least enough lines to fill the view, more if the text is longer
		int height = (getHeight() / getLineHeight());
		// For example, a 300px view with 20px lines draws 15 rules, or more if the text has more
		// lines.
		if (getLineCount() > height) {
			height = getLineCount();
		}

		Rect r = mRect;
		Paint paint = mPaint;
		// Fills r with the first line's bounds and returns that line's baseline. r supplies the
		// left and right ends of every rule.
		int baseline = getLineBounds(0, r);


		for (int i = 0; i < height; i++) {

			// Drawn 1px below the baseline so the rule sits under the glyphs rather than through
			// them.
			canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
			baseline += getLineHeight();
		}

	}

}
