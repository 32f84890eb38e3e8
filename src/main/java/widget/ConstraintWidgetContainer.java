/*
 * Extends the array-based widget group with padding, minimum and wrap sizes, an offset, a dirty
 * flag and child measurement. Measurement uses a LayoutSystem.LayoutMeasurer obtained from the
 * parent, which is cast to LayoutState. One shared MeasureCache is filled with requested behaviors
 * and sizes, passed to the measurer, and read back into the child's width, height and baseline. A
 * layout-system change marks every child for re-measurement. Several setters also write minimum or
 * wrap sizes along with padding, so the order of setter calls decides the final wrap values.
 */
package widget;

import layout.LayoutSystem;

import java.util.HashSet;

public abstract class ConstraintWidgetContainer
    extends ConstraintWidgetGroup
{
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int minWidth;
    private int minHeight;
    private int wrapWidth;
    private int wrapHeight;
    private boolean dirty;
    private int offsetX;
    private int offsetY;
    /**
     * One cache is reused for every measurement; results are copied out right after each measure
     * call, so nothing is carried between children.
     */
    protected LayoutSystem.MeasureCache measureResult;
    /**
     * Filled lazily from the parent by measureChild and kept afterwards.
     */
    LayoutSystem.LayoutMeasurer measurer;
    
    /**
     * 构造函数
     */
    public ConstraintWidgetContainer() {
        super();
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.minWidth = 0;
        this.minHeight = 0;
        this.wrapWidth = 0;
        this.wrapHeight = 0;
        this.dirty = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.measureResult = new LayoutSystem.MeasureCache();
        this.measurer = null;
    }
    
    /**
     * 获取包装的高度
     */
    public int getWrapHeight() { return this.wrapHeight; }
    
    /**
     * 获取左侧的padding
     */
    public int getPaddingLeft() { return this.paddingLeft; }
    
    /**
     * 设置界限
     */
    public abstract void setBounds(final int left, final int top, final int width, final int height);
    
    /**
     * 对子节点进行测量
     */
    protected void measureChild(final Widget widget, final Widget.DimensionBehavior horizontal, final int width, final Widget.DimensionBehavior vertical, final int height) {
        // The measurer comes from the parent cast to LayoutState and is cached after the first
        // non-null result; measureChildren does not use this cache.
        while (this.measurer == null && this.getParent() != null) {
            this.measurer = ((LayoutState)this.getParent()).getMeasurer();
        }
        final LayoutSystem.MeasureCache measureResult = this.measureResult;
        measureResult.horizontalBehavior = horizontal;
        measureResult.verticalBehavior = vertical;
        measureResult.horizontalDimension = width;
        measureResult.verticalDimension = height;
        this.measurer.measure(widget, measureResult);
        // Results are read back immediately, before the shared cache can be refilled by another
        // measurement.
        widget.setWidth(this.measureResult.measuredWidth);
        widget.setHeight(this.measureResult.measuredHeight);
        widget.setBaselineDistance(this.measureResult.measuredBaseline);
        widget.setHasBaseline(this.measureResult.measuredHasBaseline);
    }
    
    /**
     * 对子节点进行测量
     */
    protected boolean measureChildren() {
        // Unlike measureChild, this asks the parent for its measurer on every call; with no parent
        // or no measurer nothing is measured and false is returned.
        final Widget parentWidget = this.parent;
        LayoutSystem.LayoutMeasurer measurer = null;
        if (parentWidget != null) {
            final LayoutState parentState = (LayoutState)parentWidget;
            measurer = parentState.getMeasurer();
        }
        if (measurer == null) {
            return false;
        }
        for (int i = 0; i < this.childCount; ++i) {
            final Widget widget = this.children[i];
            if (widget != null) {
                // Empty slots and Guidelines are skipped.
                if (!(widget instanceof Guideline)) {
                    final Widget.DimensionBehavior horizontal = widget.getDimensionBehavior(0);
                    final Widget.DimensionBehavior vertical = widget.getDimensionBehavior(1);
                    // A child is skipped only when both axes are MATCH_CONSTRAINT with match
                    // defaults other than 1. For example, horizontal MATCH_CONSTRAINT with
                    // horizontalMatchDefault 0 and a fixed vertical behavior is still measured.
                    if (horizontal != Widget.DimensionBehavior.MATCH_CONSTRAINT || widget.horizontalMatchDefault == 1 || vertical != Widget.DimensionBehavior.MATCH_CONSTRAINT || widget.verticalMatchDefault == 1) {
                        Widget.DimensionBehavior dimensionBehavior = horizontal;
                        // A MATCH_CONSTRAINT axis is measured as WRAP_CONTENT, so in that example
                        // the width is sized by content while the height keeps its behavior.
                        if (horizontal == Widget.DimensionBehavior.MATCH_CONSTRAINT) {
                            dimensionBehavior = Widget.DimensionBehavior.WRAP_CONTENT;
                        }
                        Widget.DimensionBehavior dimensionBehavior2 = vertical;
                        if (vertical == Widget.DimensionBehavior.MATCH_CONSTRAINT) {
                            dimensionBehavior2 = Widget.DimensionBehavior.WRAP_CONTENT;
                        }
                        final LayoutSystem.MeasureCache measureResult = this.measureResult;
                        measureResult.horizontalBehavior = dimensionBehavior;
                        measureResult.verticalBehavior = dimensionBehavior2;
                        // The child's current width and height are passed as the requested
                        // dimensions.
                        measureResult.horizontalDimension = widget.getWidth();
                        this.measureResult.verticalDimension = widget.getHeight();
                        measurer.measure(widget, this.measureResult);
                        widget.setWidth(this.measureResult.measuredWidth);
                        widget.setHeight(this.measureResult.measuredHeight);
                        widget.setBaselineDistance(this.measureResult.measuredBaseline);
                        widget.setHasBaseline(this.measureResult.measuredHasBaseline);
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * 获取当前状态是否无效
     */
    public boolean isDirty() { return this.dirty; }
    
    /**
     * 设置内容是否无效
     */
    protected void setDirty(final boolean dirty) { this.dirty = dirty; }
    
    /**
     * 设置偏差
     */
    public void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    /**
     * 设置所有填充及最小宽高
     */
    public void setPadding(final int padding) {
        // Besides all four paddings, this also sets minWidth and minHeight, so setPadding(8)
        // leaves minimums of 8 for resolveWrap.
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        this.minWidth = padding;
        this.minHeight = padding;
    }
    
    /**
     * 设置顶部填充
     */
    public void setPaddingTop(final int padding) { this.paddingTop = padding; }
    
    /**
     * 设置最小高度
     */
    public void setMinHeight(final int padding) { this.minHeight = padding; }
    
    /**
     * 设置右侧填充
     */
    public void setRightPadding(final int padding) {
        this.paddingRight = padding;
        // Also overwrites wrapWidth with the same value.
        this.wrapWidth = padding;
    }
    
    /**
     * 设置底部填充
     */
    public void setBottomPadding(final int padding) {
        this.paddingBottom = padding;
        // Also overwrites wrapHeight with the same value.
        this.wrapHeight = padding;
    }
    
    /**
     * 设置宽高
     */
    public void setWrapBounds(final int padding) {
        // minHeight is left unchanged, unlike minWidth.
        this.minWidth = padding;
        this.wrapWidth = padding;
        this.wrapHeight = padding;
    }
    
    /**
     * 设置左侧填充
     */
    public void setPaddingLeft(final int padding) { this.paddingLeft = padding; }
    
    /**
     * 使所有子节点重新测量
     */
    @Override
    public void onSystemChanged(final LayoutState axis2) { this.invalidateChildren(); }
    
    /**
     * 包装
     */
    public void resolveWrap(final boolean b) {
        // Acts only when a minimum is positive; otherwise the wrap sizes stay as set. With b true
        // the minimums are swapped: minWidth 10 and minHeight 20 give wrapWidth 20 and wrapHeight
        // 10; with b false they give 10 and 20.
        if (this.minWidth > 0 || this.minHeight > 0) {
            if (b) {
                this.wrapWidth = this.minHeight;
                this.wrapHeight = this.minWidth;
            }
            else {
                this.wrapWidth = this.minWidth;
                this.wrapHeight = this.minHeight;
            }
        }
    }
    
    /**
     * Only sets the measure-request flag on each child; nothing is measured here.
     */
    public void invalidateChildren() {
        for (int i = 0; i < this.childCount; ++i) {
            final Widget widget = this.children[i];
            if (widget != null) {
                widget.setMeasureRequested(true);
            }
        }
    }
    
    /**
     * Checks the first childCount slots and returns at the first match; the set is raw, so any
     * element type can be passed.
     */
    public boolean hasChildIn(final HashSet set) {
        for (int i = 0; i < this.childCount; ++i) {
            if (set.contains(this.children[i])) {
                return true;
            }
        }
        return false;
    }
    
    public int getOffsetY() { return this.offsetY; }
    
    public int getOffsetX() { return this.offsetX; }
    
    public int getPaddingTop() { return this.paddingTop; }
    
    public int getWrapWidth() { return this.wrapWidth; }
}
