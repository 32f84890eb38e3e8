package res;

/**
 * 资源 ID 声明
 */
public abstract class StyleIds {
    /**
     * Compile-time int constants, so javac inlines these values at every use.
     */
    public static final int themeStyle = 2131951913;
}
