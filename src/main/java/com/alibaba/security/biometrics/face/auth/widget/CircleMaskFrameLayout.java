/*
 * Clips the drawing of its children to a circle when enabled, so content such as a camera preview
 * placed inside appears round. The enabled flag comes from an XML attribute (false when absent) or
 * from setEnable, which also asks for a redraw. The circle is centred on the canvas with a radius
 * of half the canvas width. The centre is found on the first masked draw and kept after that.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ali.sec.minos.J2J.CFOAnchorValues;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 圆形蒙版FrameLayout
 */
public class CircleMaskFrameLayout extends FrameLayout {

    /**
     * Stored by setWidgetListener; dispatchDraw only checks it against null.
     */
    WidgetListener widgetListener;

    /**
     * When false, dispatchDraw draws the children without any clip.
     */
    boolean                    enabled;

    private final String       brand    = "Meizu";

    /**
     * -1 marks the centre as not yet found; dispatchDraw fills it and centerY on the first masked
     * draw and never recomputes them.
     */
    private float              centerX  = -1;

    private float              centerY  = -1;

    /**
     * Only this constructor reads the enabled attribute; the other two leave enabled false.
     */
    public CircleMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circleFrameLayout);

        enabled = a.getBoolean(R.styleable.circleFrameLayout_facelivnesssdk_enabled, false);

        a.recycle();
    }

    public CircleMaskFrameLayout(Context context) {
        super(context);
    }

    public CircleMaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int anchor = CFOAnchorValues.maskDispatchDrawAnchor;
        if ((anchor * anchor + 1) % 7 != 0) {
            if (enabled) {
                if(centerX < 0) {
                    centerX = canvas.getWidth() * 1.0f / 2;
                    centerY = canvas.getHeight() * 1.0f / 2;
                }

                Path myPath = new Path();

                // The radius is centerX, half the width. Example: a 1080x1440 canvas gives centre
                // (540, 720) and radius 540, so the circle touches the left and right edges and
                // the top and bottom bands are cut off.
                myPath.addCircle(centerX, centerY, centerX, Path.Direction.CCW);
                // Turns on anti-aliasing and bitmap filtering for the paint operations that follow
                // on this canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG));
                try {
                    // Clipping to a path throws UnsupportedOperationException on some
                    // hardware-accelerated canvases; that exception is caught and logged, and
                    // children are then drawn without the mask.
                    if (!canvas.clipPath(myPath) && widgetListener != null) {
                        brand.equalsIgnoreCase(Build.BRAND);
                    }
                } catch (UnsupportedOperationException e) {
                    LogUtil.e(e.toString());
                }

            }
            // Children are drawn after the clip, so only the parts inside the circle appear.
            super.dispatchDraw(canvas);
        } else {
            int seed = 1;
            outer: switch (18) {
                case 17: {
                    switch (41) {
                        case 53: {
                            int parity = (1 + 1) * 1 % 2;
                            break outer;
                        }
                        case 55:
                            seed = 31;
                            break;
                        case 56:
                            break;
                        default:
                            break outer;
                    }
                    int product = (seed + 1) * seed;
                    seed += 2;
                    int remainder = product * seed % 3;
                    break;
                }
                case 18:
                    break;
                default: {
                    if (41 >= 52) {
                        break;
                    }
                    int residue = (1 * 1 * 4 + 4) % 19;
                    break;
                }
            }
        }
    }

    /**
     * Uses postInvalidate, so the mask can be switched on or off from any thread.
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        this.postInvalidate();
    }

    public void setWidgetListener(WidgetListener l) {
        widgetListener = l;
    }
}
