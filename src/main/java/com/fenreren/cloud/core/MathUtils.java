package com.fenreren.cloud.core;

/**
 * Math-related utility methods.
 */
public class MathUtils {
  private MathUtils() {} // only static methods

  /** Linear interpolation between <code>startValue</code> and <code>endValue</code> by <code>fraction</code>. */
  public static float lerp(float startValue, float endValue, float fraction) {
    return startValue + (fraction * (endValue - startValue));
  }

  /** Linear interpolation between <code>startValue</code> and <code>endValue</code> by <code>fraction</code>, truncated to int. */
  public static int lerpInt(int startValue, int endValue, float fraction) {
    return (int) (startValue + fraction * (endValue - startValue));
  }

  /** Restricts <code>value</code> between <code>min</code> and <code>max</code>. */
  public static float constrain(float value, float min, float max) {
    if (value < min) value = min;
    else if (value > max) value = max;
    return value;
  }

  /** Restricts <code>value</code> between <code>min</code> and <code>max</code>. */
  public static int constrain(int value, int min, int max) {
    if (value < min) value = min;
    else if (value > max) value = max;
    return value;
  }

  /**
   * Inverse linear interpolation--returns the fraction of <code>value</code> between
   * <code>start</code> and <code>end</code>.
   *
   * <p> Throws <code>IllegalArgumentException</code> if <code>start == end</code>.
   */
  public static float unlerp(int start, int end, int value) {
    int domain = end - start;
    if (domain == 0) {
      throw new IllegalArgumentException("Can't reverse interpolate with domain size of 0");
    }
    return (float) (value - start) / domain;
  }

  /**
   * Inverse linear interpolation--returns the fraction of <code>value</code>, which is
   * anywhere on the line segment between <code>start</code> and <code>end</code>.
   *
   * <p>
   * Requires <code>start != end</code>. Throws <code>IllegalArgumentException</code> if otherwise.
   */
  public static float unlerp(float start, float end, float value) {
    float domain = end - start;
    if (domain == 0.0f) {
      throw new IllegalArgumentException("Can't reverse interpolate with domain size of 0");
    }
    return (value - start) / domain;
  }
}
