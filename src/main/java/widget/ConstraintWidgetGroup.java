/*
 * Stores child widgets in a growable array with an explicit count, and addChild keeps null and the
 * group itself out of it. Children can be visited and passed to ChildCollector with a caller-given
 * int. The first known child position can be queried per axis.
 */
package widget;

import layout.ChildCollector;
import layout.ViewVisitor;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ConstraintWidgetGroup
    extends Widget
    implements LayoutListener
{
    /**
     * Only slots below childCount are meaningful; capacity starts at 4.
     */
    public Widget[] children;
    public int childCount;
    
    /**
     * 构造函数
     */
    public ConstraintWidgetGroup() { super(); this.children = new Widget[4]; this.childCount = 0; }
    
    /**
     * 重置 ConstraintWidgetGroup
     */
    @Override
    public void reset() {
        this.childCount = 0;
        // Capacity is kept and the old slots are nulled.
        Arrays.fill(this.children, (Object)null);
    }
    
    @Override
    public void onSystemChanged(LayoutState axis2) {
    }
    
    /**
     * 添加一个 Widget 当做 ConstraintWidgetGroup 的子节点
     */
    @Override
    public void addChild(final Widget child) {
        if (child == this || child == null) {
            return;
        }
        final int childCount = this.childCount + 1;
        final Widget[] children = this.children;
        // Capacity doubles when full: a fifth child copies the 4 slots into an 8-slot array. The
        // same widget can be added more than once.
        if (childCount > children.length) {
            this.children = Arrays.copyOf(children, 2 * children.length);
        }
        this.children[this.childCount] = child;
        ++this.childCount;
    }
    
    public void updateChildren(final ArrayList list, final int n, final ViewVisitor viewVisitor) {
        // All direct children are visited first, then each is passed to ChildCollector with n and
        // the output list.
        for (int i = 0; i < this.childCount; ++i) {
            viewVisitor.visit(this.children[i]);
        }
        for (int j = 0; j < this.childCount; ++j) {
            ChildCollector.collect(this.children[j], n, list, viewVisitor);
        }
    }
    
    /**
     * n 0 reads horizontalPosition and n 1 reads verticalPosition; the first child whose value is
     * not -1 wins, and -1 is returned when none has one or n is any other value.
     */
    public int getFirstChildPosition(final int n) {
        for (int i = 0; i < this.childCount; ++i) {
            final Widget widget = this.children[i];
            if (n == 0) {
                final int position = widget.horizontalPosition;
                if (position != -1) {
                    return position;
                }
            }
            if (n == 1) {
                final int position = widget.verticalPosition;
                if (position != -1) {
                    return position;
                }
            }
        }
        return -1;
    }
}
