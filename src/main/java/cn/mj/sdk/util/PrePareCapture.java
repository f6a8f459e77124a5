/*
 * Loads screenshot bitmaps for an app id and position in three steps: first a soft-reference
 * memory cache keyed "appId_position", then a file on disk, then a download. A file on disk is
 * decoded and scaled by screen density and gallery type. A miss on both starts a DownloadJob and
 * returns null; the bitmap comes later. When the download finishes, the listener decodes the file
 * and posts it in a Message to each registered CaptureBaseHandler whose appId matches, so callers
 * must call addHandler before results arrive. removeHandler unregisters a handler and recycles and
 * empties the whole memory cache.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Gallery;

import cn.mj.sdk.downloadMeans.DownloadJob;
import cn.mj.sdk.downloadMeans.DownloadJobListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrePareCapture {

	public static final int TYPE_Horizontal = 0;
	public static final int TYPE_vertical = 1;

	public static final int TYPE_FIX = 2;
	public static final int TYPE_FULL = 3;

	/**
	 * Chooses the decode path in getlocalBitmap: TYPE_FULL takes the full-size branch, and any
	 * other value takes getScaleBitmap.
	 */
	private int GralleryType = -1;
	/**
	 * Static, so every instance reads the density of the most recently built one.
	 */
	private static float density;

	private static final int zoomscale = 2;
	private static final float computscale_vertical_big = 1.55f;
	private static final float computscale_Horizontal_big = 2;
	private static final float computscale_vertical_big_Full = 2.4f;
	private static final float computscale_Horizontal_big_Full = 2.4f;
	private static final float computscale_Horizontal_small = 1.2f;
	private static final float computscale_vertical_small = 0.8f;
	private Context context;
	private FileCache fileCache;
	private List<CaptureBaseHandler> mHandlers = new ArrayList<CaptureBaseHandler>();
	/**
	 * Key is appId and position joined by "_", e.g. appId 7, position 3 gives "7_3". Soft
	 * references let the GC drop entries, so a present key can still yield null.
	 */
	private HashMap<String, SoftReference<Bitmap>> captureCache = new HashMap<String, SoftReference<Bitmap>>();
	private DisplayMetrics displayMetrics;
	private int captureOrientation;

	public static PrePareCapture create(Context ctx) {
		return new PrePareCapture(ctx, TYPE_vertical, TYPE_FIX);
	}

	public static PrePareCapture create(Context ctx, int orientation, int gralleryType) {
		return new PrePareCapture(ctx, orientation, gralleryType);
	}

	public static PrePareCapture create(Context ctx, int orientation) {
		return new PrePareCapture(ctx, orientation, TYPE_FIX);
	}

	public PrePareCapture(Context ctx, int orientation, int GralleryType) {
		this.context = ctx;
		this.captureOrientation = orientation;
		this.fileCache = new FileCache(ctx);
		this.displayMetrics = new DisplayMetrics();
		// Replaces the empty DisplayMetrics above with the one from the resources, which gives
		// density and the pixel sizes.
		this.displayMetrics = ctx.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		this.GralleryType = GralleryType;
		this.screenHeight = displayMetrics.heightPixels;
		this.screenWidth = displayMetrics.widthPixels;
		Logger.d("density---------------=" + density);
		Logger.d("h---------------=" + screenHeight);
		Logger.d("w---------------=" + screenWidth);
	}

	public Bitmap loadCapture(String url, int appId, int position, int type) {
		return execute(url, appId, position, type);
	}

	private Bitmap execute(String url, int appId, int position, int type) {
		if (url == null)
			return null;
		// Same key format as the listener builds from the tag, so downloaded bitmaps land where
		// later lookups look.
		String key = new StringBuilder().append(appId).append("_").append(position).toString();
		Bitmap b = null;
		if (captureCache.containsKey(key))
			b = captureCache.get(key).get();
		// A key whose soft reference was cleared gives null here and falls through to the disk
		// lookup.
		if (b != null)
			return b;
		b = getlocalBitmap(url, new PrepareCaptureTag(appId, type, position));
		if (b != null)// 如果存在本地缓存,则使用缓存
		{
			captureCache.put(key, new SoftReference<Bitmap>(b));
			return b;
		}
		// 本地如果不存在下载之
		getRemoteBitmap(url, appId, position, type);
		// Still null here; the caller gets the bitmap through its registered handler once the
		// download finishes.
		return b;
	}

	private void getRemoteBitmap(String url, int appId, int position, int type) {
		// Writes to the same path getlocalBitmap reads (fileCache.getFile(url, appId)), so the
		// finished file is found by the listener's decode.
		DownloadJob job = new DownloadJob(context, url, fileCache.getFile(url, appId), 0);
		job.setDownloadJobListener(mDownloadJobListener);
		PrepareCaptureTag tag = new PrepareCaptureTag();
		tag.type = type;
		tag.position = position;
		tag.appId = appId;
		// The tag carries appId and position back to the listener, which has only the job to go
		// on.
		job.setTag(tag);
		job.start();
	}

	private DownloadJobListener mDownloadJobListener = new DownloadJobListener() {

		@Override
		public void onDownloading(DownloadJob job, long downSpeed) {

		}

		@Override
		public void onDownloadStateChanged(DownloadJob job, int state) {
			// Only the finished state matters; if the tag is missing or the decode fails, no
			// handler is told.
			if (state == DownloadJob.STATE_FINISHED) {
				PrepareCaptureTag tag = (PrepareCaptureTag) job.getTag();
				if (tag == null)
					return;
				Bitmap b = getlocalBitmap(job.getUrl(), tag);// 加载本地图片资源
				if (b == null)
					return;
				synchronized (mHandlers) {
					for (CaptureBaseHandler handler : mHandlers) {
						// The bitmap goes into the memory cache only when at least one matching
						// handler is registered; otherwise it stays only on disk. Each matching
						// handler gets its own Message with the same Bitmap object.
						if (handler.appId == tag.appId) {
							String key = new StringBuilder().append(tag.appId)
									.append("_").append(tag.position).toString();
							captureCache.put(key, new SoftReference<Bitmap>(b));
							Message msg = Message.obtain();
							// Receivers read appId from arg1, position from arg2 and the bitmap
							// from obj.
							msg.arg1 = tag.appId;
							msg.arg2 = tag.position;
							msg.obj = b;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	};

	public void addHandler(CaptureBaseHandler handler) {
		synchronized (mHandlers) {
			mHandlers.add(handler);
		}
	}

	private Bitmap getlocalBitmap(String url, PrepareCaptureTag tag) {
		File file = fileCache.getFile(url, tag.appId);
		// A missing path or a directory gives null, which makes execute start a download.
		if (file.exists() && !file.isDirectory()) {

			if (GralleryType == TYPE_FULL) {

				// Below density 2 the full gallery shows the file unscaled; at 2 or above it takes
				// the getScaleFullBitmap sizes.
				if (density < 2)
					return getBitmap(file.getAbsolutePath());
				else
					return getScaleFullBitmap(file.getAbsolutePath());
			} else {
				return getScaleBitmap(file.getAbsolutePath());// 本地缓存存在，加载缓存
			}

		}
		return null;
	}

	public Bitmap getBitmap(String path)
	{
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		// RGB_565 needs 2 bytes per pixel instead of 4, so an 800x480 image takes about 750 KB.
		bfOptions.inPurgeable = true;

		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bfOptions.inTempStorage = new byte[12 * 1024];
		FileInputStream fs = null;
		Bitmap bmp = null;
		try {
			File file = new File(path);
			fs = new FileInputStream(file);
			// Decodes through the file descriptor of the stream, which is closed in finally
			// whether or not decoding worked.
			if (fs != null)
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						bfOptions);
		} catch (FileNotFoundException e) {
			// A missing file, out of memory or an I/O error all end in null, whatever the gallery
			// type.
			Logger.d("FileNotFoundException  getBitmap");
			if (GralleryType == TYPE_FIX)
				return null;
			else
				return null;
		} catch (OutOfMemoryError e) {
			Logger.d("OutOfMemoryError  getBitmap");
			if (GralleryType == TYPE_FIX)
				return null;
			else
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			Logger.d("IOException  getBitmap");
			if (GralleryType == TYPE_FIX)
				return null;
			else
				return null;
		} finally {
			try {
				if (null != fs)
					fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	public Bitmap getScaleBitmap(String path, int width, int height) {
		Bitmap bit = getBitmap(path);
		if (bit == null) {
			return bit;
		}
		try {
			// Decodes the full image first, then stretches it to exactly width x height without
			// keeping the aspect ratio and without filtering.
			return Bitmap.createScaledBitmap(bit, width, height, false);
		} catch (OutOfMemoryError e) {

			Logger.d("OutOfMemoryError  getScaleBitmap");
			if (GralleryType == TYPE_FIX)
				return null;
			else
				return null;

		}

	}

	public Bitmap getScaleBitmap(InputStream is, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is),
					width, height, false);
		} catch (OutOfMemoryError e) {

			Logger.d("OutOfMemoryError  createScaledBitmap");
			if (GralleryType == TYPE_FIX)
				return null;
			else
				return null;

		}
		return bitmap;
	}

	int screenHeight;
	int screenWidth;

	public Gallery.LayoutParams getSFullLayoutParams() {
		Gallery.LayoutParams lp = null;
		int h = 0;
		int w = 0;
		// Sizes are fixed pixels, not scaled from density: above 1.5 the card is 864x528,
		// otherwise 480x320.
		if (density > 1.5) {
			w = 864;
			h = 528;
		} else {

			w = 480;
			h = 320;

		}

		if (captureOrientation == TYPE_Horizontal) {

			lp = new Gallery.LayoutParams(w, h);
		} else {

			// Vertical captures swap the pair, e.g. 528x864 at high density.
			lp = new Gallery.LayoutParams(h, w);
		}

		return lp;
	}

	/**
	 * Densities between 1 and 1.5, such as 1.33, take the sizes of 1.5.
	 */
	public Gallery.LayoutParams getSmallLayoutParams() {
		Gallery.LayoutParams lp = null;

		int h = 0;
		int w = 0;

		if (captureOrientation == TYPE_Horizontal) {
			if (density > 1.5) {
				w = 680;
				h = 440;
			} else {
				if (density < 1) {

					w = 240;
					h = 160;

				} else if (density == 1) {

					w = 240;
					h = 160;

				} else if (density <= 1.5) {
					w = 432;
					h = 288;

				}

			}

		} else {
			// Portrait sizes are mostly the landscape ones swapped, but the high-density pair
			// 341x527 is its own size.
			if (density > 1.5) {
				w = 341;
				h = 527;
			} else {
				if (density < 1) {

					w = 160;
					h = 240;

				} else if (density == 1) {

					w = 160;
					h = 240;

				} else if (density <= 1.5) {
					w = 192;
					h = 288;

				}

			}

		}

		lp = new Gallery.LayoutParams(w, h);

		return lp;
	}

	public Bitmap getScaleBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the header is read, so outWidth and outHeight are filled
		// without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		Bitmap bitmap = null;
		// Wider than tall counts as landscape; square images take the portrait branch. E.g.
		// density 2.0 with an 800x480 file gives 680x440, and density 1.5 gives 432x288.
		if (w > h) {

			if (density > 1.5) {
				bitmap = getScaleBitmap(path, 680, 440);
			} else {
				if (density < 1) {
					// zoomscale is 2 and is passed as inSampleSize, so a 480x800 file decodes at
					// 240x400.
					bitmap = getBitmap(path, zoomscale);

				} else if (density == 1) {

					bitmap = getBitmap(path, zoomscale);

				} else if (density <= 1.5) {
					bitmap = getScaleBitmap(path, 432, 288);
				}

			}

		} else {
			if (density > 1.5) {
				bitmap = getScaleBitmap(path, 372, 558);
			} else {
				if (density < 1) {

					bitmap = getBitmap(path, zoomscale);

				} else if (density == 1) {
					bitmap = getBitmap(path, zoomscale);

				} else if (density <= 1.5) {
					bitmap = getScaleBitmap(path, 192, 288);
				}

			}

		}

		return bitmap;
	}

	public Bitmap getScaleFullBitmap(String path) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Same bounds-only read and branch choice as getScaleBitmap, with larger target sizes.
		BitmapFactory.decodeFile(path, opts);

		int w = opts.outWidth;
		int h = opts.outHeight;
		Bitmap bitmap = null;

		if (w > h) {

			// getlocalBitmap calls this only when density is at least 2, so from there only the
			// density > 1.5 sizes are used.
			if (density > 1.5) {
				bitmap = getScaleBitmap(path, 816, 528);
			} else {
				if (density < 1) {
					bitmap = getBitmap(path, zoomscale);

				} else if (density == 1) {

					bitmap = getBitmap(path, zoomscale);

				} else if (density <= 1.5) {
					bitmap = getScaleBitmap(path, 432, 288);
				}

			}

		} else {
			if (density > 1.5) {

				bitmap = getScaleBitmap(path, 576, 864);
			} else {
				if (density < 1) {
					bitmap = getBitmap(path, zoomscale);

				} else if (density == 1) {
					bitmap = getBitmap(path, zoomscale);

				} else if (density <= 1.5) {
					bitmap = getScaleBitmap(path, 240, 360);
				}

			}

		}

		return bitmap;
	}

	public static Bitmap getBitmap(String path, int scale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Each side is divided by the sample size while decoding, which saves memory before the
		// pixels exist. Unlike getBitmap(path), an OutOfMemoryError is not caught here.
		opts.inSampleSize = scale;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap getBitmap(InputStream is, int scale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(is, null, opts);
	}

	/**
	 * Rides on a DownloadJob so the listener can rebuild the cache key and pick handlers by appId.
	 */
	class PrepareCaptureTag {
		int appId;
		int type;
		int position;

		public PrepareCaptureTag(int id, int type, int position) {
			appId = id;
			this.type = type;
			this.position = position;
		}

		public PrepareCaptureTag() {

		}
	}

	public void removeHandler(Handler handler, int size) {
		synchronized (mHandlers) {
			// Clears the memory cache for every app, not only for the handler that was removed.
			if (mHandlers.contains(handler))
				mHandlers.remove(handler);
			clearCache(size);// 缓存释放
		}

	}

	private void clearCache(int size) {// 缓存释放

		for (SoftReference<Bitmap> cachebitmap : captureCache.values()) {
			Bitmap b = cachebitmap.get();
			if (b != null) {
				// Logs only bitmaps not yet recycled; all reachable ones are recycled, so any view
				// still showing them must not draw them again.
				if (!b.isRecycled())
					Logger.d("SoftReference---cachebitmap recycle");
				b.recycle();
			}
		}
		captureCache.clear();

		// Asks the VM to collect now that the map no longer holds the soft references.
		System.gc();

	}

	/**
	 * Set appId before addHandler; only downloads for that appId reach this handler.
	 */
	public static class CaptureBaseHandler extends Handler {
		public int appId;
	}

}
