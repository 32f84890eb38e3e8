/*
 * Locates the compiled binding classes by listing the directory that holds ListItemBinding.class,
 * then loads each top-level class that implements ViewBinding. Each one's static inflate is called
 * through reflection with the inflater of a real activity. Failures are collected instead of
 * thrown, so a single run reports every broken binding together with its root cause.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding in the build inflates its layout and finds each view it binds, of its type. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup parent = new FrameLayout(activity);
        // toURI to File works only while the test classes are a directory on the classpath, not a
        // jar.
        File dir = new File(BindingsInflateTest.class.getClassLoader()
                .getResource("app/ui/binding/ListItemBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : dir.list()) {
            // A "$" marks nested or synthetic classes, which are not bindings of their own.
            if (name.contains("$")) {
                continue;
            }
            Class<?> cls = Class.forName("app.ui.binding." + name.replace(".class", ""));
            if (!ViewBinding.class.isAssignableFrom(cls)) {
                continue;
            }
            try {
                try {
                    // The three-argument inflate is tried first. The one-argument form is the
                    // fallback.
                    Method m = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    m.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    try {
                        cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    } catch (NoSuchMethodException onlyBind) {
                        continue; // bound through the binding of the layout that includes it
                    }
                }
                inflated++;
            } catch (InvocationTargetException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // The line gives the direct cause's message and the innermost cause, since
                // inflation errors arrive wrapped several layers deep.
                failures.add(cls.getSimpleName() + ": " + e.getCause().getMessage() + " <- " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // This guards against a listing that finds almost no bindings, where zero failures would
        // pass without testing anything.
        assertTrue(inflated > 100);
    }
}
