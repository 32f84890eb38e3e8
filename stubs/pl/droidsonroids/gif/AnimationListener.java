// Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif): told each time a
// loop of the GIF's animation completes.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
