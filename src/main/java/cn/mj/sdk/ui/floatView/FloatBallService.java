/*
 * Owns at most one FloatBallView, created by the first init with an Activity and released by
 * destroy, which onDestroy also runs. The binder returns this same service object, so a client in
 * the same process can call it directly, and each display method forwards to the view only while
 * it exists.
 */
package cn.mj.sdk.ui.floatView;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FloatBallService extends Service {

	private FloatBallView floatBallView = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new FlyingBallServiceBinder();
	}
	
	public class FlyingBallServiceBinder extends Binder{
		FloatBallService getService() {
            return FloatBallService.this;
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroy sets the view to null, so running it again here after an explicit destroy does
		// nothing.
		destroy();
	}
	
	/**
	 * Later calls with another Activity keep the first view.
	 */
	public void init(Activity context){
		if(floatBallView == null)
			floatBallView = new FloatBallView(context);
	}

	public void displayFull(Activity context) {
		if (floatBallView != null)
			floatBallView.displayFull(context);
	}
	
	public void displaySmall() {
		if (floatBallView != null)
			floatBallView.displaySmall();
	}
	
	public void disappear() {
		if (floatBallView != null)
			floatBallView.disappear();
	}

	public void destroy(){
		if(floatBallView != null){
			floatBallView.destroy();
			floatBallView = null;
		}
	}
	
	public boolean isDisappear() {
		if (floatBallView != null)
			return floatBallView.isDisappear();
		// With no view, the ball counts as hidden.
		return true;
	}
	
	public void hidePopupWindow() {
		if (floatBallView != null)
			floatBallView.hidePopupWindow();
	}
	
	public void displayRedDot(boolean showTweetDot, boolean showPackageDot) {
		if (floatBallView != null)
			floatBallView.displayRedDot(showTweetDot, showPackageDot);
	}
	
	public void hideRedDot() {
		if (floatBallView != null)
			floatBallView.hideRedDot();
	}
}
