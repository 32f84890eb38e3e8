package app.tools;

import android.content.Context;

import app.dialog.ToastBuilder;

public class ToastHelper {

  private static ToastHelper instance;

  public static ToastHelper getInstance() {
    return instance == null ? new ToastHelper() : instance;
  }

  public void showToastRes(Context context, int resId){
    new ToastBuilder(context, resId).setFullWidth(true).show();
  }

  public void showToastText(Context context, String text){
    new ToastBuilder(context, text).setFullWidth(true).show();
  }
}
