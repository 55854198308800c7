/*
 * Draws a horizontal button bar split in two by a slanted edge, and tracks which half is pressed.
 * init reads the optional XML attributes, then adds two equal-width transparent TextViews. Their
 * touch listeners set the pressed flags and request a redraw. onDraw paints the two shapes behind
 * the texts as vertical gradients, using blendColor for the lighter end color, and reverses the
 * gradient for a pressed half. Clicks stay with the TextViews and are wired through the two
 * listener setters.
 */
package com.eldetix.app.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eldetix.app.R;

public class SlantButtonGroup extends LinearLayout {
    public TextView leftButton, rightButton;
    /**
     * These defaults may be replaced from XML in init. The texts are read only when the buttons
     * are created, so assigning them later does not change the labels.
     */
    public String leftText = "左按钮", rightText = "右按钮";
    /**
     * onDraw reads these color fields on each draw, so a direct assignment shows only after
     * invalidate(). Only the two base colors can come from attributes.
     */
    public int leftColor = Color.parseColor("#90CAF9");
    public int rightColor = Color.parseColor("#FFCC80");
    public int leftPressedColor = Color.parseColor("#64B5F6");
    public int rightPressedColor = Color.parseColor("#FFB74D");
    /**
     * Degrees away from vertical for the dividing edge; 0 gives a straight vertical split.
     */
    public float slantAngle = 10;
    /**
     * The touch listeners set these flags, and onDraw reads them to pick the start color and the
     * gradient direction.
     */
    public boolean leftPressed = false, rightPressed = false;

    public SlantButtonGroup(Context context) {
        super(context);
        init(context, null);
    }

    public SlantButtonGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be applied before createButton, because the buttons take leftText and
     * rightText at creation.
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlantButtonGroup);
            // keep the default texts when the attributes are not set
            String attrLeftText = ta.getString(R.styleable.SlantButtonGroup_leftText);
            if (attrLeftText != null) {
                leftText = attrLeftText;
            }
            String attrRightText = ta.getString(R.styleable.SlantButtonGroup_rightText);
            if (attrRightText != null) {
                rightText = attrRightText;
            }
            leftColor = ta.getColor(R.styleable.SlantButtonGroup_leftColor, leftColor);
            rightColor = ta.getColor(R.styleable.SlantButtonGroup_rightColor, rightColor);
            slantAngle = ta.getFloat(R.styleable.SlantButtonGroup_slantAngle, slantAngle);
            // Recycling returns the TypedArray to the framework, so it must come after the last
            // read.
            ta.recycle();
        }

        setOrientation(HORIZONTAL);
        // A LinearLayout with no background skips onDraw by default; without this the slanted
        // shapes would never be painted.
        setWillNotDraw(false);

        leftButton = createButton(context, leftText);
        rightButton = createButton(context, rightText);

        // Width 0 with weight 1 gives each TextView half the width. The text centers therefore sit
        // at w/4 and 3w/4, while the drawn split crosses w/2 at mid-height.
        addView(leftButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // Touch only toggles the pressed look. Returning false leaves the event to the TextView,
        // so a click listener set on it still runs.
        leftButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    leftPressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL also clears the flag, so a gesture taken over by a parent does not leave
                // the half drawn as pressed.
                case MotionEvent.ACTION_CANCEL:
                    leftPressed = false;
                    invalidate();
                    break;
            }
            return false;
        });

        rightButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rightPressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rightPressed = false;
                    invalidate();
                    break;
            }
            return false;
        });
    }

    /**
     * The transparent background lets the gradient shapes from onDraw show through.
     * setTextSize(16) uses the default scaled-pixel unit.
     */
    public final TextView createButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // This is the horizontal shift of the edge across the full height. For slantAngle 10 and h
        // 100, tan 10° ≈ 0.176, so offset ≈ 17.6; with w 400 the edge runs from x 191.2 at the top
        // to x 208.8 at the bottom.
        float offset = (float) Math.tan(Math.toRadians(slantAngle)) * h;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Left button path
        Path leftPath = new Path();
        leftPath.moveTo(0, 0);
        // The right path reuses these same two edge points, so the halves meet without a gap or
        // overlap.
        leftPath.lineTo(w / 2f - offset / 2, 0);
        leftPath.lineTo(w / 2f + offset / 2, h);
        leftPath.lineTo(0, h);
        leftPath.close();

        int leftStartColor = leftPressed ? leftPressedColor : leftColor;
        // The lighter end color is the start color moved 15% toward white.
        int leftEndColor = blendColor(leftStartColor, Color.WHITE, 0.15f);

        // An unpressed half runs from the base color at the top to the lighter color at the
        // bottom; a pressed half swaps the two ends.
        LinearGradient leftGradient = new LinearGradient(
                0, 0, 0, h,
                leftPressed ? leftEndColor : leftStartColor,
                leftPressed ? leftStartColor : leftEndColor,
                Shader.TileMode.CLAMP
        );
        paint.setShader(leftGradient);
        canvas.drawPath(leftPath, paint);

        paint.setShader(null);

        // Right button path
        Path rightPath = new Path();
        rightPath.moveTo(w / 2f - offset / 2, 0);
        rightPath.lineTo(w, 0);
        rightPath.lineTo(w, h);
        rightPath.lineTo(w / 2f + offset / 2, h);
        rightPath.close();

        int rightStartColor = rightPressed ? rightPressedColor : rightColor;
        int rightEndColor = blendColor(rightStartColor, Color.WHITE, 0.15f);

        LinearGradient rightGradient = new LinearGradient(
                0, 0, 0, h,
                rightPressed ? rightEndColor : rightStartColor,
                rightPressed ? rightStartColor : rightEndColor,
                Shader.TileMode.CLAMP
        );
        paint.setShader(rightGradient);
        canvas.drawPath(rightPath, paint);

        paint.setShader(null);
    }

    /**
     * Mixes each channel linearly and truncates the result toward zero. The alpha of both inputs
     * is dropped, so the result is opaque. Example: #90CAF9 (144,202,249) blended with white at
     * 0.15 gives (160,209,249).
     */
    public final int blendColor(int color1, int color2, float ratio) {
        final float inverse = 1.0f - ratio;
        int r = (int) (Color.red(color1) * inverse + Color.red(color2) * ratio);
        int g = (int) (Color.green(color1) * inverse + Color.green(color2) * ratio);
        int b = (int) (Color.blue(color1) * inverse + Color.blue(color2) * ratio);
        return Color.rgb(r, g, b);
    }

    /**
     * The listener is attached to the left TextView, so the tap area is the rectangular left half
     * of the width, not the slanted shape.
     */
    public void setLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Unlike a direct write to the field, this setter requests a redraw at once.
     */
    public void setSlantAngle(float angle) {
        this.slantAngle = angle;
        invalidate();
    }
}
