/*
 * Thirteen tool constants, Files through To_Image, with ordinals 0 to 12.
 */
package app.util;

public enum ToolKind {
    Files,
    Photos,
    PDF,
    Album,
    Sign,
    Add_Text,
    Add_Image,
    Add_Shape,
    Add_Date,
    Watermark,
    Mark_Up,
    To_Text,
    To_Image,
}
