/*
 * Holds SDK-wide static state and drives startup. That state covers the init result, the login
 * flag, the callbacks, the current session and role data. getInitData asks the server to
 * initialize; on a zero code it marks the SDK initialized, fetches floating-menu and ad icons,
 * shows the launch notice, restores a saved user and saves the raw response. The Activity-only
 * getInitData overload can later rebuild the same state from that saved response without the
 * network. Two daemon timers poll red-dot status and upload usage logs; each is started
 * statically, kept as a single timer and cancelled when the service is destroyed.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ChargeCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.CommonMjCallBack;
import cn.mj.sdk.apiAndCallback.InitCallback;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.apiAndCallback.RedPointUpdateCallback;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.downloadMeans.DownloadJob;
import cn.mj.sdk.entry.InitNotice;
import cn.mj.sdk.entry.InitResult;
import cn.mj.sdk.entry.RoleData;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.ui.TipsDialog;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.ToastUitl;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CallbackResultService extends Service{
	public static boolean isInit=false;	//是否SDK初始化完成
	public static boolean isLogin=false;
	
	public static CommonMjCallBack commonCallBack;
	public static LoginCallback loginCallBack;
	public static ChargeCallback chargeCallBack;
	
	/**
	 * Current login session; autoLoadUser fills it only while it is null, so it never replaces a
	 * session already held.
	 */
	public static Session mSession = null;
	
	/**
	 * Last parsed init response, shared with the icon download and notice code here and with
	 * LoginActivity, which reads the agreement and policy URLs from it.
	 */
	public static InitResult initResult;
	
	public static RoleData roleData;		//用来存储角色等信息
	/**
	 * Each field is null while its task is stopped; the start methods test this to keep at most
	 * one timer per task.
	 */
	private static Timer redDotTimer,loggerTimer;
	
	public CallbackResultService() {
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Restores a session only when none is held. The first stored database session wins; otherwise
	 * user info saved in a file becomes a new session and is written to the database so the next
	 * lookup finds it there. When a session already exists, it only logs.
	 */
	public static void autoLoadUser(Context ctx) {
		UserDatabase database = UserDatabase.getInstance(ctx);
		if (mSession == null) {
			Session[] sessions = database.getAllSessions();
			if (sessions != null && sessions.length > 0) {
				mSession = sessions[0];
			} else {
				UserInfo info = FileUtil.getUserInfo(ctx);
				if (info != null) {
					mSession = new Session();
					mSession.userName = info.getUserName();
					mSession.password = info.getUserPassword();
					database.update(mSession);
				}
			}
		} else {
			Logger.d("init no user");
		}
	}
	/**
	 * With showTips, the caller hears the real outcome from the network callback: 0 on success, or
	 * 1 on failure together with a toast. Without showTips, the caller is told 0 straight away,
	 * before the request finishes, and a failure stays silent. The success side effects still run
	 * once the response arrives.
	 */
	protected static void getInitData(boolean showTips, final Activity context, String fromId, String gameId, final InitCallback initCallBack) {
		ClientApiUtil.getInstance(context).init(fromId, gameId, new ApiCallback() {
			@Override
			public void onFinish(String data) {
				initResult = InitResult.parseJson(data);
				if (initResult != null && initResult.getCode() == 0) {
					Logger.d("getInitData initResult:"+initResult);
					isInit=true;
					if (showTips) {
						initCallBack.callback(0, "初始化成功");
					}
					downloadFloatImages(context);
					showInitNotice(context,initResult.getInitNotice());
					autoLoadUser(context);
					// Saving the raw JSON last lets the offline getInitData overload rebuild this
					// state later.
					FileUtil.saveInitData(context, data);
				}else{
					if (showTips) {
						ToastUitl.ToastMessage(context, initResult == null ? "网络异常, 初始化失败" : "初始化失败, "+initResult.getMessage());
						initCallBack.callback(1, "初始化失败");
					}
				}
			}
		});
		if (!showTips) {
			initCallBack.callback(0, "初始化成功,外部");
		}
	}
	/**
	 * Returns the cached result if it succeeded. Otherwise it parses the saved init data and, when
	 * its code is 0, repeats the live-init side effects except saving. It returns null when
	 * nothing usable was saved. Synchronized on the class so two callers of this method cannot
	 * both parse and trigger downloads.
	 */
	public static synchronized InitResult getInitData(final Activity context) {
		//默认认为前面一定调用了初始化
		if(initResult==null||initResult.getCode()!=0){
			String initData=FileUtil.getInitData(context);
			initResult=InitResult.parseJson(initData);
			if(initResult!=null&&initResult.getCode()==0){
				isInit=true;
				downloadFloatImages(context);
				showInitNotice(context,initResult.getInitNotice());
				autoLoadUser(context);
				return initResult;
			}else{
				return null;
			}
		}else{
			return initResult;
		}
	}
	/**
	 * Icons are keyed by a 1-based menu slot, leaving slot 0 for the ad image. With three menus,
	 * slots 1, 2 and 3 each get both icon and icon2 files. A file that already exists is not
	 * fetched again, and the download is started with 0 as its last argument in every case.
	 */
	protected static void downloadFloatImages(Context context) {
		if (initResult != null && initResult.getFloatMenus() != null) {
			for (int i = 1; i <= initResult.getFloatMenus().size(); i++) {
				String iconUrl = initResult.getFloatMenus().get(i-1).getIcon();
				String iconUrl2 = initResult.getFloatMenus().get(i-1).getIcon2();
				
				File savedFile = FileUtil.getIconSavedFile(i, iconUrl);
				Logger.d("file.getName: "+savedFile.getName());
				if (savedFile != null && !savedFile.exists()) {
					DownloadJob job = new DownloadJob(context, iconUrl, savedFile, 0);
					job.start();
				}
				File savedFile2 = FileUtil.getIconSavedFile(i, iconUrl2);
				if (savedFile2 != null && !savedFile2.exists()) {
					DownloadJob job2 = new DownloadJob(context, iconUrl2, savedFile2, 0);
					job2.start();
				}
			}
		}
		if (initResult.getFloatAd() != null) {
			String iconUrl = initResult.getFloatAd().getMenuAdImageUrl();
			File savedFile = FileUtil.getIconSavedFile(0, iconUrl);	//0代表是广告图片
			if (savedFile != null && !savedFile.exists()) {
				DownloadJob job = new DownloadJob(context, iconUrl, savedFile, 0);
				job.start();
			}
		}
	}
	/**
	 * 展示公告
	 * @param context
	 * @param initNotice
	 */
	private static void showInitNotice(final Activity context, final InitNotice initNotice){
		// A view log (type 0) is sent before anything is shown. An image for the current
		// orientation, portrait or landscape, takes priority and ends the method; only a notice
		// without that image falls back to a text dialog.
		if(initNotice==null) return;
		ClientApiUtil.getInstance(context).sendNoticeLog(0, initNotice.getId(),"0");
		
		int currentOrientation = context.getResources().getConfiguration().orientation;
		String imageUrl;
		if(currentOrientation==Configuration.ORIENTATION_PORTRAIT){
			imageUrl=initNotice.getImage();
		}else{
			imageUrl=initNotice.getLandImage();
		}
		
		if(!TextUtils.isEmpty(imageUrl)){
			DialogHelper.showNoticeAdDialog(context, imageUrl, initNotice.getUrl(), initNotice.getTitle());
			return;
		}
		String tips="";
		// The button label tells the user whether confirming will open a link; without a link,
		// confirming does nothing further here.
		final boolean hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());		//是否有url
		if(hasUrlJump){
			tips="查看详情";
		}else{
			tips="好的, 我知道了";
		}
		TipsDialog noticeDialog = DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), tips);
		noticeDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
			@Override
			public void onConfirm() {
				// The click log (type 1) is sent only for notices with a link. A urlType of "1"
				// opens the system browser; any other value opens the in-app web view with flag 1.
				if (hasUrlJump) {										//有url
					ClientApiUtil.getInstance(context).sendNoticeLog(1, initNotice.getId(),"0");							//上传公告点击统计
					if ("1".equals(initNotice.getUrlType())) {			//1.浏览器打开
						Uri uri = Uri.parse(initNotice.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					} else {											//应用内网页打开
						Intent intent = new Intent(context, CommonWebviewActivity.class);
						intent.putExtra("webview_url", initNotice.getUrl());
						intent.putExtra("flag", 1);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		// Both timers are cancelled here, tying them to the service's life. Because their fields
		// are static and reset to null, a later start call creates fresh timers.
		stopForeground(false);
		Logger.d("CallbackResultService onDestroy");
		stopRedDotTask();
		stopLoggerTask();
		super.onDestroy();
	}
	/**
	 * Runs the red-dot check at once and then every 600000 ms (10 minutes) on a daemon timer
	 * thread; a call while a timer exists does nothing.
	 */
	public static void startRedDotTask(Context context) {
		Logger.d("startRedDotTask");
		if (redDotTimer != null) {
			return;
		}
		TimerTask task = new RedDotTimerTask(context);
		redDotTimer = new Timer(true);
		redDotTimer.schedule(task, 0, 600000L);
	}
	public void stopRedDotTask() {
		if (redDotTimer != null) {
			redDotTimer.cancel();
			redDotTimer = null;
		}
	}
	/**
	 * Asks the server for red-dot state and updates the floating ball only when hot comments or
	 * gifts are flagged; when both are false, the ball is left as it is.
	 */
	private static class RedDotTimerTask extends TimerTask {
		private Context mContext;
		public RedDotTimerTask(Context context) {
			this.mContext = context;
		}	
		@Override
		public void run() {
			ClientApiUtil.getInstance(this.mContext).redDotUpdate(this.mContext, new RedPointUpdateCallback() {
				@Override
				public void onFinish(boolean hasHotComment, boolean hasGift) {
					if (hasHotComment || hasGift) {
						Logger.d("检测到红点需要更新");
						FloatBall.getInstance().displayRedDot(hasHotComment, hasGift);
					} else {
						Logger.d("红点无需更新");
					}
				}
			});
		}
	}
	/**
	 * Uploads the float-view, login/register and menu logs at once and then every 180000 ms (3
	 * minutes) on a daemon thread; repeated calls keep the first timer.
	 */
	public static void startLoggerTask(Context context) {
		if (loggerTimer != null) {
			return;
		}
		TimerTask task = new LoggerTimerTask(context);
		loggerTimer = new Timer(true);
		loggerTimer.schedule(task, 0, 180000L);
	}
	public void stopLoggerTask() {
		if (loggerTimer != null) {
			loggerTimer.cancel();
			loggerTimer = null;
		}
	}
	private static class LoggerTimerTask extends TimerTask {
		private Context mContext;
		
		public LoggerTimerTask(Context context) {
			this.mContext = context;
		}	
		@Override
		public void run() {
			ClientApiUtil.getInstance(this.mContext).sendFloatViewLog();
			ClientApiUtil.getInstance(this.mContext).sendLoginRegisterLog();
			ClientApiUtil.getInstance(this.mContext).sendMenuLog();
		}
	}
}
