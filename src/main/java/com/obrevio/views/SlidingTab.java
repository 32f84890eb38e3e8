/*
 * Draws a pill-shaped segmented tab bar: a rounded track filling the view, a rounded indicator one
 * tab wide, and one centered title per tab, with one title in bold. A bound ViewPager moves the
 * indicator through updateScrollOffset as pages scroll, and picks the bold title through
 * setCurrentPosition when a page is selected. Tab count and tab width are computed only in
 * onSizeChanged, from the titles present at that moment. A touch reports the tapped tab index to
 * an optional listener and does not change the selection itself.
 */
package com.obrevio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlidingTab extends View {
    /**
     * Track bounds, inset by padding on every side; set in onSizeChanged and used in onDraw as
     * both the layer bounds and the track shape.
     */
    private RectF trackRect;
    private int trackHeight;

    // 文字画笔
    private Paint textPaint;
    // 文字基线位置
    private float textBaselineOffset;
    // 文字基线
    private float textY;
    // 文字大小
    private float textSize;
    // 滑块矩形区域
    private RectF indicatorRect;
    //轨迹背景的圆角半径
    private int trackRadius;

    // 滑块圆角半径
    private int indicatorRadius;
    // 边框宽度
    private float padding;
    // 底部按钮总数
    private int tabCount;
    // 每个按钮的宽度
    private float tabWidth;

    // 滑块画笔
    private Paint indicatorPaint;
    //滑块颜色
    private int indicatorColor;
    //滑块轨迹背景颜色
    private int trackColor;

    /**
     * Index of the title drawn in bold; it is independent of where the indicator is drawn.
     */
    private int currentPosition = 0;
    // 滑块当前位置
    private float indicatorX = 0;
    /**
     * Fraction of the way from currentPage toward the next page, as reported by the pager; onDraw
     * adds it to currentPage in tab widths.
     */
    private float positionOffset = 0;
    private int currentPage = 0;



    // 底部按钮文字列表
    private List titles;
    private int viewWidth;
    private int viewHeight;
    OnTabClickListener onTabClickListener;

    /**
     * Hard-coded defaults are assigned first, then loadAttributes replaces them, using the same
     * values as its fallbacks; paints are built last because they read textSize and
     * indicatorColor.
     */
    public SlidingTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textSize = 16;
        indicatorRadius = 200;
        trackRadius = 200;
        trackHeight = 100;
        padding = 2;
        // 底部按钮总数
        tabCount = 3;
        indicatorColor= Color.WHITE;
        trackColor= Color.parseColor("#1F767680");
        // Starts as an empty mutable list so the varargs setTitles can append to it.
        titles = new ArrayList<>();
        loadAttributes(context,attrs);
        initPaints(context);
    }

    /**
     *
     * @param pager Viewpager控件，传入后根据页面的变化修改slidingTab滑块的位置
     */
    public void bindViewPager(ViewPager pager) {
        // A null pager leaves the tab unbound and the indicator static.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress only moves the indicator; the bold title changes in
                // onPageSelected.
                updateScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        // All sizes are read as dimension pixel sizes, so the fallbacks 16, 200, 100 and 2 are raw
        // pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obrevio.tinyscanfree.R.styleable.SlidingTab);
        textSize = typedArray.getDimensionPixelSize(com.obrevio.tinyscanfree.R.styleable.SlidingTab_textSize,16);
        indicatorRadius = typedArray.getDimensionPixelSize(com.obrevio.tinyscanfree.R.styleable.SlidingTab_indicatorRadius,200);
        indicatorColor = typedArray.getColor(com.obrevio.tinyscanfree.R.styleable.SlidingTab_indicatorColor, Color.WHITE);
        trackColor= typedArray.getColor(com.obrevio.tinyscanfree.R.styleable.SlidingTab_trackColor,Color.parseColor("#1F767680"));
        trackRadius= typedArray.getDimensionPixelSize(com.obrevio.tinyscanfree.R.styleable.SlidingTab_trackRadius,200);
        trackHeight= typedArray.getDimensionPixelSize(com.obrevio.tinyscanfree.R.styleable.SlidingTab_trackHeight,100);
        padding= typedArray.getDimensionPixelSize(com.obrevio.tinyscanfree.R.styleable.SlidingTab_padding,2);

        typedArray.recycle();
    }

    public void initPaints(Context context) {
        // 设置背景透明
        setBackgroundColor(Color.TRANSPARENT);

        // 初始化滑块画笔
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(false);
        indicatorPaint.setColor(indicatorColor);

        // onDraw clears this XOR mode before painting the track, so from the first draw onward the
        // indicator paints without it.
        indicatorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        // 文字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from a vertical center to the baseline. With top -40 and bottom 10 it is 50 / 2 -
        // 10 = 15, so the text spans center - 25 to center + 25.
        textBaselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        trackRect = new RectF();
        indicatorRect = new RectF();
    }
    public void updateScrollOffset(int position, float positionOffset){
        this.positionOffset=positionOffset;
        currentPage=position;

        invalidate();
    }

    /**
     * 根据左边距设置滑块位置
     */
    public void updateIndicatorBounds(int left) {
        // Uses integer division of viewWidth by tabCount; onDraw recomputes indicatorRect on every
        // frame, so bounds set here last only until the next draw.
        indicatorRect.set(left, 0, viewWidth/tabCount + left, trackHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        int i;
        // 绘制背景
        int saveValue = canvas.saveLayer(trackRect, null);
        canvas.drawColor(trackColor, PorterDuff.Mode.CLEAR);
        indicatorPaint.setXfermode(null);

        indicatorPaint.setColor(trackColor);
        indicatorPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, indicatorPaint);
        canvas.restoreToCount(saveValue);


        //滑块的设置
        // 设置画笔颜色
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(padding);
        // 设置画笔风格
        indicatorPaint.setStyle(Paint.Style.FILL);
        // Worked example with padding 2, tabWidth 100, page 1 and offset 0.5: indicatorX = 2 + 100
        // + 50 = 152, so the indicator spans x 154 to 250, inset by padding inside its slot.
        indicatorX=padding+currentPage*tabWidth+positionOffset*tabWidth;
        indicatorRect.set(indicatorX+padding, padding*2, indicatorX+tabWidth-padding, viewHeight-padding*2);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);

        // 初始化Tab的文字
        canvas.save();
        if (titles.size() > 0) {
            for (i = 0; i < titles.size(); i++) {
                if (currentPosition == i) {
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textPaint.setTypeface(Typeface.DEFAULT);
                }
                textPaint.setColor(Color.BLACK);
                 // Every title shares the indicator's vertical center as its baseline reference.
                 textY = indicatorRect.centerY() + textBaselineOffset;
                String titleStr = (String) titles.get(i);
                // Centers title i within its slot: with padding 2 and tabWidth 100, tab 1 is drawn
                // at x 152.
                canvas.drawText(titleStr, padding + i * tabWidth + tabWidth / 2, textY, textPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the spec size for an exact spec, min(desired, limit) for an at-most
        // spec, and the desired 150 by 100 px when unspecified.
        setMeasuredDimension(resolveSize(150, widthMeasureSpec), resolveSize(100, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // 计算轨迹高度
        trackHeight= (int) (h-padding*2);

        trackRect.set(padding, padding, w-padding, h-padding);
        // With no titles, tabWidth falls back to 100 and tabCount keeps its previous value, 3 by
        // default.
        if (titles.size() == 0) {

            tabWidth = 100;
        } else {
            // 计算每个按钮的宽度
            tabCount = titles.size();
            // Example: width 306 and padding 3 give a 300 px track, so three titles are 100 px
            // each.
            tabWidth = trackRect.width() / tabCount;
        }
    }



    /**
     * 监听点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is reported, so a tap fires the listener once, at touch start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index is x minus padding divided by tabWidth, truncated and capped at the last tab:
            // x = 252 with padding 2 and tabWidth 100 gives 2.
            int index = Math.min((int) ((event.getX() - padding) / tabWidth), tabCount - 1);

            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        }
        // The result comes from View's default handling, so whether later events of the gesture
        // arrive depends on whether the view is clickable.
        return super.onTouchEvent(event);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;

        // 刷新界面
        invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener=listener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy of it.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        invalidate();
    }

    /**
     * 传入文字字符串数组，实现组件里的文字改变
     */
    public void setTitles(String... strings) {
        // Appends to the current list; after setTitles(List) that list belongs to the caller, so
        // it must accept additions.
        Collections.addAll(this.titles, strings);
    }

    /**
     * 点击Tab的监听接口
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
