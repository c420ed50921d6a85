package com.lornelia.base;

/**
 * The view side of a presenter pair.
 */
public interface IBaseView {
}
