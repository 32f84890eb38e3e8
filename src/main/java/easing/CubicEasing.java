/*
 * Cubic curves that move from start toward start+change as time runs from 0 to duration.
 */
package easing;

public class CubicEasing
  implements Easing {
  @Override
  public double easeOut(double time, double start, double change, double duration) {
    // Time becomes t/d−1, in the range −1 to 0. Halfway, this gives start+0.875·change.
    return change * ((time = time / duration - 1.0D) * time * time + 1.0D) + start;
  }
  
  @Override
  public double easeInOut(double time, double start, double change, double duration) {
    return ((time /= duration / 2.0D) < 1.0D) ? (change / 2.0D * time * time * time + start) : (change / 2.0D * ((time -= 2.0D) * time * time + 2.0D) + start);
  }
}
