/*
 * Contract for curves mapping elapsed time to an interpolated value.
 */
package easing;

public interface Easing {
  double easeOut(double time, double start, double change, double duration);
  
  double easeInOut(double time, double start, double change, double duration);
}
