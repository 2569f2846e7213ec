/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps), which needs Google Play services and
 * a renderer. Keeps the markers, polylines and camera it is given and shows them plainly: markers
 * as labels and polylines as lines, placed around the camera's target at its zoom.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    final FrameLayout view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getTag() instanceof LatLng) {
                        float[] at = place((LatLng) child.getTag());
                        int x = (int) at[0] - child.getMeasuredWidth() / 2;
                        int y = (int) at[1] - child.getMeasuredHeight();
                        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                    } else {
                        child.layout(0, 0, right - left, bottom - top);
                    }
                }
            }
        };
        view.setBackgroundColor(0xFFEDEBE4);
    }

    /** Screen position of a point: degrees scaled as on a 256-pixel world tile at this zoom. */
    private float[] place(LatLng point) {
        double scale = 256 * Math.pow(2, zoom) / 360;
        return new float[]{
                (float) (view.getWidth() / 2 + (point.longitude - target.longitude) * scale),
                (float) (view.getHeight() / 2 - (point.latitude - target.latitude) * scale)};
    }

    /** The map has one plain look. */
    public void setMapType(int type) {
    }

    /** No location dot is drawn: the app marks its own position. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Returns nothing, unlike Google Maps' addMarker, which returns the Marker it adds;
     * addPolyline likewise returns no Polyline.
     */
    public void addMarker(MarkerOptions options) {
        TextView label = new TextView(view.getContext());
        label.setText("\u25BC " + (options.getTitle() == null ? "" : options.getTitle()));
        label.setTextColor(0xFFB71C1C);
        label.setTag(options.getPosition());
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addPolyline(final PolylineOptions options) {
        View line = new View(view.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                Path path = new Path();
                for (LatLng point : options.getPoints()) {
                    float[] at = place(point);
                    if (path.isEmpty()) {
                        path.moveTo(at[0], at[1]);
                    } else {
                        path.lineTo(at[0], at[1]);
                    }
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(options.getColor());
                paint.setStrokeWidth(options.getWidth());
                canvas.drawPath(path, paint);
            }
        };
        line.setContentDescription("route of " + options.getPoints().size() + " points");
        view.addView(line, 0);
    }

    public void clear() {
        view.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.requestLayout();
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).invalidate();
        }
    }

    /**
     * The camera jumps at once here, whereas Google Maps moves it in an animation over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
