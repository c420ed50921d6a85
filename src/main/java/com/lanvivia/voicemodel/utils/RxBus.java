/*
 * Process-wide event bus. post pushes any object into a PublishSubject, and subscribers filter by
 * class with ofType, so only those already subscribed receive a plain post. Sticky posts also keep
 * the latest event per exact runtime class in a map. toObservableSticky then delivers that cached
 * event to a new subscriber, merged with live events.
 */
package com.lanvivia.voicemodel.utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * rx 事件中心
 */

public class RxBus {

    /**
     * toSerialized serializes onNext calls coming from different threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    // 粘性事件缓存池
    private final Map<Class<?>, Object> mStickyEventMap;

    /*
     * 私有构造器实现单例模式
     */
    private RxBus() {
        mStickyEventMap = new ConcurrentHashMap<>();
    }

    /**
     * 静态内部类单例模式
     */
    private static class RxBusHolder {
        private static final RxBus sInstance = new RxBus();
    }

    /*
     * 获取单例RxBus
     *
     */
    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    /**
     * 发送event事件
     */
    public void post(Object object){
        bus.onNext(object);
    }

    /**
     * 根据传递的event类型进行过滤
     */
    public <T> Observable<T> toObservable(final Class<T> eventType){
        return bus.ofType(eventType);
    }

    /*
     * 发送一个新的粘性事件
     */
    public void postSticky(Object event) {
        synchronized (mStickyEventMap) {
            // Keyed by the exact runtime class, so a newer event replaces the older one. A
            // subclass event is stored under the subclass, and getStickyEvent with its superclass
            // returns null.
            mStickyEventMap.put(event.getClass(), event);
        }
        post(event);
    }

    /*
     *根据传递的event类型进行过滤
     */
    public <T> Disposable toObservableSticky(final Class<T> eventType, Consumer<T> consumer) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMap.get(eventType);
            if (event != null) {
                // Live events matched by ofType include subclasses, but the cached event is looked
                // up by exact class only.
                observable = observable.mergeWith(Observable.just(eventType.cast(event)));
            }
            return observable.compose(RxUtil.rxSchedulerHelper()).subscribe(consumer);
        }
    }

    /*
     * 获取eventType类型事件的最后一个粘性事件
     */
    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // Returns null when no sticky event of that class is cached.
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    /*
     * 移除eventType类型事件的最后一个粘性事件
     */
    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    /*
     * 移除所有的粘性事件
     */
    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }

    /**
     * 指定线程
     */
    public <T> Disposable toDefaultObservable(final Class<T> eventType,Consumer<T> consumer){
       return bus.ofType(eventType).compose(RxUtil.rxSchedulerHelper()).subscribe(consumer);
    }

}
