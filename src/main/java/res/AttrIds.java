package res;

/**
 * 资源 ID 声明
 */
public abstract class AttrIds {
    /**
     * Compile-time int constants, so javac inlines these values at every use.
     */
    public static final int alertStyle = 2130968789;
}
