package com.fenreren.cloud.core;

/**
 * A zero-arg method interface.
 */
public interface Action0 {
  void call();
}
