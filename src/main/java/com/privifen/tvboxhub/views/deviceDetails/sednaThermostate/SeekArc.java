/*
 * A thermostat dial View. Its geometry, colors, range and starting value come from SeekArc
 * styleable attributes in the three-argument constructor. onDraw then draws everything from two
 * floats, pointValue and currentValue, which the setters store before calling invalidate. sweepTo
 * turns a value into degrees along the arc, and the progress arc and both thumbs all use it, so
 * they line up.
 */
package com.privifen.tvboxhub.views.deviceDetails.sednaThermostate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privifen.tvboxhub.R;

/**
 * Thermostat dial: an arc from minValue to maxValue with a goal thumb at the set point, drawn over
 * the progress part of the arc, and a current thumb at the measured temperature. The set point is
 * written in the middle, the temperature below it. A disabled dial is drawn faded.
 */
public class SeekArc extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Angles are in degrees. The defaults give arcStart 30+180-90=120 and a 300° sweep ending at
     * 60°, leaving a 60° gap centred on the bottom of the view.
     */
    private int startAngle = 30;
    private int sweepAngle = 300;
    private int rotation = 180;
    private boolean clockwise = true;
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Used as the goal thumb's radius and also as the margin kept between the arc and the view
     * edge.
     */
    private float thumbOffset;
    private int goalThumbColor = Color.WHITE;
    private int currentThumbColor = Color.GRAY;
    private int goalTextColor = Color.WHITE;
    private int currentTextColor = Color.GRAY;

    private float pointValue;
    private float currentValue;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc, defStyleAttr, 0);
        arcPaint.setColor(a.getColor(R.styleable.SeekArc_arcColor, Color.DKGRAY));
        arcPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_arcWidth, 2 * density));
        progressPaint.setColor(a.getColor(R.styleable.SeekArc_progressColor, Color.CYAN));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_progressWidth, 4 * density));
        startAngle = a.getInt(R.styleable.SeekArc_startAngle, startAngle);
        sweepAngle = a.getInt(R.styleable.SeekArc_sweepAngle, sweepAngle);
        rotation = a.getInt(R.styleable.SeekArc_rotation, rotation);
        clockwise = a.getBoolean(R.styleable.SeekArc_clockwise, clockwise);
        minValue = a.getInt(R.styleable.SeekArc_minValue, minValue);
        maxValue = a.getInt(R.styleable.SeekArc_maxValue, maxValue);
        // The set point starts at the progressValue attribute, or at minValue without it. The
        // current thumb starts at the same spot.
        pointValue = a.getInt(R.styleable.SeekArc_progressValue, minValue);
        currentValue = pointValue;
        thumbOffset = a.getDimension(R.styleable.SeekArc_thumbOffset, 8 * density);
        goalThumbColor = a.getColor(R.styleable.SeekArc_goalThumbColor, goalThumbColor);
        currentThumbColor = a.getColor(R.styleable.SeekArc_currentThumbColor, currentThumbColor);
        goalTextColor = a.getColor(R.styleable.SeekArc_goalTextColor, goalTextColor);
        currentTextColor = a.getColor(R.styleable.SeekArc_currentTextColor, currentTextColor);
        // Calls the overridden setEnabled, so the faded alpha already applies at construction.
        setEnabled(a.getBoolean(R.styleable.SeekArc_enabled, true));
        if (a.getBoolean(R.styleable.SeekArc_roundEdges, false)) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        a.recycle();
    }

    public void setPointValue(float pointValue) {
        this.pointValue = pointValue;
        invalidate();
    }

    /**
     * The set point rounded to a whole degree.
     */
    public int getPointValue() {
        // Math.round sends 21.5 to 22 and 21.4 to 21.
        return Math.round(pointValue);
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha fades the whole view, including arcs, thumbs and text.
        setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Degrees swept from the arc's start to value; values outside the range stay at its ends.
     */
    private float sweepTo(float value) {
        // Math.max(1, …) keeps the divisor at least 1, even when maxValue is not above minValue.
        // With min 5, max 35 and value 22: fraction 17/30≈0.567, giving a sweep of 170°.
        float fraction = (value - minValue) / Math.max(1, maxValue - minValue);
        float sweep = Math.max(0f, Math.min(1f, fraction)) * sweepAngle;
        // A counter-clockwise dial gets a negative sweep, so both the arc and the thumb angle run
        // backward from the arc's far end.
        return clockwise ? sweep : -sweep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Shrinks the radius by the thumb size and progress stroke, so the goal thumb centred on
        // the arc stays inside the view. A 200×300 view at density 2 has cx 100, thumbOffset 16
        // and stroke 8, giving radius 76.
        float radius = Math.min(cx, cy) - thumbOffset - progressPaint.getStrokeWidth();
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle 0 is the top of the dial; rotation turns the whole arc.
        float arcStart = startAngle + rotation - 90;
        // Counter-clockwise progress starts at arcStart+sweepAngle and runs back, so minValue sits
        // at the arc's other end.
        float start = clockwise ? arcStart : arcStart + sweepAngle;

        // Draw order is background arc, progress, current thumb, then goal thumb. Where the thumbs
        // overlap, the goal thumb covers the smaller current thumb (0.6 of its size).
        canvas.drawArc(arcRect, arcStart, sweepAngle, false, arcPaint);
        canvas.drawArc(arcRect, start, sweepTo(pointValue), false, progressPaint);
        drawThumb(canvas, cx, cy, radius, start + sweepTo(currentValue), currentThumbColor, thumbOffset * 0.6f);
        drawThumb(canvas, cx, cy, radius, start + sweepTo(pointValue), goalThumbColor, thumbOffset);

        textPaint.setColor(goalTextColor);
        // Text sizes scale with the radius. The set point baseline drops by a third of its size so
        // the digits sit about on the centre.
        textPaint.setTextSize(radius / 2.5f);
        canvas.drawText(format(pointValue), cx, cy + textPaint.getTextSize() / 3, textPaint);
        textPaint.setColor(currentTextColor);
        textPaint.setTextSize(radius / 6f);
        // The measured temperature is drawn half a radius below the centre.
        canvas.drawText(format(currentValue), cx, cy + radius / 2f, textPaint);
    }

    private void drawThumb(Canvas canvas, float cx, float cy, float radius, float angle, int color, float size) {
        double rad = Math.toRadians(angle);
        thumbPaint.setColor(color);
        // Screen y grows downward, so positive angles turn clockwise, the same convention drawArc
        // uses.
        canvas.drawCircle(cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), size, thumbPaint);
    }

    /**
     * Whole values without decimals, halves with one: 22 and 22.5.
     */
    private static String format(float value) {
        // Other fractions are rounded to one decimal, so 22.34 gives "22.3". A value like 22.96
        // rounds to 23.0 and prints "23.0".
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(Math.round(value * 10) / 10f);
    }
}
