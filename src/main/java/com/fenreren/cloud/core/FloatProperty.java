package com.fenreren.cloud.core;

import android.util.Property;

/** A Property wrapper around the <code>float</code> functionality handled by the
 * {@link #setValue(Object, float)} methods.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

  public FloatProperty(String name) {
    super(Float.class, name);
  }

  /**
   * A type-specific variant of {@link #set(Object, Object)} for fields of type <code>float</code>.
   */
  public abstract void setValue(T object, float value);

  @Override final public void set(T object, Float value) {
    setValue(object, value);
  }
}
