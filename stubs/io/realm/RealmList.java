// Stand-in for Realm's RealmList (io.realm): a list field of a stored model, a plain ArrayList here.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
