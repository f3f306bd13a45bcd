/*
 * Draws the ring around the face preview: a full grey circle plus two progress arcs, all starting
 * at 12 o'clock. Colours, stroke width and interval come from XML attributes and are stored in the
 * inner DrawState, which holds the paints and the arc rectangle. onSizeChanged passes the view
 * size to DrawState.updateBounds, and onDraw paints from those bounds. While the animating flag is
 * set, a Handler task flips the stroke width between two widths every 300 ms, recomputing bounds
 * and requesting a redraw each time. A stroke width change must be followed by a bounds refresh so
 * the inset matches the new width.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ali.sec.minos.J2J.CFOAnchorValues;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.facelivenesssdk.R;

/**
 * 人脸预览画面圆圈
 */
public class Circle extends View {
    /**
     * Paints, stroke width and arc rectangle shared by onDraw, onSizeChanged and the animation
     * step.
     */
    private DrawState                    drawState;

    /**
     * Set by onMeasure from getBackground; when not null, its minimum size replaces the size from
     * the measure spec.
     */
    private Drawable                     background;

    /**
     * Pulse width in pixels, set only by the attribute constructor; it stays 0 for a view built
     * from code alone.
     */
    private int                          widthLarge = 0;

    private int                          widthSmall = 0;

    /**
     * Sweep in degrees of the third arc drawn by onDraw; at 0 that arc has no length.
     */
    private float                        arcOffset  = 0.0f;

    /**
     * Gates animationTask: a posted run does nothing once this is false, so clearing it ends the
     * pulse loop at its next tick.
     */
    private boolean                      animating  = false;

    private boolean                      started    = false;

    /**
     * Runs animationTask on the thread that built the view; created only in the attribute
     * constructor.
     */
    private Handler                      handler;

    /**
     * Posted by stepAnimation, which reposts it each time, so the two form a loop that keeps
     * running while animating stays true.
     */
    private Runnable animationTask = new Runnable() {

        @Override
        public void run() {

            if (animating) {
                stepAnimation();
            }
        }
    };

    /**
     * Paint settings and geometry for the ring; its stroke width also sets the inset of bounds, so
     * a width change needs a bounds update.
     */
    class DrawState {

        /**
         * Filled from the interval attribute (1000 when absent) by the attribute constructor.
         */
        public int  interval;

        /**
         * Last size given to updateBounds, kept with height so refreshBounds can recompute the
         * inset after a stroke width change.
         */
        private int width;

        private int height;

        /**
         * Rectangle passed to every drawArc call; it stays empty until updateBounds has run.
         */
        public RectF bounds = new RectF();

        /**
         * Passed to drawArc as useCenter: false strokes only the arc, true also strokes lines from
         * its ends to the centre.
         */
        public boolean  enabled         = false;

        /**
         * Extra inset in pixels on every side of bounds, added to half the stroke width.
         */
        public int      offset          = 0;

        /**
         * Starts at 5, but the paints get no stroke width until setStrokeWidth is called.
         */
        public int      strokeWidth     = 5;

        public int      defaultColor    = 0xffffff00;

        /**
         * Android angles run clockwise from 3 o'clock, so -90 starts every arc at 12 o'clock.
         */
        public int      startAngle      = -90;

        public Paint    progressPaint   = new Paint();

        public Paint    backgroundPaint = new Paint();

        /**
         * Both paints are anti-aliased strokes; the attribute constructor replaces these colours
         * through setProgressColor and setBackgroundColor.
         */
        public DrawState() {

            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(Color.parseColor("#2881ac"));

            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setColor(Color.GRAY);
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        /**
         * Keeps the field and both paints equal but leaves bounds alone, so callers follow it with
         * refreshBounds or updateBounds.
         */
        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.progressPaint.setStrokeWidth(strokeWidth);
            this.backgroundPaint.setStrokeWidth(strokeWidth);
        }

        /**
         * The stroke is centred on the path, so insetting by half its width keeps it inside the
         * view. Example: w = h = 200, strokeWidth 10, offset 0 gives bounds (5, 5, 195, 195);
         * integer division makes strokeWidth 5 inset by 2.
         */
        public void updateBounds(int w, int h) {
            int anchor = CFOAnchorValues.circleBoundsAnchor;
            if ((anchor * anchor * anchor - anchor) % 3 == 0) {
                this.width = w;
                this.height = h;

                this.bounds.set(strokeWidth / 2 + offset, strokeWidth / 2 + offset,
                        w - strokeWidth / 2 - offset, h - strokeWidth / 2 - offset);
            } else {
                int seed = 69;
                int product;
                done: {
                    inner: switch (11) {
                        case 12:
                            break;
                        default:
                            switch (100) {
                                case 99:
                                case 100:
                                    return;
                                case 101:
                                    if ((69 + 1) * 69 % 2 != 0) {
                                        seed = 2;
                                        break;
                                    }
                                    return;
                                case 102:
                                    break;
                                default:
                                    break inner;
                            }
                            product = (seed + 1) * seed;
                            break done;
                    }
                    product = (69 + 1) * 69;
                }
                int parity = product % 2;
            }
        }

        /**
         * Reuses the stored size; before the first updateBounds both are 0, which gives an
         * inverted rectangle for any positive stroke width.
         */
        public void refreshBounds() {

            updateBounds(width, height);
        }

        public void setProgressColor(int progressColor) {

            progressPaint.setColor(progressColor);
        }

        public void setBackgroundColor(int color) {

            backgroundPaint.setColor(color);
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }

    /**
     * One pulse tick: swaps the stroke width, recomputes bounds for the new inset, asks for a
     * redraw and schedules the next tick 300 ms later. Example: with widths of 8 and 10 px the
     * ring alternates every 300 ms, inset by 4 px and then 5 px.
     */
    private void stepAnimation() {
        int anchor = CFOAnchorValues.circleStepAnchor;
        if (anchor * anchor < 0) {
            int seed;
            outer: while (true) {
                seed = 27;
                switch (36) {
                    case 35: {
                        int mixed = (seed + seed * seed + 7) % 81;
                        return;
                    }
                    case 36:
                        return;
                    case 37:
                        seed = 70;
                        break;
                    case 38:
                        return;
                    default:
                        while (true) {
                            if (36 >= 31) {
                                break;
                            }
                            switch (44) {
                                case 27:
                                    seed = 53;
                                    continue;
                                case 28:
                                    return;
                                default:
                                    continue outer;
                            }
                        }
                        break;
                }
                int product = (seed + 1) * seed;
                seed += 2;
                int remainder = product * seed % 3;
                seed = 33;
                if (remainder != 0) {
                    return;
                }
                break;
            }
            int mixed = (seed + seed * seed + 7) % 81;
            return;
        }
        if (animating) {
            // If the current width matches neither widthLarge nor widthSmall (for example a width
            // set from XML), the width is left as it is, but a repaint is still scheduled.
            if (drawState.getStrokeWidth() == widthSmall) {
                drawState.setStrokeWidth(widthLarge);
            } else if (drawState.getStrokeWidth() == widthLarge) {
                drawState.setStrokeWidth(widthSmall);
            }
            drawState.refreshBounds();
            // postInvalidate rather than invalidate, so the redraw request is valid from any
            // thread.
            this.postInvalidate();

            // Removing first leaves at most one pending tick, so an extra call does not double the
            // pulse rate.
            handler.removeCallbacks(animationTask);
            handler.postDelayed(animationTask, 300);
        }
    }

    /**
     * Builds a view without attributes: pulse widths stay 0, the handler stays null and DrawState
     * keeps its default colours.
     */
    public Circle(Context context) {
        super(context);
        initState();
    }

    public Circle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initState();

        // This TypedArray is recycled once all values are read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circle);

        // The pulse swaps between these two widths.
        widthLarge = DisplayUtil.dip2px(getContext(), 5);
        widthSmall = DisplayUtil.dip2px(getContext(), 4);

        // Read with getInt, so the XML value is taken as raw pixels while the default is
        // widthSmall, already in pixels.
        final int strokeWidth = a.getInt(R.styleable.circle_facelivnesssdk_process_width, widthSmall);// 圆圈默认宽度
        final int color = a.getColor(R.styleable.circle_facelivnesssdk_color, 0xffffff00);// 背景默认颜色
        final int progressColor = a.getColor(R.styleable.circle_facelivnesssdk_process_color,
                0xff0000ff);// 进度默认颜色 蓝色
        final int interval = a.getInt(R.styleable.circle_facelivnesssdk_interval, 1000);
        drawState.setStrokeWidth(strokeWidth);
        drawState.setProgressColor(progressColor);
        drawState.setBackgroundColor(color);
        drawState.setInterval(interval);

        a.recycle();
        handler = new Handler();
    }

    private void initState() {
        drawState = new DrawState();
    }

    /**
     * The three arcs share bounds and startAngle and are drawn in order, so the progress arcs lie
     * over the grey ring.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int anchor = CFOAnchorValues.circleDrawAnchor;
        if ((anchor * anchor + 1) % 7 != 0) {
            super.onDraw(canvas);

            // 背景圆圈
            canvas.drawArc(drawState.bounds, drawState.startAngle, 360,
                    drawState.enabled, drawState.backgroundPaint);
            // 动态调整中间的进度条
            canvas.drawArc(drawState.bounds, drawState.startAngle, progressAngle,
                    drawState.enabled, drawState.progressPaint);
            canvas.drawArc(drawState.bounds, drawState.startAngle, arcOffset,
                    drawState.enabled, drawState.progressPaint);
        } else {
            switch (110) {
                case 108: {
                    int residue = (90 * 90 + 1) % 7;
                    break;
                }
                case 109:
                case 110:
                    break;
                default:
                    while (true) {
                    }
            }
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int anchor = CFOAnchorValues.circleMeasureAnchor;
        if ((anchor * anchor + 1) % 7 != 0) {
            int defaultWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int defaultHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            // A background with a minimum size overrides the measure-spec size before resolveSize
            // applies the parent's limits.
            background = this.getBackground();
            if (background != null) {
                defaultWidth = background.getMinimumWidth();
                defaultHeight = background.getMinimumHeight();
            }
            setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                    resolveSize(defaultWidth, heightMeasureSpec));

        } else {
            int seed = 17;
            switch (61) {
                case 62:
                    if ((17 * 17 * 4 + 4) % 19 == 0) {
                        seed = 54;
                        break;
                    }
                    return;
                case 63:
                    break;
                default:
                    return;
            }
            int parity = (seed + 1) * seed % 2;
        }

    }

    /**
     * Layout calls this with the real size before drawing, so bounds are ready by the first
     * onDraw.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        drawState.updateBounds(w, h);
    }

    float startAngle  = 0.0f;

    float sweepAngle  = 360.0f;

    /**
     * Sweep in degrees of the second arc drawn by onDraw: 360 covers the whole ring and 0 draws
     * nothing.
     */
    float progressAngle  = 0.0f;

}
