/*
 * Keeps a widget's children in a list and maintains their parent links. addChild moves a widget
 * out of its previous group into this one. addToSolver adds this widget and then each child, in
 * insertion order, to a LinearSolver. Subclasses supply updateLayout.
 */
package widget;

import solver.LinearSolver;

import java.util.ArrayList;

public abstract class ChildListGroup extends Widget {

    public ArrayList childList;

    public ChildListGroup() {
        this.childList = new ArrayList();
    }

    public void addChild(Widget widget) {
        this.childList.add(widget);

        // The previous parent is cast to ChildListGroup, and its removeChild also calls
        // widget.clear before the new parent is set.
        Widget parent = widget.getParent();
        if (parent != null) {
            ((ChildListGroup) parent).removeChild(widget);
        }
        widget.setParent(this);
    }

    public ArrayList getChildList() {
        return this.childList;
    }

    public abstract void updateLayout();

    @Override
    public void clear() {
        this.childList.clear();
        super.clear();
    }

    public void removeChild(Widget widget) {
        this.childList.remove(widget);
        widget.clear();
    }

    public void clearChildren() {
        // Unlike removeChild and clear, this leaves each child's own state untouched.
        this.childList.clear();
    }

    @Override
    public void addToSolver(LinearSolver solver) {
        super.addToSolver(solver);
        int size = this.childList.size();

        for (int i = 0; i < size; ++i) {
            ((Widget) this.childList.get(i)).addToSolver(solver);
        }

    }
}
