/*
 * A process-wide event bus built on a serialized PublishSubject. post() delivers an object to
 * current subscribers filtered by class. postSticky() also keeps the latest object per exact
 * class, so later subscribers through toObservableSticky receive it. Sticky lookups are keyed by
 * getClass(), so an event stored as a subclass is not found under its superclass.
 */
package com.fenreren.cloud.util;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private final Subject<Object> bus;

    private final Map<Class<?>, Object> mStickyEventMap = new ConcurrentHashMap<>();

    private RxBus() {
        // toSerialized orders onNext calls coming from several threads, which a bare
        // PublishSubject leaves to its callers.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    private static class RxBusHolder {
        /**
         * Created once, on the first getDefault() call, through JVM class initialization of the
         * holder.
         */
        private static final RxBus sInstance = new RxBus();
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

    public void postSticky(Object object) {
        synchronized (mStickyEventMap) {
            // A later postSticky of the same class replaces the stored event. The shared lock
            // means a new sticky subscriber reads either the old value or the new one.
            mStickyEventMap.put(object.getClass(), object);
        }
        post(object);
    }

    public <T> Disposable toObservableSticky(Class<T> eventType, Consumer<T> consumer) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMap.get(eventType);

            if (event != null) {
                // The stored event is emitted right after subscribing to the live stream. Removing
                // it later does not take it back from this subscriber.
                return observable.mergeWith(Observable.just(eventType.cast(event)))
                        .compose(RxUtil.rxSchedulerHelper()).subscribe(consumer);
            } else {
                return observable.compose(RxUtil.rxSchedulerHelper()).subscribe(consumer);
            }
        }
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // Returns the removed event, or null if none was stored, since cast(null) returns
            // null.
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }

    public <T> Disposable toDefaultObservable(Class<T> eventType, Consumer<T> consumer) {
        // Applies rxSchedulerHelper and subscribes the consumer without any sticky replay,
        // returning the Disposable for the caller to dispose.
        return bus.ofType(eventType)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(consumer);
    }

}
