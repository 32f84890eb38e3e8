/*
 * Draws a row of rounded boxes for fixed-length password entry and keeps the typed characters in a
 * char buffer. It takes no touch or key input itself, so a host feeds it through appendChar,
 * deleteChar, setPassword and clear. inputCount marks the next free slot: boxes before it show a
 * dot, the box at it shows a blinking cursor, and later boxes are plain. The buffer, box
 * rectangles and shake offsets are reallocated together when the length changes, and the
 * rectangles are recomputed on each size change. shake() runs an animator whose frames write one
 * horizontal offset into every box and then redraw.
 */
package com.obrevio.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import app.resources.ResourceIdArrays;

import java.util.Arrays;

/**
 * 密码框显示视图
 * 支持动态调整密码位数
 */
public class PasswordInputView extends View {

    /** 输入字符计数 */
    private int inputCount = 0;

    /** 当前密码长度 - 可动态调整 */
    private int passwordLength;

    /** 密码缓冲区 */
    private char[] password;
    /** 每个输入框的区域 */
    private RectF[] boxRects;

    /** 尺寸属性 */
    private int boxSize;
    /**
     * Width of the box outline in pixels; layoutBoxes insets each box by half of it so the stroke
     * stays inside the box's slot.
     */
    private int strokeWidth;

    /** 颜色属性 */
    private int boxColor;
    private int cursorColor;

    /** 形状属性 */
    private int dotRadius;
    private int cornerRadius;

    /** 光标属性 */
    private int cursorWidth;
    private int cursorHeight;
    private boolean cursorVisible = true;

    /** Paint */
    private Paint strokePaint;
    private Paint fillPaint;

    /** 抖动动画相关属性 */
    private int shakeDuration = 700; // 抖动动画持续时间
    /**
     * Field initializers run after super(context, attrs), so dpToPx can already reach getContext()
     * here. The stored value is in pixels, and setShakeMagnitude also converts from dp.
     */
    private float shakeMagnitude = dpToPx(7); // 抖动幅度(像素)
    /**
     * Read on every animation frame, so a change takes effect even while a shake is running.
     */
    private int shakeCycles = 6; // 抖动周期数
    private ValueAnimator shakeAnimator; // 抖动动画
    /**
     * One entry per box, but applyShake always writes the same value into every entry, so all
     * boxes move together.
     */
    private float[] shakeOffsets; // 每个输入框的水平偏移量

    /** 组件从窗口移除标志 */
    private boolean detached;

    /** 临时重用矩形 */
    private final RectF tmpRect = new RectF();

    /**
     * Flips cursor visibility and requests a redraw, but does not repost itself. onDraw posts it
     * again 500 ms later each time it draws a cursor box, so blinking stops once every box is
     * filled (no box matches inputCount) or the view is detached. removeCallbacks drops extra
     * copies queued by several draws within one interval, so only the copy posted by the next
     * onDraw stays pending.
     */
    private Runnable cursorBlinker = new Runnable() {
        @Override
        public void run() {
            if (detached) return;
            cursorVisible = !cursorVisible;
            removeCallbacks(cursorBlinker);
            invalidate();
        }
    };

    /**
     * Reads attributes and allocates the buffers. boxRects stays full of nulls until onSizeChanged
     * or setPasswordLength lays the boxes out.
     */
    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 计算每个输入框的矩形区域
     * @param width 视图宽度
     * @param height 视图高度
     */
    private void layoutBoxes(int width, int height) {
        // boxSize serves as the gap between neighbouring boxes, not as a box size. Example: width
        // 400, length 4, boxSize 20, no padding gives (400 - 60) / 4 = 85 px per box, using
        // integer division.
        int boxWidth = (width - (boxSize * (passwordLength - 1) + getPaddingLeft() + getPaddingRight())) / passwordLength;
        for (int i = 0; i < passwordLength; i++) {
            // With the numbers above, box 1 starts at 1 * (85 + 20) = 105. Vertically, each box
            // spans the full height, and top and bottom padding are not applied.
            float left = i * (boxWidth + boxSize) + getPaddingLeft();
            boxRects[i] = new RectF(
                left + strokeWidth / 2f,
                strokeWidth / 2f,
                left + boxWidth - strokeWidth / 2f,
                height - strokeWidth / 2f
            );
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
        // Rounds half up. Example: 7 dp at density 2.75 gives 19.25 + 0.5 = 19.75, truncated to 19
        // px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 初始化视图属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 默认值
        boxSize = dpToPx(32);
        strokeWidth = dpToPx(1);
        // Hard-coded defaults that the XML attributes read below may override.
        boxColor = ContextCompat.getColor(context, 2131100777);
        int boxFillColor = ContextCompat.getColor(context, 2131099846);
        cursorColor = ContextCompat.getColor(context, 2131101044);
        dotRadius = dpToPx(8);
        cornerRadius = dpToPx(8);
        passwordLength = 4;

        // 光标默认值
        cursorWidth = dpToPx(1f);
        cursorHeight = dpToPx(30f);

        // The integer indices below are positions in ResourceIdArrays.PASSWORD_INPUT_VIEW, so they
        // must stay in step with that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdArrays.PASSWORD_INPUT_VIEW);

        boxSize = a.getDimensionPixelSize(3, boxSize);
        strokeWidth = a.getDimensionPixelSize(4, strokeWidth);
        boxColor = a.getColor(1, boxColor);
        boxFillColor = a.getColor(7, boxFillColor);
        cursorColor = a.getColor(0, cursorColor);
        dotRadius = a.getDimensionPixelSize(8, dotRadius);
        cornerRadius = a.getDimensionPixelSize(2, cornerRadius);
        passwordLength = a.getInt(9, passwordLength);

        // 获取光标属性
        cursorWidth = a.getDimensionPixelSize(6, cursorWidth);
        cursorHeight = a.getDimensionPixelSize(5, cursorHeight);

        // The TypedArray must be recycled only after every value has been read.
        a.recycle();

        // 初始化缓冲区
        allocateBuffers();

        // 初始化画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // onDraw resets this paint's style, colour and width for each box, so these settings only
        // apply until the first draw.
        strokePaint.setColor(boxColor);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setColor(boxFillColor);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 分配缓冲区并保持当前输入数据
     */
    private void allocateBuffers() {
        // On the first call from initAttributes, password is still null and nothing is copied. On
        // later calls, the old prefix is kept.
        char[] oldPassword = password;
        int oldLength = oldPassword != null ? oldPassword.length : 0;

        // 分配新的缓冲区
        password = new char[passwordLength];
        // The new rectangle array holds only nulls, so layoutBoxes must run before the next draw.
        boxRects = new RectF[passwordLength];
        shakeOffsets = new float[passwordLength]; // 初始化抖动偏移数组

        // 复制旧密码内容
        if (oldPassword != null) {
            // Example: 5 typed characters and a new length of 4 copies only the first 4. Growing
            // the buffer leaves the new tail as '\0', which isFull treats as empty.
            int copyLength = Math.min(oldLength, passwordLength);
            System.arraycopy(oldPassword, 0, password, 0, copyLength);
        }
    }

    /**
     * 应用抖动效果
     */
    private void applyShake(ValueAnimator animator) {
        // Runs from 0 to 1 through an OvershootInterpolator, so near the end it can briefly go
        // past 1. The squared decay factor below stays non-negative even then.
        float progress = (float) animator.getAnimatedValue();
        // 使用衰减的正弦波产生抖动效果
        float amplitude = shakeMagnitude * (1 - progress) * (1 - progress);
        // The sine covers shakeCycles half-periods over the run, so 6 gives three full swings.
        // Example: at progress 0.25 with magnitude 19 px, the amplitude is 19 * 0.5625 ≈ 10.7 and
        // sin(1.5π) = -1, so every box moves about 10.7 px left.
        float offset = (float) (Math.sin(progress * shakeCycles * (float) Math.PI) * amplitude);

        // 应用偏移量到所有输入框
        Arrays.fill(shakeOffsets, offset);
        // The new offsets only take effect in onDraw, so each frame must invalidate.
        invalidate(); // 触发重绘
    }

    /**
     * 将字符附加到密码缓冲区
     *
     * @param ch 要附加的字符
     */
    public void appendChar(char ch) {
        // Characters beyond passwordLength are silently ignored.
        if (inputCount < passwordLength) {
            password[inputCount++] = ch;
            invalidate(); // 触发重绘
        }
    }

    /**
     * 获取当前密码
     *
     * @return 密码字符串
     */
    public String getPassword() {
        // Returns only the typed prefix, not the whole buffer.
        return new String(password, 0, inputCount);
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * 删除最后一个字符
     */
    public void deleteChar() {
        // Writes '\0' back into the slot so that onDraw and isFull see the box as empty again.
        if (inputCount > 0) {
            password[--inputCount] = '\0';
            invalidate(); // 触发重绘
        }
    }

    /**
     * 检查密码输入是否已满
     *
     * @return 如果密码已输入完成，返回true
     */
    public boolean isFull() {
        // Scans the buffer for '\0' instead of comparing inputCount with the length, so a '\0'
        // passed to appendChar or setPassword counts as an empty box.
        for (char c : password) {
            if (c == '\0') return false;
        }
        return true;
    }

    /** Same as isFull(): every box holds a character. */
    public boolean isComplete() {
        return isFull();
    }

    /**
     * 清除所有输入
     */
    public void clear() {
        // 清空缓冲区
        Arrays.fill(password, '\0');
        // Resetting the count moves the cursor back to the first box.
        inputCount = 0;
        invalidate(); // 触发重绘
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only clears the flag. Blinking resumes when the next onDraw posts cursorBlinker.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Makes a pending cursorBlinker return without toggling or reposting.
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < passwordLength; i++) {
            // Copies into the reused tmpRect so the shake offset never changes the stored layout
            // rectangles and no rectangle is allocated per frame.
            tmpRect.set(boxRects[i]);

            // 应用当前抖动偏移量
            tmpRect.offset(shakeOffsets[i], 0);

            // Three cases: the next free slot gets the cursor, a typed slot gets a dot, and any
            // other slot is a plain box.
            if (i == inputCount) {
                // 当前输入框，绘制光标
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(cursorColor);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(
                    tmpRect,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
                );

                // The fill is drawn over the cursor-coloured outline just drawn, so only the part
                // of that stroke outside the filled shape stays visible as a coloured border.
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setColor(boxColor);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(
                        tmpRect,
                        cornerRadius,
                        cornerRadius,
                        strokePaint
                );

                if (cursorVisible) {
                    strokePaint.setColor(cursorColor);
                    strokePaint.setStrokeWidth(cursorWidth);

                    // Subtracting half of cursorWidth places the line at the box's horizontal
                    // centre.
                    float centerX = tmpRect.left + tmpRect.width() / 2f - cursorWidth / 2f;
                    // Centres the cursor vertically. Example: a box 120 px tall and a 30 px cursor
                    // give a top 45 px below the box top.
                    float centerY1 = tmpRect.top + (tmpRect.height() - cursorHeight)/2f;
                    float centerY2 = centerY1 + cursorHeight;

                    canvas.drawLine(centerX, centerY1, centerX, centerY2, strokePaint);
                }

                // Queues the next blink. This is the only place the blink is scheduled.
                postDelayed(cursorBlinker, 500);

            } else if (password[i] != '\0') {
                // 已输入字符，绘制实心圆点
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The shared paint is reset to boxColor and a fill style, because the cursor
                // branch may have left it in cursorColor.
                strokePaint.setColor(boxColor);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(
                    tmpRect,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
                );
                canvas.drawCircle(
                    tmpRect.centerX(),
                    tmpRect.centerY(),
                    dotRadius,
                    fillPaint
                );
            } else {
                // An empty box is drawn like a typed one, but without the dot.
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                strokePaint.setColor(boxColor);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(
                    tmpRect,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
                );
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This is the main place box rectangles are computed. onDraw relies on it having run
        // before the first draw.
        super.onSizeChanged(w, h, oldw, oldh);
        // 重新计算输入框布局
        layoutBoxes(w, h);
    }

    /**
     * 开始抖动动画
     */
    public void shake() {
        // 取消之前的动画（如果存在）
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            // Cancelling fires onAnimationCancel on the old animator, which zeros the offsets
            // before the new run starts.
            shakeAnimator.cancel();
        }

        // 重置偏移量
        Arrays.fill(shakeOffsets, 0);

        // 创建新动画
        shakeAnimator = ValueAnimator.ofFloat(0, 1);
        // The duration is read only here, so setShakeDuration affects the next shake, not one
        // already running.
        shakeAnimator.setDuration(shakeDuration);
        // A low tension of 0.5 lets progress slightly pass 1 near the end.
        shakeAnimator.setInterpolator(new OvershootInterpolator(0.5f));
        shakeAnimator.addUpdateListener(animation -> applyShake(animation));

        // 动画结束时重置偏移量
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel zero the offsets so the boxes settle back in their laid-out
                // positions.
                Arrays.fill(shakeOffsets, 0);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Arrays.fill(shakeOffsets, 0);
                invalidate();
            }
        });

        // 开始动画
        shakeAnimator.start();
    }

    /**
     * 设置预定义的密码
     *
     * @param pwd 预设密码
     */
    public void setPassword(String pwd) {
        // Null or empty input goes through clear, which also resets the count and redraws.
        if (TextUtils.isEmpty(pwd)) {
            clear();
            return;
        }
        // 清空缓冲区
        Arrays.fill(password, '\0');

        // Longer input is cut to the box count. Example: "123456" with length 4 stores "1234" and
        // sets inputCount to 4.
        int count = Math.min(pwd.length(), passwordLength);
        System.arraycopy(pwd.toCharArray(), 0, password, 0, count);
        inputCount = Math.min(pwd.length(), passwordLength); // 设置输入位置
        invalidate();
    }

    /**
     * 设置密码长度并重新分配缓冲区
     * @param newLength 新的密码长度
     */
    public void setPasswordLength(int newLength) {
        // This check runs before validation, so passing the current length never throws.
        if (newLength == passwordLength) return;
        if (newLength <= 0) {
            throw new IllegalArgumentException("密码长度必须大于0");
        }

        passwordLength = newLength;

        // 重新分配缓冲区并保留现有数据
        allocateBuffers();
        // Keeps the cursor inside the resized buffer. Example: 5 typed with a new length of 4
        // gives inputCount 4.
        inputCount = Math.min(inputCount, passwordLength);

        // 重新布局输入框
        layoutBoxes(getWidth(), getHeight());

        invalidate(); // 触发重绘
    }

    /**
     * 设置抖动周期数
     *
     * @param cycles 抖动周期数
     */
    public void setShakeCycles(int cycles) {
        // A negative value reverses the direction of the first swing, and 0 gives no movement.
        shakeCycles = cycles;
    }

    /**
     * 设置抖动持续时间（毫秒）
     *
     * @param duration 抖动持续时间（毫秒）
     */
    public void setShakeDuration(int duration) {
        shakeDuration = duration;
    }

    /**
     * 设置抖动幅度（dp）
     *
     * @param magnitudeDp 抖动幅度
     */
    public void setShakeMagnitude(float magnitudeDp) {
        // Takes dp, unlike the field, which holds pixels.
        shakeMagnitude = dpToPx(magnitudeDp);
    }
}
