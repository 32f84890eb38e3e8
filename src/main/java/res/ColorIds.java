/*
 * Integer ids of two color resources, kept as constants.
 */
package res;

/**
 * 资源 ID 声明
 */
public abstract class ColorIds {
    public static final int primaryColor = 2131099799;
    public static final int secondaryColor = 2131099800;
}
