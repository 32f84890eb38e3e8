/*
 * Listener contract with three boolean callbacks, two of which receive lists of items.
 */
package com.obrevio.syncsdk;

import java.util.List;

public interface DatasChangeListener<T> {
    boolean onChange(List<T> list);
    boolean onDelete(List<T> list);
    boolean onInsert();
}
