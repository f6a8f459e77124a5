/*
 * Shows a draggable floating ball in an overlay window on the host activity's window manager. The
 * ball snaps to the left or right screen edge when released. A tap on the full ball spins it and
 * then opens ActicitySide. A Timer fires two tasks that post messages to mTimerHandler: after 5 s
 * the ball switches to its half-transparent image, and after 10 s it shrinks to an edge-hidden
 * form. The flags isOnlyFullBall and isOnlySmall, set through resetRootViewStatus, choose what
 * refreshBall draws. Every visual change is written into the shared wlp and only takes effect
 * through wm.updateViewLayout.
 */
package cn.mj.sdk.ui.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.ui.ActicitySide;
import cn.mj.sdk.util.DimensionUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SoundManager;
import cn.mj.sdk.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level window content that holds rootView and receives ballIv's touch events through onTouch.
 */
@SuppressWarnings("deprecation")
public class FloatBallView extends FrameLayout implements OnTouchListener {

	private Activity mContext; // 上下文
	private WindowManager wm;
	/**
	 * Window parameters shared by every method: x and y are the ball's pixel offsets from the
	 * top-left corner, and alpha is the window transparency.
	 */
	private WindowManager.LayoutParams wlp;
	// 视图的三种状态 -- 普通 半透明 以及触摸
	private Bitmap fullBitmap, halfBitmap, touchBitmap, leftBitmap, rightBitmap;
	/**
	 * Decoded once in resToBitmap; the trans dot is used in the half-transparent and hidden forms.
	 */
	private Bitmap redDotBitmap, transRedDotBitmap;
	// 视图的初始状态
	private RootLinearLayout rootView;
	private FrameLayout frame;
	private ImageView ballIv, redDot;
	// 活动视图所在屏幕的左右侧
	private boolean isRightSide = false;
	/**
	 * Side at which rootView's gravity was last applied, so the gravity is only re-set when a drag
	 * ends on the other side.
	 */
	private boolean isLastSideRight = false;
	// 活动视图的状态
	private boolean isOnlyFullBall = false;
	/**
	 * Both start false and are always written together by resetRootViewStatus; while both are
	 * false, refreshBall changes no image.
	 */
	private boolean isOnlySmall = false;
	private boolean isMoved = false;	// 视图是否处于移动状态
	// 定时器--使活动视图在一段时间无动作后------变半透明---隐藏化
	private Timer timer;
	/**
	 * A cancelled TimerTask cannot be scheduled again, so startTimerTask builds a fresh pair every
	 * time.
	 */
	private TimerTask hideTimerTask, halfTimerTask;
	// 定时器的标化
	private static final int TO_HALF_FLYING_BALL = 0x01;
	/**
	 * Values for Message.what, sent by the timer tasks and by displaySmall and handled in
	 * mTimerHandler.
	 */
	private static final int TO_SMALL_FLYING_BALL = 0x02;
	// 定义的几个尺寸
	private static int BALL_FULL_WIDTH,BALL_FULL_HEIGHT;
	/**
	 * Static fields reassigned by every constructor from the display density, so all instances
	 * share the values of the last one built.
	 */
	private static int BALL_HIDE_WIDTH,BALL_HIDE_HEIGHT;
	private static int RED_DOT_WIDTH,RED_DOT_HEIGHT;
	// 半透明以及不透明的alpha值
	private static final float HALF_ALPHA = 0.7f;
	private static final float FULL_ALPHA = 1.0f;
	// 屏幕的宽高
	private int screenWidth;
	/**
	 * Pixel size used to decide the snap side; refreshed in onConfigurationChanged.
	 */
	private int screenHeight;
	// 触摸位置的封装
	private float touchStartX;
	/**
	 * Finger position inside ballIv at ACTION_DOWN, subtracted from raw coordinates so the ball
	 * does not jump under the finger while dragging.
	 */
	private float touchStartY;
	// 旋转动画
	private RotateAnimation rotate;

	private PopupWindow popupWindow;
	/**
	 * While true, startTimerTask schedules nothing; the dismiss listener resets it.
	 */
	private boolean isPopupWindowShowed;
	private FloatView floatView;

	/**
	 * Order matters: sizes must exist before createViews builds layout params, and createWM must
	 * run before wm.addView. The view stays GONE until displayFull, which needs the timer created
	 * here.
	 */
	@SuppressLint("NewApi")
	public FloatBallView(Activity context) {
		super(context);
		mContext = context;
		//设置悬浮球尺寸
		BALL_FULL_WIDTH = dip2Px(context,42);
		BALL_FULL_HEIGHT = dip2Px(context, 42);
		BALL_HIDE_WIDTH = dip2Px(context, 25);
		BALL_HIDE_HEIGHT = dip2Px(context, 50);
		RED_DOT_WIDTH = dip2Px(context, 8);
		RED_DOT_HEIGHT = dip2Px(context, 8);
		//获取悬浮球图片
		resToBitmap(mContext);
		//加载窗口参数
		createWM();
		//创建UI视图
		createViews();
		addView(rootView);
		wm.addView(this, wlp);
		timer = new Timer();
	}

	// 定义并创建windowManagers
	private void createWM() {
		wm = mContext.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		wlp = new WindowManager.LayoutParams();
		wlp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		wlp.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the activity while the ball still gets
		// touches.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wlp.gravity = Gravity.TOP | Gravity.LEFT;
		wlp.x = 0;
		// Starts at the left edge, halfway down; on a 1920-pixel-tall screen y is 960.
		wlp.y = screenHeight / 2;
		// Wrap content lets the window shrink and grow with the ball's full and hidden sizes.
		wlp.width = LayoutParams.WRAP_CONTENT;
		wlp.height = LayoutParams.WRAP_CONTENT;
	}

	// 创建rootView，ballIv，redDot
	private void createViews() {
		if (rootView == null) {
			rootView = new RootLinearLayout(mContext);
			// Sized to the full ball so the root matches the 42 dp image.
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
		}
		if (frame == null) {
			frame = new FrameLayout(mContext);
			frame.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		if (ballIv == null) {
			ballIv = new ImageView(mContext);
			ballIv.setLayoutParams(new FrameLayout.LayoutParams(BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
			ballIv.setScaleType(ScaleType.FIT_XY);
			ballIv.setClickable(true);
			// onTouch returns false, so the clickable ImageView still processes the events after
			// this listener.
			ballIv.setOnTouchListener(this);
		}
		frame.addView(ballIv);
		if (redDot == null) {
			redDot = new ImageView(mContext);
			// The dot starts at the top right, in its full-state placement.
			refreshFullStateRightRedDot();
			// The dot is shown if either the "tweet_show" or the "package_show" preference is
			// true.
			if(!SpUtils.getBooleanValue(mContext, "tweet_show")
					&& !SpUtils.getBooleanValue(mContext, "package_show")){
				redDot.setVisibility(View.INVISIBLE);
			}else{
				redDot.setVisibility(View.VISIBLE);
			}
			SpUtils.setBooleanValue(getContext(), "All", false);
			redDot.setScaleType(ScaleType.FIT_XY);
			redDot.setClickable(false);
		}
		frame.addView(redDot);
		floatView = new FloatView(mContext);
		// The popup is 224 dp wide and focusable, and it holds floatView's content view.
		popupWindow = new PopupWindow(floatView.contentView,DimensionUtil.dip2px(mContext,224), WindowManager.LayoutParams.WRAP_CONTENT,true);
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on a tap
		// outside it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);/*点击外部区域隐藏弹出框*/
		// Closing the popup clears the flag and re-arms the auto-hide tasks.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				isPopupWindowShowed = false;
				startTimerTask();
			}
		});
		// Aligns the ball to the current side before the frame is attached.
		refreshRootViewGravity();
		rootView.addView(frame);
		// 此语句解决视图创建结束后的立即显示问题
		setVisibility(GONE);
	}

	// 显示全状态的浮标
	public void displayFull(Activity context) {
		// resetRootViewStatus must run before startTimerTask, which only schedules while
		// isOnlyFullBall is true.
		setVisibility(VISIBLE);
		resetRootViewStatus(false, true);
		refreshBall();
		startTimerTask();
	}

	// 显示的吸边隐藏的浮标
	public void displaySmall() {
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			isPopupWindowShowed = false;
		}
		// Goes through mTimerHandler instead of acting directly; the handler ignores the message
		// unless the ball is in its full state.
		Message message = mTimerHandler.obtainMessage();
		message.what = TO_SMALL_FLYING_BALL;
		mTimerHandler.sendMessage(message);
		stopTimerTask();
	}

	// 活动视图隐藏关闭
	public void disappear() {
		// GONE keeps the window attached, so displayFull can show the ball again.
		setVisibility(GONE);
		stopTimerTask();
	}

	// 活动视图可见性判断
	public boolean isDisappear() {
		// Only GONE counts as disappeared; INVISIBLE returns false.
		if (getVisibility() == GONE) {
			return true;
		} else {
			return false;
		}
	}

	// 停止定时任务，销毁rootView
	public void destroy() {
		// The window is removed first, then the pending tasks and the Timer itself. Once timer is
		// null, displayFull must not be called, because startTimerTask schedules on it.
		removeRootView();
		stopTimerTask();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// 启动定时器定时
	private void startTimerTask() {
        // With the popup flagged as shown, the method returns with no task pending.
        if(isPopupWindowShowed)
            return;
		// 喂给Timer俩个个具体任务
		if (halfTimerTask != null) {
			try {
				halfTimerTask.cancel();
				halfTimerTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hideTimerTask != null) {
			try {
				hideTimerTask.cancel();
				hideTimerTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// TimerTask.run executes on the Timer's background thread, so it only posts a message;
		// view changes happen in mTimerHandler.
		halfTimerTask = new TimerTask() {
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = TO_HALF_FLYING_BALL;
				mTimerHandler.sendMessage(message);
			}
		};
		hideTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = TO_SMALL_FLYING_BALL;
				mTimerHandler.sendMessage(message);
			}
		};
		// 启动
		if (isOnlyFullBall) {
			timer.schedule(halfTimerTask, 5 * 1000, 3 * 1000);
			timer.schedule(hideTimerTask, 10 * 1000, 3 * 1000);
		}
	}

	// 取消启动的定时任务
	private void stopTimerTask() {
		// Only the tasks are cancelled; the Timer thread stays alive for the next startTimerTask.
		if (halfTimerTask != null) {
			halfTimerTask.cancel();
			halfTimerTask = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}
	}

	// 释放rootView
	private void removeRootView() {
		// Failures, such as the view not being attached, are printed and swallowed.
		try {
			wm.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定时器
	private final Handler mTimerHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == TO_SMALL_FLYING_BALL) {
				if (isOnlyFullBall) {
					// Switches the flags to the hidden state; refreshBall then draws the edge
					// image.
					resetRootViewStatus(true, false);
					refreshBall();
				}
			} else if (msg.what == TO_HALF_FLYING_BALL) {
				if (isOnlyFullBall) {
					// Only the images change and isOnlyFullBall stays true, so a later hide
					// message still applies.
					redDot.setImageBitmap(transRedDotBitmap);
					ballIv.setImageBitmap(halfBitmap);
					// 窗口不透明，由半透明图片体现半透明状态
					wlp.alpha = FULL_ALPHA;
					wm.updateViewLayout(FloatBallView.this, wlp);
				}
			}
			super.handleMessage(msg);
		};
	};

	// 浮标的触摸处理
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 暂停定时器的工作，偶尔会出现在拖动时发生隐藏动作
		stopTimerTask();
		// 包括当前的X-Y坐标
		int xNow = (int) event.getRawX();
		// Raw coordinates are relative to the screen, while getX and getY are relative to ballIv.
		int yNow = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获得浮标x-y坐标
			touchStartX = event.getX();
			touchStartY = event.getY();
			isMoved = false;
			// 浮标变大，移到状态
			redDot.setImageBitmap(redDotBitmap);
			if (isRightSide) {
				refreshFullStateLeftRedDot();
			} else {
				refreshFullStateRightRedDot();
			}
			ViewGroup.LayoutParams ballIvLayoutParams = ballIv
					.getLayoutParams();
			ballIvLayoutParams.width = BALL_FULL_WIDTH;
			ballIvLayoutParams.height = BALL_FULL_HEIGHT;
			ballIv.setImageBitmap(touchBitmap);
			// 让其透明但能被操作
			wlp.alpha = HALF_ALPHA;
			wm.updateViewLayout(FloatBallView.this, wlp);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the full ball can be dragged; a hidden ball stays in place.
			if(isOnlyFullBall) {
				// 获得x-y坐标
				float moveX = event.getX();
				float moveY = event.getY();
				// 如果移动量大于10才开始移动, 之后每一步都跟随
				if (isMoved || Math.abs(touchStartX - moveX) > 10
						|| Math.abs(touchStartY - moveY) > 10) {
					// 更新浮动窗口位置参数
					isMoved = true;
					// A raw x of 500 with touchStartX of 20 puts the window at x 480.
					wlp.x = (int) (xNow - touchStartX);
					wlp.y = (int) (yNow - touchStartY);
					wm.updateViewLayout(this, wlp);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return false; // 跳出Switch 不再向下传递事件
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 当前处在手机屏幕右侧
			if (wlp.x >= (screenWidth / 2)) {
				wlp.x = screenWidth;
				isRightSide = true;
			}
			// 当前处在手机屏幕左侧
			else if (wlp.x < (screenWidth / 2)) {
				wlp.x = 0;
				isRightSide = false;
			}
			// 更新浮标位置
			wm.updateViewLayout(this, wlp);
			// A full-state release without dragging counts as a tap and starts the spin-and-open
			// sequence.
			if (isOnlyFullBall) {
				if (!isMoved && isOnlyFullBall) {
					// 处理活动浮标
					popupShowOrDismiss();
				}
			}
			// A tap on the hidden ball only restores the full state. This runs after the tap check
			// above, so the same tap does not also open ActicitySide.
			if (!isMoved && isOnlySmall) {
				resetRootViewStatus(false, true);
			}
			// Gravity is re-applied only after a drag crosses the screen midpoint.
			if (isOnlyFullBall && isMoved) {
				if (isRightSide != isLastSideRight) {
					refreshRootViewGravity();
					isLastSideRight = isRightSide;
				}
			}
			refreshBall();
			// This also covers a hidden ball just restored by a tap, since isOnlyFullBall is now
			// true.
			if (isOnlyFullBall) {
				startTimerTask();
			}
			touchStartY = touchStartX = 0;
			
			break;
		}
		return false;
	}

	// 弹窗处理
	private void popupShowOrDismiss() {
		// Counts taps in the preference "log_0_1" when the dot is visible, otherwise in "log_0_0".
		int times = SpUtils
				.getIntValue(mContext, "log_0_" + (redDot.getVisibility() == View.VISIBLE ? 1: 0));
		SpUtils.setIntValue(mContext, "log_0_"
				+ (redDot.getVisibility() == View.VISIBLE ? 1: 0), ++times);
			LinearInterpolator lir = new LinearInterpolator();
			// One linear 360-degree turn about ballIv's centre, lasting 500 ms; its end launches
			// ActicitySide.
			rotate = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(500);
			rotate.setFillAfter(false);
			rotate.setRepeatCount(0);
			rotate.setRepeatMode(Animation.RESTART);
			rotate.setInterpolator(lir);
			ballIv.startAnimation(rotate);
			rotate.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					Intent intent = new Intent(mContext, ActicitySide.class);
					mContext.startActivity(intent); 
				}
			});
		
	}

	// 重置rootView状态
	private void resetRootViewStatus(boolean isOnlySmall, boolean isOnlyFullBall) {
		// Only stores the flags; callers run refreshBall afterwards to redraw.
		this.isOnlySmall = isOnlySmall;
		this.isOnlyFullBall = isOnlyFullBall;
	}

	// 浮标样子处理
	private void refreshBall() {
		ViewGroup.LayoutParams ballIvLayoutParams = ballIv.getLayoutParams();
		// Hidden form: 25×50 dp edge image, trans dot on the side facing the screen's interior,
		// fully opaque window.
		if (isOnlySmall) {
			redDot.setImageBitmap(transRedDotBitmap);
			if(isRightSide) {
				ballIv.setImageBitmap(rightBitmap);
				refreshHideStateLeftRedDot();
			} else {
				ballIv.setImageBitmap(leftBitmap);
				refreshHideStateRightRedDot();
			}
			ballIvLayoutParams.height = BALL_HIDE_HEIGHT;
			ballIvLayoutParams.width = BALL_HIDE_WIDTH;
			ballIv.setLayoutParams(ballIvLayoutParams);
			// 设置不透明
			wlp.alpha = FULL_ALPHA;
			wm.updateViewLayout(this, wlp);
		} else if (isOnlyFullBall) {
			redDot.setImageBitmap(redDotBitmap);
			if (isRightSide) {
				refreshFullStateLeftRedDot();
			} else {
				refreshFullStateRightRedDot();
			}
			ballIvLayoutParams.width = BALL_FULL_WIDTH;
			ballIvLayoutParams.height = BALL_FULL_HEIGHT;
			ballIv.setLayoutParams(ballIvLayoutParams);
			ballIv.setImageBitmap(fullBitmap);
			// 设置半透明值
			wlp.alpha = HALF_ALPHA;
			wm.updateViewLayout(this, wlp);
		}
		// Bound to the main looper so redDot is changed on the UI thread. The dot is hidden only
		// when all five conditions hold: neither preference set, realNameStatus nonzero, mobile
		// non-empty and attentionHavePrizeStatus nonzero.
		Handler handler =new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				Logger.d("刷新浮标视图");
				// 判断红点是否显示
				if(!SpUtils.getBooleanValue(mContext, "tweet_show")
						&& !SpUtils.getBooleanValue(mContext, "package_show")
						&& CallbackResultService.mSession.realNameStatus != 0
						&& !CallbackResultService.mSession.mobile.equals("")
						&& CallbackResultService.mSession.attentionHavePrizeStatus != 0){
					redDot.setVisibility(View.INVISIBLE);
				}else{
					redDot.setVisibility(View.VISIBLE);
				}
			}
		};

		// A thread of its own: its looper takes the user-info answer, then quits with it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// Without a session, the thread ends at once without looping.
				if(CallbackResultService.mSession != null){
					ClientApiUtil.getInstance(mContext).getUserInfo(
							CallbackResultService.mSession.sessionId,
							new ApiCallback() {
								@Override
								public void onFinish(String response) {
									try {
										String result = ClientApiUtil
												.getInstance(mContext)
												.decryptResponseResult(response);
										JSONObject object = new JSONObject(result);
										// The field is updated before the message is posted. A
										// missing key throws JSONException, so no message is sent
										// and the dot stays as it is.
										CallbackResultService.mSession.attentionHavePrizeStatus = object.getInt("send_focus_package");
										Message message = new Message();
										message.obj = response;
										handler.sendMessage(message);
									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										// The looper quits in finally, so the thread ends whether
										// parsing succeeded or failed.
										Looper.myLooper().quit();
									}
								}
							});
					// Blocks here until the callback's quit.
					Looper.loop();
				}
			}
		}).start();

	}

	// 条件语句处理浮标红点显示
	private void refreshFullStateLeftRedDot() {
		// Full-state dot: 8 dp square with a 3 dp top margin, pinned to the left.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.topMargin = dip2Px(mContext, 3);
		layoutParams.rightMargin = dip2Px(mContext, 2);
		redDot.setLayoutParams(layoutParams);
	}

	private void refreshFullStateRightRedDot() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		layoutParams.gravity = Gravity.RIGHT;
		layoutParams.topMargin = dip2Px(mContext, 3);
		layoutParams.rightMargin = dip2Px(mContext, 2);
		redDot.setLayoutParams(layoutParams);
	}

	/**
	 * Hidden-state dot: 10 dp top margin with no side margin, matching the taller 50 dp edge
	 * image.
	 */
	private void refreshHideStateLeftRedDot() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.topMargin = dip2Px(mContext, 10);
		redDot.setLayoutParams(layoutParams);
	}

	private void refreshHideStateRightRedDot() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		layoutParams.gravity = Gravity.RIGHT;
		layoutParams.topMargin = dip2Px(mContext, 10);
		redDot.setLayoutParams(layoutParams);
	}

	// 按所在侧设置rootView的对齐方式
	private void refreshRootViewGravity() {
		// Keeps the ball flush with the edge it snapped to.
		if (isRightSide) {
			rootView.setGravity(Gravity.RIGHT);
		} else {
			rootView.setGravity(Gravity.LEFT);
		}
	}

	// 视图改变状态的接管
	@SuppressLint("NewApi")
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches do the same thing. A right-side ball is re-pinned to the new
		// width: going from 1080×1920 portrait to landscape moves x from 1080 to 1920. A left-side
		// ball keeps its x and y.
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int oldX = wlp.x;
		int oldY = wlp.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (isRightSide) {
				wlp.x = screenWidth;
				wlp.y = oldY;
			} else {
				wlp.x = oldX;
				wlp.y = oldY;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (isRightSide) {
				wlp.x = screenWidth;
				wlp.y = oldY;
			} else {
				wlp.x = oldX;
				wlp.y = oldY;
			}
			break;
		}
		wm.updateViewLayout(this, wlp);
	}

	// 资源转为Bitmap
	private void resToBitmap(Context context) {
		// Each drawable is looked up by name through ResIdManger.
		fullBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable",
						"pb_float_view_icon_default"));
		halfBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable",
						"pb_float_view_icon_default_half"));
		touchBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable",
						"pb_float_view_icon_touch"));
		leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable",
						"pb_float_view_icon_hide_left"));
		rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable",
						"pb_float_view_icon_hide_right"));
		redDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResIdManger.getResId(context, "drawable", "pb_dot_red"));
		transRedDotBitmap = BitmapFactory.decodeResource(
				mContext.getResources(),
				ResIdManger.getResId(context, "drawable", "pb_dot_red_trans"));
	}

	// px dp 互转
	private int dip2Px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
		return (int) (dp * density + 0.5f);
	}

	// 内部包装类
	class RootLinearLayout extends LinearLayout {
		public RootLinearLayout(Context context) {
			super(context);
		}
	}
	public void hidePopupWindow(){
		// Dismissing also fires the dismiss listener set in createViews.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			isPopupWindowShowed = false;
		}
	}

	/**
	 * This can only turn the dot on, never off. The flags are forwarded to floatView, and the
	 * sound plays whenever the ball is not GONE, even if floatView is null.
	 */
	public void displayRedDot(boolean showTweetDot, boolean showPackageDot){
		if (floatView != null) {
			if(showTweetDot || showPackageDot){
				redDot.setVisibility(View.VISIBLE);
			}
			floatView.displayRedDot(showTweetDot, showPackageDot);
		}
		if(!isDisappear()){
			Logger.d("红点更新声音提示");
			SoundManager.getInstance(mContext).play(ResIdManger.getResId(mContext, "raw", "sound"));
		}
	}

	/**
	 * Hides the dot until refreshBall or displayRedDot shows it again.
	 */
	public void hideRedDot(){
		redDot.setVisibility(View.INVISIBLE);
	}
}
