/*
 * Base listener that answers onInsert with false and leaves onChange and onDelete to subclasses.
 */
package com.obrevio.syncsdk;

public abstract class DataChangeListener implements DatasChangeListener{
    @Override
    public boolean onInsert() {
        return false;
    }
}
