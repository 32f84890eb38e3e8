/*
 * Loads a page image off the main thread and shows it in an ImageView. doInBackground calls
 * loadBitmap, which returns a drawable from the application's memory cache by cacheKey. On a miss
 * it decodes the path as a content Uri or a file, passing footer and numbering data, then rotates,
 * wraps and caches the result. onPostExecute passes the result to showDrawable. The view is held
 * weakly, and a TaskDrawable in the view links back to its task, so only the task still attached
 * to the view can set its image.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.utiltools.BitmapTools;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<String, Void, BitmapDrawable> {

	/**
	 * Weak, so a pending task does not keep the view alive; showDrawable skips a view that has
	 * been cleared.
	 */
	private final WeakReference viewRef;
	private boolean thumbnail;
	private String path;
	private Context context;
	private String tag;
	private String cacheKey;
	public boolean rotate90 = false;
	public int rotation = 0;
	private boolean useDefaultSource = true;
	/**
	 * Default decode bounds; setMaxSize overrides them, and thumbnails use maxWidth for both
	 * sides.
	 */
	private int maxWidth = 510;
	private int maxHeight = 680;
	private MyApplication myApplication;
	private FooterDao footerDao;
	private NumberingDao numberingDao;
	private int pageIndex;
	private int pageCount;
	private int docWidth;
	private int docHeight;

	public BitmapLoadTask(Context context, ImageView image, String key, String tag, String footerJSON, String numberingJSON,
						  int pageIndex, int pageCount, int docWidth,int docHeight) {
		viewRef = new WeakReference(image);
		this.cacheKey = key;
		this.context = context;
		this.tag = tag;
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		this.docWidth = docWidth;
		this.docHeight = docHeight;

		// Null or empty JSON leaves the matching DAO null, and it is passed to the loaders that
		// way.
		if (!TextUtils.isEmpty(footerJSON)){
			this.footerDao = JsonUtils.parseJsonOrThrow(footerJSON, FooterDao.class);
		}
		if (!TextUtils.isEmpty(numberingJSON)){
			this.numberingDao = JsonUtils.parseJsonOrThrow(numberingJSON, NumberingDao.class);
		}

		myApplication = MyApplication.getApplication(context);
	}

	public void setThumbnail(boolean thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setMaxSize(int width, int height) {
		this.maxWidth = width;
		this.maxHeight = height;
	}

	/**
	 * Returns false and leaves the task running when the view's attached task has this path,
	 * compared by reference with ==. Otherwise it cancels any attached task and returns true,
	 * including when no task is attached.
	 */
	public static boolean cancelPotentialLoad(String path, ImageView imageView) {
		BitmapLoadTask bitmapLoadTask = getBitmapLoadTask(imageView);
		if (bitmapLoadTask != null) {
			if (bitmapLoadTask.path == path)
				return false;
			else
				bitmapLoadTask.cancel(true);
		}
		return true;
	}

	/**
	 * Returns null for a null view, for a drawable that is not a TaskDrawable, or when the task
	 * reference has already been cleared.
	 */
	private static BitmapLoadTask getBitmapLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskDrawable) {
				TaskDrawable taskDrawable = (TaskDrawable) drawable;
				return taskDrawable.getTask();
			}
		}
		return null;
	}


	protected BitmapDrawable loadBitmap(String... params) {
		path = params[0];

		// A cache hit returns at once, so rotation is not applied again to a drawable that was
		// cached already rotated.
		BitmapDrawable drawable = myApplication.getBitmapFromMemCache(cacheKey);
		if (drawable != null) {
			return drawable;
		}
		Bitmap image = null;

		// A path starting with "content://" is parsed as a Uri instead of a file path.
		if (this.path.startsWith("content://")) {
			image = BitmapTools.decodeSampledUri(this.context, Uri.parse(path), maxWidth, maxHeight);
		} else if (useDefaultSource) {
			// Thumbnails pass maxWidth as both bounds, so the defaults give 510x510.
			if (thumbnail)
				image = BitmapTools.loadSquareBitmap(context, path, maxWidth, maxWidth, tag,footerDao,numberingDao, pageIndex, pageCount, docWidth, docHeight);
			else
				image = BitmapTools.loadScaledWatermarkedFile(context, path, maxWidth, maxHeight, tag,footerDao,numberingDao,pageIndex, pageCount, docWidth, docHeight);
		} else {
			image = BitmapTools.loadScaledWatermarkedFile(context, path, maxWidth, maxHeight, null,footerDao,numberingDao,pageIndex, pageCount, docWidth, docHeight);
		}
		// rotate90 and rotation stack when both are set; rotate90 with a rotation of 90 turns the
		// bitmap 180 degrees in total.
		if (rotate90) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		}

		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		}

		if (AppUtils.isFeatureEnabled()) {
			drawable = new BitmapDrawable(context.getResources(), image);
		} else {
			drawable = new RecyclingBitmapDrawable(context.getResources(), image);
		}
		
		// Stored under the key checked above, so later tasks for this key skip decoding.
		myApplication.addBitmapToMemoryCache(cacheKey, drawable);
		return drawable;
	}

	protected void showDrawable(BitmapDrawable drawable) {
		// A cancelled task drops its result, leaving the view unchanged.
		if (isCancelled()) {
			drawable = null;
		}

		if (viewRef != null && drawable != null) {
			final ImageView image = (ImageView) viewRef.get();
			final BitmapLoadTask bitmapLoadTask = getBitmapLoadTask(image);
			// The view may have been rebound to another task since this one started, so only the
			// task still attached may set the image.
			if (this == bitmapLoadTask && image != null) {
				image.setImageDrawable(drawable);
			}
		}
	}

	@Override
	protected BitmapDrawable doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(BitmapDrawable bitmap) {
		showDrawable(bitmap);
	}

	public static class TaskDrawable extends BitmapDrawable {
		private final WeakReference task;

		public TaskDrawable(Resources res, Bitmap bitmap,
							BitmapLoadTask task) {
			super(res, bitmap);
			this.task = new WeakReference<BitmapLoadTask>(task);
		}

		public BitmapLoadTask getTask() {
			return (BitmapLoadTask) task.get();
		}
	}

	public static boolean cancelPotentialWork(String path, ImageView imageView) {
		return cancelPotentialLoad(path, imageView);
	}
}
