/*
 * A horizontal strip of text tabs that keeps the selected tab centred and slides the whole strip
 * with a Scroller when another tab is chosen by tap, swipe or code. setTabs creates one TextView
 * per tab, and onLayout positions the children once so that the current tab sits in the middle.
 * selectTab computes the scroll distance, restyles the old and new tabs and updates currentIndex.
 * computeScroll then animates the scroll and, once it ends, reports the new index to the listener
 * unless silent is set. The scrolling flag blocks a second selection while an animation is
 * running.
 */
package com.obrevio.views;

import com.obrevio.views.OnViewTouchListener;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class CameraIndicator extends LinearLayout {
    /**
     * Shared by selectTab, which starts scrolls, computeScroll, which advances them, and
     * selectIndex, which aborts them.
     */
    public Scroller scroller;
    private IndicatorTab[] tabs;
    /**
     * Duration in milliseconds for every scroll that selectTab starts.
     */
    private int scrollDuration = 300;
    private int currentIndex;
    /**
     * ARGB colors applied to the selected tab and to all other tabs.
     */
    private int selectedTextColor = 0xff0484fb;
    private int normalTextColor = 0xffffffff;

    private int selectedBackgroundColor;

    private int selectedBackgroundResId;

    private Drawable selectedBackgroundDrawable;

    private OnSelectedChangedListener selectedListener;

    /**
     * True from the start of a tab scroll until computeScroll sees that it has finished.
     */
    private boolean scrolling = false;
    /**
     * False until computeScroll has reported a selection once.
     */
    private boolean notified = false;
    /**
     * Counts layout passes since setTabs; only the first pass positions the children.
     */
    private int layoutPasses = 0;
    /**
     * When true, computeScroll does not call the listener; every touch down resets it to false.
     */
    private boolean silent;

    private OnViewTouchListener touchListener;

    public CameraIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);

    }

    /**
     * Applies the drawable, then the color, then the resource; each call replaces the background,
     * so when more than one is set the last one set wins.
     */
    private void applySelectedStyle(TextView selectedTextView) {
        selectedTextView.setTextColor(selectedTextColor);
        if (selectedBackgroundDrawable != null) {
            selectedTextView.setBackground(selectedBackgroundDrawable);
        }
        if (selectedBackgroundColor != 0) {
            selectedTextView.setBackgroundColor(selectedBackgroundColor);
        }
        if (selectedBackgroundResId != 0) {
            selectedTextView.setBackgroundResource(selectedBackgroundResId);
        }

    }

    /**
     * 转换dp为px
     */
    private int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 after
        // truncation.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the left, top, right and bottom margins in that order as boxed Integers; callers use
     * index 0 for left and index 2 for right. The cast requires LinearLayout.LayoutParams on the
     * child.
     */
    private List getMargins(View view) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        List list = new ArrayList();
        list.add(layoutParams.leftMargin);
        list.add(layoutParams.topMargin);
        list.add(layoutParams.rightMargin);
        list.add(layoutParams.bottomMargin);
        return list;
    }

    private void onChildClick(View v) {
        selectTab(v);
    }

    /**
     * A view that is not a child, including null, matches nothing and leaves all state unchanged.
     */
    private void selectTab(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (view == getChildAt(i)) {
                if (i == currentIndex) {
                    // 如果是当前选中的标签，不需要处理
                    return;
                }


                if (i < currentIndex) {
                    //要显示左侧的按钮时要移动到左侧：-去把此按钮移到中心需要的距离
                    if (scrolling) return;
                    // The flag is set before the scroll starts, so further taps return at the
                    // scrolling check instead of starting a second scroll.
                    scrolling = true;
                    // Distance that brings the tapped tab's centre to where the current tab's
                    // centre is. With the current tab at left 300 and width 80, and the target at
                    // left 200 and width 60, this gives 300 - 200 + (80 - 60) / 2 = 110; the
                    // scroll of -110 moves the content right.
                    int delta = getChildAt(currentIndex).getLeft() - view.getLeft() + (getChildAt(currentIndex).getMeasuredWidth() - view.getMeasuredWidth()) / 2;
                    scroller.startScroll(getScrollX(), 0, -delta, 0, scrollDuration);
                    // Styles change at once; only the listener call waits for the scroll to end.
                    updateTabStyles(currentIndex, i);
                    currentIndex = i;
                    invalidate();
                } else if (i > currentIndex) {
                    //要显示右侧的 点选择之后 点要出现在中心
                    if (scrolling) return;
                    scrolling = true;
                    // Mirror of the leftward case: a target at left 400 with width 100 against a
                    // current tab at left 300 with width 80 gives 100 + 10 = 110, and the strip
                    // scrolls by +110.
                    int delta = view.getLeft() - getChildAt(currentIndex).getLeft() + (view.getMeasuredWidth() - getChildAt(currentIndex).getMeasuredWidth()) / 2;
                    scroller.startScroll(getScrollX(), 0, delta, 0, scrollDuration);
                    updateTabStyles(currentIndex, i);
                    currentIndex = i;
                    invalidate();
                }
            }

        }

    }

    @Override
    public void computeScroll() {
        // The listener is notified here, once the scroller reports it has finished, rather than at
        // click time, and once on the first draw for the initial tab. It is skipped while silent
        // is set.
        if (scroller.computeScrollOffset()) {
            // While the Scroller is running, the strip follows it and requests another frame.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (scrolling || !notified) {
            // Clearing the flag here is what allows the next selectTab to start a scroll.
            scrolling = false;
            notified = true;
            if (selectedListener != null && !silent) {
                // tabs must already have been given to setTabs, because currentIndex indexes into
                // it.
                selectedListener.onSelectedChanged(currentIndex, tabs[currentIndex]);
            }

        }
        super.computeScroll();
    }

    public void selectNext() {
        //view要居中
        View childAt = getChildAt(currentIndex + 1);
        selectTab(childAt);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void selectPrevious() {
        View childAt = getChildAt(currentIndex - 1);
        selectTab(childAt);
    }

    public final void updateTabStyles(int oldIndex, int newIndex) {
        // 更新旧选中TextView的样式
        TextView oldTextView = (TextView) getChildAt(oldIndex);
        if (oldTextView != null) {
            oldTextView.setTextColor(normalTextColor);
            oldTextView.setBackground(null);

        }
        TextView textView = (TextView) getChildAt(newIndex);
        if (textView != null) {
            applySelectedStyle(textView);
        }
    }

    public void selectIndex(int index, boolean isSilent) {
        if (scrolling) {
            // A running scroll is jumped to its end so the new distance is measured from a settled
            // position, and scrolling is cleared so that selectTab is not blocked.
            scroller.abortAnimation();
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            scrolling = false;
        }
        View childAt = getChildAt(index);
        selectTab(childAt);
        // Assigned again after selectTab, so currentIndex takes the requested index even when
        // selectTab found no matching child.
        this.currentIndex = index;
        // Set after selectTab; because the listener fires later from computeScroll, this flag
        // governs that pending notification.
        silent = isSilent;
    }

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent to measure the swipe distance between press
     * and release.
     */
    private float touchDownX = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            // A new touch clears silent, so selections the user makes are reported.
            silent = false;
            if (touchListener != null) {
                touchListener.onTouchDown();
            }

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float lastEventX = ev.getX();
            float absX = Math.abs(touchDownX - lastEventX);
            // A release more than 50px from the press point is handled as a swipe by onTouchEvent.
            // The intercept result is still left to the superclass, so the children also receive
            // the event.
            if (absX > 50) {
                onTouchEvent(ev);
            }

        }
        return super.onInterceptTouchEvent(ev);
    }

    // 只在第一次布局时排列子视图
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned only on the first layout pass after setTabs. After that their
        // positions change only through scrolling.
        if (layoutPasses > 0) return;
        layoutPasses++;

        // 重新布局所有子视图
        int childCount = getChildCount();
        //先处理没居中时的
        int allLeftWidth = 0;
        // Adds up the widths and both horizontal margins of every tab to the left of the current
        // one.
        for (int i = 0; i < currentIndex; i++) {
            View childAt = getChildAt(i);
            int leftMargin = (int) getMargins(childAt).get(0);
            int rightMargin = (int) getMargins(childAt).get(2);
            allLeftWidth += (childAt.getMeasuredWidth() + leftMargin + rightMargin);
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setOnClickListener(this::onChildClick);
            int left;
            // Each later child starts at the previous child's right edge plus both facing margins,
            // so children must be laid out in order.
            if (i != 0) {
                View lastChild = getChildAt(i - 1);
                int r1 = lastChild.getRight()
                        + (int) getMargins(lastChild).get(2)
                        + (int) getMargins(childAt).get(0);
                left = r1;
            } else {
                //初始是居中的，处理最左侧的距离
                //屏幕宽度为（左边缘+外侧间距+选中宽度+外侧间距+右边缘） 选中的需要居中显示
                //（左边缘+外侧间距）应该为（（屏幕宽度-选中宽度）/2）
                int screenWidth = getWidth();
                int selectedWidth = getChildAt(currentIndex).getMeasuredWidth();
                // Places the current tab's left edge at (width - selected width) / 2. With width
                // 1080, a selected width of 160 and left tabs totalling 300, the first child
                // starts at 460 - 300 = 160.
                left = (screenWidth - selectedWidth) / 2 - allLeftWidth;
            }
            int right = left + childAt.getMeasuredWidth();
            // Every child is centred vertically.
            int top = (getHeight() - childAt.getMeasuredHeight()) / 2;
            int bottom = (getHeight() + childAt.getMeasuredHeight()) / 2;
            childAt.layout(left, top, right, bottom);
        }
        // The current tab is styled here because setTabs creates all TextViews in the normal
        // color.
        TextView selectedTextView = (TextView) getChildAt(currentIndex);
        if (selectedTextView != null) {
            applySelectedStyle(selectedTextView);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured with this view's own specs. In the wrap_content branches below,
        // the width is the plain sum of the child widths, without margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        // With no children the view takes no space.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // wrap_content
            int totalWidth = 0;
            int maxHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                totalWidth += child.getMeasuredWidth();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }

            setMeasuredDimension(totalWidth, maxHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // wrap_content in width
            int totalWidth = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                totalWidth += child.getMeasuredWidth();
            }

            setMeasuredDimension(totalWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // wrap_content in height
            int maxHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }

            setMeasuredDimension(widthSize, maxHeight);
        } else {
            // use the given sizes in both width and height
            setMeasuredDimension(widthSize, heightSize);
        }


    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touchDownX is also recorded here for events that reach this view directly.
            touchDownX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float lastEventX = event.getX();
            float absX1 = lastEventX - touchDownX;
            // A rightward swipe of more than 50px selects the previous tab and a leftward one
            // selects the next; the bounds checks stop at the first and last tab.
            if (absX1 > 50) {
                //向右移 左侧控件显示
                if (currentIndex > 0) {
                    selectPrevious();
                }
            }
            float absX2 = touchDownX - lastEventX;
            if (absX2 > 50) {
                //向左移 右侧侧控件显示
                if (currentIndex < getChildCount() - 1) {
                    selectNext();
                }
            }
        }
        // Always consumes the event, so the later ACTION_UP arrives here.
        return true;
    }

    public void setDuration(int duration) {
        // Affects only scrolls started after the call.
        this.scrollDuration = duration;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        // Null is ignored, so a listener once set cannot be cleared through this method.
        if (listener != null) {
            this.selectedListener = listener;
        }
    }

    public void setSelectedTextBackgroundColor(@ColorInt int selectedBackgroundColor) {
        // Like the other style setters, this takes effect only on the next tab that receives the
        // selected style.
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSelectedTextBackgroundDrawable(Drawable backgroundDrawable) {
        this.selectedBackgroundDrawable = backgroundDrawable;
    }

    public void setSelectedTextBackgroundResources(@DrawableRes int backgroundResId) {
        this.selectedBackgroundResId = backgroundResId;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabs(IndicatorTab... tabs) {
        // Replacing the tabs resets the layout counter and the scroll so the next onLayout
        // recentres the strip. currentIndex is kept, so it must be a valid index in the new list.
        this.tabs = tabs;
        layoutPasses = 0;
        scrollTo(0, 0);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (IndicatorTab tab : tabs) {
            TextView textView = new TextView(getContext());
            textView.setText(tab.getText());
            // Text size depends on AppUtils.isChineseOrJapanese(): 17sp when true, 14sp otherwise.
            if (AppUtils.isChineseOrJapanese()) {
                textView.setTextSize(17);
            } else {
                textView.setTextSize(14);
            }
            textView.setTypeface(typeface);
            textView.setAllCaps(true);
            textView.setTextColor(normalTextColor);
            textView.setPadding(dpToPx(getContext(), 10), dpToPx(getContext(), 5), dpToPx(getContext(), 10), dpToPx(getContext(), 5));
            // Each tab is 40dp tall with 2.5dp side margins, at least 60dp wide and padded 10dp
            // horizontally and 5dp vertically.
            LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,dpToPx(getContext(),40));
            layoutParams.rightMargin=dpToPx(getContext(),2.5f);
            layoutParams.leftMargin=dpToPx(getContext(),2.5f);
            textView.setMinWidth(dpToPx(getContext(),60));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }

    }

    /**
     * Applied to each TextView that setTabs creates.
     */
    private Typeface typeface;

    public void selectTab(int index, boolean isSilent) {
        // Same behaviour as selectIndex.
        selectIndex(index, isSilent);
    }

    public void setSelectedPosition(int index, boolean isSilent) {
        selectIndex(index, isSilent);
    }

    public void setOnViewTouch(OnViewTouchListener listener) {
        touchListener = listener;
    }

    public interface OnSelectedChangedListener {
        void onSelectedChanged(int newIndex, IndicatorTab tab);
    }

    public interface IndicatorTab {
        String getText();
    }
}
