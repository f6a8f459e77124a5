/*
 * Holds decoded bitmaps in a single process-wide LRU cache whose capacity is measured in bytes.
 * The instance is created lazily from the first Context passed in. Every LruCache access is
 * wrapped in a synchronized block on mCache, and listeners are kept in a copy-on-write list that
 * may change while it is iterated.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryCache {

	private static MemoryCache instance;
	private LruCache<String, Bitmap> mCache;
	private CopyOnWriteArrayList<RecyclerListener> mListener;
	private int mMaxSize;
	
	/**
	 * Being synchronized lets concurrent first calls create only one instance. The ctx passed on
	 * later calls is ignored.
	 */
	public static synchronized MemoryCache getInstance(Context ctx){
		if(instance == null){
			instance = new MemoryCache(ctx);
		}
		return instance;
	}
	
	private MemoryCache(Context ctx){
		mListener = new CopyOnWriteArrayList<MemoryCache.RecyclerListener>();
		long maxMemory = Runtime.getRuntime().maxMemory();
		Logger.d("max memory -> " + maxMemory);
		// 8 MB, scaled up by screen density
		mMaxSize = 1024 * 1024 * 8;
		// The factor is densityDpi / 160: at 320 dpi, 8 MB × 2 gives 16 MB. Screens below 160 dpi
		// are clamped to a factor of 1, so 8 MB is the minimum.
		mMaxSize = (int) (mMaxSize * Math.max(ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT
				, 1f));
		Logger.d("缓存大小---" + mMaxSize);
		mCache = new LruCache<String, Bitmap>(mMaxSize) {
			// Each entry is charged its pixel storage, row bytes times height, so eviction tracks
			// memory rather than entry count.
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than number
				// of items.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	
	public Bitmap getBitmapFromCache(String key){
		if(key == null){
			return null;
		}
		synchronized (mCache) {
			final Bitmap bm = mCache.get(key);
			// A recycled bitmap is treated as a miss, so callers never receive one that cannot be
			// drawn.
			if(bm == null || bm.isRecycled()){
				return null;
			}
			return bm;
		}
	}
	
	public void addBitmaoToCache(String key, Bitmap bm){
		// If a live bitmap is already cached under the key, it is kept, and the new one is not
		// stored.
		if(bm == null || getBitmapFromCache(key) != null){
			return;
		}
		
		synchronized (mCache) {
			mCache.put(key, bm);
		}
		
		Logger.d("bitmap cache size -> " + mCache.size());
		
	}
	
	public void registerListener(RecyclerListener l){
		mListener.add(l);
	}
	
	public void deregisterListener(RecyclerListener l){
		mListener.remove(l);
	}
	
	public void removeBitmapFromCache(String key){
		if(key == null){
			return;
		}
		final Bitmap bm = getBitmapFromCache(key);
		if(bm == null){
			return;
		}
		synchronized (mCache) {
			mCache.remove(key);
			// The bitmap is recycled after removal, so any other holder of that Bitmap now has an
			// unusable object.
			bm.recycle();
		}
	}
	
	public interface RecyclerListener{
		
		void notifyStartRecycler();
		
	}
	
}
