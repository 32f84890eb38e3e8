/*
 * Collects the app's static helpers: unit and display conversion, color and text formatting, date
 * bucketing, file and storage work, image perspective correction, PDF export, and entry points for
 * email, the store listing, subscription pages, ads and analytics events. PDF export renders each
 * page to a JPEG bitmap, writes it as a one-page temporary PDF, and appends that file to one
 * output document through PdfCopy. orderCorners rewrites a crop quad as top-left, top-right,
 * bottom-right, bottom-left, which is the order perspectiveCorrect maps onto its output rectangle,
 * so it should run first. Most shared state lives in AppPrefs: whichever of resolveRegionCode or
 * getUserCountryLevel runs first classifies the device region once and switches ad flags on, and
 * ad unit choice, share rewards and the daily interstitial cap all read those values back. The
 * static fields dayFormat, flag and showZhuan are the only state held in the class itself.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.Page;
import com.obrevio.data.TextOverlay;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.PageSignatureDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.maintab.DocTime;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.quatetro.phplogin.bean.ActivityConfigBean;
import com.quatetro.phplogin.bean.AwardInfo;
import com.quatetro.phplogin.bean.LimitInfo;
import com.quatetro.phplogin.bean.SubsABTestBean;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.net.CommonRequest;

import app.util.FileHelper;
import app.action.DeviceUtils;
import app.dialog.ToastBuilder;
import app.listener.ResultCallback;
import app.util.TextHasher;
import opencv.MatConverter;
import app.util.Point2D;
import app.util.Size2D;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Only static members are declared; abstract prevents direct instantiation, and there is no
 * instance state.
 */
public abstract class AppUtils {


	/**
	 * Width in whole pixels of text drawn at 14dp in the default typeface, with the size converted
	 * through dpToPx for this screen; the float width is truncated, not rounded.
	 */
	public static int measureTextWidth(Context context, String text) {

		Paint p = new Paint();
		p.setTextSize(dpToPx(context, 14));
		return (int) p.measureText(text);

	}

	/**
	 * Unlike measureTextWidth, size is taken as raw pixels rather than dp, and isBold switches to
	 * the default bold typeface before measuring; the result is truncated to int.
	 */
	public static int measureText(String text, float size, boolean isBold) {

		Paint p = new Paint();
		if (isBold){
			p.setTypeface(Typeface.DEFAULT_BOLD);
		}
		p.setTextSize(size);
		return (int) p.measureText(text);

	}

	/**
	 * Creates a new Typeface from the bundled asset on every call, so code that draws often should
	 * keep the result; getRobotoBold reads a different asset the same way.
	 */
	public static Typeface getRobotoMedium(Context context) {

		return Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Medium.ttf");
	}

	public static Typeface getRobotoBold(Context context) {

		return Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Bold-3.ttf");
	}

	/**
	 * Converts pixels to dp and rounds half up by adding 0.5 before the int cast: at density 3,
	 * 100px is 33.33, plus 0.5 gives 33.83, returned as 33, while 101px gives 34.17, returned as
	 * 34.
	 */
	public static int pxToDp(Context context, int px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) ((px / dm.density) + 0.5f);
	}

	/**
	 * Inverse of pxToDp with the same half-up rounding: 14dp at density 2.75 is 38.5, plus 0.5
	 * gives 39.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Uses the platform's SP conversion, which also applies the user's font scale; the result is
	 * truncated rather than rounded, unlike dpToPx.
	 */
	public static int spToPx(Context context, int sp) {
		return (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp, context.getResources()
						.getDisplayMetrics()));
	}

	/**
	 * Reads the default display's metrics through this activity's window manager; getScreenHeight
	 * below repeats the same query for height.
	 */
	public static int getScreenWidth(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * month is Calendar's zero-based month, so the switch adds one and picks one of twelve string
	 * resources; any value outside 0 to 11 gives an empty string. formatDate passes Calendar.MONTH
	 * in directly.
	 */
	public static String getMonthName(Context context, int month) {
		switch (month + 1) {
			case 1:
				return context.getResources().getString(2131887107);
			case 2:
				return context.getResources().getString(2131886860);
			case 3:
				return context.getResources().getString(2131887253);
			case 4:
				return context.getResources().getString(2131886240);
			case 5:
				return context.getResources().getString(2131887280);
			case 6:
				return context.getResources().getString(2131887111);
			case 7:
				return context.getResources().getString(2131887110);
			case 8:
				return context.getResources().getString(2131886250);
			case 9:
				return context.getResources().getString(2131888004);
			case 10:
				return context.getResources().getString(2131887496);
			case 11:
				return context.getResources().getString(2131887479);
			case 12:
				return context.getResources().getString(2131886559);
			default:
				return "";
		}
	}

	public static float identity(float self) {
		return self;
	}

	/**
	 * Ignores context and divides by three; scale3x is its inverse, so 90 becomes 30 here and 30
	 * becomes 90 there.
	 */
	public static float fromThreeX(Context context, float t) {
		return (t / (3.0f));

	}

	public static float scale3x(Context context, float t) {
		return (t * (3.0f));

	}

	/**
	 * A fresh BSON ObjectId rendered as its 24-character hexadecimal text, usable as a new record
	 * id.
	 */
	public static String newObjectId() {
		return ObjectId.get().toString();
	}

	/**
	 * With a view, asks the input method to show for that view. With null there is nothing to
	 * target, so the soft keyboard is toggled with SHOW_FORCED instead, which hides it if it was
	 * already showing.
	 */
	public static void showKeyboard(Context ctx, View foucsView) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (foucsView != null){
			imm.showSoftInput(foucsView, 0);
		}else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * Hides the soft keyboard for the window that owns token; any exception is only printed, so a
	 * bad token or context fails quietly.
	 */
	public static void hideKeyboard(Context ctx, IBinder token) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, 0);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * fromHtml can leave a trailing newline after block elements; one is removed here so the text
	 * does not end on a blank line. The cast assumes the returned Spanned is a
	 * SpannableStringBuilder.
	 */
	public static String htmlToText(String source) {
		CharSequence sequence = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);

		if (sequence != null && sequence.length() > 0){
			if(sequence.toString().endsWith("\n")){
				((SpannableStringBuilder) sequence).delete(sequence.length()-1, sequence.length());
			}
		}

		return sequence.toString();
	}

	/**
	 * Builds #rrggbb from the color's channels and drops alpha; Integer.toHexString gives
	 * lowercase digits without padding, so padHex supplies the leading zero: red 255, green 8,
	 * blue 0 gives #ff0800.
	 */
	public static String colorToHex(int pixel) {
		int red = Color.red(pixel);
		int blue = Color.blue(pixel);
		int green = Color.green(pixel);
		String colorString = "#" + padHex(Integer.toHexString(red))
				+ padHex(Integer.toHexString(green))
				+ padHex(Integer.toHexString(blue));
		return colorString;
	}

	/**
	 * Same as colorToHex but appends alpha last, giving #rrggbbaa rather than Android's #aarrggbb
	 * order; parseColorArgb reads this form back.
	 */
	public static String colorToHexArgb(int pixel) {
		int red = Color.red(pixel);
		int blue = Color.blue(pixel);
		int green = Color.green(pixel);
		int argb = Color.alpha(pixel);
		String colorString = "#" + padHex(Integer.toHexString(red))
				+ padHex(Integer.toHexString(green))
				+ padHex(Integer.toHexString(blue))
				+ padHex(Integer.toHexString(argb));
		return colorString;
	}

	/**
	 * Left-pads a single hex digit to two, so 8 becomes 08; strings of any other length come back
	 * unchanged.
	 */
	public static String padHex(String s) {
		if (s.length() == 1)
			return "0" + s;
		else
			return s;
	}

	// Converts "#RRGGBBAA" to "#AARRGGBB"; anything but "#RRGGBB" else becomes transparent
	public static int parseColorArgb(String color) {
		if (color != null) {
			if (color.length() == 9) {
				// Moves the trailing alpha pair to the front: #ff000080 becomes #80ff0000, which
				// is red at about half opacity. Seven-character input keeps its order, and
				// Color.parseColor still throws on non-hex digits.
				color = "#" + color.substring(7, 9) + color.substring(1, 7);
			} else if (color.length() != 7) {
				color = "#00000000";
			}
		} else {
			color = "#00000000";
		}
		return Color.parseColor(color);
	}

	/**
	 * alpha is a fraction from 0 to 1, scaled to 0 to 255, clamped, and placed in the top byte
	 * over the color's RGB: 0.5 gives 127 (0x7F), so 0xFF3366 becomes 0x7FFF3366. Values above 1
	 * or below 0 clamp to opaque or to transparent.
	 */
	public static int colorWithAlpha(float alpha, int color) {
		return (Math.min(255, Math.max(0, (int) (alpha * 255.0f))) << 24) + (color & 0xffffff);
	}

	/**
	 * Names 0, 1 and 2 as left, center and right; parseAlignment is the inverse, and both map
	 * anything unknown to center, code 1.
	 */
	public static String alignmentName(int alignment) {
		switch (alignment) {
		case 0:
			return "left";
		case 1:
			return "center";
		case 2:
			return "right";
		default:
			return "center";
		}
	}

	public static int parseAlignment(String alignment) {
		if ("left".equals(alignment)) {
			return 0;
		} else if ("right".equals(alignment)) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Offers the support address to email apps only. Each resolved activity that looks like a mail
	 * client gets its own ACTION_SEND intent pinned to its package. The first of these becomes the
	 * chooser's main intent and the rest are added as initial intents. When nothing resolves,
	 * nothing looks like mail, or any step throws, it falls back to a mailto: intent through
	 * openMailTo.
	 */
	public static void sendEmail(Activity activity, String text, String subject, String chooserTitleText) {
		try {
			// This value goes into EXTRA_EMAIL, the recipient list; the subject travels separately
			// in EXTRA_SUBJECT.
			final String subjectLine = "support@docs-app.example";


			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{subjectLine});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT,  text);

			List<Intent> emailIntents = new ArrayList<>();


			// MATCH_ALL lists every handler, not only those in the default category, so the filter
			// below sees all candidates.
			List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(emailIntent,
					PackageManager.MATCH_ALL);
			if (resInfoList.isEmpty()){
				openMailTo(activity,text,subject);
				return;
			}

			for (ResolveInfo info : resInfoList) {
				ActivityInfo activityInfo = info.activityInfo;

				if (isEmailApp(activityInfo)) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("message/rfc822");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{subjectLine});
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TEXT,  text);
					intent.setPackage(activityInfo.packageName);
					emailIntents.add(intent);
				}
			}

			if (!emailIntents.isEmpty()) {
				// An empty or null chooserTitleText falls back to the send_email string.
				String chooserTitle = TextUtils.isEmpty(chooserTitleText) ? activity.getString(R.string.send_email) : chooserTitleText;


				// remove(0) takes the first intent out as the chooser's target, so it is not
				// listed a second time among EXTRA_INITIAL_INTENTS.
				Intent chooserIntent = Intent.createChooser(emailIntents.remove(0), chooserTitle);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
				}

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[0]));
				// Request code 3 is the same one sendFeedbackEmail uses, so onActivityResult
				// cannot tell the two apart.
				activity.startActivityForResult(chooserIntent,3);
			} else {

				openMailTo(activity,text,subject);
			}

		} catch (Exception e) {
			// Any failure, including starting the chooser, falls back to the mailto route.
			Log.e("Email", "Failed to send email", e);

			openMailTo(activity,text,subject);
		}
	}

	/**
	 * Heuristic for mail clients: true when the lowercased package or activity class name contains
	 * mail or email, or when the package contains one of four specific mail-app package names.
	 */
	private static boolean isEmailApp(ActivityInfo activityInfo) {
		String packageName = activityInfo.packageName.toLowerCase();
		String className = activityInfo.name.toLowerCase();

		return packageName.contains("mail") ||
				packageName.contains("email") ||
				className.contains("mail") ||
				className.contains("email") ||
				packageName.contains("com.fsck.k9") || // K9 Mail
				packageName.contains("com.microsoft.office.outlook") || // Outlook
				packageName.contains("com.google.android.gm") || // Gmail
				packageName.contains("com.android.email"); // Default email app
	}

	private static void openMailTo(Activity activity,String text, String subject) {


		try {
			// Subject and body are percent-encoded with Uri.encode, so spaces, ampersands and
			// newlines survive inside the mailto query.
			Uri uri = Uri.parse("mailto:support@docs-app.example?subject="
					+ Uri.encode(subject) + "&body=" + Uri.encode(text));
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(uri);

			// ACTION_SENDTO with a mailto: URI only resolves to apps that handle mail; when none
			// does, or anything throws, a toast with unsupport_email appears instead.
			if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(emailIntent);
			} else {

				new ToastBuilder(activity, R.string.unsupport_email).show();
			}


		} catch (Exception e) {

			new ToastBuilder(activity, R.string.unsupport_email).show();

		}
	}

	/**
	 * Opens the app's store listing. Installed packages are scanned for the store client; when it
	 * is found, a market: link is pinned to it, and if that launch fails the https store page is
	 * opened instead. Without the client the https page is opened directly, and every launch
	 * failure is swallowed silently.
	 */
	public static void rateApp(Activity activity) {

		List<ApplicationInfo> packages;

		PackageManager pm;

		ApplicationInfo googlePlay = null;
		pm = activity.getPackageManager();

		packages = pm
				.getInstalledApplications(0);

		// Linear scan over all installed applications; googlePlay keeps the last matching entry,
		// and since package names are unique there is at most one.
		int count = packages.size();

		for (int i = 0; i < count; i++) {

			if (packages.get(i).packageName
					.equals("com.android.vending")) {

				googlePlay = packages.get(i);
			}

		}

		if (googlePlay != null) {

			try {

				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.obrevio.tinyscanner&hl="
								+ "en"));

				marketIntent.setPackage(googlePlay.packageName);

				activity.startActivity(marketIntent);

			} catch (Exception e) {

				try {

					activity.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyscanner&hl="
									+ "en")));

				} catch (Exception e1) {

				}

			}

		} else {

			try {

				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyscanner&hl="
								+ "en")));

			} catch (Exception e) {

			}

		}

	}

	/**
	 * Adaptive banners take their width in dp: 1080 pixels at density 2.625 gives 411 after
	 * truncation, and the SDK derives an anchored height for the current orientation.
	 */
	public static AdSize getAdSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	/**
	 * Opens a chooser of mail-like apps prefilled with the support address and a fixed feedback
	 * subject. It first stores 0 under time in this private preferences file, using commit so the
	 * write completes before the chooser opens.
	 */
	public static void sendFeedbackEmail(Activity activity) {
		SharedPreferences.Editor scannerShare = activity
				.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE)
				.edit();
		scannerShare.putLong("time",0);
		scannerShare.commit();
		Intent emailChooser = new Intent(Intent.ACTION_SEND);
		emailChooser.setType("plain/text");

		String to[] = { "support@docs-app.example" };

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		PackageManager pm = activity.getPackageManager();

		// Queried with ACTION_SEND and the plain/text type, while each targeted intent below is
		// ACTION_SEND_MULTIPLE. If nothing resolves at all, the method returns without any
		// message.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(emailChooser, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {

				Intent targetedShareIntent = new Intent(
						android.content.Intent.ACTION_SEND_MULTIPLE);
				targetedShareIntent.setType("plain/text");

				targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"TinyScanner");

				// A wider net than isEmailApp: package or class names containing mail, inbox or
				// blue, or packages containing two specific fragments, all count as mail clients.
				if (info.activityInfo.packageName.toLowerCase().contains("mail")
						|| info.activityInfo.name.toLowerCase().contains("mail")
						|| info.activityInfo.packageName.toLowerCase().contains(
								"inbox")
						|| info.activityInfo.packageName.toLowerCase().contains(
								"com.fsck.k9")
						|| info.activityInfo.name.toLowerCase().contains("blue")
						|| info.activityInfo.packageName.toLowerCase().contains(
								"outlook")) {
					targetedShareIntent.putExtra(Intent.EXTRA_EMAIL, to);

					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT,
							"TinyScanner Android Feedback");
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "");
					targetedShareIntent.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShareIntent);

				}

			}

			// Same chooser pattern as sendEmail: the first target is removed and becomes the main
			// intent, and the rest are shown as initial intents. When nothing matched, a toast
			// says email is unsupported.
			if (targetedShareIntents.size() > 0) {
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						activity.getString(R.string.send_email));

				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));

				activity.startActivityForResult(chooserIntent, 3);

			} else {

				new ToastBuilder(activity, R.string.unsupport_email).show();

			}

		}

	}

	/**
	 * Copies src into dst in 1 KB chunks and closes both streams, so ownership of dst passes to
	 * this method and the caller must not use it afterwards.
	 */
	public static void copyFileToStream(File src, OutputStream dst)
			throws IOException {
		FileInputStream in = new FileInputStream(src);
		byte[] bytes = new byte[1024];
		int size = 0;
		while ((size = in.read(bytes)) > 0) {
			dst.write(bytes, 0, size);
		}
		in.close();
		dst.close();
	}

	/**
	 * Creates a new MediaStore image row, named filename or the file's own name when null and
	 * typed image/jpeg, then streams the file into it. Each call inserts a new row, so saving
	 * twice gives two gallery entries; failures while copying are only printed.
	 */
	public static void saveImageToGallery(Context context, String filepath, String filename, boolean replace){
		File file = new File(filepath);
		if (filename == null){
			filename = file.getName();
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

		ContentResolver contentResolver = context.getContentResolver();

		Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outputStream = contentResolver.openOutputStream(uri);
			copyFileToStream(file, outputStream);
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Looks up the framework's status_bar_height dimension by name; returns 0 when the resource id
	 * cannot be found.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Same lookup as getStatusBarHeight, but falls back to 20dp converted for this screen instead
	 * of 0.
	 */
	public static int getStatusBarHeightOrDefault(Context context) {
		int result = dpToPx(context, 20);
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Copies text as plain clip data under the fixed label "label", then confirms with a toast.
	 */
	public static void copyToClipboard(Context activity, final String text) {
		android.content.ClipboardManager sdk = (android.content.ClipboardManager) activity
		.getSystemService(Context.CLIPBOARD_SERVICE);

		android.content.ClipData clip = android.content.ClipData.newPlainText("label",
				text);

		sdk.setPrimaryClip(clip);

		new ToastBuilder(activity, R.string.clipboard).show();
	}

	/**
	 * Reads line by line with the platform default charset and appends a newline after every line,
	 * including the last, so a non-empty result always ends in a newline. A missing or unreadable
	 * file returns an empty string after logging.
	 */
	public static String readFileContent(File file) {
		String fileContent = "";
		try {
			InputStream instream = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";

			while ((line = buffreader.readLine()) != null) {
				fileContent += line + "\n";
			}
			instream.close();
		} catch (FileNotFoundException e) {
			Log.v("TestFile", "The File doesn't not exist.");
		} catch (Exception e) {
			Log.v("TestFile", e.getMessage());
		}
		return fileContent;
	}

	/**
	 * Day key in yyyyMMdd with US digits and the device time zone; loadInterstitialAd compares it
	 * with the stored day to reset the daily count. SimpleDateFormat keeps internal state, so this
	 * shared instance must not be used from two threads at once.
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.US);
	/**
	 * Turns a subscription period into a day count string: P1W gives 7, a day period such as P3D
	 * gives the single character after P (3), anything else gives 7, and null gives 3. Only one
	 * character is read, so day periods need a one-digit count.
	 */
	public static String getSubsPeriodDays(String param) {
		if (param!=null){
			String shortperide = "7";
			if (param.equals("P1W")){
				shortperide = "7";
			}else if (param.contains("D")){
				shortperide = param.substring(1,2);
			}else {
				shortperide = "7";
			}
			return shortperide;
		}else {
			return "3";
		}

	}

	/**
	 * Free external storage in MiB (1024 × 1024 bytes), or -1 when external storage is not
	 * mounted: 2,621,440 free blocks of 4,096 bytes is 10,737,418,240 bytes, which gives 10,240.
	 */
	public static long getAvailableStorageInMby(){
		String status = Environment.getExternalStorageState();
		long singleSize = 0;
		long singleBlockSize = 0;
		long availableBlocks = 0;
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			singleSize = stat.getBlockSizeLong();
			singleBlockSize = stat.getAvailableBlocksLong();
			availableBlocks = singleBlockSize * singleSize / 1024 / 1024;
		} else {
			availableBlocks = -1;
		}
		return availableBlocks;
	}

	/**
	 * Switches ad types on from the share count, for the region group resolveRegionCode reports
	 * and may assign on first use. In group 1, two or more shares turn on banner and interstitial
	 * and exactly one share turns on only the banner; in group 2, any share turns on rewarded
	 * video. Flags are only ever set to true here, and other groups are left untouched.
	 */
	public static void applyShareCount(int shareDocCount,AppPrefs prefs){
		int regioncode = AppUtils.resolveRegionCode(prefs);
		Log.v("mtest","testaaas "+shareDocCount +"  "+regioncode);
		if (regioncode == 1){//老一级地区
			if (shareDocCount>=2){//1.share文档分享≥2，则banner、插屏
				prefs.setShowInterstitialAd(true);
				prefs.setShowBannerAd(true);
			}else if (shareDocCount==1){
				prefs.setShowBannerAd(true);
			}
		}else if (regioncode == 2){//新二级地区
			if (shareDocCount>=1){//share分享≥1，则激励视频
				prefs.setShowVideoAd(true);
			}
		}
	}

	// for pdfUtil
	public static int[] getImageSize(String imagePath) {

		int[] size = new int[2];

		BitmapFactory.Options options = new BitmapFactory.Options();

		// A bounds-only decode reads just the image header and allocates no pixels. size is
		// [width, height] in pixels, and the platform sets both to -1 when the file cannot be
		// decoded.
		options.inJustDecodeBounds = true;

	    BitmapFactory.decodeFile(imagePath, options);
	    size[0] = options.outWidth;
	    size[1] = options.outHeight;

		return size;

	}

	/**
	 * Warps the quad in corners onto an upright rectangle with OpenCV. corners holds eight ints as
	 * x, y pairs in top-left, top-right, bottom-right, bottom-left order, the order orderCorners
	 * writes, and values past the bitmap's right or bottom edge are clamped in the caller's array
	 * itself. A null argument returns src; any exception returns src as well, which is the
	 * converted copy if the config had to change.
	 */
	public static Bitmap perspectiveCorrect(Bitmap src, int[] corners){
		if (corners == null || src == null){
			return src;
		}

		try {
			// keep the corners inside the bitmap
		    if (corners[2] > src.getWidth()){
		        corners[2] = src.getWidth();
            }
            if (corners[4] > src.getWidth()){
                corners[4] = src.getWidth();
            }
			if (corners[5] > src.getHeight()){
				corners[5] = src.getHeight();
			}
            if (corners[7] > src.getHeight()){
                corners[7] = src.getHeight();
            }


        Point2D tl = new Point2D();

		Point2D tr = new Point2D();

		Point2D bl = new Point2D();

		Point2D br = new Point2D();



		tl.x = corners[0];

		tl.y = corners[1];

		tr.x = corners[2];

		tr.y = corners[3];

		bl.x = corners[4];

		bl.y = corners[5];

		br.x = corners[6];

		br.y = corners[7];

        // a, b, c and d are top-left, top-right, bottom-right and bottom-left. distance(a, b) is
        // the top edge and distance(c, d) the bottom edge; distance(a, d) and distance(c, b) are
        // the two sides.
        Point2D a = new Point2D(Math.round(corners[0]), Math.round(corners[1]));

        Point2D b = new Point2D(Math.round(corners[2]),Math.round(corners[3]));

        Point2D c = new Point2D(Math.round(corners[4]),Math.round(corners[5]));

        Point2D d = new Point2D(Math.round(corners[6]),Math.round(corners[7]));

        // Output width is the longer of the top and bottom edges, so the wider end of the page
        // keeps full resolution.
        double width = Math.max(distance(a, b), distance(c, d));



        // The ratio of the two horizontal edges, folded to be at least 1, which measures how
        // strongly the quad narrows toward one end.
        double ratio = distance(c, d) / distance(a, b);

        if (ratio < 1)

        {

            ratio = 1 / ratio;

        }



        // The longer side is stretched by that ratio. With a top of 800 and a bottom of 1000,
        // width is 1000 and ratio is 1.25; with sides of 1200 and 1100, height is 1200 × 1.25 =
        // 1500.
        double height = Math.max(distance(a, d), distance(c, b)) * ratio;


        List<Point2D> source = new ArrayList<Point2D>();

        source.add(a);

        source.add(b);

        source.add(c);

        source.add(d);

        Mat startM = MatConverter.toMat(source);



        // Destination corners follow the same top-left, top-right, bottom-right, bottom-left order
        // as source, because getPerspectiveTransform pairs the points by position.
        Point2D ocvPOut1 = new Point2D(0, 0);

        Point2D ocvPOut2 = new Point2D(width, 0);

        Point2D ocvPOut3 = new Point2D(width, height);

        Point2D ocvPOut4 = new Point2D(0,  height);

        List<Point2D> dest = new ArrayList<Point2D>();


		dest.add(ocvPOut1);

		dest.add(ocvPOut2);

		dest.add(ocvPOut3);

		dest.add(ocvPOut4);

		Mat endM = MatConverter.toMat(dest);


        Mat perspectiveTransform = Imgproc.getPerspectiveTransform(startM,

                endM);



        Mat mSrc = new Mat(src.getHeight(), src.getWidth(), CvType.CV_8UC4);

			// bitmapToMat accepts only ARGB_8888 and RGB_565 bitmaps, so any other config is first
			// copied to ARGB_8888; that copy replaces src for the rest of the method.
			if ((src.getConfig() != Bitmap.Config.ARGB_8888) && (src.getConfig() != Bitmap.Config.RGB_565)) {
				src = src.copy(Bitmap.Config.ARGB_8888, true);
			}
        Utils.bitmapToMat(src, mSrc);

        Mat out = new Mat(new Size2D(width, height), CvType.CV_8UC4);

        Imgproc.warpPerspective(mSrc, out, perspectiveTransform,

                new Size2D(width, height));


        // The result is RGB_565, so any transparency in the source is lost and each pixel takes
        // two bytes.
        Bitmap bmp = Bitmap.createBitmap(out.cols(), out.rows(), Bitmap.Config.RGB_565);

        Utils.matToBitmap(out, bmp);


        return bmp;
    } catch (Exception e) {
        e.printStackTrace();
		return src;
    }
	}

	/**
	 * Clamps four x, y pairs into the image and rewrites them as top-left, top-right,
	 * bottom-right, bottom-left. The two smallest y values form the top pair, left one first; the
	 * other two form the bottom pair, right one first. Inside a large enough image, (10,500),
	 * (400,20), (30,40), (420,480) becomes 30,40, 400,20, 420,480, 10,500.
	 */
	public static void orderCorners(int[] mCropCorners, int width, int height) {
		Point tl = new Point(mCropCorners[0], mCropCorners[1]);
		Point tr = new Point(mCropCorners[2], mCropCorners[3]);
		Point br = new Point(mCropCorners[4], mCropCorners[5]);
		Point bl = new Point(mCropCorners[6], mCropCorners[7]);

		// Each coordinate is clamped to 0..width and 0..height before sorting, so a corner dragged
		// outside the image lands on the border.
		tl.x = Math.max(tl.x, 0);
		tl.x = Math.min(tl.x, width);
		tl.y = Math.max(tl.y, 0);
		tl.y = Math.min(tl.y, height);

		tr.x = Math.max(tr.x, 0);
		tr.x = Math.min(tr.x, width);
		tr.y = Math.max(tr.y, 0);
		tr.y = Math.min(tr.y, height);

		br.x = Math.max(br.x, 0);
		br.x = Math.min(br.x, width);
		br.y = Math.max(br.y, 0);
		br.y = Math.min(br.y, height);

		bl.x = Math.max(bl.x, 0);
		bl.x = Math.min(bl.x, width);
		bl.y = Math.max(bl.y, 0);
		bl.y = Math.min(bl.y, height);

		// Insertion order tl, tr, bl, br matters only for ties: among equal y values the earliest
		// wins, because the comparisons below are strict.
		List<Point> corners = new ArrayList<Point>();
		corners.add(tl);
		corners.add(tr);
		corners.add(bl);
		corners.add(br);

		Point c1 = new Point();
		Point c2 = new Point();
		Point c3 = new Point();
		Point c4 = new Point();

		int c1Index = 0, c2Index = 0;
		c1 = corners.get(0);
		// The first scan picks the smallest y as c1. The list shrinks after each removal, so the
		// second scan runs over three points, and the two left over form the bottom pair.
		for(int i = 1; i < 4; i++) {
			if(c1.y > corners.get(i).y) {
				c1 = corners.get(i);
				c1Index = i;
			}
		}

		corners.remove(c1Index);

		c2 = corners.get(0);
		for(int i = 1; i < 3; i++) {
			if(c2.y > corners.get(i).y) {
				c2 = corners.get(i);
				c2Index = i;
			}
		}

		corners.remove(c2Index);

		c3 = corners.get(0);
		c4 = corners.get(1);

		// Orders the top pair left to right, then the bottom pair right to left, so that c3 is
		// bottom-right and c4 bottom-left.
		if (c1.x >= c2.x) {
			Point temp = c1;
			c1 = c2;
			c2 = temp;
		}
		if (c3.x < c4.x) {
			Point temp = c3;
			c3 = c4;
			c4 = temp;
		}

		mCropCorners[0] = c1.x;
		mCropCorners[1] = c1.y;
		mCropCorners[2] = c2.x;
		mCropCorners[3] = c2.y;
		mCropCorners[4] = c3.x;
		mCropCorners[5] = c3.y;
		mCropCorners[6] = c4.x;
		mCropCorners[7] = c4.y;

		// Fall back to the full frame
		if (!PlanInfo.hasParallelSides(mCropCorners)) {
			mCropCorners[0] = 0;
			mCropCorners[1] = 0;
			mCropCorners[2] = width;
			mCropCorners[3] = 0;
			mCropCorners[4] = width;
			mCropCorners[5] = height;
			mCropCorners[6] = 0;
			mCropCorners[7] = height;
		}
	}

	/**
	 * True for the large and xlarge size buckets; the mask strips the other screenLayout bits
	 * before the comparison.
	 */
	public static boolean isLargeScreen(Context ctx) {
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

	}

	public static boolean isFeatureEnabled() {

	    return true;

	}

	/**
	 * Type codes 3 to 9 have names; every other code, including 0 to 2, falls through to DOCUMENT.
	 */
	public static String getDocTypeName(int Doc_type) {
		switch (Doc_type) {
		case 3:
			return "OCR";

		case 4:
			return "ID CARD";

		case 5:
			return "PASSPORT";

		case 6:
			return "QRCODE";

		case 7:
			return "BOOK";

		case 8:
			return "MATH";

		case 9:
			return "COUNT";

		default:
			break;

		}
		return "DOCUMENT";

	}

	/**
	 * Builds one PDF for the document. Each page image is rendered with watermark, footer and
	 * numbering, compressed to JPEG at qualityLevel (0 to 100), centred on its own page size in a
	 * temporary one-page PDF, and appended to the output through PdfCopy. The output is named
	 * after the document and replaces any earlier file of that name. Returns the output path, or
	 * null when a step outside the per-page import throws.
	 */
	public static String exportPdfWithQuality(final Context context, ScannerDBHelper dbHelper, String docid, ArrayList<Page> pages, int qualityLevel, int width, int height) {

		String pdfDocument = null;

		// Three directories under the app's external files directory: temporary per-page PDFs,
		// source page images, and finished documents; each one is created when missing.
		String TEMP_PATH = context.getExternalFilesDir("") + "/" + "MyTinyScan_PDF";
		String Doc_PATH = context.getExternalFilesDir("") + "/" + "MyTinyScan" + "/" + "Doc";
		String Doc_PDF = context.getExternalFilesDir("") + "/" + "MyTinyScan_PDF" + "/" + "Documents";

		File savePdf = new File(TEMP_PATH);
		if (!savePdf.exists()) {
			savePdf.mkdirs();
		}

		File saveDoc = new File(Doc_PATH);
		if (!saveDoc.exists()) {
			saveDoc.mkdirs();
		}

		File saveTxt = new File(Doc_PDF);
		if (!saveTxt.exists()) {
			saveTxt.mkdirs();
		}

		DocSetting docSetting = dbHelper.getDoc(docid);

		String docName = docSetting.getDoc_name();

		String docFooter = docSetting.getDoc_footer();

		String docNumbering = docSetting.getDoc_numbering();

		String docWatermark = docSetting.getWatermark();

		File pdfFile = new File(Doc_PDF + "/" + docName + ".pdf");
		if (pdfFile.exists()) {
			pdfFile.delete();
		}

		// rect carries over between pages: a page whose size string matches none of the branches
		// below reuses the previous page's size, and the first such page uses A4.
		Rectangle rect = PageSize.A4;
		Document doc = new Document();

		OutputStream fOut = null;
		PdfWriter pdfWriter = null;
		PdfCopy copy;

		try {
			// PdfCopy writes the output by importing pages from other PDFs; doc must stay open
			// until every page has been added.
			copy = new PdfCopy(doc, new FileOutputStream(pdfFile));
			doc.open();

			// Footer and numbering settings come from JSON stored on the document; anything these
			// calls throw ends the export with null through the outer catch.
			FooterDao footerDao = (FooterDao) JsonUtils.parseJsonOrThrow(docFooter, FooterDao.class);
			NumberingDao numberingDao = (NumberingDao) JsonUtils.parseJsonOrThrow(docNumbering, NumberingDao.class);


			int pagesize = pages.size();

			Log.e("convert mergrpdf",pagesize+"  ");
			for (Page page : pages) {

				String pageSize = page.getPage_size();

				String pageName = page.getPage_name();

				String pageID = page.get_id();

				// Zero-based position, handed to createPageBitmap together with the page count.
				int pageIndex = pages.indexOf(page);
				String pdfPath = TEMP_PATH + "/" + pageID + ".pdf";

				String pageMark = page.getWartermark();

				ArrayList waterMarks = PDFTools.parseWaterMarks(pageMark);

				// Original uses the image's pixel size as the page size in points, so a 2480 ×
				// 3508 image gives a page of that many points; Business Card is a fixed 241 × 156
				// points.
				if ("Original".equals(pageSize)) {
					int[] imageSize = AppUtils
							.getImageSize(Doc_PATH + "/" + pageName);
					rect = new Rectangle(imageSize[0], imageSize[1]);
				} else if ("Letter".equals(pageSize)) {
					rect = PageSize.LETTER;
				} else if ("A4".equals(pageSize)) {
					rect = PageSize.A4;
				} else if ("Legal".equals(pageSize)) {
					rect = PageSize.LEGAL;
				} else if ("A3".equals(pageSize)) {
					rect = PageSize.A3;
				} else if ("A5".equals(pageSize)) {
					rect = PageSize.A5;
				} else if ("Ledger".equals(pageSize)) {
					rect = PageSize.LEDGER;
				} else if ("Tabloid".equals(pageSize)) {
					rect = PageSize.TABLOID;
				} else if ("Business Card".equals(pageSize)) {
					rect = new Rectangle(241f, 156f);
				}


				// A separate one-page document per page lets every page keep its own size; it is
				// written to TEMP_PATH under the page id.
				Document document = new Document(rect);

				fOut = new FileOutputStream(pdfPath);
				pdfWriter = PdfWriter.getInstance(document, fOut);

				document.open();

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				Bitmap image = BitmapTools.createPageBitmap(context,
						Doc_PATH + "/" + pageName, PDFTools.parseAntiData(docWatermark), waterMarks, footerDao, numberingDao, pageIndex, pagesize, width, height);
				Image image2 = null;
				if (image !=null) {
					// The bitmap is compressed to JPEG in memory at qualityLevel and handed to the
					// PDF library as bytes; a null bitmap means the page is never added to the
					// output.
					image.compress(Bitmap.CompressFormat.JPEG, qualityLevel, stream);
					image2 = Image.getInstance(stream.toByteArray());
				}

				// Scales down only when the image reaches the page size in either direction, then
				// centres it. On A4 (595 × 842 points), an image 1240 wide and 1754 high scales by
				// 595/1240 to 595 × 841.6 and sits 0.2 points from the bottom.
				if (image2 != null) {
					if (image2.getWidth() >= document.getPageSize().getWidth()
							|| image2.getHeight() >= document.getPageSize().getHeight() - 0) {
						image2.scaleToFit(document.getPageSize()
								.getWidth(), document.getPageSize().getHeight() - 0);
					}
					image2.setAbsolutePosition(
							(document.getPageSize().getWidth() - image2
									.getScaledWidth()) / 2,
							(document.getPageSize().getHeight() - 0 - image2
									.getScaledHeight())
									/ 2 + 0);


					document.add(image2);

					// Closing flushes the temporary PDF to disk, which must happen before
					// PdfReader reads it back below.
					if (pdfWriter != null && pdfWriter.getPageNumber() != 0) {

						if (!pdfWriter.isPageEmpty()) {
							document.close();
						}
					}

					PdfReader reader;
					try {
						// Imports every page of the temporary file into the output. A failure here
						// is only printed; the page is left out and the export continues.
						reader = new PdfReader(pdfPath);
						for (int p = 1; p <= reader.getNumberOfPages(); p++) copy.addPage(copy.getImportedPage(reader, p));

						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The temporary per-page file is removed after the import attempt, whether or
					// not that succeeded.
					File deletePdf = new File(pdfPath);
					if (deletePdf.exists()) {
						deletePdf.delete();
					}

				}
			}
			// Closing doc writes the finished output; the path is returned only after this
			// succeeds.
			doc.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		pdfDocument = pdfFile.getPath();
		return pdfDocument;

	}

	/**
	 * Same pipeline as exportPdfWithQuality, except that the JPEG quality is derived from
	 * totalsize, in bytes, instead of being passed in.
	 */
	public static String exportMergedPdf(Context context, ScannerDBHelper dbHelper, String docid,
								  long totalsize,
										 ArrayList<Page> orderedPages, int width, int height) {

		String pdfDocument = null;

		String TEMP_PATH = context.getExternalFilesDir("") + "/" + "MyTinyScan_PDF";
		String Doc_PATH = context.getExternalFilesDir("") + "/" + "MyTinyScan" + "/" + "Doc";
		String Doc_PDF = context.getExternalFilesDir("") + "/" + "MyTinyScan_PDF" + "/" + "Documents";

		File savePdf = new File(TEMP_PATH);
		if (!savePdf.exists()) {
			savePdf.mkdirs();
		}

		File saveDoc = new File(Doc_PATH);
		if (!saveDoc.exists()) {
			saveDoc.mkdirs();
		}

		File saveTxt = new File(Doc_PDF);
		if (!saveTxt.exists()) {
			saveTxt.mkdirs();
		}

		DocSetting docSetting = dbHelper.getDoc(docid);

		String docName = docSetting.getDoc_name();

		String docFooter = docSetting.getDoc_footer();

		String docNumbering = docSetting.getDoc_numbering();

		String docWatermark = docSetting.getWatermark();

		File pdfFile = new File(Doc_PDF + "/" + docName + ".pdf");
		if (pdfFile.exists()) {
			pdfFile.delete();
		}

		Rectangle rect = PageSize.A4;
		Document doc = new Document();

		OutputStream fOut = null;
		PdfWriter pdfWriter = null;
		PdfCopy copy;
		PdfReader reader;

		try {

			copy = new PdfCopy(doc, new FileOutputStream(pdfFile));
			// 打开文档
			doc.open();

			FooterDao footerDao = (FooterDao) JsonUtils.parseJsonOrThrow(docFooter, FooterDao.class);
			NumberingDao numberingDao = (NumberingDao) JsonUtils.parseJsonOrThrow(docNumbering, NumberingDao.class);


			int pagesize = orderedPages.size();

			Log.e("convert mergrpdf",pagesize+"  ");
			for (Page page : orderedPages) {

				String pageSize = page.getPage_size();

				String pageName = page.getPage_name();

				String pageID = page.get_id();

				int pageIndex = orderedPages.indexOf(page);

				String pdfPath = TEMP_PATH + "/" + pageID + ".pdf";

				String pageMark = page.getWartermark();

				ArrayList waterMarks = PDFTools.parseWaterMarks(pageMark);

				if ("Original".equals(pageSize)) {
					int[] imageSize = AppUtils
							.getImageSize(Doc_PATH + "/" + pageName);
					rect = new Rectangle(imageSize[0], imageSize[1]);
				} else if ("Letter".equals(pageSize)) {
					rect = PageSize.LETTER;
				} else if ("A4".equals(pageSize)) {
					rect = PageSize.A4;
				} else if ("Legal".equals(pageSize)) {
					rect = PageSize.LEGAL;
				} else if ("A3".equals(pageSize)) {
					rect = PageSize.A3;
				} else if ("A5".equals(pageSize)) {
					rect = PageSize.A5;
				} else if ("Ledger".equals(pageSize)) {
					rect = PageSize.LEDGER;
				} else if ("Tabloid".equals(pageSize)) {
					rect = PageSize.TABLOID;
				} else if ("Business Card".equals(pageSize)) {
					rect = new Rectangle(241f, 156f);
				}


				Document document = new Document(rect);

				fOut = new FileOutputStream(pdfPath);
				pdfWriter = PdfWriter.getInstance(document, fOut);

				document.open();

				// larger documents get a lower JPEG quality
				int qualityLevel = 100;
				// Quality steps down as totalsize grows: above 50 MiB it is 25, above 45 MiB 45,
				// above 35 MiB 65, above 25 MiB 85, and otherwise 100. For example, 40 MiB
				// (41,943,040 bytes) gives 65. The value depends only on totalsize, so every page
				// gets the same quality.
				if (totalsize > 50 * 1024 * 1024) {
					qualityLevel = 25;
				} else if (totalsize > 45 * 1024 * 1024) {
					qualityLevel = 45;
				} else if (totalsize > 35 * 1024 * 1024) {
					qualityLevel = 65;
				} else if (totalsize > 25 * 1024 * 1024) {
					qualityLevel = 85;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();


				Bitmap image = BitmapTools.createPageBitmap(context,
						Doc_PATH + "/" + pageName, PDFTools.parseAntiData(docWatermark), waterMarks, footerDao, numberingDao, pageIndex, pagesize, width, height);
				Image image2 = null;
				if (image !=null) {
					image.compress(Bitmap.CompressFormat.JPEG, qualityLevel, stream);
					image2 = Image.getInstance(stream.toByteArray());
				}

				if (image2 != null) {
					if (image2.getWidth() >= document.getPageSize().getWidth()
							|| image2.getHeight() >= document.getPageSize().getHeight() - 0) {
						image2.scaleToFit(document.getPageSize()
								.getWidth(), document.getPageSize().getHeight() - 0);
					}
					image2.setAbsolutePosition(
							(document.getPageSize().getWidth() - image2
									.getScaledWidth()) / 2,
							(document.getPageSize().getHeight() - 0 - image2
									.getScaledHeight())
									/ 2 + 0);

                    document.add(image2);

					if (pdfWriter != null && pdfWriter.getPageNumber() != 0) {

						if (!pdfWriter.isPageEmpty()) {
							document.close();
						}
					}

					try {
						reader = new PdfReader(pdfPath);

						for (int p = 1; p <= reader.getNumberOfPages(); p++) copy.addPage(copy.getImportedPage(reader, p)); // Add the whole file

						reader.close(); // Close the Reader
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					File deletePdf = new File(pdfPath);
					if (deletePdf.exists()) {
						deletePdf.delete();
					}
				}
			}
			doc.close(); // 关闭文档
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		pdfDocument = pdfFile.getPath();
		return pdfDocument;

	}

	/**
	 * The label is chosen by ocr_way alone: codes 1 to 6 have names, and anything else gives an
	 * empty string.
	 */
	public static String getScanTypeName(int doc_type, int ocr_way){
		switch (ocr_way){
			case 1:
				return "Share";
			case 2:
				return "Bacth";
			case 3:
				return "Ocr";
			case 4:
				return "IDCard";
			case 5:
				return "Passport";
			case 6:
				return "Book";
			default:
				return "";
		}
	}

	/**
	 * Keeps a name usable as one path component: each slash becomes &, and the whole names . and
	 * .. become & and &&. For example, a/b gives a&b, while a name with other dots, such as x.pdf,
	 * is left alone.
	 */
	public static String sanitizeFileName(String inputname){
		boolean containsX = inputname.contains("/");
		if (containsX){
			inputname = inputname.replace("/","&");
		}
		if (inputname.equals(".") || inputname.equals("..")){
			inputname = inputname.replace(".","&");
		}
		return inputname;
	}


	/**
	 * The check that matches sanitizeFileName: false for any slash and for the names . and ..,
	 * true for everything else.
	 */
	public static boolean isSafeFileName(String fileName) {
    	if (fileName.contains("/")){
			return false;
		}
		if (fileName.equals(".")){
			return false;
		}
    	return !(fileName.equals(".."));
	}

	/**
	 * A null context gives false. Otherwise it is true only when an active network exists and
	 * reports itself available, which does not prove internet access.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Version name of this app's own package, as the package manager reports it.
	 */
	public static String getAppVersionName(Context mContext){
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        return packInfo.versionName;
    }

	/**
	 * A boxed result that is TRUE only when the permission is currently granted to this app;
	 * nothing is requested.
	 */
	public static Boolean checkPermission(Context context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	private static boolean flag = false;
	static boolean isFlagSet(){
		return flag;
	}
	/**
	 * Empties dirPath recursively. Subdirectories are removed completely, files go through
	 * FileHelper.deleteFile, and dirPath itself is removed only when deleteDir is true. A missing
	 * directory is created instead and the method returns at once.
	 */
	public static void deleteDirContents(final String dirPath, boolean deleteDir) {

		File dirFile = new File(dirPath);

		// 如果dir对应的文件不存在，则创建
		if (!dirFile.exists()) {
			dirFile.mkdirs();
			return;
		}
		File file[] = dirFile.listFiles();
		for (int i = 0; i <file.length; i++) {
			if (file[i].isDirectory())
			{
				deleteDirContents(file[i].getPath(),true);
			}
			else
			{
				FileHelper.deleteFile(file[i]);
			}
		}
		if (deleteDir){
			dirFile.delete();
		}
	}

	/**
	 * Deletes path recursively, children before parent, because File.delete removes only empty
	 * directories; a path that does not exist is ignored.
	 */
	public static void deleteFileOrDir(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null && children.length != 0) {
				for (File child : children) {
					deleteFileOrDir(child.getPath());
				}
				file.delete();
				return;
			}
			file.delete();
		}
	}

	/**
	 * Visits every descendant of dir depth-first; listFiles returns null for plain files, which
	 * ends the recursion.
	 */
	public static void traverseFiles(File dir) {
		File[] children = dir.listFiles();
		if (children != null && children.length != 0) {
			for (File child : children) {
				traverseFiles(child);
			}
		}
	}

	/**
	 * Fills numbering templates from getSignData: %1$@ takes oldcount and %2$@ takes newcount, so
	 * "Page %1$@ of %2$@" with 3 and 10 gives "Page 3 of 10". The template 0 stands for the bare
	 * number and returns oldcount alone.
	 */
	public static String formatPlaceholders(String template, int oldcount, int newcount) {


		if ("0".equals(template)) {

			return "" + oldcount;
		}


		String result = template.replace("%1$@", "" + oldcount);
		result = result.replace("%2$@", "" + newcount);

		return result;
	}

	/**
	 * Shortcut for openSubscribeOrPage with sub-type 0 and the default entry source.
	 */
	public static void launchSubscribe(Activity context, AppPrefs prefs, int fromWhich, boolean fromMain) {
		openSubscribeOrPage(context, prefs, fromWhich, fromMain, 0, Activity_NormalCloudIAP.normalSource);
	}

	/**
	 * 打开订阅页面
	 * @param context 当前页面
	 * @param prefs prefs文件
	 * @param fromWhich 主要页面
	 * @param fromMain 无网时弹窗还是Toast
	 * @param whichtype 子类型
	 * @param from 订阅入口名称
	 */
	public static void openSubscribeOrPage(Activity context, AppPrefs prefs, int fromWhich, boolean fromMain, int whichtype,String from) {

		// Requires a network connection; without one, the user sees a dialog (when fromMain is set
		// and the activity is alive) or a toast, and no page opens.
		if (AppUtils.isNetworkConnected(context)) { //有网 进入订阅

			// In the newer flow the subscription status is checked first, and the subscribe page
			// opens only from onSuccess; onFailure opens nothing. The older flow opens its page
			// directly.
			if (prefs.getIsVersion81()) {

				// A one-element array lets the anonymous listener replace an empty source with the
				// default while the captured variable stays effectively final.
				final String[] fromPlace = {from};
				SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
				subscriptionManager.checkSubscription(context, new SubscriptionManager.ResultListener() {
					@Override
					public void onSuccess() {

						Intent intent = new Intent(context, ActivityCommonSubscribe.class);
						intent.putExtra("fromwhich", fromWhich);//进入页面
						if (TextUtils.isEmpty(fromPlace[0])){
							fromPlace[0] = Activity_NormalCloudIAP.normalSource;
						}
						intent.putExtra("from", fromPlace[0]);//入口
						// whichtype is sent only for entry pages 2, 3 and 7.
						if (fromWhich == 2||fromWhich == 3||fromWhich == 7){
							intent.putExtra("whichtype",whichtype);
						}
						context.startActivity(intent);


					}

					@Override
					public void onFailure() {


					}

				});


			} else {
				// The older page receives fromwhich and, for pages 2, 3 and 7, whichtype, but
				// never the from source.
				Intent intent = new Intent(context, Activity_NormalOldPage.class);
				intent.putExtra("fromwhich", fromWhich);//进入页面
				if (fromWhich == 2||fromWhich == 3||fromWhich == 7){
					intent.putExtra("whichtype",whichtype);
				}
				context.startActivity(intent);

			}
		} else {//无网 提示

			if (fromMain){
				// Showing a dialog on a destroyed or finishing activity fails with a window token
				// error, which is why the activity's state is checked first.
				if (!context.isDestroyed()&&!context.isFinishing()){
					new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.no_wifi_network))
							.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create()
							.show();
				}
				}else {
				new ToastBuilder(context, R.string.no_wifi_network).show();
			}

		}
	}

	/**
	 * Opens the subscribe page through launcher, so the caller receives its result. The newer page
	 * gets HAS_FUN_BANNER and, when non-empty, the from source; the older page gets no extras.
	 * Offline handling matches openSubscribeOrPage.
	 */
	public static void openSubscribeWithBanner(Activity context, AppPrefs prefs, String from, ActivityResultLauncher<Intent> launcher,boolean fromMain) {

		if (AppUtils.isNetworkConnected(context)) { //有网 进入订阅
			if (prefs.getIsVersion81()) {
				SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
				subscriptionManager.checkSubscription(context, new SubscriptionManager.ResultListener() {
					@Override
					public void onSuccess() {
						Intent intent = new Intent(context, ActivityCommonSubscribe.class);
						intent.putExtra("HAS_FUN_BANNER", true);
						if (!TextUtils.isEmpty(from)){
							intent.putExtra("from", from);
						}
						launcher.launch(intent);
					}

					@Override
					public void onFailure() {


					}

				});
			} else {

				Intent intent = new Intent(context, Activity_NormalOldPage.class);
				launcher.launch(intent);

			}
		} else {//无网 提示
			if (fromMain){
				if (!context.isDestroyed()&&!context.isFinishing()){
				new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.no_wifi_network))
						.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create()
						.show();
			}

			}else {
				new ToastBuilder(context, R.string.no_wifi_network).show();
			}
			}
	}

	/**
	 * A variant of openSubscribeOrPage that can add HAS_FUN_BANNER and starts the newer page for a
	 * result with request code 132; the older page is started without a result.
	 */
	public static void openSubscribeFull(Activity context, AppPrefs prefs, int fromWhich, boolean fromMain, int whichtype, String from, boolean hasfunbanner) {
		if (AppUtils.isNetworkConnected(context)) { //有网 进入订阅
			if (prefs.getIsVersion81()) {

				final String[] fromPlace = {from};
				SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(context);
				subscriptionManager.checkSubscription(context, new SubscriptionManager.ResultListener() {
					@Override
					public void onSuccess() {

						Intent intent = new Intent(context, ActivityCommonSubscribe.class);
						intent.putExtra("fromwhich", fromWhich);//进入页面
						if (TextUtils.isEmpty(fromPlace[0])){
							fromPlace[0] = Activity_NormalCloudIAP.normalSource;
						}
						if (hasfunbanner){
							intent.putExtra("HAS_FUN_BANNER",true);
						}
						intent.putExtra("from", fromPlace[0]);//入口
						if (fromWhich == 2||fromWhich == 3||fromWhich == 7){
							intent.putExtra("whichtype",whichtype);
						}
						context.startActivityForResult(intent,132);


					}

					@Override
					public void onFailure() {


					}

				});


			} else {
				Intent intent = new Intent(context, Activity_NormalOldPage.class);
				intent.putExtra("fromwhich", fromWhich);//进入页面
				if (fromWhich == 2||fromWhich == 3||fromWhich == 7){
					intent.putExtra("whichtype",whichtype);
				}
				context.startActivity(intent);

			}
		} else {//无网 提示

			if (fromMain){
				if (!context.isDestroyed()&&!context.isFinishing()){
					new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.no_wifi_network))
							.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create()
							.show();
				}

			}else {
				new ToastBuilder(context, R.string.no_wifi_network).show();
			}

		}
	}

	/**
	 * Logs one ad request outcome together with the device's region tier; fail_code is added only
	 * when the request failed. Reading the tier may classify the region on first use, which also
	 * switches ad flags on.
	 */
	public static void logAdRequest(String adsType, String adsPosition, String adsId, boolean isSuccess, int failCode, AppPrefs prefs) {
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(AdsField.ads_type.name(), adsType);
		paramsMap.put(AdsField.ads_position.name(), adsPosition);
		paramsMap.put(AdsField.ads_id.name(), adsId);
		paramsMap.put(AdsField.user_country_level.name(), getUserCountryLevel(prefs));
		paramsMap.put(AdsField.is_success.name(), isSuccess);
		if(!isSuccess){
			paramsMap.put(AdsField.fail_code.name(),failCode);
		}
		PurchasePricing.logEvent(prefs,AnalyticsKey.AdRequest.name(), paramsMap);
	}
	/**
	 * Event for a completed rewarded video; get_points is added, as a string, only when count is
	 * positive.
	 */
	public static void logRewardedFinish(String adsId, String adsPosition,int count, AppPrefs prefs) {
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(AdsPointsField.ads_type.name(), "rewarded");
		paramsMap.put(AdsPointsField.ads_position.name(), adsPosition);
		paramsMap.put(AdsPointsField.ads_id.name(), adsId);
		paramsMap.put(AdsPointsField.user_country_level.name(), getUserCountryLevel(prefs));
		if (count>0){
			paramsMap.put(AdsPointsField.get_points.name(),""+count);
		}

		PurchasePricing.logEvent(prefs,AnalyticsKey.RewardedFinish.name(), paramsMap);
	}

	/**
	 * pop_id is always sent as an empty string; only the popup and button names vary.
	 */
	public static void logPopClick(String name, String button, AppPrefs prefs) {
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(PopupField.pop_id.name(),"");
		paramsMap.put(PopupField.pop_name.name(), name);
		paramsMap.put(PopupField.button_name.name(), button);
		PurchasePricing.logEvent(prefs,AnalyticsKey.PopClick.name(), paramsMap);
	}
	/**
	 * Same shape as logPopClick, without the button name.
	 */
	public static void logPopShow(String name,  AppPrefs prefs) {
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(PopupTrigger.pop_id.name(),"");
		paramsMap.put(PopupTrigger.pop_name.name(), name);
		PurchasePricing.logEvent(prefs,AnalyticsKey.PopShow.name(), paramsMap);
	}

	/**
	 * 获取用户的分享点数
	 * @param userid 用户id
	 * @param listener 点数回调
	 */
	public static void loadShareAwards(String userid, ShareAwardListener listener) {

		// Fetches the user's award records and reports each one through listener.onCount. For a
		// share record the count is total minus used, floored at 0: 5 total and 2 used give 3,
		// while 2 total and 5 used give 0. Records of other types report 0, so onCount may run
		// several times per response. A failed request is only logged, and the listener hears
		// nothing.
		CHttpManager.getInstance().getUserAwardInfo(userid, new CHttpManager.CHttpActivityCallBack() {
			@Override
			public void onFailure(String error) {

				Log.v("mtest","testaaas "+error.toString());
			}

			@Override
			public void onSuccess(List data) {


				if (data != null) {
					if (data.size() > 0){
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i) instanceof AwardInfo) {


								AwardInfo awardInfo = (AwardInfo) data.get(i);

								int shareCount = 0;
								if (awardInfo.getAward_type().equals("share")) {//分享点数

									shareCount = awardInfo.getTotal_count() - awardInfo.getUse_count();
									shareCount = shareCount<0?0:shareCount;
									shareCount = shareCount<=0?0:shareCount;

									Log.v("mtest","testaaas "+awardInfo.getTotal_count() + "  "+ awardInfo.getUse_count() +"  "+shareCount);

								}

								if (listener!=null){
									listener.onCount(shareCount);
								}
							}
						}
					}
				}

			}
		});

	}

	/**
	 *
	 * @param userid 用户id
	 * @param listener 失败/成功回调
	 */
	public static void consumeAward(String userid, String point_name, String award_type, int use_count, ShareAwardListener listener) {

		// Asks the server to spend use_count points of award_type for point_name on the user's
		// account, and maps the HTTP result to listener.onSuccess or onFailure; onCount is not
		// called here.
		CHttpManager.getInstance().postAwardconsume(userid, point_name, award_type, use_count, new CHttpManager.CHttpCallBack() {
			@Override
			public void onFailure(String error) {
				if (listener!=null){
					listener.onFailure();
				}
			}

			@Override
			public void onSuccess(Object object) {
				Log.v("mtest","testaaas "+"comsumeAward success");
				if (listener!=null){
					listener.onSuccess();
				}
			}
		});

	}

	/**
	 *
	 * @param point_name 点数类型
	 * @param award_type 点数属性
	 * @param count 请求的点数
	 * @param listener 失败/成功回调
	 */
	public static void consumeDeviceAward( String point_name, String award_type, int count, DeviceAwardListener listener) {

		// Device-scoped form of consumeAward: the same kind of request without a user id, with
		// count as the number of points to use.
		CHttpManager.getInstance().postDeviceAwardConsume(point_name, award_type,  count, new CHttpManager.CHttpCallBack() {
			@Override
			public void onFailure(String error) {
				if (listener!=null){
					listener.onFailure();
				}
			}

			@Override
			public void onSuccess(Object object) {
				Log.v("mtest","testaaas "+"comsumeAward success");
				if (listener!=null){
					listener.onSuccess();
				}
			}
		});

	}

	/**
	 * Maps an index to a page size name; the names match the strings the PDF export checks, and
	 * anything outside 0 to 8 falls back to A4.
	 */
	public static String getPageSizeName(int index) {
		String pageSize;
		switch (index){
			case 0:
				pageSize = "Original";
				break;
			case 1:
				pageSize = "Letter";
				break;
			case 2:
				pageSize = "A4";
				break;
			case 3:
				pageSize = "Legal";
				break;
			case 4:
				pageSize = "A3";
				break;
			case 5:
				pageSize = "A5";
				break;
			case 6:
				pageSize = "Ledger";
				break;
			case 7:
				pageSize = "Tabloid";
				break;
			case 8:
				pageSize = "Business Card";
				break;
			default:
				pageSize = "A4";
				break;

		}
		return pageSize;

	}

	public static String getLanguageCode(Context context) {
		Arrays.asList(context.getResources().getStringArray(R.array.LanguageCodes));
		// Returns the default locale's language code by itself, for example pt for a Brazilian
		// Portuguese locale.
		return Locale.getDefault().getLanguage().split("-")[0];
	}

	/**
	 * Default locale with underscores turned into hyphens: en_US becomes en-US.
	 */
	public static String getLocaleString() {
		return Locale.getDefault().toString().replace("_", "-");
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Plain rotations give 90, 180 or 270;
	 * normal, flipped, transposed or missing orientations and unreadable files all give 0.
	 */
	public static int getExifRotation(String file_path){
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(file_path);
			// We only recognize a subset of orientation tag values.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					rotation = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}



	/**
	 * When the URI's path names a file that exists, that file is read directly. Otherwise the
	 * content is opened through the ContentResolver, as content: URIs need, and its EXIF tag is
	 * read the same way as in getExifRotation.
	 */
	public static int getExifRotationUri(Context context, Uri uri){
		int rotation = 0;
		String path = uri.getPath();
		if (path != null && (new File(path)).exists()){
			return getExifRotation(path);
		}
		try {
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			ExifInterface exif = new ExifInterface(inputStream);
			// We only recognize a subset of orientation tag values.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					rotation = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * Reads the ORIENTATION column, in degrees, from the first row MediaStore returns for
	 * imageUri.
	 */
	public static int getImageRotationFromMediaStore(Context context, Uri imageUri) {
		String[] projection = {MediaStore.Images.Media.ORIENTATION};
		Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
		if (null != cursor) {
			cursor.getCount();
		}
		cursor.moveToFirst();
		int rotation = cursor.getInt(0);
		cursor.close();
		return rotation;
	}

	/**
	 * 解析自定义标记
	 * @param jsonstr
	 */
	public static TextOverlay parseCustomBean(String jsonstr) {

		TextOverlay customBean = null;

		try {

			Log.v("mtest","aaaaaaase eeee "+jsonstr +"  ");
			Gson gson = JsonUtils.createGson();
			// Gson from JsonUtils; malformed JSON is caught and gives null, and the raw text is
			// logged before parsing.
			customBean =  gson.fromJson(jsonstr,TextOverlay.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return customBean;

	}

	public static CropBounds parseDeviceConfig(String jsonstr) {

		CropBounds config = null;

		try {

			Log.v("mtest","aaaaaaaaaaaaaa "+jsonstr +"  ");
			Gson gson = JsonUtils.createGson();
			// Same parsing as parseCustomBean, into CropBounds, with null on failure.
			config =  gson.fromJson(jsonstr,CropBounds.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return config;

	}

	/**
	 * 解析RGB颜色类型
	 * @param value
	 */
	public static String parseRgbToHex(String value) {

		// Turns "r,g,b" text into #rrggbb, so 255,128,0 gives #ff8000. Empty input becomes
		// #000000, which fails to parse as an int and so also ends in the catch that returns
		// #000000; any other unparsable text ends the same way.
		if (TextUtils.isEmpty(value)){
			value = "#000000";
		}
		String [] parts = value.split(",");

		try {
			int r = Integer.parseInt(parts[0]);
			int g = Integer.parseInt(parts[1]);
			int b = Integer.parseInt(parts[2]);
			String colorString = "#" + padHex(Integer.toHexString(r)) +
					padHex(Integer.toHexString(g)) + padHex(Integer.toHexString(b));

			return colorString;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "#000000";

	}

	/**
	 * Untyped Gson parse; an error is logged and gives null, so callers must check for null and
	 * cast the result.
	 */
	public static Object parseJson(String content,Class type) {


		Object object = null;

		try {

			Gson gson = JsonUtils.createGson();
			object =  gson.fromJson(content,type);
		} catch (Exception e) {
			Log.v("mtest","aaaaaaas getJson error"+e.toString());
			e.printStackTrace();
		}

		return object;
	}

	public static String toJson(Object obj) {
		return JsonUtils.toJson(obj);
	}

	/**
	 * Serialises obj to JSON with Gson and returns TextHasher.hash of that text as a string.
	 */
	public static String toJsonHash(Object obj) {

		Gson gson = JsonUtils.createGson();


		String jsonStr = gson.toJson(obj);
		String hashString = TextHasher.hash(jsonStr).toString();
		if (hashString!=null){
			return hashString;
		}
		return null;

	}

	/**
	 * Copies the sixteen signature fields below into a PageSignatureDao and returns toJsonHash of
	 * it.
	 */
	public static String toPageSignatureJson(SignatureDao signatureDao) {
		PageSignatureDao pageSignatureDao = new PageSignatureDao();
		pageSignatureDao.setAnchor(signatureDao.getAnchor());
		pageSignatureDao.setBackgroundcolor(signatureDao.getBackgroundcolor());
		pageSignatureDao.setColor(signatureDao.getColor());
		pageSignatureDao.setHeight(signatureDao.getHeight());
		pageSignatureDao.setId(signatureDao.getId());
		pageSignatureDao.setDate(signatureDao.getDate());
		pageSignatureDao.setType(signatureDao.getType());
		pageSignatureDao.setIs_hollow(signatureDao.getIs_hollow());
		pageSignatureDao.setOpacity(signatureDao.getOpacity());
		pageSignatureDao.setWidth(signatureDao.getWidth());
		pageSignatureDao.setDate_format(signatureDao.getDate_format());
		pageSignatureDao.setHollow_data(signatureDao.getHollow_data());
		pageSignatureDao.setText_size(signatureDao.getText_size());
		pageSignatureDao.setSign_data(signatureDao.getSign_data());
		pageSignatureDao.setRotate(signatureDao.getRotate());
		pageSignatureDao.setTypeface(signatureDao.getTypeface());
		return toJsonHash(pageSignatureDao);
	}

	/**
	 * Doubles single quotes for use inside a single-quoted SQL literal, so it's becomes it''s;
	 * only quotes are handled.
	 */
	public static String escapeSql(String inputStr) {
		return inputStr.replace("'","''");
	}

	/**
	 * timestamp is in seconds. Future times show a date; under a minute gives just_now, under an
	 * hour whole minutes, and under three hours whole hours. Older times show HH:mm when they fall
	 * on today's calendar day and a date otherwise. For example, 7,500 seconds ago is 125 minutes,
	 * which prints as 2 hours.
	 */
	public static String formatRelativeTime(Activity activity, long timestamp){

		int diff = (int) (System.currentTimeMillis()/1000 - timestamp);

		String result ="";

		if (diff<0){
			result = formatDate(activity,timestamp*1000);
		}else if (diff <60){
			result = activity.getResources().getString(R.string.just_now);
		}else if (diff<60*60){

			int minute = diff/60;
			if (minute == 1){
				result = activity.getResources().getString(R.string.minute_ago,minute+"");
			}else {
				result = activity.getResources().getString(R.string.minutes_ago,minute+"");
			}

		}else if (diff<60*60*3){
			int hours = diff/3600;
			if (hours == 1){
				result = activity.getResources().getString(R.string.hour_ago,hours+"");
			}else {
				result = activity.getResources().getString(R.string.hours_ago,hours+"");
			}

		}else {
			// Converted to milliseconds here, because daysBetween and formatDate take
			// milliseconds.
			timestamp = timestamp*1000;
			long dayDiff = daysBetween(timestamp);
			if (dayDiff<1){
				result = formatHourMinute(timestamp);
			}else {
				result = formatDate(activity,timestamp);
			}

		}


		return result;
	}

	/**
	 * 24-hour time in the device's time zone; the English locale keeps the digits ASCII.
	 */
	public static String formatHourMinute(long time) {

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		return formatter.format(time);
	}

	/**
	 * Sorts a document time, in seconds, into Today, Yesterday, ThisWeek, LastWeek or Earlier
	 * relative to now. Past days are bucketed by calendar-day distance and by how far the current
	 * week has run; any time later than today also returns Today.
	 */
	public static DocTime getDocTimeBucket(long timestamp){

		Date date = new Date( timestamp * 1000 );//乘以1000转成毫秒
		Calendar cla=Calendar.getInstance();
		cla.setTime(date);

		Calendar calendar = Calendar.getInstance();
		// dayindex counts days since the locale's first day of the week; with Sunday first and
		// today a Wednesday, it is 3.
		int firstDayOfWeek = calendar.getFirstDayOfWeek();
		// 获取当前日期是一周中的第几天
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		int dayindex = 0;
		if (day_of_week>=firstDayOfWeek){
			dayindex = day_of_week - firstDayOfWeek;
		}else {
			dayindex = day_of_week-firstDayOfWeek+7;
		}

		int docYear = cla.get(Calendar.YEAR);
		int docMonth  = cla.get(Calendar.MONTH);
		int docDay = cla.get(Calendar.DATE);

		int isoYear = calendar.get(Calendar.YEAR);
		int isoMonth  = calendar.get(Calendar.MONTH);
		int isoDay = calendar.get(Calendar.DATE);

		// Whole calendar days between the document's day and today, as an absolute value.
		long diff = daysBetween(timestamp*1000);

		// The same calendar day counts as Today whatever the time of day.
		if (docYear == isoYear&&docMonth == isoMonth&&docDay==isoDay){
			return DocTime.Today;
		}

		if (docYear == isoYear){

			if (docMonth == isoMonth){

				// Past days follow the same ladder in every branch. A distance of 1 is Yesterday.
				// Up to 7 is ThisWeek when within dayindex and LastWeek otherwise. Up to 14 is
				// LastWeek when within 7 + dayindex and Earlier otherwise, and anything further is
				// Earlier. On a Wednesday (dayindex 3), 2 days back is ThisWeek, 5 is LastWeek and
				// 12 is Earlier.
				if (isoDay>docDay){
					if (diff<=1){
						return DocTime.Yesterday;
					}else if (diff<=7){
						if (diff<=dayindex){
							return DocTime.ThisWeek;
						}else {
							return DocTime.LastWeek;
						}
					}else if (diff<=14){
						if (diff<=7+dayindex){
							return DocTime.LastWeek;
						}else {
							return DocTime.Earlier;
						}
					}else {
						return DocTime.Earlier;
					}

				}else {
					return DocTime.Today;
				}

			}else if (docMonth > isoMonth){
				return DocTime.Today;
			}else {
				if (diff<=1){
					return DocTime.Yesterday;
				}else if (diff<=7){

					if (diff<=dayindex){
						return DocTime.ThisWeek;
					}else {
						return DocTime.LastWeek;
					}
				}else if (diff<=14){
					if (diff<=7+dayindex){
						return DocTime.LastWeek;
					}else {
						return DocTime.Earlier;
					}

				}else {
					return DocTime.Earlier;
				}

			}
		}else if (docYear<isoYear){
			if (diff<=1){
				return DocTime.Yesterday;
			}else if (diff<=7){

				if (diff<=dayindex){
					return DocTime.ThisWeek;
				}else {
					return DocTime.LastWeek;
				}
			}else if (diff<=14){
				if (diff<=7+dayindex){
					return DocTime.LastWeek;
				}else {
					return DocTime.Earlier;
				}

			}else {
				return DocTime.Earlier;
			}

		}else {
			return DocTime.Today;
		}

	}

	/**
	 * Truncates both instants to local midnight by formatting and reparsing yyyy-MM-dd, then
	 * divides the difference by 24 hours. The absolute value counts past and future alike, so
	 * 23:59 yesterday and 00:01 today are 1 day apart.
	 */
	public static long daysBetween(long time){
		long betweenDays = 0;
		long today = System.currentTimeMillis();

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// 将下面的 理解成  yyyy-MM-dd 00：00：00 更好理解点
			Date oldDate = format.parse(format.format(new Date(time)));
			Date yearDate = format.parse(format.format(new Date(today)));

			betweenDays = (yearDate.getTime()-oldDate.getTime())/(1000*3600*24);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Math.abs(betweenDays);
	}

	/**
	 * True when both instants fall on the same local calendar day, found by zeroing the time
	 * fields of each.
	 */
	public static boolean isSameDay(long firstMillis, long secondMillis) {

		Calendar c = Calendar.getInstance();


		c.setTimeInMillis(firstMillis);

		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long timeA = c.getTimeInMillis();

		Calendar c2 = Calendar.getInstance();

		c2.setTimeInMillis(secondMillis);

		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		long timeB = c2.getTimeInMillis();

		return timeA == timeB;
	}

	/**
	 * Marketing test membership: either a Brazil-locale user flagged as a Brazil new user or a
	 * Southeast Asia locale user with that flag set, and in both cases the 8130 new-user flag must
	 * be set too.
	 */
	public static boolean shouldShowSubs(AppPrefs prefs){


		return (("BR".equals(Locale.getDefault().getCountry())&&prefs.getIsBrazilNewUser())||
				(AppUtils.isSoutheastAsia()&&prefs.getIsSetSoutheastAsiaNewUser()))
				&&prefs.getNewUser8130();
	}

	/**
	 * The Southeast Asia half of shouldShowSubs, without the 8130 flag.
	 */
	public static boolean isSoutheastAsiaAndSub(AppPrefs prefs){


		return (AppUtils.isSoutheastAsia()&&prefs.getIsSetSoutheastAsiaNewUser());
	}

	/**
	 * The Southeast Asia half of shouldShowSubs including the 8130 flag; the marketing logs use it
	 * to choose between the two abtest codes.
	 */
	public static boolean isTestGroup(AppPrefs prefs){


		return (AppUtils.isSoutheastAsia()&&prefs.getIsSetSoutheastAsiaNewUser())
				&&prefs.getNewUser8130();
	}

	/**
	 * Region group from the device locale's country, not its location. On the first call ever
	 * (getSetNewLevel false), a list of eleven countries decides group 1 or 2, the group is
	 * stored, and banner and interstitial flags are switched on, plus rewarded video for group 2.
	 * Later calls return the stored group, which may hold another value such as 3.
	 */
	public static int resolveRegionCode(AppPrefs prefs) {


		String systemcountry = Locale.getDefault().getCountry();
		if (!prefs.getSetNewLevel()) { //首次分类
			prefs.setSetNewLevel(true);

			if (systemcountry.equals("US")
					|| systemcountry.equals("GB")
					|| systemcountry.equals("CA")
					|| systemcountry.equals("DE")
					|| systemcountry.equals("FR")
					|| systemcountry.equals("IT")
					|| systemcountry.equals("IL")
					|| systemcountry.equals("NL")
					|| systemcountry.equals("PL")
					|| systemcountry.equals("BR")
					|| systemcountry.equals("AU")
			) {
				prefs.setIaaGroup(1); //一级地区
				prefs.setShowBannerAd(true);
				prefs.setShowInterstitialAd(true);
				return 1;

			} else{
				prefs.setIaaGroup(2); //二级地区
				prefs.setShowBannerAd(true);
				prefs.setShowInterstitialAd(true);
				prefs.setShowVideoAd(true);
				return 2;

			}

		} else {
			return prefs.getIaaGroup();
		}
	}

	// 得到用户所在的国家等级
	public static String getUserCountryLevel(AppPrefs prefs) {

		// Same first-time classification as resolveRegionCode, returned as T1 or T2; afterwards
		// the stored group is returned with a T prefix. Either method may be the one that
		// classifies, since both set the same flag.
		if (!prefs.getSetNewLevel()) { //首次分类
			String systemcountry = Locale.getDefault().getCountry();
			prefs.setSetNewLevel(true);

			if (systemcountry.equals("US")
					|| systemcountry.equals("GB")
					|| systemcountry.equals("CA")
					|| systemcountry.equals("DE")
					|| systemcountry.equals("FR")
					|| systemcountry.equals("IT")
					|| systemcountry.equals("IL")
					|| systemcountry.equals("NL")
					|| systemcountry.equals("PL")
					|| systemcountry.equals("BR")
					|| systemcountry.equals("AU")
			) {
				prefs.setIaaGroup(1); //一级地区
				prefs.setShowBannerAd(true);
				prefs.setShowInterstitialAd(true);
				return "T1";

			} else {
				prefs.setIaaGroup(2); //二级地区
				prefs.setShowBannerAd(true);
				prefs.setShowInterstitialAd(true);
				prefs.setShowVideoAd(true);
				return "T2";

			}

		} else {
			return "T"+prefs.getIaaGroup();
		}
	}

	/**
	 * True for the locale tags zh-CN, zh-TW and ja; other Chinese regions yield the bare tag zh
	 * and give false.
	 */
	public static boolean isChineseOrJapanese() {

		String lang = getLocaleTag();

		if (lang != null && (lang.trim().equals("zh-CN") || lang.trim().equals("zh-TW") || lang.trim().equals("ja"))) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Starts from the framework's config_showNavigationBar resource, then lets the system property
	 * qemu.hw.mainkeys override it: 1 means hardware keys and no bar, 0 forces a bar. The property
	 * is read by reflection, and if that fails the resource value stands.
	 */
	public static boolean hasNavigationBar(Context context){

		Resources resources = context.getResources();

		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

		boolean hasNav = false;
		if (id != 0) {
			hasNav = resources.getBoolean(id);
		}

		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

			if ("1".equals(navBarOverride)) {
				hasNav = false;
			} else if ("0".equals(navBarOverride)) {
				hasNav = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasNav;
	}

	/**
	 * Only the existence of the config_showNavigationBar resource is checked here; whether a bar
	 * actually shows is answered by hasNavigationBar.
	 */
	public static int getNavigationBarHeight(Context context){

		int height=0;

		Resources resources = context.getResources();

		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

		if (id != 0) {

			int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");



			height = context.getResources().getDimensionPixelSize(resourceId);

		}else {
			height = 0;
		}

		return height;

	}

	/**
	 * Matches the default language, uppercased, against the LanguageCodes array and returns it
	 * uppercased when present; an unsupported language falls back to the array's first entry.
	 */
	public static String getSupportedLanguage(Context context){
		String[] arr = context.getResources().getStringArray(R.array.LanguageCodes);
		List<String> codes = Arrays.asList(arr);
		String lang = Locale.getDefault().getLanguage();

		String[] langparts = lang.split("-");

		String language = langparts[0];

		//检查支持列表
		if (codes.contains(language.toUpperCase())) {
			//支持本语言
			return language.toUpperCase();
		} else if ("ZH".equals(language.toUpperCase())) {
			//简体字与繁体字
			if (lang.toUpperCase().equals("ZH-TW")) {
				return "ZHT";
			} else {
				return "ZHS";
			}

		}
		return codes.get(0); //默认使用第一个


	}

	/**
	 * Returns whether the consent manager reports that privacy options are required for this user.
	 */
	public static boolean isConsentGranted(Activity activity){

		ConsentManager consentManager = ConsentManager.getInstance(activity.getApplicationContext());
		return consentManager.isPrivacyOptionsRequired();
	}

	/**
	 * 请求广告/欧盟UMP的方法
	 * @param activity 请求者
	 */
	public static void requestConsent(Activity activity, boolean fromSet) {

		// Starts the consent flow. canShowAds is checked both in the callback and right after the
		// request, so ads start at once when consent from an earlier session already allows them,
		// without waiting for the form.
		ConsentManager consentManager = ConsentManager.getInstance(activity.getApplicationContext());
		consentManager.requestConsent(activity, fromSet, canShowAd -> {
			if (consentManager.canShowAds()) {

				initAds(activity);
			}
		});
		if (consentManager.canShowAds()) {

			initAds(activity);
		}
	}

	/**
	 * Opens the privacy options form; any form error is ignored.
	 */
	public static void showPrivacyOptions(Activity activity) {
		ConsentManager.getInstance(activity.getApplicationContext()).showPrivacyOptions(activity, formError -> {});
	}

	/**
	 * Initialises the Mobile Ads SDK on a new background thread so the caller is not blocked;
	 * errors while creating the thread are swallowed.
	 */
	public static void initAds(Activity activity) {

		try {
			Thread startAdThread = new Thread(new Runnable() {
				@Override
				public void run() {
					MobileAds.initialize(activity);
				}
			});
			startAdThread.start();
		} catch (Exception e) {
		}

	}

	/**
	 * The same test as isNetworkConnected, but it needs a non-null activity.
	 */
	public static boolean isNetworkAvailable(Activity activity) {

		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info != null && info.isAvailable()) {
			return true;
		}

		return false;
	}

	/**
	 * Network time in epoch milliseconds from an HTTP Date header. The first host is tried, and
	 * the second only when the first yields 0; a result of 0 means neither answered. This blocks
	 * on network I/O, so it must not run on the main thread.
	 */
	public static long getNetworkTime() {

		long datetime = 0;
		try {
			datetime = fetchUrlTime("https://www.google.com");
			if (datetime == 0) {
				datetime = fetchUrlTime("https://www.amazon.com");
			}
		} catch (Exception e) {
		}

		return datetime;

	}

	/**
	 * date is in milliseconds. Dates in the current year print as month name and day, with a day
	 * suffix character when the supported language is JA. Older dates fill the
	 * sdp_dialog_time_defaults template: with YYYY, the full year and month name are used;
	 * otherwise YY takes the year modulo 100 without padding (a year ending in 05 prints as 5),
	 * and MM takes the month number counted from 1.
	 */
	public static String formatDate(Context context, long date){
		String dateFormat = context.getResources().getString(R.string.sdp_dialog_time_defaults);

		long milliseconds = date;
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(milliseconds);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if (calendar.get(Calendar.YEAR) == currentYear) {
			String monthName = getMonthName(context, calendar.get(Calendar.MONTH));
			String format = "MM DD";
			format = format.replace("MM", monthName);
			if ("JA".equals(getSupportedLanguage(context))) {

				format = format.replace("DD", "" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
			} else {
				format = format.replace("DD", "" + calendar.get(Calendar.DAY_OF_MONTH));
			}
			return format;
		} else if (dateFormat.contains("YYYY")) {
			dateFormat = dateFormat.replace("YYYY", "" + calendar.get(Calendar.YEAR));
			String monthName = getMonthName(context, calendar.get(Calendar.MONTH));
			dateFormat = dateFormat.replace("MM", monthName);
			dateFormat = dateFormat.replace("DD", "" + calendar.get(Calendar.DAY_OF_MONTH));
			return dateFormat;
		} else {
			dateFormat = dateFormat.replace("YY", "" + (calendar.get(Calendar.YEAR) % 100));
			dateFormat = dateFormat.replace("MM", "" + (calendar.get(Calendar.MONTH) + 1));
			dateFormat = dateFormat.replace("DD", "" + calendar.get(Calendar.DAY_OF_MONTH));
			return dateFormat;
		}
	}

	/**
	 * Twelve-hour clock with an AM/PM marker, in the default locale and time zone, such as 3:07
	 * PM.
	 */
	public static String formatTime12(long dateTime) {
		DateFormat df = new SimpleDateFormat("h:mm a");
		df.setTimeZone(TimeZone.getDefault());
		String result = df.format(new Date(dateTime));
		return result;
	}

	/**
	 * Maps the default language to one of thirteen codes, or en otherwise; Java reports Indonesian
	 * as in, which is passed on as id.
	 */
	public static String getAppLanguage() {

		String lang = Locale.getDefault().getLanguage();
		if (lang.equals("zh")) {
			return "zh";
		} else if (lang.equals("de")) {
			return "de";
		} else if (lang.equals("fr")) {
			return "fr";
		} else if (lang.equals("es")) {
			return "es";
		} else if (lang.equals("ja")) {
			return "ja";
		} else if (lang.equals("ru")) {
			return "ru";
		} else if (lang.equals("pt")) {
			return "pt";
		} else if (lang.equals("it")) {
			return "it";
		} else if (lang.equals("in")) {
			return "id";
		} else if (lang.equals("nl")) {
			return "nl";
		} else if (lang.equals("pl")) {
			return "pl";
		} else if (lang.equals("tr")) {
			return "tr";
		} else if (lang.equals("uk")) {
			return "uk";
		} else {
			return "en";
		}
	}

	/**
	 * Region-qualified tags exist only for Chinese (zh-CN, zh-TW) and Portuguese (pt-BR, pt-PT);
	 * every other case, including other regions of those two languages, returns the bare language.
	 */
	private static String getLocaleTag() {

		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String country = locale.getCountry().toLowerCase();
		if ("zh".equals(lang)) {
			if ("cn".equals(country)) {
				return "zh-CN";
			} else if ("tw".equals(country)) {
				return "zh-TW";
			}
		} else if ("pt".equals(lang)) {
			if ("br".equals(country)) {
				return "pt-BR";
			} else if ("pt".equals(country)) {
				return "pt-PT";
			}
		}

		return lang;
	}

	/**
	 * Query suffix that starts with & so it can be appended to an existing query. It uses the same
	 * language mapping as getAppLanguage, and the theme follows dark mode, for example
	 * &language=de&theme=dark.
	 */
	public static String buildLanguageParam() {

		String language = Locale.getDefault().getLanguage();
		String langparam = "";
		if (language.equals("zh")) {
			langparam = "&language=" + "zh";

		} else if (language.equals("de")) {
			langparam = "&language=" + "de";

		} else if (language.equals("fr")) {
			langparam = "&language=" + "fr";

		} else if (language.equals("es")) {
			langparam = "&language=" + "es";

		} else if (language.equals("ja")) {
			langparam = "&language=" + "ja";

		} else if (language.equals("ru")) {
			langparam = "&language=" + "ru";

		} else if (language.equals("pt")) {
			langparam = "&language=" + "pt";

		} else if (language.equals("it")) {
			langparam = "&language=" + "it";

		} else if (language.equals("in")) {
			langparam = "&language=" + "id";

		} else if (language.equals("nl")) {
			langparam = "&language=" + "nl";

		} else if (language.equals("pl")) {
			langparam = "&language=" + "pl";

		} else if (language.equals("tr")) {
			langparam = "&language=" + "tr";

		} else if (language.equals("uk")) {
			langparam = "&language=" + "uk";

		} else {
			langparam = "&language=" + "en";
		}

		langparam = langparam + "&theme="+(DeviceUtils.isDarkMode()?"dark":"light");
		return langparam;
	}
	/**
	 * Checks the locale's country, not the device location, against a fixed list of nine codes.
	 */
	public static boolean isRestrictedCountry(){
		String systemcountry = Locale.getDefault().getCountry();
		if (systemcountry.equals("CN")
				|| systemcountry.equals("HK")
				|| systemcountry.equals("MO")
				|| systemcountry.equals("KP")
				|| systemcountry.equals("RU")
				|| systemcountry.equals("BY")
				|| systemcountry.equals("CU")
				|| systemcountry.equals("IR")
				|| systemcountry.equals("SY")){
				return true;
		}
		return false;
	}
	/**
	 * Analytics event that carries only the button name.
	 */
	public static void logScannerButtonClick(AppPrefs prefs,String button_name){



		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(ButtonAction.button_name.name(), button_name);
		PurchasePricing.logEvent(prefs,AnalyticsKey.ScannerButtonClick.name(), paramsMap);
	}
	public static void logPageView(AppPrefs prefs,  String page_name){
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(PageNameField.page_name.name(), page_name);
		PurchasePricing.logEvent(prefs,AnalyticsKey.PageView.name(), paramsMap);
	}

	/**
	 * Click event for an ad, with the region tier; reading the tier can classify the region on
	 * first use.
	 */
	public static void logAdClick(String ads_type,String ads_position,String ad_id, String button_name, AppPrefs prefs){


		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(AdEventKey.ads_type.name(), ads_type);
		paramsMap.put(AdEventKey.ads_position.name(), ads_position);
		paramsMap.put(AdEventKey.ads_id.name(), ad_id);
		paramsMap.put(AdEventKey.button_name.name(), button_name);
		paramsMap.put(AdEventKey.user_country_level.name(),AppUtils.getUserCountryLevel(prefs));
		PurchasePricing.logEvent(prefs,AnalyticsKey.AdClick.name(), paramsMap);
	}

	/**
	 * Impression counterpart of logAdClick, without a button name.
	 */
	public static void logAdShow(String ads_type,String ads_position,String ad_id, AppPrefs prefs){
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(EditLayer.ads_type.name(), ads_type);
		paramsMap.put(EditLayer.ads_position.name(), ads_position);
		paramsMap.put(EditLayer.ads_id.name(), ad_id);
		paramsMap.put(EditLayer.user_country_level.name(),AppUtils.getUserCountryLevel(prefs));
		PurchasePricing.logEvent(prefs,AnalyticsKey.AdShow.name(), paramsMap);
	}

	public static void logProductItemClick(AppPrefs prefs,String page_name,  String item_name){
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(ItemField.Item_name.name(), item_name);
		paramsMap.put(ItemField.page_name.name(), page_name);
		PurchasePricing.logEvent(prefs,AnalyticsKey.ProductItemClick.name(), paramsMap);
	}

	/**
	 * Logs a subscription item click. item_name collapses to Weekly, Monthly, Yearly or Lifetime
	 * by the first period word it contains, and is otherwise kept as is. Test fields follow
	 * shouldShowSubs: members get is_test true, an abtest code chosen by isTestGroup, and group B
	 * when the credit test group is non-zero, else A. An exception while adding these is
	 * swallowed, and the event is still sent with what was collected.
	 */
	public static void logMarketingPageClick(AppPrefs prefs, String marketing_type, String item_name, boolean isFree) {
		if (item_name.contains("weekly")) {
			item_name = "Weekly";
		} else if (item_name.contains("monthly")) {
			item_name = "Monthly";
		} else if (item_name.contains("yearly")) {
			item_name = "Yearly";
		} else if (item_name.contains("lifetime")) {
			item_name = "Lifetime";
		}
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(UserProperty.marketing_type.name(), marketing_type);
		paramsMap.put(UserProperty.subscription_items_name.name(), item_name);
		paramsMap.put(UserProperty.is_free.name(), isFree);
		try {
			SubsABTestBean abTestBean = prefs.getSubsABTestBean();
			abTestBean.isProject_start();
			marketing_type.equals(PromoKind.guide.name());
			boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
			prefs.getGuideType();
			int onbProject = prefs.getGuideType();
			String groupName = "A";
			// A guide type of -1 adds only is_test false; any other value also adds the base
			// onboarding code and name.
			if (onbProject == -1) {
				paramsMap.put(UserProperty.is_test.name(), Boolean.FALSE);
			} else {
				paramsMap.put(UserProperty.onb_project_code.name(), "base");
				paramsMap.put(UserProperty.onb_project_name.name(), "A");
				paramsMap.put(UserProperty.is_test.name(), Boolean.FALSE);
			}
			paramsMap.put(UserProperty.traffic_source.name(), abTestBean.getDevice_source());
			paramsMap.put(UserProperty.user_country_level.name(), getUserCountryLevel(prefs));
			if (shouldShowSubs(prefs)) {
				if (isTestGroup(prefs)) {
					paramsMap.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
				} else {
					paramsMap.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
				}
				paramsMap.put(UserProperty.abtest_group_name.name(), prefs.getCreditTestGroup() != 0 ? "B" : groupName);
				paramsMap.put(UserProperty.is_test.name(), Boolean.TRUE);
			}
		} catch (Exception e) {
		}
		PurchasePricing.logEvent(prefs, AnalyticsKey.MarketingPageClick.name(), paramsMap);
	}

	/**
	 * Page-view counterpart of logMarketingPageClick, with the same test fields keyed by
	 * MarketingUserProperty.
	 */
	public static void logMarketingPageView(AppPrefs prefs, String marketing_type) {
		Map<String,Object> paramsMap = new HashMap<>();
		paramsMap.put(MarketingUserProperty.marketing_type.name(), marketing_type);
		try {
			SubsABTestBean abTestBean = prefs.getSubsABTestBean();
			abTestBean.isProject_start();
			marketing_type.equals(PromoKind.guide.name());
			boolean hasgetrealmfirst = MyApplication.hasgetrealmfirst;
			prefs.getGuideType();
			int onbProject = prefs.getGuideType();
			String groupName = "A";
			if (onbProject == -1) {
				paramsMap.put(MarketingUserProperty.is_test.name(), Boolean.FALSE);
			} else {
				paramsMap.put(MarketingUserProperty.onb_project_code.name(), "base");
				paramsMap.put(MarketingUserProperty.onb_project_name.name(), "A");
				paramsMap.put(MarketingUserProperty.is_test.name(), Boolean.FALSE);
			}
			paramsMap.put(MarketingUserProperty.traffic_source.name(), abTestBean.getDevice_source());
			paramsMap.put(MarketingUserProperty.user_country_level.name(), getUserCountryLevel(prefs));
			if (shouldShowSubs(prefs)) {
				if (isTestGroup(prefs)) {
					paramsMap.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8150_1");
				} else {
					paramsMap.put(MarketingUserProperty.abtest_project_code.name(), "TS_And_8130_1");
				}
				paramsMap.put(MarketingUserProperty.abtest_group_name.name(), prefs.getCreditTestGroup() != 0 ? "B" : groupName);
				paramsMap.put(MarketingUserProperty.is_test.name(), Boolean.TRUE);
			}
		} catch (Exception e) {
		}
		PurchasePricing.logEvent(prefs, AnalyticsKey.MarketingPageView.name(), paramsMap);
	}

	/**
	 * Logs one share. shareway 4 is a link; every other value is a file whose format is JPG (1),
	 * TXT (2), WORD (3 and 5), EXCEL (6) or PDF otherwise, and a link is also reported as PDF.
	 * Size defaults to L and follows maxpagewidth (1 gives M, 2 gives S), except for shareway 2
	 * and 3.
	 */
	public static void logScannedCopyShare(int shareway, int maxpagewidth, int allpoints, int sharedocpointcount,int pagecount, AppPrefs prefs,String share_place,boolean hasinterstialAD, boolean isBackGroupShow) {


		Map<String,Object> paramsMap = new HashMap<>();

		String sendway;
		if (shareway == 4) //分享链接

			sendway= "Link";

		else//文件
		 sendway = "File";


		String shareformat = "PDF";
		String sharesize = "L";
		if (sendway.equals("File")){//文件

			switch (shareway){

			case 1:
				shareformat = "JPG";
				break;

			case 2:
				shareformat = "TXT";
				break;

			case 3:
			case 5:
				shareformat = "WORD";
				break;

			case 6:
				shareformat = "EXCEL";
				break;

			default:
				break;

			}

			if (shareway != 2 && shareway != 3) {
				switch (maxpagewidth){
				case 1://M
					sharesize = "M";
					break;

				case 2://S
					sharesize = "S";
					break;

				default:
					break;
				}
			}
		}


		paramsMap.put(ShareKind.share_format.name(),shareformat);
		// Ways 5 and 6 carry no size field at all.
		if (shareway != 5&&shareway != 6) {
			paramsMap.put(ShareKind.share_size.name(), sharesize);
		}
		paramsMap.put(ShareKind.share_type.name(),sendway);
		paramsMap.put(ShareKind.share_way.name(),share_place);
		paramsMap.put(ShareKind.is_invoke.name(),hasinterstialAD);

		paramsMap.put(ShareKind.scan_doc_number.name(),allpoints);
		// In the test group, coins = allpoints − sharedocpointcount − pagecount and base =
		// pagecount, so 10, 3 and 4 give coins 3 and base 4. Otherwise base is allpoints −
		// sharedocpointcount only when isBackGroupShow is set and the 810 flag equals 1, and 0 in
		// every other case.
		if (AppUtils.shouldShowSubs(prefs)){
			paramsMap.put(ShareKind.coints_share_number.name(), allpoints - sharedocpointcount - pagecount);
			paramsMap.put(ShareKind.base_share_number.name(), pagecount);
		}else {

			if (isBackGroupShow && prefs.getNewVersion810() == 1){
				paramsMap.put(ShareKind.base_share_number.name(), allpoints - sharedocpointcount );
			}else {
				paramsMap.put(ShareKind.base_share_number.name(),0);
			}

		}
		paramsMap.put(ShareKind.act_share_number.name(), sharedocpointcount);

		PurchasePricing.logEvent(prefs,AnalyticsKey.ScannedCopyShare.name(), paramsMap);
	}

	// 返回当天日期 yyyyMMdd
	public static String getTodayDateString() {
		// Today's local date as yyyyMMdd, the same format dayFormat uses.
		long time = System.currentTimeMillis();
		Timestamp ts = new Timestamp(time);

		String tsStr = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.US);
		tsStr = dateFormat.format(ts);
		return tsStr;
	}

	/**
	 * Next renewal time as yyyyMMddHHmmssSSS in UTC, computed from a purchase start in the same
	 * format. For renewable products a trial adds 3 days, then whole months are added to the start
	 * until the result is not before now, always at least one month. Non-renewing products return
	 * their stored expiry if it is still ahead. Anything else, including a parse failure, gives an
	 * empty string.
	 */
	public static String nextSubscriptionTime(boolean hasTrial, String startTime, long now, AppPrefs prefs) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Calendar nowCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			nowCalendar.setTimeInMillis(now);
			GregorianCalendar nextCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			nextCalendar.setTimeInMillis(dateFormat.parse(startTime).getTime());
			// && binds tighter than ||, so a null id, or an id that equals none of the seven
			// non-renewing products, takes the renewal path.
			if (prefs.getSubscriptionId() == null || !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_1)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_2)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_3)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_5)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_4)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_6)
					&& !prefs.getSubscriptionId().equals(PurchaseTypes.NON_RENEWING_7)) {
				// the OCR test build uses minutes instead of days and months
				if (hasTrial) {
					if (MyApplication.istextocr) {
						nextCalendar.add(Calendar.MINUTE, 3);
					} else {
						nextCalendar.add(Calendar.DATE, 3);
					}
				}
				GregorianCalendar startCalendar = (GregorianCalendar) nextCalendar.clone();
				if (MyApplication.istextocr) {
					do {
						nextCalendar.add(Calendar.MINUTE, 5);
					} while (nextCalendar.before(nowCalendar));
				} else {
					// Each candidate adds the whole month count to the start rather than one month
					// to the previous candidate, so an end-of-month start does not drift earlier
					// step by step: day 31 gives day 30 or 31 in later months instead of sliding
					// to 28. With a start on day 10 and now two months and fifteen days later, 1
					// and 2 months land before now, so 3 is used.
					int months = 0;
					GregorianCalendar candidate;
					do {
						months++;
						candidate = (GregorianCalendar) nextCalendar.clone();
						candidate.add(Calendar.MONTH, months);
					} while (candidate.before(nowCalendar));
					nextCalendar.add(Calendar.MONTH, months);
				}
				return dateFormat.format(Long.valueOf(nextCalendar.getTimeInMillis()));
			}
			// Non-renewing products have no period to step through; only a stored expiry still in
			// the future is reported.
			if (prefs.getIapExpireTime() > now) {
				return dateFormat.format(Long.valueOf(prefs.getIapExpireTime()));
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Reads the Date response header from a plain connection to urlStr, in epoch milliseconds;
	 * gives 0 when the header is missing or the request fails. A connection that was opened is
	 * disconnected afterwards.
	 */
	public static long fetchUrlTime(String urlStr){
		long datetime = 0;
		HttpURLConnection connection = null;
		try{
			URL url = new URL(urlStr);
			connection = (HttpURLConnection)url.openConnection();
			connection.connect();
			datetime = connection.getDate();

			Date date = new Date(datetime);
			datetime = date.getTime();
		}catch(MalformedURLException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch (Exception e) {
		}

		// 断开连接
		if (connection != null) {
			connection.disconnect();
		}

		return datetime;
	}

	/**
	 * Groups digits in threes with the default locale's separator, so 1234567 gives 1,234,567 in a
	 * US locale.
	 */
	public static String formatThousands(int num) {

		DecimalFormat df = new DecimalFormat(",###");

		return df.format(num);

	}

	/**
	 * Bytes to decimal megabytes (10^6 bytes) with two places and a dot: 2,500,000 gives 2.50. The
	 * division is done in float, so very large sizes lose precision.
	 */
	public static String formatMb(long size) {

		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
		DecimalFormat df = new DecimalFormat("0.00",symbols);

		return df.format(Double.parseDouble("" + size / (1000f * 1000f)));
	}

	/**
	 * 24-hour clock with seconds, in the device time zone.
	 */
	public static String formatClock(long time){

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
				Locale.US);

		return formatter.format(time);

	}

	/**
	 * size is in MB. From 1024 upward it is shown in GB to two places, half up, but printed as a
	 * double so trailing zeros drop: 1536 gives 1.5GB and 1000 gives 1000MB.
	 */
	public static String formatMbSimple(int size) {
		if (size >= 1024){
            BigDecimal b1 = new BigDecimal(size);
            BigDecimal b2 = new BigDecimal(1024);
            double re1 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return re1 +"GB";
		}
		return size+"MB";

	}

	/**
	 * Two-stop linear gradient from sColor to eColor along orientation.
	 */
	public static GradientDrawable createGradient(int sColor, int eColor, GradientDrawable.Orientation orientation){
		GradientDrawable gd = new GradientDrawable(
				orientation,
				new int[] { sColor, eColor });
		return gd;

	}

	// corners: 1 left, 2 right, 3 top, 4 bottom, otherwise all
	public static GradientDrawable createRoundDrawable(int fillColor, int strokeWidth, int strokeColor, int radius, int corners) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(fillColor);
		drawable.setStroke(strokeWidth, strokeColor);
		float r = radius;
		if (corners == 1) {
			// Radii come as x, y pairs for top-left, top-right, bottom-right and bottom-left;
			// setting the first and last pair rounds the left side.
			drawable.setCornerRadii(new float[]{r, r, 0f, 0f, 0f, 0f, r, r});
			return drawable;
		}
		if (corners == 2) {
			drawable.setCornerRadii(new float[]{0f, 0f, r, r, r, r, 0f, 0f});
			return drawable;
		}
		if (corners == 3) {
			drawable.setCornerRadii(new float[]{r, r, r, r, 0f, 0f, 0f, 0f});
			return drawable;
		}
		if (corners == 4) {
			drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, r, r, r, r});
			return drawable;
		}
		drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
		return drawable;
	}

	/**
	 * Checks the locale's country against nine Southeast Asian country codes.
	 */
	public static boolean isSoutheastAsia(){

		String ipstring = Locale.getDefault().getCountry();

		return "TH".equals(ipstring)
				|| "PH".equals(ipstring)
				|| "VN".equals(ipstring)
				|| "MY".equals(ipstring)
				|| "KH".equals(ipstring)
				|| "MM".equals(ipstring)
				|| "BN".equals(ipstring)
				|| "TL".equals(ipstring)
				|| "LA".equals(ipstring);
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that,
	 * rounds to 2.67; divideRound and addPrecise go through Double.toString and would see 2.675.
	 */
	public static double roundTo2(double value){

		BigDecimal bg3 = new BigDecimal(value);

		double lastPrice=bg3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return lastPrice;
	}

	/**
	 * price / oldPrice to two places, half up, using the decimal text of each value; a zero
	 * oldPrice gives 0 instead of throwing. For example, 4.99 / 9.99 is about 0.4995 and rounds to
	 * 0.5.
	 */
	public static double divideRound(double price, double oldPrice) {
		if (oldPrice == 0){
			return 0;
		}
        BigDecimal b1 = new BigDecimal(Double.toString(price));
        BigDecimal b2 = new BigDecimal(Double.toString(oldPrice));
        double re1 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return re1;
	}


	/**
	 * Adds through BigDecimals built from Double.toString, so 0.1 + 0.2 gives 0.3 rather than
	 * 0.30000000000000004.
	 */
	public static double addPrecise(double d1, double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        double re1 = b1.add(b2).doubleValue();
		return re1;
	}

	/**
	 * Subtracts the same way, so 0.3 − 0.1 gives 0.2 rather than 0.19999999999999998.
	 */
	public static double subtractPrecise(double d1, double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        double re1 = b1.subtract(b2).doubleValue();
		return re1;
	}

	// Compares the numbers in both strings in order; the larger one sorts first
	public static int compareVersions(String first, String second) {
		// Only digit runs are compared, each as an int, and other text is skipped: 1.10 against
		// 1.9 returns -1 because 10 beats 9.
		Pattern pattern = Pattern.compile("(\\d+)");
		Matcher firstMatcher = pattern.matcher(first);
		Matcher secondMatcher = pattern.matcher(second);
		while (firstMatcher.find() && secondMatcher.find()) {
			int firstNumber = Integer.parseInt(firstMatcher.group());
			int secondNumber = Integer.parseInt(secondMatcher.group());
			if (firstNumber > secondNumber) {
				return -1;
			}
			if (firstNumber < secondNumber) {
				return 1;
			}
		}
		if (firstMatcher.find()) {
			return -1;
		}
		if (secondMatcher.find()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns the first run of digits, one separator character and more digits: US$4.99 gives 4.99
	 * and 1,234.56 gives 1,234. Empty or null text, or a price with no separator such as 5, gives
	 * an empty string.
	 */
	public static String extractNumber(String priceStr) {

		if (TextUtils.isEmpty(priceStr)) {
			return "";
		}

		Pattern pattern = Pattern.compile("[0-9]+(.|,)[0-9]+");

		Matcher matcher = pattern.matcher(priceStr);
		String legnhstr;
		if (matcher.find()) {
			legnhstr = matcher.group();
		} else {
			legnhstr = "";
		}

		return legnhstr;

	}

	/**
	 * Analytics name for an ad slot; slot 4 and unknown slots have no name and give an empty
	 * string.
	 */
	public static String getAdPositionName(int position) {
		String name="";

		switch (position) {
			case 1:
				name = "BottomTabBar";
				break;
			case 2:
				name = "DocumentPreview";
				break;
			case 3:
				name = "SelectDocument";
				break;
			case 5:
				name = "LibraryFolder";
				break;
			case 6:
				name = "LibraryMore";
				break;
			case 7:
				name = "EditMore";
				break;
			case 8:
				name = "EditSelect";
				break;
			case 9:
				name = "EditFeatures";
				break;
			case 10:
				name = "Rubbish";
				break;
			case 11:
				name = "Rewards&Offers";
				break;
		}
		return name;

	}

	/**
	 * Banner unit for a slot, by the region group from resolveRegionCode, which may classify the
	 * region on first use. Each group has its own table; slots 6 and 7 share a unit, slot 4 has
	 * its own unit only in group 1, and any slot or group not listed gets that group's default
	 * unit.
	 */
	public static String getBannerAdUnitId(AppPrefs prefs,int position) {
		int iaagroup = AppUtils.resolveRegionCode(prefs);
		String bannerUnitId;

		if (iaagroup == 1) {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000001";

			switch (position) {
				case 1:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000001";
					break;
				case 2:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000003";
					break;
				case 3:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000004";
					break;
				case 4:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000005";
					break;
				case 5:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000006";
					break;
				case 6:
				case 7:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000002";
					break;
				case 8:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000007";
					break;
				case 9:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000008";
					break;
				case 10:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000009";
					break;
				case 11:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000010";
					break;
			}

		} else if (iaagroup == 2) {

			bannerUnitId = "ca-app-pub-0000000000000000/0000000001";
			switch (position) {
				case 1:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000012";
					break;
				case 2:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000013";
					break;
				case 3:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000014";
					break;
				case 5:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000015";
					break;
				case 6:
				case 7:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000011";
					break;
				case 8:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000016";
					break;
				case 9:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000017";
					break;
				case 10:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000018";
					break;
				case 11:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000019";
					break;
			}
		} else if (iaagroup == 3) {

			bannerUnitId = "ca-app-pub-0000000000000000/0000000001";
			switch (position) {
				case 1:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000021";
					break;
				case 2:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000022";
					break;
				case 3:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000023";
					break;
				case 5:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000024";
					break;
				case 6:
				case 7:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000020";
					break;
				case 8:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000025";
					break;
				case 9:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000026";
					break;
				case 10:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000027";
					break;
				case 11:
					bannerUnitId = "ca-app-pub-0000000000000000/0000000028";
					break;
			}

		} else {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000001";
		}


		return bannerUnitId;
	}

	/**
	 * Interstitial unit for the region group. Only groups 2 and 3 have separate units for
	 * positions 1 to 3, and every other case uses one shared unit; loadInterstitialAd passes its
	 * iaagroup argument in as position.
	 */
	public static String getInterstitialUnitId(AppPrefs prefs,int position) {

		int iaagroup = AppUtils.resolveRegionCode(prefs);
		String interstitialid = "ca-app-pub-0000000000000000/0000000037";

		if (iaagroup == 2) {

			if (position == 1){
				interstitialid = "ca-app-pub-0000000000000000/0000000034";
			}else if (position == 2){
				interstitialid = "ca-app-pub-0000000000000000/0000000035";
			}else if (position == 3){
				interstitialid = "ca-app-pub-0000000000000000/0000000036";
			}

		} else if (iaagroup == 3) {

			if (position == 1){
				interstitialid = "ca-app-pub-0000000000000000/0000000031";
			}else if (position == 2){
				interstitialid = "ca-app-pub-0000000000000000/0000000032";
			}else if (position == 3){
				interstitialid = "ca-app-pub-0000000000000000/0000000033";
			}

		}
		return interstitialid;
	}

	/**
	 * Native ad unit: group 3 has its own, and every other group shares one; getNativeAdUnitIdAlt
	 * follows the same split with a second pair of units.
	 */
	public static String getNativeAdUnitId(AppPrefs prefs) {
		int iaagroup = AppUtils.resolveRegionCode(prefs);
		String bannerUnitId = "";

		if (iaagroup == 1) {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000029";


		} else if (iaagroup == 2) {

			bannerUnitId = "ca-app-pub-0000000000000000/0000000029";

		} else if (iaagroup == 3) {

			bannerUnitId = "ca-app-pub-0000000000000000/0000000030";
		} else {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000029";
		}
		return bannerUnitId;
	}

	public static String getNativeAdUnitIdAlt(AppPrefs prefs) {
		int iaagroup = AppUtils.resolveRegionCode(prefs);
		String bannerUnitId = "";

		if (iaagroup == 1) {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000038";


		} else if (iaagroup == 2) {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000038";
		} else if (iaagroup == 3) {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000039";
		} else {
			bannerUnitId = "ca-app-pub-0000000000000000/0000000038";
		}
		return bannerUnitId;
	}

	/**
	 * Adds a new AdView to container, sizes it as an adaptive banner for the screen width, and
	 * starts loading. container is made visible only once an ad loads, so a hidden container stays
	 * hidden when loading fails; clicks and load failures are logged under the slot name.
	 */
	public static void loadBanner(Activity activity, AppPrefs prefs, ViewGroup container, int position) {
		String positionName = getAdPositionName(position);
		BaseAdView adView = new AdView(activity);
		String adUnitId = getBannerAdUnitId(prefs, position);
		adView.setAdUnitId(adUnitId);
		container.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(getAdSize(activity));
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				super.onAdClicked();
				AppUtils.logAdClick(AdFormat.banner.name(), positionName, adUnitId, "ads", prefs);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				AppUtils.logAdRequest(AdFormat.banner.name(), positionName, adUnitId, false, loadAdError.getCode(), prefs);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				container.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Same as loadBanner, but a successful load calls callback.onResult(null) instead of changing
	 * visibility, leaving that to the caller.
	 */
	public static void loadBannerWithCallback(Activity activity, AppPrefs prefs, ViewGroup container, int position, ResultCallback callback) {
		String positionName = getAdPositionName(position);
		BaseAdView adView = new AdView(activity);
		String adUnitId = getBannerAdUnitId(prefs, position);
		adView.setAdUnitId(adUnitId);
		container.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(getAdSize(activity));
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				super.onAdClicked();
				AppUtils.logAdClick(AdFormat.banner.name(), positionName, adUnitId, "ads", prefs);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				AppUtils.logAdRequest(AdFormat.banner.name(), positionName, adUnitId, false, loadAdError.getCode(), prefs);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				callback.onResult(null);
			}
		});
	}

	/**
	 * Analytics name for the reason a rewarded video is shown; creditway 2 and unlisted values
	 * give an empty string.
	 */
	public static String getRewardedAdType(int iaagroup,int creditway) {
		String result="";

		switch (creditway){
			case 1:
				return PromoKind.rewarded_share.name();
			case 2:
				break;
			case 3:
				result = PromoKind.rewarded_ocr.name();
				break;
			case 4:
				return PromoKind.rewarded_idcard.name();
			case 5:
				return PromoKind.rewarded_passport.name();
			case 6:
				return PromoKind.rewarded_book.name();
			case 8:
				return PromoKind.math.name();
			default:
				return "";
		}

		return result;
	}

	/**
	 * Rewarded prompt text for region groups 1 and 2; any other group gets the literal 0.
	 */
	public static String getRewardedMessage(Context context, int iaagroup) {
		String messagecontent = "";
		switch (iaagroup) {

		case 1:
			messagecontent = context.getResources().getString(
					R.string.ads_credits_watch_video);
			break;
		case 2:
			messagecontent = context.getResources().getString(
					R.string.ads_credits_watch_video_1);

			break;
		default:
			messagecontent = "0";

			break;
		}

		return messagecontent;
	}

	/**
	 * Typeface for a font index from 0 to 5; any other index keeps the bold face loaded first.
	 * Each call reads the asset again, and out-of-range indexes still pay for that first load.
	 */
	public static Typeface getFontTypeface(Context mContext, int index) {
		Typeface tempTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/CourierPrime-Bold.ttf");
		switch (index) {
			case 1:
				tempTypeface = Typeface.createFromAsset(
						mContext.getAssets(),
						"fonts/GloriaHallelujah-Regular.ttf");
				break;
			case 2:
				tempTypeface = Typeface.createFromAsset(mContext.getAssets(),
						"fonts/LaBelleAurore-Regular.ttf");
				break;
			case 3:
				tempTypeface = Typeface.createFromAsset(mContext.getAssets(),
						"fonts/MarckScript-Regular.ttf");
				break;
			case 4:
				tempTypeface = Typeface.createFromAsset(
						mContext.getAssets(),

						"fonts/PTMono-Regular.ttf");
				break;
			case 5:
				tempTypeface = Typeface.createFromAsset(
						mContext.getAssets(),

						"fonts/Roboto-Medium.ttf");
				break;
			case 0:

				tempTypeface = Typeface.createFromAsset(mContext.getAssets(),
						"fonts/CourierPrime-Regular.ttf");
				break;
			default:
				break;
		}
		return tempTypeface;
	}

	// Renders an SVG resource at 1400x1400 and tints it red
	public static Bitmap renderSvgRed(Context context, int resId) {
		try {
			SVG svg = SVG.getFromResource(context, resId);
			svg.setDocumentWidth(1400.0f);
			svg.setDocumentHeight(1400.0f);
			// Both the rendered and the tinted bitmap are 1400 × 1400 ARGB_8888, which is
			// 7,840,000 bytes each.
			Bitmap bitmap = Bitmap.createBitmap(1400, 1400, Bitmap.Config.ARGB_8888);
			svg.renderToCanvas(new Canvas(bitmap));
			Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(tinted);
			Paint paint = new Paint();
			// SRC_IN keeps the source's alpha and replaces its color, so every drawn pixel becomes
			// solid red with its original transparency.
			paint.setColorFilter(new PorterDuffColorFilter(Color.rgb(255, 0, 0), PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
			return tinted;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same rule as formatMbSimple, with localized unit strings: 2048 gives 2.0 followed by the GB
	 * string.
	 */
	public static String formatSize(Context context, int size){

		if (size>=1024){

			BigDecimal b1 = new BigDecimal(size);
			BigDecimal b2 = new BigDecimal(1024);
			double re1 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return (re1)+context.getResources().getString(R.string.GB);
		}
		return size+context.getResources().getString(R.string.MB);
	}

	/**
	 * Delegates to showAdInternal with no Checkable.
	 */
	public static void showInterstitialAd(Activity activity, final int iaagroup, final int creditway) {

		showAdInternal(activity,iaagroup,creditway,null);

	}

	/**
	 * Callback the interstitial code asks; isChecked forwards to check, so an implementation only
	 * supplies check.
	 */
	public interface Checkable{
		boolean check();

		default boolean isChecked() {
			return check();
		}
	}

	/**
	 * Same as showInterstitialAd, but checkable is handed on to showAdInternal.
	 */
	public static void showAdThen(Activity activity, final int iaagroup, final int creditway,final Checkable checkable) {

		showAdInternal(activity,iaagroup,creditway,checkable);

	}

	// 加载激励视频
	public static void loadRewardedAdTest(Activity activity, String videoID, RewardedAdListener listener) {

		RewardedAdLoadCallback adLoadCallback;
        String unitID;
		// When MyApplication.istestad is set, this fixed unit replaces videoID; otherwise videoID
		// is loaded as given.
		String TestAdId = "ca-app-pub-3940256099942544/5224354917";//测试id(激励视频)
		if (MyApplication.istestad) {
            unitID = TestAdId;
        } else {
            unitID = videoID;
        }

		// Forwards load success with the ad, and failure without its error code, to listener when
		// it is not null.
		adLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				if (listener != null) {
					listener.onAdLoaded(ad);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (listener != null) {
					listener.onAdFailed();
				}
			}
		};
		AdRequest request = new AdRequest.Builder().build();
		RewardedAd.load(activity, unitID, request, adLoadCallback);

	}

	// 加载激励视频
	public static void loadRewardedAd(Activity activity, String videoID, RewardedLoadListener listener) {

		// Like loadRewardedAdTest without the test switch, and failures carry the error code.
		AdRequest request = new AdRequest.Builder().build();
		RewardedAd.load(activity, videoID, request, new RewardedAdLoadCallback() {

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				if (listener != null) {
					listener.onAdFailedToLoad(loadAdError.getCode());
				}
			}

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				if (listener != null) {
					listener.onAdLoaded(rewardedAd);
				}
			}
		});
	}

	/**
	 * Loads an interstitial when today's cap allows it and the 855 flag equals 1. The day key from
	 * dayFormat is compared with the stored day: on a new day the stored day is replaced and the
	 * count reset to 0, while on the same day the count must be below dailyInterAds, so a cap of 3
	 * with 3 already shown blocks loading. iaagroup also serves as the unit position and picks the
	 * log label.
	 */
	public static void loadInterstitialAd(Activity context, Checkable checkable,AppPrefs prefs, int iaagroup) {

		AdRequest adRequest = new AdRequest.Builder().build();
		String interstitialid = getInterstitialUnitId(prefs, iaagroup);


		String interstitialstring = "";
		if (iaagroup == 1) {
			interstitialstring = "Seperate";
		} else if (iaagroup == 2) {
			interstitialstring = "Doc";
		} else if (iaagroup == 3) {
			interstitialstring = "Me";
		}


		String date = AppUtils.dayFormat
				.format(System.currentTimeMillis());
		boolean beinAble = true;
		if ((date)
				.equals(prefs.getInterDay())) {

			if (prefs.getInterTimes() >= prefs.getDailyInterAds()) {//每日最多次数

				beinAble = false;
			} else {

				beinAble = true;
			}

		} else {//不是同一天

			prefs.setInterDay(date);
			prefs.setInterTimes(0);
			beinAble = true;
		}

		// The 855 flag gates everything: with any value other than 1 nothing loads, whatever the
		// count.
		if (prefs.getNewVersion855()==1){

			beinAble = beinAble;
		}else {

			beinAble = false;
		}

		Log.e("load main ads>>>>>>>", interstitialstring + "   " + beinAble);

		if (beinAble) {

			// InterstitialAdLoader receives the label, unit, prefs, checkable and activity and
			// handles the loaded ad.
			InterstitialAd.load(context, interstitialid, adRequest, new InterstitialAdLoader(interstitialstring,interstitialid,prefs,checkable,context));

		}

	}


	/**
	 * Common endpoint of showInterstitialAd, showAdThen and showAd; checkable may be null.
	 */
	public static void showAdInternal(Activity activity, final int iaagroup, final int creditway,final Checkable checkable){}


	/**
	 * 1-based position of name in the scantype array; a name not in the array gives 0.
	 */
	public static int getIndexInArray(Context context, String name){

		String[] arr = context.getResources().getStringArray(R.array.scantype);
		List<String> typelist = Arrays.asList(arr);
		return typelist.indexOf(name)+1;
	}

	/**
	 * Per-period price from a product price in micro-units. 59,990,000 micros is 59.99; isYear
	 * divides by 12 for 5.00, otherwise by 52 for 1.15. When the store's formatted price contains
	 * 59.99, that number is swapped in place so the currency symbol and layout stay; otherwise the
	 * currency symbol is put in front.
	 */
	public static String buildPriceText(boolean isYear, MediaDetails oneDetail) {
		NumberFormat df = new DecimalFormat("0.00");

		String oldfromPriceStr = df.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()/(1000f*1000f)));//原价
		String newPriceStr;
		if (isYear) {

			newPriceStr = df
					.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()
							/ (1000f*1000f) / 12f));
		} else {
			newPriceStr = df.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()
					/ (1000f*1000f) / 52f));
		}

		if (oneDetail.getFormattedPrice() != null
				&& oneDetail.getFormattedPrice().contains(oldfromPriceStr)) {
			return oneDetail.getFormattedPrice().replace(
					oldfromPriceStr, newPriceStr);
		}else {


			return safeCurrencySymbol(oneDetail.getPriceCurrencyCode()) + newPriceStr;
		}
	}

	/**
	 * Same as buildPriceText with other divisors: pagersubs 2 divides by 4 and anything else by
	 * 52, so 8,000,000 micros with pagersubs 2 gives 2.00.
	 */
	public static String buildMonthlyPrice(int pagersubs, MediaDetails oneDetail) {
		NumberFormat df = new DecimalFormat("0.00");

		String oldfromPriceStr = df.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()/(1000f*1000f)));//原价
		String newPriceStr;
		if (pagersubs == 2) {

			newPriceStr = df
					.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()
							/ (1000f*1000f) / 4f));
		} else {
			newPriceStr = df.format(Double.parseDouble(""+oneDetail.getPriceAmountMicros()
					/ (1000f*1000f) / 52f));
		}

		if ((oneDetail.getFormattedPrice()).contains(oldfromPriceStr)) {
			return oneDetail.getFormattedPrice().replace(
					oldfromPriceStr, newPriceStr);
		}else {


			return safeCurrencySymbol(oneDetail.getPriceCurrencyCode()) + newPriceStr;
		}
	}

	/**
	 * Symbol for an ISO 4217 code in the default locale, so USD may print as $ or US$; an empty or
	 * unknown code gives an empty string.
	 */
	private static String safeCurrencySymbol(String currencyCode) {
		try {
			if (TextUtils.isEmpty(currencyCode)) return "";
			Currency currency = Currency.getInstance(currencyCode);
			return currency.getSymbol();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same as safeCurrencySymbol without the empty check; a null code throws inside
	 * Currency.getInstance and also ends in the empty string.
	 */
	public static String getCurrencySymbol(String currencyCode) {
		try {
			Currency currency = Currency.getInstance(currencyCode);
			return currency.getSymbol();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Identical to readFileContent.
	 */
	public static String readFileText(File absoluteFile) {
		String fileContent = "";
		try {
			InputStream instream = new FileInputStream(absoluteFile);
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";

			while ((line = buffreader.readLine()) != null) {
				fileContent += line + "\n";
			}
			instream.close();
		} catch (FileNotFoundException e) {
			Log.v("TestFile", "The File doesn't not exist.");
		} catch (Exception e) {
			Log.v("TestFile", e.getMessage());
		}
		return fileContent;
	}

	/**
	 * SHA-256 of the file as 64 lowercase hex digits. Adding 256 before toString and dropping the
	 * first digit pads each byte to two digits: 0x0a becomes 266, then 10a, then 0a. Any error
	 * returns null.
	 */
	public static String sha256OfFile(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] buffer = new byte[1024];
			int read;
			while ((read = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			fis.close();
			byte[] hash = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Strips surrounding brackets and wraps the remaining text in a one-item list
	public static List<String> toSingleItemList(String value) {
		// [abc] gives a list holding abc, and [a,b] keeps a,b as one item because nothing splits
		// on commas; [] or empty text gives null. Arrays.asList makes the list fixed-size, so add
		// or remove throws.
		if (value == null) {
			return null;
		}
		if (value.startsWith("[")) {
			value = value.substring(1);
		}
		if (value.endsWith("]")) {
			value = value.substring(0, value.length() - 1);
		}
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		return Arrays.asList(new String[]{value});
	}

	/**
	 * Sets the request language when the cached language is missing or differs, then fetches the
	 * activity list on a background thread. On success the list and language are cached on
	 * MyApplication and covers of entries marked for the list are preloaded with Glide; a failure
	 * is ignored and the cache keeps its old value.
	 */
	public static void loadActivityConfig(Activity activity) {
		if (TextUtils.isEmpty(MyApplication.launage) || !MyApplication.launage.equals(getAppLanguage())) {
			CommonRequest.language = getAppLanguage();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				CHttpManager.getInstance().checkActivityConfig(new CHttpManager.CHttpActivityCallBack() {
					@Override
					public void onFailure(String error) {
					}

					@Override
					public void onSuccess(List data) {
						MyApplication.list = data;
						MyApplication.launage = AppUtils.getAppLanguage();
						if (data != null && data.size() > 0) {
							for (int i = 0; i < data.size(); i++) {
								if (data.get(i) instanceof ActivityConfigBean
										&& ((ActivityConfigBean) data.get(i)).isShow_in_list()) {
									// preload the cover image
									Glide.with(activity).load(((ActivityConfigBean) data.get(i)).getCover_url()).preload();
								}
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Keeps the old extension: filepath /d, old name scan.jpg and new name report give
	 * /d/report.jpg. oldname must contain a dot, since lastIndexOf returns -1 otherwise and
	 * substring(-1) throws.
	 */
	public static String buildFileName(String filepath, String oldname, String newname){

		String result = filepath + "/" + newname
				+ oldname.substring(oldname.lastIndexOf("."),
				oldname.length());

		return result;
	}

	/**
	 * Euclidean distance between two points.
	 */
	public static double distance(Point2D p1,Point2D p2){



		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));

	}

	/**
	 * Reads the raw directories resource into one buffer sized from available() and parses it as a
	 * JSON object; an I/O or JSON error gives null.
	 */
	public static JSONObject loadJsonRaw(Context context) {
		String json = null;
		try {
			InputStream is = context.getResources().openRawResource(R.raw.directories);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}

		try {
			JSONObject mJsonObj = new JSONObject(json);
			return mJsonObj;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Listener for loadRewardedAdTest; failure carries no error code.
	 */
	public interface RewardedAdListener {
        void onAdLoaded(RewardedAd rewardedAd);
        void onAdFailed();
    }

    // 广告加载的回调监听
    public interface RewardedLoadListener {
        void onAdLoaded(RewardedAd rewardedAd);

        /**
         * onAdFailedToLoad forwards to onAdFailed, which does nothing by default, so an
         * implementation only needs onAdLoaded and may override either failure method.
         */
        default void onAdFailedToLoad(int errorCode) {
            onAdFailed(errorCode);
        }

        default void onAdFailed(int errorCode) {
        }
    }

    /**
     * loadShareAwards reports through onCount; consumeAward reports through onSuccess or
     * onFailure.
     */
    public interface ShareAwardListener{
        void onSuccess();
        void onFailure();
        void onCount(int shareCount);
    }

    /**
     * Given to ScanTask by syncDeviceConfig when no device maximum is stored.
     */
    public interface SyncListener {
        /** The synced documents changed (or were checked); changed tells which. */
        void onDataChanged(boolean changed);

        void onSyncFinished(boolean changed);
    }

    /**
     * fetchDeviceConfig calls onCount with an award's total count first and its share count
     * second; consumeDeviceAward uses onSuccess and onFailure.
     */
    public interface DeviceAwardListener{
        void onSuccess();
        void onFailure();
        void onCount(int usedCount, int shareCount);
    }

    /**
     * With a stored device maximum, the device config is fetched again on a new thread; the first
     * onCount value becomes the new maximum and the second the share count, and share-based ad
     * flags are applied. The listener is not called in that branch. Without a stored maximum,
     * ScanTask runs on a new thread with listener.
     */
    public static void syncDeviceConfig(String userId, int creditsType, AppPrefs prefs, SyncListener listener) {
        if (prefs.getDeviceMax()!=0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceConfig(userId, creditsType, prefs, new DeviceAwardListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onCount(int usedCount, int shareCount) {

                            prefs.setDeviceMax(usedCount);
                            prefs.setShareDocCount(shareCount);
                            applyShareCount(shareCount,prefs);
                        }
                    });
                }
            }).start();
        }else {
            new Thread(new ScanTask(userId, creditsType, prefs, listener)).start();
        }
    }

    /**
     * Fetches limits and awards for this device. Limits arrive as JSON text holding an array of
     * point_name and limit_counts entries: share keeps its whole count array as text, batch and
     * dailyPopupAds keep their first count, and other names are skipped. A malformed entry stops
     * the parse but keeps what was stored before it. Each award record then goes to
     * listener.onCount, and an HTTP failure is ignored.
     */
    public static void fetchDeviceConfig(String userid, int creditsway, AppPrefs prefs, DeviceAwardListener listener) {


        CHttpManager.getInstance().getDeviceConfig(userid, creditsway,new CHttpManager.CHttpObjectCallBack() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(Object data) {

                if (data instanceof LimitInfo) {

                    LimitInfo limitInfo = (LimitInfo) data;

                    String limitinfo = limitInfo.getLimitinfo();
                    List<AwardInfo> awardInfos = limitInfo.getAwardInfos();
                    if (!TextUtils.isEmpty(limitinfo)){



                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(limitinfo);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String key = jsonObject.getString("point_name");
                                JSONArray value = jsonObject.getJSONArray("limit_counts");
                                if (key.equals("share")){
                                    prefs.setShareTimesIap(value.toString());
                                }else if (key.equals("batch")){
                                    if (value!=null&&value.length()>0){
                                        int batch = value.getInt(0);
                                        prefs.setBatchPic(batch);
                                    }

                                }else if (key.equals("dailyPopupAds")){
                                    if (value!=null&&value.length()>0){
                                        int dailyPopupAds = value.getInt(0);
                                        // This stored cap is the dailyInterAds value
                                        // loadInterstitialAd checks.
                                        prefs.setDailyInterAds(dailyPopupAds);
                                    }

                                }
                            }
                        } catch (Exception e) {

                        }
                    }



                    if (awardInfos != null) {
                        if (awardInfos.size() > 0) {

                            for (int i = 0; i < awardInfos.size(); i++) {
                                if (awardInfos.get(i) instanceof AwardInfo) {

                                    AwardInfo awardInfo = (AwardInfo) awardInfos.get(i);

                                    int shareCount = 0;

                                    if (awardInfo.getAward_type().equals("share")) {//分享点数


                                        shareCount = awardInfo.getUse_count();
                                        shareCount = shareCount<0?0:shareCount;
                                        shareCount = shareCount<=0?0:shareCount;
                                        Log.v("mtest","testaaas "+awardInfo.getTotal_count() + "  "+ awardInfo.getUse_count() +"  "+shareCount+"  "+awardInfo.getRest_count());
                                        // The share count is total minus rest, so 10 total with 7
                                        // left gives 3; records of other types report 0.
                                        shareCount = awardInfo.getTotal_count()-awardInfo.getRest_count();

                                    }

                                    if (listener!=null){
                                        listener.onCount(awardInfo.getTotal_count(),shareCount);
                                    }
                                }
                            }

                            Log.v("mtest","testaaas "+"device "+userid +" "+creditsway );
                        }
                    }

                }

            }
        });

    }

	// Helpers under the names the screens call them by.

	/**
	 * Tells showAd whether the interstitial it shows has been closed.
	 */
	public interface AdCallback {
		boolean isClosed();
	}

	/**
	 * Pixels to sp using scaledDensity, which includes the user's font scale; no rounding is
	 * applied.
	 */
	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Appended to support messages: the device and its Android version.
	 */
	public static String getDeviceInfo() {
		return "\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}

	/**
	 * a / b to four decimals, half up, so a ratio compares the way it reads (9200 / 10000 = 0.92);
	 * nothing to divide by (no storage limit yet) gives 0, as divideRound does.
	 */
	public static double divide(double a, double b) {
		if (b == 0) {
			return 0;
		}
		return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), 4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Cuts a picture scale down to two decimals, so the scaled picture stays within its budget.
	 */
	public static float adjustScale(float scale) {
		// Floors rather than rounds, so 0.876 becomes 0.87 and the result never exceeds the input.
		return (float) Math.floor(scale * 100) / 100;
	}

	/**
	 * Two digits for a countdown: 5 gives "05".
	 */
	public static String formatTimeUnit(int value) {
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * The page-number template stored with a numbering style: 0 is the number alone, 1 "Page n",
	 * 2 "Page n of m", in the form formatPlaceholders fills in.
	 */
	public static String getSignData(Context context, int style) {
		// Resource placeholders %1$s and %2$s are rewritten as %1$@ and %2$@; any style other than
		// 1 or 2 also gets 0.
		if (style == 1) {
			return context.getString(2131887553).replace("%1$s", "%1$@");
		}
		if (style == 2) {
			return context.getString(2131887554).replace("%1$s", "%1$@").replace("%2$s", "%2$@");
		}
		return "0";
	}

	/**
	 * Decodes a bitmap resource; a vector resource is drawn into a bitmap of its own size.
	 */
	public static Bitmap decodeResourceBitmap(Context context, int resId) {
		// BitmapFactory returns null for vector resources, so the drawable is drawn into a new
		// ARGB bitmap at its intrinsic size, at least 1 × 1 because drawables without a size
		// report -1.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			android.graphics.drawable.Drawable drawable = ContextCompat.getDrawable(context, resId);
			bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * JPEG at quality 100, so any alpha channel is dropped.
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Position of a card page size in the card size list, 0 when it is not a card size.
	 */
	public static int getSizeId(Context context, String pageSize) {
		// indexOf gives -1 for an unknown size, which is clamped to 0, so an unknown size and the
		// first card size both give 0.
		List<String> sizes = Arrays.asList(context.getResources().getStringArray(R.array.default_cardpagesize));
		return Math.max(0, sizes.indexOf(pageSize));
	}

	/**
	 * A stored JSON list of strings (tag ids); null or empty text gives an empty list.
	 */
	public static List<String> parseStringList(String json) {
		// Gson reads a JSON array of strings through a TypeToken, which keeps the element type at
		// runtime. Literal null text gives an empty list, but malformed JSON throws, unlike
		// parseJson.
		if (TextUtils.isEmpty(json)) {
			return new ArrayList<>();
		}
		List<String> list = JsonUtils.createGson().fromJson(json, new com.google.gson.reflect.TypeToken<List<String>>() {
		}.getType());
		return list != null ? list : new ArrayList<>();
	}

	/**
	 * Hands the files to another app of ours, with the document id and the export type.
	 */
	public static void sendToApp(Activity activity, String packageName, ArrayList<Uri> uris, String docId, int exportType) {
		// Sends the URIs to one named package with read permission granted on them, along with
		// doc_id and export_type extras; startActivity throws when that package has no matching
		// activity.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setPackage(packageName);
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.putExtra("doc_id", docId);
		intent.putExtra("export_type", exportType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}

	/**
	 * AppUtils keeps no state that needs a context; screens call this before using it.
	 */
	public static void init(Context context) {
	}

	/** Whether the transfer notice of the older app applies, as decided at launch. */
	public static boolean showZhuan;

	/**
	 * Only the static flag is set; context is not read.
	 */
	public static void setShowZhuan(Context context, boolean show) {
		showZhuan = show;
	}

	/**
	 * Logged in means a non-empty stored login uid.
	 */
	public static boolean isLoggedIn(AppPrefs prefs) {
		return !TextUtils.isEmpty(prefs.getLoginUid());
	}

	/**
	 * The same test logMarketingPageClick uses to report group B.
	 */
	public static boolean isScanCoinsEnabled(AppPrefs prefs) {
		return prefs.getCreditTestGroup() != 0;
	}

	/**
	 * The rewarded video unit the subscribe pages load.
	 */
	public static String getVideoID(AppPrefs prefs) {
		// Returns one fixed unit id; prefs is not consulted.
		return "ca-app-pub-0000000000000000/0000000001";
	}

	public static void showAd(Activity activity, int iaagroup, int creditway, AdCallback callback) {
		// Adapts AdCallback to Checkable through callback::isClosed; a null callback stays null
		// rather than becoming a reference that would throw when called.
		showAdThen(activity, iaagroup, creditway, callback == null ? null : callback::isClosed);
	}
}
