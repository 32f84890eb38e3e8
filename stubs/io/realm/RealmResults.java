// Stand-in for Realm's RealmResults (io.realm): the live answer of a query, a List that queries
// the store again after it changed. Iterators walk a snapshot, so rows may be deleted meanwhile.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final RealmQuery<E> query;
    private List<E> rows;
    private long rowsVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        RealmStore store = query.realm.store;
        synchronized (store) {
            if (rowsVersion != store.version) {
                rows = query.evaluate();
                rowsVersion = store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> snapshot = new ArrayList<>(rows());
        for (E row : snapshot) {
            row.deleteFromRealm();
        }
        return !snapshot.isEmpty();
    }

    /** The listener hears of each later commit that deletes, inserts or changes rows of these results. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        query.realm.store.addListener(this, listener);
        query.realm.listen(this);
    }

    public void removeAllChangeListeners() {
        query.realm.store.removeListeners(this);
    }
}
