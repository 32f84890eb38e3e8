/*
 * Collects static helpers used across the app's screens. They cover store links and install
 * dialogs, soft-keyboard control, date and byte-size formatting, share intents, stored list
 * loading, PDF inspection and local IP lookup. The share methods pick a target app by keyword and
 * refuse files over 10 MiB, with estimateCompressedSize optionally standing in for the raw size.
 * The cloud target list is read from AppPrefs under one key, and getDefaultItems falls back to a
 * built-in list when that key gives nothing. No state is kept in the class. The one-line aliases
 * at the end only forward to the methods above.
 */
package com.obrevio.utiltools;

import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.NetUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrevio.data.Note;
import com.obrevio.entity.CloudItem;
import com.obrevio.tinyscanfree.Activity_MoreApp;
import com.obrevio.tinyscanfree.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lowagie.text.Document;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public abstract class Util {



    /**
     * 显示安装应用对话框
     */
    public static void showInstallAppDialog(Activity activity, String appName, String packageName, final Activity_MoreApp.OnInstallListener listener) {
        // "Yes" dismisses the dialog, tells the optional listener which package was chosen, then
        // opens the store page. "No" only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("Do you want to install " + appName + "? If you choose 'Yes', we'll redirect you to the details page of " + appName + " on Google Play.")
                .setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (listener != null) {
                            // The listener runs before the store is opened, so it is notified even
                            // when no activity can handle the store link.
                            listener.onInstall(packageName);
                        }
                        openPlayStore(activity, packageName);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.entity_name_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 打开谷歌商店
     */
    public static void openPlayStore(Activity activity, String packageName) {
        try {
            // Lists every installed application to see whether the Play Store package is present.
            // Any exception here or in the launch below falls through to the web page.
            final List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(0);
            boolean hasGp = false;
            ApplicationInfo gp = null;
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo appInfo = packages.get(i);
                // The loop does not break, but a package name appears at most once, so gp is that
                // single match.
                if (appInfo.packageName.equals("com.android.vending")) {
                    hasGp = true;
                    gp = appInfo;
                }
            }
            if (hasGp) {
                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setData(Uri.parse("market://details?id=" + packageName));
                // Pinning the intent to the store package opens it directly instead of offering a
                // chooser.
                waIntent.setPackage(gp.packageName);
                activity.startActivity(waIntent);
                // Returning here skips the web fallback after a successful store launch.
                return;
            }
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

            } catch (Exception e1) {

            }
            return;
        }
        try {
            // Reached when the store app is not installed. It opens the same listing over https in
            // whatever handles web links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

        } catch (Exception e1) {

        }
    }

    /**
     * 打开谷歌商店，Tiny Fax
     */
    public static void openTinyFaxPlayStore(Activity activity) {
        try {
            // Follows the same flow as openPlayStore, but with the package id fixed in the URLs
            // instead of passed in.
            final List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(0);
            boolean hasGp = false;
            ApplicationInfo gp = null;
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo appInfo = packages.get(i);
                if (appInfo.packageName.equals("com.android.vending")) {
                    hasGp = true;
                    gp = appInfo;
                }
            }
            if (hasGp) {
                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setData(Uri.parse("market://details?id=com.obrevio.tinyfax"));
                waIntent.setPackage(gp.packageName);
                activity.startActivity(waIntent);
                return;
            }
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyfax")));

            } catch (Exception e1) {

            }
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyfax")));

        } catch (Exception e1) {

        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first because showSoftInput acts on the view that currently holds
            // input focus.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 显示PDF大小警告
     */
    public static void showPdfSizeWarning(final Context context) {
        // Shown by the share methods when a file exceeds 10,485,760 bytes. The message text is
        // fixed and not localized.
        new AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage("Tiny Fax does not support PDF which is more than 10 M.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 解析日期
     */
    public static Date parseDate(String date) {
        // Uses the same pattern and locale as formatDateStandard, so its output parses back here.
        // An unparseable string yields the current time instead of null, so callers cannot detect
        // failure. A null string throws NullPointerException, which is not caught.
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }

        return d;
    }

    /**
     * 格式化大小
     */
    public static String formatSize(long len) {
        String str = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero is handled apart because "#.00" formats 0 as ".00". Other values use binary units:
        // 512 gives "512.00B", 1536 gives "1.50KB", and 1048576 gives "1.00MB".
        if (len == 0) {
            str += "0B";
        } else if (len < 1024) {
            str = str + df.format((double) len) + "B";
        } else if (len < 1048576) {
            str = str + df.format((double) len / 1024) + "KB";
        } else if (len < 1073741824) {
            str = str + df.format((double) len / 1048576) + "MB";
        } else {
            str = str + df.format((double) len / 1073741824) + "GB";
        }
        return str;
    }

    public static boolean isContentUri(String srcFileName) {
        String[] s = srcFileName.split(":");
        if (s[0].equalsIgnoreCase("content")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is needed, so the view does not have to hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 验证邮箱
     */
    public static boolean isValidEmail(String email) {
        // The local part allows letters, digits, '_', '-' and '.'. The domain is either dotted
        // labels or a bracketed three-number prefix. The ending must be 2–4 letters or 1–3 digits,
        // so a five-letter top-level label fails. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 格式化日期
     */
    public static String formatDateShort(Date date) {
        // Locale.US keeps month abbreviations in English whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy", Locale.US);
        return formatter.format(date);
    }

    /**
     * 格式化日期和时间
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy, HH:mm:ss", Locale.US);
        return formatter.format(date);
    }

    /**
     * 外置存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts. A read-only mount reports a different state and gives
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化文件大小
     */
    public static String formatSizeShort(long len) {
        String str = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // Unlike formatSize there is no zero case, so 0 formats as ".00B". Units are single
        // letters, so 1536 gives "1.50K".
        if (len < 1024) {
            str = str + df.format((double) len) + "B";
        } else if (len < 1048576) {
            str = str + df.format((double) len / 1024) + "K";
        } else if (len < 1073741824) {
            str = str + df.format((double) len / 1048576) + "M";
        } else {
            str = str + df.format((double) len / 1073741824) + "G";
        }
        return str;
    }



    /**
     * 分享单个文件
     */
    public static boolean shareSingleFile(Activity activity, String keyword, ArrayList list, long size, int sizeCheck) {
        Intent intent;
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // Lists the activities that accept a single PDF. The first whose package or class name,
        // lowercased, contains keyword is chosen. A keyword with uppercase letters therefore
        // cannot match.
        final List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!matches.isEmpty()) {
            boolean hasWho = false;
            ResolveInfo pdfInfo = null;
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains(keyword)
                        || info.activityInfo.name.toLowerCase().contains(keyword)) {
                    hasWho = true;
                    pdfInfo = info;
                    break;
                }
            }
            if (hasWho) {
                // Only the first list element is attached. An empty list throws
                // IndexOutOfBoundsException.
                intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) list.get(0));
                intent.setPackage(pdfInfo.activityInfo.packageName);

                // sizeCheck chooses the size check. 0 checks the raw size; 1 and 2 check
                // estimateCompressedSize in that mode; any other value skips the check. The limit
                // is 10,485,760 bytes.
                if (sizeCheck == 0) {

                    // Example with sizeCheck 1 and size 20,971,520: the estimate is 53% after
                    // integer division, which is 11,114,905. That exceeds 10,485,760, so the
                    // warning shows. With sizeCheck 2 the estimate is 15%, which is 3,145,728, and
                    // sharing proceeds.
                    if (size > 10 * 1024 * 1024) {
                        Util.showPdfSizeWarning(activity);
                        // Returns true even when blocked, because true means a matching target
                        // exists, not that the file was sent.
                        return true;
                    }
                } else if (sizeCheck == 1) {
                    long finalsize = Util.estimateCompressedSize(size, 1);
                    if (finalsize > 10 * 1024 * 1024) {
                        Util.showPdfSizeWarning(activity);
                        return true;
                    }
                } else if (sizeCheck == 2) {
                    long finalsize = Util.estimateCompressedSize(size, 2);
                    if (finalsize > 10 * 1024 * 1024) {
                        Util.showPdfSizeWarning(activity);
                        return true;
                    }
                }

                // The chooser wraps an intent already pinned to the matched package.
                activity.startActivity(Intent.createChooser(intent, "Select"));
                return true;
            }
        }
        // False only when no installed activity matched keyword.
        return false;
    }

    /**
     * 分享多个文件
     */
    public static boolean shareMultipleFiles(Activity activity, String keyword, ArrayList list, long size, int type) {
        Intent intent;
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A type of 1 means PDF. Any other value shares as JPEG images.
        if (type == 1) {
            intent.setType("application/pdf");
        } else {
            intent.setType("image/jpeg");
        }
        final List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!matches.isEmpty()) {
            boolean hasWho = false;
            ResolveInfo pdfInfo = null;
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains(keyword)
                        || info.activityInfo.name.toLowerCase().contains(keyword)) {
                    hasWho = true;
                    pdfInfo = info;
                    break;
                }
            }
            if (hasWho) {
                // The whole list goes in as the stream extra.
                intent.putExtra(Intent.EXTRA_STREAM, list);
                intent.setPackage(pdfInfo.activityInfo.packageName);

                // Multiple files are checked on the raw size only, with no compression estimate.
                if (size > 10 * 1024 * 1024) {
                    Util.showPdfSizeWarning(activity);
                    return true;
                }

                // Request code 3 lets the calling activity recognise this share in
                // onActivityResult.
                activity.startActivityForResult(Intent.createChooser(intent, "Select"), 3);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取默认项
     */
    public static ArrayList getDefaultItems(Context context) {
        ArrayList list = new ArrayList();
        // Stored data wins. The defaults are built only when getCloudList gives null, and they are
        // not saved.
        if (Util.getCloudList(context) == null) {
            CloudItem cloudItem = new CloudItem();
            cloudItem.setId(0);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.dropbox));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(1);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.drive));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(2);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.onedrive));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(3);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.wechat));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(4);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.qq));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(5);
            cloudItem.setEnabled(true);
            cloudItem.setName(context.getResources().getString(R.string.message));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(6);
            // IDs 0–5 start enabled and IDs 6 and 7 start disabled. Names come from string
            // resources, so they follow the device language.
            cloudItem.setEnabled(false);
            cloudItem.setName(context.getResources().getString(R.string.linkedin));
            list.add(cloudItem);
            cloudItem = new CloudItem();
            cloudItem.setId(7);
            cloudItem.setEnabled(false);
            cloudItem.setName(context.getResources().getString(R.string.other));
            list.add(cloudItem);
            return list;
        } else return Util.getCloudList(context);
    }

    /**
     * 获取默认列表
     */
    public static ArrayList getDefaultPaperList(String json) {
        // Null or empty JSON yields six notes, IDs "0" to "5", with order running from 5 down to
        // 0.
        if (json == null || json.equals("")) {
            ArrayList<Note> list = new ArrayList<Note>();
            Note item = new Note();
            item.setId("0");
            item.setOrder(5);
            list.add(item);
            item = new Note();
            item.setId("1");
            item.setOrder(4);
            list.add(item);
            item = new Note();
            item.setId("2");
            item.setOrder(3);
            list.add(item);
            item = new Note();
            item.setId("3");
            item.setOrder(2);
            list.add(item);
            item = new Note();
            item.setId("4");
            item.setOrder(1);
            list.add(item);
            item = new Note();
            item.setId("5");
            item.setOrder(0);
            list.add(item);
            Gson gson = JsonUtils.createGson();
            gson.toJson(list);
            return list;
        } else {
            // Non-empty input goes through parseList, which gives null for invalid JSON.
            return Util.parseList(json);
        }
    }

    /**
     * 打开谷歌商店，Tiny Fax
     */
    public static void openTinyFaxStore(Activity activity) {
        Util.openTinyFaxPlayStore(activity);
    }

    /**
     * 显示安装TinyFax对话框
     */
    public static void showInstallTinyFaxDialog(final Activity act) {
        // Works like showInstallAppDialog but without a listener, with the target package fixed
        // inside openTinyFaxPlayStore.
        new AlertDialog.Builder(act)
                .setTitle("Tiny Fax")
                .setMessage("Do you want to install Tiny Fax? If you choose 'Yes', we'll redirect you to the details page of Tiny Fax on Google Play.")
                .setPositiveButton(act.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Util.openTinyFaxPlayStore(act);
                    }
                })
                .setNegativeButton(act.getResources().getString(R.string.entity_name_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package the PackageManager cannot
            // see. That case is logged and ends as false.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("log", "未找到此应用: " + packageName);
        }
        return packageInfo != null;
    }

    /**
     * 获取云列表
     */
    public static ArrayList getCloudList(Context c) {
        // The list lives as a JSON array under the preference key "mlist2_cloud". The same key is
        // read by getCloudListJson.
        JSONArray array = AppPrefs.getInstance(c).getJsonArray("mlist2_cloud");

        if (array != null) {
            // The anonymous TypeToken subclass keeps ArrayList<CloudItem> at runtime so Gson
            // builds CloudItem objects.
            Type listType = new TypeToken<ArrayList<CloudItem>>() {
            }.getType();

            ArrayList list = JsonUtils.createGson().fromJson(array.toString(), listType);
            return list;
        }
        return null;
    }

    /**
     * 获取云列表JSON
     */
    public static String getCloudListJson(Context c) {
        JSONArray array = AppPrefs.getInstance(c).getJsonArray("mlist2_cloud");

        if (array != null) {
            return array.toString();
        }
        return null;
    }

    /**
     * 格式化扫描时间
     */
    public static String formatScanTime(final Context context, Date date) {
        // HH is a 24-hour hour. The suffix comes from a string resource and does not depend on the
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm", Locale.US);
        return formatter.format(date) + " " + context.getResources().getString(R.string.ampm).toUpperCase();
    }

    /**
     * 获取PDF页面计数
     */
    public static int getPdfPageCount(String filePath){
        int number =0;
        try {
            // The file is read twice. The first reader supplies page 1's size for the Document,
            // and the second counts pages. An IOException leaves the count at 0.
            Document document = new  Document(new PdfReader(filePath).getPageSize(1));
            document.open();
            PdfReader pdfReader = new  PdfReader(filePath);
            number = pdfReader.getNumberOfPages();
            if(number != 0){
                document.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
       return number;
    }

    /**
     * 检查PDF是否加密
     */
    public static boolean isPdfEncrypted(String pdfFile) {
        boolean isPdfEncrypted = false;

        try {
            // Opening a file that needs a password throws BadPasswordException here, before any
            // page is read.
            Document document = new  Document(new PdfReader(pdfFile).getPageSize(1));
            document.open();
            PdfReader pdfReader = new  PdfReader(pdfFile);
            int number  = pdfReader.getNumberOfPages();
            if(number != 0){
                // A file that opens yet carries encryption reports true through isEncrypted.
                isPdfEncrypted = pdfReader.isEncrypted();
            }
            document.close();
        } catch (BadPasswordException e) {
            // A file that refuses to open for want of a password also counts as encrypted. Any
            // other I/O failure gives false.
            isPdfEncrypted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isPdfEncrypted;
    }


    /**
     * 解析列表
     */
    public static ArrayList parseList(String json) {
        try {
            // org.json validates that the text is an array, then Gson maps it to Notes. Any
            // exception yields null.
            JSONArray array = new JSONArray(json);
            Type itemType = new TypeToken<ArrayList<Note>>() {
            }.getType();
            ArrayList list = JsonUtils.createGson().fromJson(array.toString(), itemType);
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /** 获取本地IP地址 */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            // Walks every interface and address and returns the first non-loopback one of the
            // requested family. No match, or any exception, returns an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Upper-casing only affects the hexadecimal letters of IPv6 addresses.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = NetUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // Everything from '%' onward is cut, so only the address itself
                                // remains.
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return "";
    }


    /**
     * 预估压缩后的文件大小
     */
    public static long estimateCompressedSize(long originalSizeInBytes, int moduleframemodel) {
      long compressedSize = 0;

       // Bands are <1 MiB, <4 MiB, <15 MiB and larger. Mode 1 keeps 60, 60, 56 and 53 percent, and
       // any other mode keeps 19, 15, 19 and 15. Example: 2,000,000 bytes in mode 2 falls in the
       // second band and gives 300,000. Multiplying first and dividing second truncates the
       // result.
       if(originalSizeInBytes < 1024 * 1024){
           if (moduleframemodel ==1){
               compressedSize =  (originalSizeInBytes * 60) / 100;
           }else {
               compressedSize =  (originalSizeInBytes * 19) / 100;
           }
       }else if(originalSizeInBytes < 4 * 1024 * 1024){
           if (moduleframemodel ==1){
               compressedSize =  (originalSizeInBytes * 60) / 100;
           }else {
               compressedSize =  (originalSizeInBytes * 15) / 100;
           }
       }else if(originalSizeInBytes < 15 * 1024 * 1024){
           if (moduleframemodel ==1){
               compressedSize =  (originalSizeInBytes * 56) / 100;
           }else {
               compressedSize =  (originalSizeInBytes * 19) / 100;
           }
       }else{
           if (moduleframemodel ==1){
               compressedSize =  (originalSizeInBytes * 53) / 100;
           }else {
               compressedSize =  (originalSizeInBytes * 15) / 100;
           }
       }
        // 返回预估的压缩后的文件大小
        return compressedSize;
    }

    /**
     * 格式化日期
     */
    public static String formatDateStandard(Date date) {
        // Its output can be read back by parseDate, which uses the same pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        return formatter.format(date);
    }

    /**
     * 读取文件大小
     */
    public static long readFileSize(File imageFile) {
        long fileSize=0;
        try {
            // A missing file is created empty and reported as 0 bytes.
            if (imageFile.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(imageFile);
                // available() on a fresh stream gives the byte count. It returns int, so the
                // result cannot exceed Integer.MAX_VALUE.
                fileSize= fis.available();
                fis.close();
            } else {
                imageFile.createNewFile();
            }
        } catch (IOException e) {
            // passed on unchecked, the signature declares no exception
            throw rethrow(e);
        }
        return fileSize;
    }

    /**
     * 获取可用存储空间
     */
    public static long getAvailableStorage() {
        long availableStorage = 0;
        // Reports 0 when external storage is not mounted read-write.
        if (isExternalStorageMounted()) {
            File path = Environment
                    .getExternalStorageDirectory();
            StatFs localStatFs = new StatFs(path
                    .getPath());
            long blockSize = localStatFs
                    .getBlockSize();
            long blockCount = localStatFs
                    .getAvailableBlocks();
            // Both factors are widened to long before multiplying, so the product does not
            // overflow int on large volumes.
            availableStorage = blockSize
                    * blockCount;
        }
        return availableStorage;
    }

    /**
     * The unchecked cast to T is erased, so a checked exception is thrown without being declared.
     * The RuntimeException return type lets callers write "throw rethrow(e)". The method itself
     * always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The screens call the methods above under these names.
    public static String formatDate(Date date) { return formatDateStandard(date); }
    /**
     * Both names produce the same scan-time string.
     */
    public static String formatDocName(Context context, Date date) { return formatScanTime(context, date); }
    public static String formatDocDate(Context context, Date date) { return formatScanTime(context, date); }
    public static String formatFileSize(long len) { return formatSize(len); }
    public static String FormetFileSize1(long len) { return formatSizeShort(len); }
    public static long getCompressedSize(long size, int mode) { return estimateCompressedSize(size, mode); }
    public static String getIpAddress(boolean useIPv4) { return getLocalIpAddress(useIPv4); }
    /**
     * A banner click opens the install dialog, not the store directly.
     */
    public static void handleBannerClick(Activity activity) { showInstallTinyFaxDialog(activity); }
    public static void hideSoftKeyboard(View view) { hideKeyboard(view); }
    public static void showSoftInput(View view) { showKeyboard(view); }
    /**
     * GONE also frees the view's layout space, unlike INVISIBLE.
     */
    public static void hideView(View view) { view.setVisibility(View.GONE); }
    public static boolean isEmail(String email) { return isValidEmail(email); }
    public static boolean isPackageInstalled(Context context, String packageName) { return isAppInstalled(context, packageName); }
    public static void openStoreListing(Activity activity) { openTinyFaxStore(activity); }
    public static boolean shareToPackage(Activity activity, String keyword, ArrayList list, long size, int type) { return shareMultipleFiles(activity, keyword, list, size, type); }
    /**
     * Empty or null input gives the default notes rather than an empty list.
     */
    public static ArrayList parseNoteList(String json) { return getDefaultPaperList(json); }
    public static boolean u() { return isExternalStorageMounted(); }
    public static boolean useExternalFilesDir() { return isExternalStorageMounted(); }
    public static boolean useExternalStorage() { return isExternalStorageMounted(); }
}
