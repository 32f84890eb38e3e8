// Stand-in for the Realm database (io.realm.Realm): its native core does not load on the JVM.
// An instance reads and writes the in-memory store of its configuration (see RealmStore);
// asynchronous work runs on a background thread and reports back on the caller's looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private final List<RealmResults<?>> listened = new ArrayList<>();
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("No default RealmConfiguration was set.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Opens the Realm on the next turn of this thread's looper. */
    public static void getInstanceAsync(RealmConfiguration configuration, Callback callback) {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Realm instances can only be loaded asynchronously on a Looper thread.");
        }
        new Handler(Looper.myLooper()).post(() -> {
            Realm realm;
            try {
                realm = new Realm(configuration);
            } catch (RuntimeException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(realm);
        });
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction and commits it; on an exception the transaction is undone. */
    public void executeTransaction(Transaction transaction) {
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
        store.commit();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /** Runs the transaction on a background Realm; the callbacks come back on this thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        ASYNC.execute(() -> {
            Realm realm = new Realm(configuration);
            Throwable error = null;
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            } finally {
                realm.close();
            }
            Throwable failure = error;
            Runnable report;
            if (failure == null) {
                report = onSuccess == null ? null : onSuccess::onSuccess;
            } else if (onError != null) {
                report = () -> onError.onError(failure);
            } else {
                Log.e("Realm", "Async transaction failed", failure);
                report = null;
            }
            if (report != null && handler != null) {
                handler.post(report);
            } else if (report != null) {
                report.run();
            }
        });
    }

    public void insertOrUpdate(RealmObject object) {
        store.upsert(object);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return (E) store.create(clazz);
    }

    void listen(RealmResults<?> results) {
        listened.add(results);
    }

    /** Realm-level listeners are not kept by this stand-in; results hold their own until close(). */
    public void removeAllChangeListeners() {
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closing detaches the change listeners of the results read through this instance. */
    public void close() {
        closed = true;
        for (RealmResults<?> results : listened) {
            store.removeListeners(results);
        }
        listened.clear();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public abstract static class Callback {
        public abstract void onSuccess(Realm realm);

        public void onError(Throwable exception) {
            throw new IllegalStateException(exception);
        }
    }
}
