package com.fenreren.cloud.core;

/**
 * A single-arg method interface.
 */
public interface Action1<T> {
  void call(T t1);
}
