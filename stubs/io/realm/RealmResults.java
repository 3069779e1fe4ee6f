// Stand-in for Realm Java's io.realm.RealmResults: the objects a query found, in its order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes the found objects from the store. */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            for (E item : items) {
                List<RealmObject> table = Realm.table(item.getClass());
                for (int i = table.size() - 1; i >= 0; i--) {
                    if (table.get(i) == item) {
                        table.remove(i);
                    }
                }
            }
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
