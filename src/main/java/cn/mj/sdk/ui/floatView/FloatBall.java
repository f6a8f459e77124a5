package cn.mj.sdk.ui.floatView;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Singleton front for FloatBallService. Every call but destroy is a no-op until the service
 * connection has delivered the service.
 */
public class FloatBall {
	private FloatBallService floatBallService = null;
	private Activity mContext = null;
	private Intent intent = null;
	private static FloatBall floatBall = null;
	
	private FloatBall(){}
	
	public static FloatBall getInstance(){
		
		if (floatBall == null) {
			
			synchronized(FloatBall.class){
				floatBall = new FloatBall();
			}
		}
		return floatBall;
	}
	
	/**
	 * The service is both started and bound. Starting keeps it running until stopService, and
	 * binding supplies the reference.
	 */
	public void init(Activity context) {
		if (floatBallService == null) {
			// the activity that binds is the one that unbinds at destroy
			mContext = context;
			synchronized(FloatBall.class){
				intent = new Intent(mContext, FloatBallService.class);
				mContext.startService(intent);
				mContext.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Defines callbacks for service binding, passed to bindService()
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

	    @Override
	    public void onServiceConnected(ComponentName className,
	            IBinder service) {
	        FloatBallService.FlyingBallServiceBinder binder = (FloatBallService.FlyingBallServiceBinder) service;
	        floatBallService = binder.getService();
	        // The view is built with the activity from the most recent init call.
	        floatBallService.init(mContext);
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	    	floatBallService = null;
	    }
	};
	
	public void displayFull(Activity context) {
		if (floatBallService != null)
			floatBallService.displayFull(context);
	}
	
	public void displaySmall() {
		if (floatBallService != null)
			floatBallService.displaySmall();
	}
	
	public void disappear() {
		if (floatBallService != null)
			floatBallService.disappear();
	}
	
	/**
	 * Acts once init has bound the service, even before it is connected. It tears down the view,
	 * unbinds and stops the service, then clears the singleton so getInstance builds a new one.
	 */
	public void destroy() {
		if (intent != null) {
			if (floatBallService != null)
				floatBallService.destroy();
			mContext.unbindService(serviceConnection);
			mContext.stopService(intent);
			floatBall = null;
		}
	}
	
	public boolean isDisappear() {
		if (floatBallService != null)
			return floatBallService.isDisappear();
		// Reported as disappeared while no service is connected.
		return true;
	}
	
	public void hidePopupWindow() {
		if (floatBallService != null)
			floatBallService.hidePopupWindow();
	}
	
	public void displayRedDot(boolean showTweetDot, boolean showPackageDot) {
		if (floatBallService != null)
			floatBallService.displayRedDot(showTweetDot, showPackageDot);
	}
	
	public void hideRedDot() {
		if (floatBallService != null)
			floatBallService.hideRedDot();
	}
}
