// Stand-in for Realm's OrderedRealmCollectionChangeListener (io.realm): told after a commit how
// live results changed.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
