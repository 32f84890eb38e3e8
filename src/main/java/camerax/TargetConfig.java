/*
 * Declares two configuration option keys, one holding a target's name as a String and one holding
 * its Class.
 */
package camerax;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

public interface TargetConfig extends ReadableConfig {
    public static final Config.Option TARGET_NAME = Config.Option.create("camerax.core.target.name", String.class);
    public static final Config.Option TARGET_CLASS = Config.Option.create("camerax.core.target.class", Class.class);

}
