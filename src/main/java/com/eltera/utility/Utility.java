/*
 * Stamps the current date and time plus a label onto a copy of a bitmap, saves that copy as a JPEG
 * file named "timestamped" on external storage and returns it. It returns null if the file cannot
 * be opened.
 */
package com.eltera.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utility {

	public static Bitmap timestampItAndSave(Bitmap toEdit, String isIntransit) {
		String TimestampString;
		Bitmap dest;
		Canvas cs;
		FontMetrics fm;
		Paint tPaint;
		SimpleDateFormat sdf;

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimestampString = sdf.format(Calendar.getInstance().getTime());

		// Canvas needs a mutable bitmap, so the input is copied as a mutable ARGB_8888 bitmap and
		// the original is left untouched.
		dest = toEdit.copy(Bitmap.Config.ARGB_8888, true);

		cs = new Canvas(dest);
		fm = new FontMetrics();

		tPaint = new Paint();
		tPaint.setTextSize(18);
		tPaint.setColor(Color.YELLOW);
		tPaint.setStyle(Style.FILL);

		tPaint.getFontMetrics(fm);
		float screWid = 15;
		String s = TimestampString + "\n" + isIntransit;
		// draw yellow rectangle behind the text
		cs.drawRect(15, 35 + fm.top - 1, 60 + tPaint.measureText(s) + 1.0f, 40 + fm.bottom + 1, tPaint);

		tPaint.measureText("yY");
		tPaint.setColor(Color.BLACK);
		cs.drawText(TimestampString + "\n" + isIntransit, screWid + 21, 36, tPaint);

		try {
			// Quality 100 is the highest JPEG setting, and each call overwrites the same file.
			dest.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(
					new File(Environment.getExternalStorageDirectory() + "/timestamped")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return dest;
	}

}
