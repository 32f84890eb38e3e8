/*
 * Draws a 3-by-4 numeric keypad on a canvas and reports taps to a KeyClickListener. layoutKeys
 * fills keyRects on each size change, and a key's index equals row * 3 + col, matching keyLabels.
 * Slot 9 is a blank key that is neither drawn nor touchable, and slot 11 is the delete key, drawn
 * as an icon. A touch-down records pressedIndex and draws a pressed circle, and the following
 * touch-up fires the listener. The view also keeps its own input string, capped at four
 * characters, which only decides whether the delete key is shown and highlighted.
 */
package com.obrevio.views;

import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import app.resources.ResourceIdArrays;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 密码键盘视图
 * 在 Canvas 中绘制按键和文本
 */
public class PasswordKeyboardView extends View {

    /** 键位标签 */
    private final String[] keyLabels = {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Delete"
    };

    /** 每个按键的区域 */
    private final RectF[] keyRects = new RectF[12];

    /** 按键颜色 */
    private int keyColor;

    /** 按下颜色 */
    private int pressedColor;
    /** 列间距 */
    private float horizontalSpacing;
    /** 行间距 */
    private float verticalSpacing;

    /** 绘图工具 */
    private Paint circlePaint;
    /**
     * Centre-aligned, so drawLabel passes the key's centre x directly.
     */
    private Paint textPaint;
    /**
     * The cast requires the loaded drawable to be a VectorDrawable, or construction throws
     * ClassCastException.
     */
    private VectorDrawable deleteIcon;

    /** 输入内容 */
    private StringBuilder input = new StringBuilder();
    /** 当前按下的按键索引 */
    private int pressedIndex = -1;

    /** 按键点击监听器 */
    private KeyClickListener keyClickListener;

    /** 按键点击监听器接口 */
    public interface KeyClickListener {
        /**
         * 按键点击回调
         *
         * @param keyLabel     按键标签
         * @param isDeleteKey  是否为删除键
         */
        void onKey(String keyLabel, boolean isDeleteKey);
    }

    /**
     * The key rectangles stay null until onSizeChanged calls layoutKeys.
     */
    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 计算所有按键的矩形区域
     * @param w 视图宽度
     * @param h 视图高度
     */
    private void layoutKeys(int w, int h) {
        // Three columns share the width left after padding and two gaps. Example: width 1080, no
        // padding and 132 px spacing give (1080 - 264) / 3 = 272 px per key.
        float keyWidth = (w - (getPaddingLeft() + getPaddingRight() + 2 * horizontalSpacing)) / 3;
        float keyHeight = (h - (getPaddingTop() + getPaddingBottom() + 3 * verticalSpacing)) / 4;

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                // Row-major order makes keyRects line up with keyLabels, so index 11 is "Delete".
                int index = row * 3 + col;
                float left = getPaddingLeft() + col * (keyWidth + horizontalSpacing);
                float top = getPaddingTop() + row * (keyHeight + verticalSpacing);
                keyRects[index] = new RectF(left, top, left + keyWidth, top + keyHeight);
            }
        }
    }

    /**
     * 将dp转换为像素
     *
     * @param dp 密度无关像素
     * @return 像素值
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half up. Example: 48 dp at density 3 gives exactly 144 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 初始化视图属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 默认值
        keyColor = ContextCompat.getColor(context, 2131100968);
        int textColor = ContextCompat.getColor(context, 2131099846);
        float textSize = AppUtils.spToPx(context, 34);
        pressedColor = Color.argb(0x1e, 0x00, 0x00, 0x00);
        horizontalSpacing = dpToPx(48);
        verticalSpacing = dpToPx(48);

        // Without attributes, the defaults above are kept.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdArrays.PASSWORD_KEYBOARD_VIEW);

            keyColor = a.getColor(0, keyColor);
            textColor = a.getColor(5, textColor);
            textSize = a.getDimension(4, textSize);
            a.getColor(1, Color.BLACK);
            pressedColor = a.getColor(3, pressedColor);
            horizontalSpacing = a.getDimension(2, horizontalSpacing);
            verticalSpacing = a.getDimension(6, verticalSpacing);

            a.recycle();
        }
        // 初始化按键画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The same paint draws every pressed circle, and onDraw only changes its colour.
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(keyColor);
        circlePaint.setStrokeWidth(0);

        // 初始化文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // Loaded once per view from the app's assets folder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        textPaint.setTypeface(typeface);

        // Loaded once here and re-bounded to the delete key's rectangle on every draw.
        deleteIcon = (VectorDrawable) ContextCompat.getDrawable(getContext(), 2131231205);
    }

    /** 清空输入缓冲区 */
    public void clearInput() {
        // The host calls this to reset the internal mirror, for example after resetting its own
        // input, so the delete icon hides again.
        input.delete(0, input.length());
        invalidate();
    }

    /**
     * 在视图上绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < keyRects.length; i++) {
            RectF rectF = keyRects[i];

            // Skipping the blank key here means it gets neither a circle nor a label.
            if (keyLabels[i].isEmpty()) continue;
            if (pressedIndex == i) {
                // The delete key only shows a pressed circle while the mirror holds at least one
                // character, matching when its icon is visible.
                if (i == keyLabels.length - 1) {
                    if (input.length() > 0) {
                        circlePaint.setColor(pressedColor);
                        // Uses half the shorter side, so the circle fits inside a non-square key.
                        float radius = Math.min(rectF.width()/2, rectF.height()/2);
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, circlePaint);
                    }
                } else {
                    circlePaint.setColor(pressedColor);
                    float radius = Math.min(rectF.width()/2, rectF.height()/2);
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, circlePaint);
                }
            } else if (!"Delete".equals(keyLabels[i])) {
                circlePaint.setColor(keyColor);
            }

            // The delete icon is hidden while the mirror is empty. Digits always get their label.
            if (i == keyLabels.length - 1) {
                if (input.length() > 0) {
                    drawDeleteIcon(canvas, rectF);
                }
            } else {
                if (!keyLabels[i].isEmpty()) {
                    drawLabel(canvas, i, keyLabels[i]);
                }
            }
        }
    }

    private void drawDeleteIcon(Canvas canvas, RectF rectF) {
        // The icon is stretched to the key's whole rectangle, and the float edges are truncated to
        // whole pixels.
        deleteIcon.setBounds((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        deleteIcon.draw(canvas);
    }

    /**
     * 绘制按键标签
     *
     * @param canvas  画布
     * @param index   按键索引
     * @param label   标签文本
     */
    private void drawLabel(Canvas canvas, int index, String label) {
        RectF rectF = keyRects[index];
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float x;
        x = rectF.centerX();
        // Shifts the baseline so the text's top-to-bottom extent is centred on the key. Example:
        // top -40 and bottom 10 put the baseline 15 px below the centre.
        float y = rectF.centerY() - (fontMetrics.top + fontMetrics.bottom) / 2;

        canvas.drawText(label, x, y, textPaint);
    }

    /** 当视图尺寸变化时重置 */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is the only place keyRects is filled. Touch and draw code rely on it having run.
        layoutKeys(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE and other actions fall through to super, so sliding off a key does not clear
        // the press.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch-down outside every key means the rest of that
                // gesture is not delivered to this view.
                return pressKey(event);
            case MotionEvent.ACTION_UP:
                return releaseKey();
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the highlight without calling the listener.
                pressedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 处理按键按下事件
     *
     * @param event  触摸事件
     * @return 是否处理事件
     */
    private boolean pressKey(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The first rectangle containing the point wins, and the blank key is excluded.
        for (int i = 0; i < keyRects.length; i++) {
            RectF rectF = keyRects[i];
            if (rectF.contains(x, y) && !keyLabels[i].isEmpty()) {
                pressedIndex = i;
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * 处理按键释放事件
     * @return 是否处理事件
     */
    private boolean releaseKey() {
        // Fires for whichever key was pressed at touch-down, no matter where the finger lifts.
        if (pressedIndex != -1) {
            // 触发点击事件
            if (keyClickListener != null) {
                // The mirror input changes only when a listener is set, so without one, taps leave
                // it untouched.
                String label = keyLabels[pressedIndex];
                if (pressedIndex == keyLabels.length - 1) {
                    if (input.length() > 0) {
                        // Delete still notifies the listener when the mirror is empty.
                        input.deleteCharAt(input.length() - 1);
                    }
                    keyClickListener.onKey(label, true);
                } else {
                    // The mirror stops growing at four characters, but the listener is still told
                    // about every digit.
                    if (input.length() <= 3) {
                        input.append(label);
                    }
                    keyClickListener.onKey(label, false);
                }
            }
            // Clearing the index and redrawing removes the pressed circle.
            pressedIndex = -1;
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 设置按键点击监听器
     *
     * @param listener 按键点击监听器
     */
    public void setOnKeyClickListener(KeyClickListener listener) {
        // Passing null stops callbacks and also stops mirror updates in releaseKey.
        this.keyClickListener = listener;
    }

}
