package app.action;

/**
 * The tools of the main tab's action list. A screen that a tool opens gets the tool's name() as its
 * "fromwhere" extra and compares it back with these constants.
 */
public enum ActionType {
    SPLIT_DOC, Signature, Add_Txt, Add_Image, Add_Date, Add_Shape, Add_Watermark, Add_Anti,
    Convert_To_Text, AskAI, Convert_To_Image, Numbering, Footer, ToWord, ToExcel, Password, Manage
}
