/*
 * The main game screen: it hosts the card-table PanelView, drives a native card engine through JNI
 * methods, and connects YSDK login, share and anti-addiction callbacks, a banner ad, a
 * connectivity receiver and a delayed update check. onCreate sets up in a fixed order: window
 * flags, layout, privacy checkbox and agreement text, YSDK onCreate, login only once the stored
 * "ysxy" agreement flag is true, banner, GameHelper init, native paint area, saved scores,
 * InitData, receiver, and finally a ten-second delayed update message. The static instance field
 * lets listeners and dialogs reach the live activity. Scores, level numbers and the agreement flag
 * are kept in SharedPreferences under prefsName.
 */
package com.lemon.play.supertractor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.multi.UpdateChecker;
import com.lemon.publish.ChannelInfo;
import com.lemon.publish.GameHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.tmgp.pokerup.R;
import com.tencent.tmgp.yybtestsdk.AppUtils;
import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.tmgp.yybtestsdk.YSDKCallback;
import com.tencent.tmgp.yybtestsdk.api.YSDKDemoApi;
import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;
import com.tencent.tmgp.yybtestsdk.utils.SPUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import common.base.app.AppConfig;

import net.uuapps.ad.AdLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements IShowView so YSDK helper code can call back through YSDKDemoApi.sShowView, which
 * onCreate sets to this activity, and UnifiedBannerADListener to receive banner events; the
 * View.OnClickListener method is empty.
 */
public class MainUI extends Activity implements IShowView, View.OnClickListener, UnifiedBannerADListener {
	/**
	 * Set in onCreate before any listener is attached, so every anonymous listener that goes
	 * through instance sees the current activity; it is null before onCreate runs.
	 */
	public static MainUI instance;
	public GameHelper gameHelper;
	/**
	 * Set to true only by checkLoginState when a login record exists; nothing in this class sets
	 * it back to false.
	 */
	public boolean isLoggedIn;
	/**
	 * Assigned in onCreate after gameHelper.init; backToLogin, the menu handlers and
	 * onActivityResult all dereference it, so they rely on onCreate having finished.
	 */
	PanelView panelView;
	/**
	 * Looked up from the activity layout (R.id.yueducheck), not from the login dialog view, so
	 * bindPrivacyCheckBox and showLoginDialog attach listeners to the same box and the later call
	 * replaces the earlier listener.
	 */
	CheckBox agreeCheckBox;
	/**
	 * Filled from getRealSize in onCreate, so together with screenWidth it covers the whole
	 * display including system bars.
	 */
	public int screenHeight;
	int screenWidth;
	/**
	 * Running score, changed by settleScore and stored as "SelfScore0".
	 */
	int selfScore = 0;
	static {
		// Loads the native library behind every native method below; the static block runs when
		// the class loads, before any native call, and a missing library fails here with
		// UnsatisfiedLinkError.
		System.loadLibrary("dongyanmengsuper");
	}
	/**
	 * While false, onCreate and onActivityResult force gameHelper.state to -1; the new-game paths
	 * set it to true.
	 */
	public static boolean isNewGame = false;
	/**
	 * Also passed to UpdateChecker as the package name.
	 */
	public static String prefsName = "com.lemon.play.supertractor";
	Button newGameButton;
	public View startView;
	//banner广告数据
	ConnectivityReceiver connectivityReceiver;
	/**
	 * Stays null until onCreate sees the agreement flag set or restartSdk runs; getOrCreateBanner
	 * adds the banner to it, so loadBanner must come after it is created.
	 */
	RelativeLayout adContainer = null;
	UnifiedBannerView bannerView;
	/**
	 * Placement id of the current bannerView, compared with the requested id to decide whether the
	 * banner can be reused.
	 */
	String bannerPosId;
	/**
	 * One callback object that initSdk registers as the user, Bugly, anti-addiction and
	 * window-close listener.
	 */
	YSDKCallback ysdkCallback;
	public AlertDialog m_dialog;
	public Signature m_playid;


	/**
	 * Runs when the activity is constructed, before onCreate, so gameHelper is still null here;
	 * the callback only touches gameHelper when a message is actually handled.
	 */
	public MainUI(){
		Handler.Callback callback = new Handler.Callback() {

			//负责对每一个消息进行处理
			public boolean handleMessage(Message msg) {
				// arg1 picks which gameHelper status layout to show; any value other than 1 to 4
				// leaves the views unchanged.
				int cur_state = msg.arg1;
				switch(cur_state){
					case 1:
						System.out.println("读取协议文件异常");
						Toast.makeText(MainUI.instance, "读取协议文件异常", Toast.LENGTH_LONG).show();
						break;
					// Network error: only the network-error view stays visible; retry, exit and
					// loading are hidden.
					case 2:
						System.out.println("网络连接异常");
						gameHelper.statusText.setText(gameHelper.statusMessage);
						gameHelper.networkErrorView.setVisibility(View.VISIBLE);
						gameHelper.retryView.setVisibility(View.GONE);
						gameHelper.exitView.setVisibility(View.GONE);
						gameHelper.loadingView.setVisibility(View.GONE);
						break;
					// The wait dialog is made non-cancelable so the user has to choose retry or
					// exit.
					case 3:
						gameHelper.waitDialog.setCancelable(false);
						gameHelper.statusText.setText(gameHelper.statusMessage);
						gameHelper.loadingView.setVisibility(View.GONE);
						gameHelper.networkErrorView.setVisibility(View.GONE);
						gameHelper.retryView.setVisibility(View.VISIBLE);
						gameHelper.exitView.setVisibility(View.VISIBLE);
						break;
					case 4:
						gameHelper.statusText.setText(gameHelper.statusMessage);
						gameHelper.loadingView.setVisibility(View.VISIBLE);
						gameHelper.errorView.setVisibility(View.GONE);
						gameHelper.networkErrorView.setVisibility(View.GONE);
						gameHelper.retryView.setVisibility(View.GONE);
						gameHelper.exitView.setVisibility(View.GONE);
						break;
				}
				// Returning false tells Handler the message was not fully consumed, so its own
				// handleMessage also runs.
				return false;

			}
		};
		Handler handler = new Handler(callback);
	}
	public native void InitData();

	/**
	 * onCreate passes the full real screen, origin 0,0, as the area the engine may paint.
	 */
	public native void SetCanPaint(int x, int y, int width, int height);

	public native int GetCardCount(int number);

	public native void SetState(int state);

	public native boolean IsWaiting();

	public native void SetIsWaiting(boolean isWaiting);

	public native int GetCurBitPeopleIndex();

	public native int GetLightPeopleIndex();

	public native int GetLightHuaIndex();

	public native byte GetCurLightZhuCard();

	/**
	 * loadPreferences passes the stored UpNum0, UpNum1 and ZhuangIndex; a confirmed restart passes
	 * 2, 2, -1, the same values as the first-run defaults.
	 */
	public native void SetUpNum(int number0, int number1, int val);

	/**
	 * Resets the engine's round state; backToLogin and the restart confirmation both call it
	 * before redrawing.
	 */
	public native void Clear();

	public native boolean UserLight(int huaIndex);

	public native boolean IsLightDouble();

	public native boolean HasLighted();

	public native int GetUpNum0();

	public native int GetUpNum1();

	public native int GetZhuangIndex();

	public native void DaDi();

	public native void Kou();

	public native void GetDiCards(byte[] ds);

	public native void RandCard();

	public native void GetCards(byte[] bytes, int[] counts);

	public native int GetState();

	public native void GetScoreCards(byte[] bytes);

	public native boolean IsPeople0CanLight(int i);

	public native void PeopleKou();

	public native int GetScore();

	public native int PeopleCanChu(int bitPeople);

	public native void SetSelPokers(byte[] buf, int charsread);

	public native boolean PutOneCard();

	public native int PutDown(int bitPeople, int chu);

	public native boolean ChuPai();

	public native boolean ChuPai2(int i);

	public native boolean GetTiShi(int chuPaiIndex);

	public native int GetTiShiIndex(int[] res);

	public native int GetCurScore();

	public native boolean IsBegined();

	public native int GetChuPaiIndex();

	public native boolean PutFirstOneCard();

	public native int GetBakFirstChuPockerSize();

	public native void GetPaiBytes(byte[] bytes, int i);

	public native int GetBakChuCards(int uplight, byte[] bytes);

	public native int GetFirstChuPockerSize();

	public native int GetChuCards(int uplight, byte[] bytes);

	public native int GetImgIndex(byte b);

	/**
	 * On first run every key is missing, so the engine starts from 2, 2, -1 and score 0, the same
	 * as after a restart.
	 */
	private void loadPreferences() {
		SharedPreferences settings = getSharedPreferences(prefsName,
				MODE_PRIVATE);
		selfScore = settings.getInt("SelfScore0", 0);
		SetUpNum(settings.getInt("UpNum0", 2), settings.getInt("UpNum1", 2),
				settings.getInt("ZhuangIndex", -1));
	}
	/**
	 * Relies on adContainer already being non-null, because getOrCreateBanner adds the view to it.
	 */
	private void loadBanner() {
		UnifiedBannerView bv = getOrCreateBanner();

		bv.loadAD();
	}
	@SuppressLint("WrongConstant")
	private void setupNotch() {
		// Display cutout attributes exist from Android 9 (API 28), so older devices return here
		// with no change.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		/**
		 * 刘海屏需要配置以下代码，使得画面填充刘海区域
		 */
		boolean isSupportYsdk = SPUtils.getBoolean(MainUI.this, "KEY_YSDK_SUPPORT_NOTCH", false);
		// Both flags default to false, so without stored keys neither YSDK nor the window is set
		// up to draw into the cutout.
		com.tencent.ysdk.api.YSDKApi.setNotchSupport(isSupportYsdk);
		boolean isSupportApp = SPUtils.getBoolean(MainUI.this, "KEY_APP_IS_SUPPORT_NOTCH", false);
		if (isSupportApp) {
			/**
			 * 标识允许使用刘海区
			 */
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// SHORT_EDGES lets content extend into a cutout on the short screen edges; the UI
			// flags below then lay the content out under the status bar.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);

			int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flag);
		}
	}
	/**
	 * Reuses the current banner when the placement id is unchanged; otherwise it removes and
	 * destroys the old one before creating a new one, so the container never holds two banners.
	 */
	private UnifiedBannerView getOrCreateBanner() {
		String posId = getBannerPosId();
		if (bannerView != null) {
			if (bannerPosId.equals(posId)) {
				return bannerView;
			}
			adContainer.removeView(bannerView);
			bannerView.destroy();
		}
		bannerPosId = posId;
		bannerView = new UnifiedBannerView(this, posId, this);
		bannerView.setBackgroundColor(Color.WHITE);
		// Asks the banner to refresh itself every 30 seconds.
		bannerView.setRefresh(30);
		adContainer.addView(bannerView);
		return bannerView;
	}
	/**
	 * Counts consecutive connected broadcasts in the static networkConnectCount and resets it to 0
	 * on any non-connected state; the count is logged before it is incremented.
	 */
	public class ConnectivityReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			}
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// For example, three CONNECTED broadcasts log 0, 1 and 2 and leave the counter at
				// 3; one disconnected broadcast then sets it back to 0.
				if (NetworkInfo.State.CONNECTED == netInfo.getState()) {
					AdLogger.log("netlog","有网络连接"+networkConnectCount);
					networkConnectCount++;
				} else {
					AdLogger.log("netlog","无网络连接");
					networkConnectCount = 0;
				}
			}
		}
	}
	/**
	 * This no-argument private method shares its name with the framework method and calls the
	 * two-argument version with the three network actions below.
	 */
	private void registerReceiver(){
		IntentFilter intentFilter= new IntentFilter();
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");//监听wifi网络状态改变
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//监听网络连接状态改变
		connectivityReceiver=new ConnectivityReceiver();
		registerReceiver(connectivityReceiver,intentFilter);
	}
	/**
	 * Must be paired with the registration done in onCreate; the framework throws
	 * IllegalArgumentException for a receiver that was never registered.
	 */
	private void unregisterReceiver(){
		unregisterReceiver(connectivityReceiver);
	}
	/**
	 * A positive round score is added in full; zero or negative is halved with integer division,
	 * which truncates toward zero, so -5 adds -2 and -1 adds 0. Message 5 is shown for a positive
	 * score, 6 otherwise, then the score is saved.
	 */
	public void settleScore() {
		int score = GetCurScore();
		if (score > 0) {

			selfScore += score;
			gameHelper.showMessage(5);
		} else {
			selfScore += (score / 2);
			gameHelper.showMessage(6);
		}
		savePreferences();
	}

	/**
	 * finish starts closing the activity, then exitProcess kills this process, so the System.exit
	 * call is normally not reached.
	 */
	public void exitApp() {
		finish();
		exitProcess();
		System.exit(0);
	}

	/**
	 * Static, so it outlives a recreated activity within the same process; onDestroy and
	 * exitProcess reset it to 0.
	 */
	public static int networkConnectCount=0;
	/**
	 * Passed to YSDKApi.init in initSdk.
	 */
	public boolean isDebugMode = true;
	public boolean isBackLogin = false;
	/**
	 * 检测登录状态
	 */
	public boolean checkLoginState() {
		boolean isLoginState = true;
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		System.out.println("#######IsLoginState###############" + ret.ret);
		if (ret.ret != 0) {
			isLoginState = false;
		}else{
			MainUI.instance.isLoggedIn=true;
		}
		return isLoginState;
	}

	/**
	 * With a stored login it initialises the SDK, tries auto login and sets up sharing; otherwise
	 * it prepares the SDK and asks the user to pick QQ or WeChat.
	 */
	public void initLogin(){
		if (checkLoginState())
		{
			initSdk();
			autoLogin();
			setupShare();
		} else {
			prepareSdk();
			showLoginDialog();
		}
	}
	/**
	 * Request code 0 is what onActivityResult checks to reload the settings.
	 */
	public void openOptions() {
		// show the options menu.
		Intent intent = new Intent(this, Settings.class);
		startActivityForResult(intent, 0);
	}
	/**
	 * Level numbers and dealer index come from the native engine at save time; commit writes
	 * synchronously before returning.
	 */
	public void savePreferences() {
		SharedPreferences settings = getSharedPreferences(prefsName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SelfScore0", selfScore);
		editor.putInt("UpNum0", GetUpNum0());
		editor.putInt("UpNum1", GetUpNum1());
		editor.putInt("ZhuangIndex", GetZhuangIndex());
		editor.commit();
	}
	@Override
	public void hideModule() {
		backToLogin();
	}
	@Override
	public void renderLogout() {

	}
	@Override
	public void showResult(String result, YSDKDemoFunction function) {

	}
	@Override
	public void hideResult() {

	}
	@Override
	public void showModule(BaseModule module) {

	}
	@Override
	public void onClick(View view) {

	}
	@Override
	@SuppressLint("NewApi")
	public void resetMainView() {

	}

	/**
	 * Posts to the UI thread so callers on any thread can use it; the single dialog is reused and
	 * an already-showing dialog is left alone so a second call does not stack another.
	 */
	@Override
	public void showProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(MainUI.this);
				}
				if (progressDialog.isShowing()) {
					return;
				}
				progressDialog.setTitle("登录中...");
				progressDialog.show();
			}

		});
	}
	@Override
	public void hideProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog=null;
				}
			}

		});
	}
	@Override
	public void showToastTips(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	}
	/**
	 * Each login button dismisses the dialog first, then shows a toast instead of logging in if
	 * the agreement box is unchecked, so the user has to reopen the dialog after ticking it. The
	 * window is sized to 35% of screen width and 40% of height: a 2400x1080 screen gives 840x432.
	 */
	public void showLoginDialog() {
		prepareSdk();
		//自定义登录对话框
		final Dialog dlg = new Dialog(this, R.style.custom_dialog);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.login_dialog, null);
		Button qqLoginButton = (Button) v.findViewById(R.id.qqdenglu);
		Button wxLoginButton = (Button) v.findViewById(R.id.weixindenglu);
		agreeCheckBox=(CheckBox) instance.findViewById(R.id.yueducheck);
		SharedPreferences settings = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
		Boolean ysxySettled = settings.getBoolean("ysxy", false);
		// The listener from bindPrivacyCheckBox is still attached at this point, so a change here
		// writes back the same stored value before the new listener replaces it.
		if(ysxySettled){
			agreeCheckBox.setChecked(true);
		}else{
			agreeCheckBox.setChecked(false);
		}
		//复选框监听
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(agreeCheckBox.isChecked()){
					SharedPreferences settings = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ysxy", true);
					editor.commit();
				}else{
					SharedPreferences settings = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ysxy", false);
					editor.commit();
				}
			}
		});

		qqLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(!agreeCheckBox.isChecked()){
					Toast.makeText(MainUI.instance, "你还没有同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
				}else{
					YSDKApi.login(ePlatform.QQ);
				}
			}
		});
		wxLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(!agreeCheckBox.isChecked()){
					Toast.makeText(MainUI.instance, "你还没有同意同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
				}else{
					YSDKApi.login(ePlatform.WX);
				}
			}
		});
		dlg.setContentView(v);
		dlg.show();
		// The window attributes are changed after show() because that is when the dialog's window
		// is set up.
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		lp = dlg.getWindow().getAttributes();
		lp.width=(int) (screenWidth *0.35);
		lp.height=(int) (screenHeight *0.4);
		dlg.getWindow().setAttributes(lp);
	}
	public ProgressDialog progressDialog;
	/**
	 * Setting state to -1 and removing PanelView's timer, animation and delay callbacks stops
	 * queued work from running on cleared data; only then is the engine cleared and the board
	 * redrawn.
	 */
	public void backToLogin(){
		System.out.println("backlogin==="+isBackLogin);
		instance.gameHelper.state = -1;
		panelView.timerHandler.removeCallbacks(panelView.timerTask);

		panelView.animHandler.removeCallbacks(panelView.animTask);
		panelView.delayHandler.removeCallbacks(panelView.delayTask);

		instance.Clear();

		panelView.gameHelper.refreshBoard();
		panelView.gameHelper.resetState();
		panelView.invalidate();
	}
	public void prepareSdk() {
		initSdk();
		// Held as a weak reference so the static field does not keep a finished activity alive.
		YSDKDemoApi.sActivityRef = new WeakReference<Activity>(this);
		YSDKApi.setAntiAddictLogEnable(false);
	}

	/**
	 * killProcess on this process's own pid ends it, so the lines after it normally do not run.
	 */
	public void exitProcess() {
		AdLogger.log("netlog","desAd="+networkConnectCount);
		networkConnectCount=0;
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		networkConnectCount=0;
	}
	/**
	 * Popup version of the options menu, anchored to MenuButton and using the same menu resource;
	 * its item handling matches onOptionsItemSelected.
	 */
	public void menuClick(View v) {
		PopupMenu popup = new PopupMenu(this,
				findViewById(R.id.MenuButton));
		// 获取菜单填充器
		MenuInflater inflater = popup.getMenuInflater();
		// 填充菜单
		inflater.inflate(R.menu.main, popup.getMenu());
		// 绑定菜单项的点击事件
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.menu_settings:
						//判断状态
						if(instance.gameHelper.state==-1){
							return false;
						}
						// A game already in progress needs a stored login and a confirmation
						// before restarting; otherwise a new game starts at once.
						if (IsBegined()) {
							if (instance.checkLoginState()){
								new AlertDialog.Builder(MainUI.instance)
										.setTitle("开始")
										.setMessage("您确定要重新开始吗？")
										.setPositiveButton("开始", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which) {
												isNewGame = true;
												gameHelper.showMessage(1);
												// The confirmed restart puts the engine in state 10,
												// clears it and resets both level numbers to 2 with
												// dealer -1 before redrawing.
												SetState(10);
												newGameButton.setVisibility(View.GONE);
												instance.Clear();
												instance.SetUpNum(2,2,-1);
												panelView.resetView();
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which) {
												gameHelper.showMessage(1);
											}
										}).show();
							}else{
								instance.showLoginDialog();
							}
						} else {
							isNewGame = true;
							instance.gameHelper.refreshBoard();
							instance.panelView.gameHelper.clearBoard();
							instance.newGameButton.setVisibility(View.GONE);
							instance.panelView.resetView();
							instance.gameHelper.showMessage(1);
						}

						return true;
					case R.id.menu_options:
						openOptions();
						return false;
					case R.id.menu_loginOut:
						YSDKApi.logout();
						return false;
					case R.id.yszc:
						//隐私协议
						SharedPreferences settings1 = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
						Boolean ysxySettled = settings1.getBoolean("ysxy", false);
						//判断是否同意服务协议
						gameHelper.showPrivacy(ysxySettled,MainUI.instance,"用户协议和隐私政策概要",gameHelper.privacyView,R.color.link,gameHelper);
						return false;
					case R.id.menu_exit:
						new AlertDialog.Builder(MainUI.instance)
								.setTitle("退出")
								.setMessage("您确定要退出吗？")
								.setPositiveButton("退出", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which) {
										exitApp();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gameHelper.showMessage(1);
									}
								}).show();

						return false;

					default:
						break;
				}
				return false;
			}

		});
		popup.show(); // 这一行代码不要忘记了
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		// 从Settings返回，读取设置信息
		if (requestCode == 0) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			Boolean mvoice = settings.getBoolean("key_options_voice", true);
			String m_depth_Frequency = settings.getString(
					"key_options_depth_frequency", "0");
			if (mvoice) {
				gameHelper.voiceEnabled = 1;
			}
			else{
				gameHelper.voiceEnabled = 0;
			}
			int temp = Integer.parseInt(m_depth_Frequency);
			// A changed depth frequency clears the board so the next round uses the new value.
			if (temp != gameHelper.depthFrequency) {
				gameHelper.depthFrequency = temp;
				panelView.gameHelper.clearBoard();
			}
			gameHelper.tipsEnabled = settings.getBoolean("chupaitishi", false);
			temp = Integer
					.parseInt(settings.getString("iBgIndex", "0"));
			if (temp != gameHelper.state && isNewGame) {
				gameHelper.state = temp;
				panelView.gameHelper.refreshBoard();
			}
			if(temp!=gameHelper.state){
				gameHelper.state = temp;
				panelView.gameHelper.refreshBoard();
			}
			gameHelper.applyOptions();

			if (!isNewGame) {
				gameHelper.state = -1;
				panelView.gameHelper.refreshBoard();
			}
			panelView.invalidate();
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 隐藏虚拟按键
		if(ChannelInfo.channel.equals("xiaomi")){
			System.out.println("是小米手机");
		}else{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setFullScreen();
		// Must be set before bindPrivacyCheckBox, which looks the checkbox up through instance.
		instance = this;
		gameHelper = new GameHelper();
		// Every branch inflates the same maingg layout; only the log line differs.
		if(gameHelper.hasAdSdk()){
			if(gameHelper.isMobwin(this)){
				Log.v("onCreate","Mobwin");
				setContentView(R.layout.maingg);
			}else{
				Log.v("onCreate","KG");
				setContentView(R.layout.maingg);
			}
		}else{
			setContentView(R.layout.maingg);
		}
		startView = findViewById(R.id.startview);
		//bind checkbox
		bindPrivacyCheckBox();
		gameHelper.showAgreement(instance,"用户协议和隐私政策概要","我已阅读并同意《用户协议》和《隐私政策》及第三方信息共享清单",com.qq.e.union.bd.R.color.colorAccent,gameHelper);
		YSDKApi.onCreate(this);
		YSDKDemoApi.sShowView = this;
		AppUtils.updateActivity(this);
		SharedPreferences settings1 = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
		Boolean ysxySettled = settings1.getBoolean("ysxy", false);
		System.out.println("onCreate是否同意隐私协议" + ysxySettled);
		// Login starts only after the user has agreed, which is stored as "ysxy".
		if (ysxySettled) {
			initLogin();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 初始化width height
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager wm = getWindowManager();
		Point size = new Point();
		wm.getDefaultDisplay().getRealSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		//banner
		if (ysxySettled) {
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adParams.topMargin = 0;
			adParams.width = screenHeight;
			adParams.leftMargin = 0;
			adContainer = new RelativeLayout(this);
			addContentView(adContainer, adParams);
			loadBanner();
		}

		gameHelper.init();
		newGameButton = (Button) findViewById(R.id.btnNew);
		newGameButton.setVisibility(View.GONE);
		if (IsBegined()) {
			newGameButton.setVisibility(View.GONE);
		}

		newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gameHelper.setStage(7);
				newGameButton.setVisibility(View.GONE);
				panelView.resetView();
				gameHelper.showMessage(1);
			}
		});

		final View menuButton = findViewById(R.id.MenuButton);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuClick(v);
			}
		});
		// loadState runs after the board is refreshed; unless a new game was started, state is
		// then forced to -1.
		instance.gameHelper.refreshBoard();
		instance.gameHelper.loadState();
		if (!MainUI.isNewGame) {
			instance.gameHelper.state = -1;
		}
		System.out.println("屏幕================="+screenWidth+"=="+screenHeight);
		SetCanPaint(0, 0, screenWidth, screenHeight);
		panelView = (PanelView) findViewById(R.id.panelview);
		panelView.gameHelper.setSize(0, 0, screenWidth, screenHeight);
		panelView.gameHelper.clearBoard();
		loadPreferences();
		gameHelper.setStage(7);
		InitData();
		registerReceiver();
		// After a ten-second sleep the thread posts message 0 to updateHandler, which was created
		// on the main thread, so the update check runs there.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				updateHandler.sendEmptyMessage(0);
			};
		}.start();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog!=null){
			progressDialog.cancel();
		}
		if(bannerView!=null)
			bannerView.destroy();
		networkConnectCount=0;
		unregisterReceiver();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always asks for confirmation; returning true consumes it so the activity is
		// not finished by default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("您确定要退出吗？")
					.setPositiveButton("退出", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitApp();
							exitProcess();
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gameHelper.showMessage(1);
						}
					}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onADReceive() {
	}
	@Override
	public void onNoAD(AdError error) {
		System.out.println("######onNoAD#######"+error.getErrorCode()+"=="+error.getErrorMsg());
	}
	@Override
	public void onADExposure() {
	}
	@Override
	public void onADClosed() {
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
	}
	@Override
	public void onADClicked() {
	}
	@Override
	public void onADLeftApplication() {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for the new-game item; state -1 refuses a new game just as in
		// menuClick.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menu_settings:
				//判断状态
				if(instance.gameHelper.state==-1){
					return false;
				}
				if (IsBegined()) {
					if (instance.checkLoginState()){
						new AlertDialog.Builder(MainUI.this)
								.setTitle("开始")
								.setMessage("您确定要重新开始吗？")
								.setPositiveButton("开始", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which) {
										isNewGame = true;
										gameHelper.showMessage(1);
										SetState(10);
										newGameButton.setVisibility(View.GONE);
										instance.Clear();
										instance.SetUpNum(2,2,-1);
										panelView.resetView();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gameHelper.showMessage(1);
									}
								}).show();
					}else{
						instance.showLoginDialog();
					}
				} else {
					isNewGame = true;
					instance.gameHelper.refreshBoard();
					instance.panelView.gameHelper.clearBoard();
					instance.newGameButton.setVisibility(View.GONE);
					instance.panelView.resetView();
					instance.gameHelper.showMessage(1);
				}

				return true;
			case R.id.menu_options:
				openOptions();
				return false;
			case R.id.yszc:
				//隐私协议
				SharedPreferences settings1 = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
				Boolean ysxySettled = settings1.getBoolean("ysxy", false);
				//判断是否同意服务协议
				gameHelper.showPrivacy(ysxySettled,MainUI.instance,"用户协议和隐私政策概要",gameHelper.privacyView,R.color.link,gameHelper);
				return false;
			case R.id.menu_exit:
				new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage("您确定要退出吗？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitApp();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gameHelper.showMessage(1);
							}
						}).show();

				return false;
			case R.id.menu_loginOut:
				YSDKApi.logout();
				return false;

			default:
				break;
		}
		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// YSDK is told about each lifecycle step of this activity.
		YSDKApi.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
		SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
		settings.getBoolean("ysxy", false);
	}
	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
	}
	/**
	 * Uses sticky immersive mode so hidden bars come back only briefly after a swipe; from Android
	 * 9 the cutout mode is set on the live attributes object.
	 */
	public void setFullScreen() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
	}

	/**
	 * One YSDKCallback object is stored in the YSDKDemoApi static fields and registered as the
	 * user, Bugly, anti-addiction and window-close listener. setupNotch runs after init so the
	 * notch setting reaches the initialised SDK.
	 */
	public void initSdk() {
		YSDKApi.init(isDebugMode);
		ysdkCallback = new YSDKCallback();
		YSDKDemoApi.sBugylyListener = ysdkCallback;
		YSDKDemoApi.sUserListener = ysdkCallback;
		YSDKDemoApi.sPayListener = ysdkCallback;
		YSDKDemoApi.sAntiAddictListener = ysdkCallback;
		YSDKDemoApi.sRegisterWindowCloseListener = ysdkCallback;

		YSDKApi.setUserListener(YSDKDemoApi.sUserListener);
		YSDKApi.setBuglyListener(YSDKDemoApi.sBugylyListener);
		YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);
		YSDKApi.setAntiRegisterWindowCloseListener(YSDKDemoApi.sRegisterWindowCloseListener);


		setupNotch();
		String qImei16 = YSDKApi.getQImei();
		String qImei36 = YSDKApi.getQImei36();

		Log.d("LOG_TAG", "q16 = " + qImei16 + " , q36 = " + qImei36);
	}
	/**
	 * A login record with a non-zero flag triggers a logout and then a fresh WeChat login; with
	 * flag 0 nothing happens.
	 */
	public void autoLogin() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		System.out.println("mockFreeLogin=========="+ret.flag);
		if(ret.flag!= 0)
		{
			YSDKDemoApi.userLogout();
			YSDKApi.login(ePlatform.WX);
		}

	}
	public void setupShare() {
		YSDKDemoApi.sActivityRef = new WeakReference<Activity>(this);
		YSDKApi.setAntiAddictLogEnable(false);

		YSDKApi.setScreenCapturer(new IScreenImageCapturer(){

			/**
			 * 实现 caputureImage 方法进行截图并将截取到的Bitmap 返回
			 * @return bitmap
			 */
			public Bitmap caputureImage() {
				// Takes a snapshot of the decor view's drawing cache and crops off the status bar:
				// with a display height of 1080 and a visible frame starting at 60, the bitmap
				// starts at row 60 and is 1020 rows tall. The cache is released afterwards.
				View view = getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				Rect frame = new Rect();
				view.getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				WindowManager windowManager = getWindowManager();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				int width = displayMetrics.widthPixels;
				int height = displayMetrics.heightPixels;
				Bitmap screenTotalBMP = Bitmap.createBitmap(view.getDrawingCache(),0,statusBarHeight,width,height - statusBarHeight);
				view.destroyDrawingCache();
				view.setDrawingCacheEnabled(false);
				return screenTotalBMP;
			}
		});
		// The share callbacks only log the share type, pass-through info and, on error, the code
		// and message.
		ShareApi.getInstance().regShareCallBack(new ShareCallBack(){

			/**
			 * 分享成功时回调
			 * @param shareRet 分享回调实体类
			 */
			public void onSuccess(ShareRet shareRet) {
				Log.d("Share","分享成功！  "+
				"分享路径："+shareRet.shareType.name()+" "+
				"透传信息："+shareRet.extInfo);
			}

			/**
			 * 分享取消时回调
			 * @param shareRet 分享回调实体类
			 */
			public void onCancel(ShareRet shareRet) {
				Log.d("Share","分享用户取消！  "+
				"分享路径："+shareRet.shareType.name()+" "+
				"透传信息："+shareRet.extInfo);
			}

			/**
			 * 分享时发生错误回调
			 * @param shareRet 分享回调实体类
			 */
			public void onError(ShareRet shareRet) {
				Log.d("Share","分享失败  "+
				"分享路径："+shareRet.shareType.name()+" "+
				"错误码："+shareRet.retCode+" "+
				"错误信息："+shareRet.retMsg+" "+
				"透传信息："+shareRet.extInfo);
			}
		});
	}
	//检查更新
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				UpdateChecker update = new UpdateChecker(MainUI.this);
				update.configFile ="up_djpokerup.xml";
				update.apkName="djpokerup.apk";
				update.packageName = MainUI.prefsName;
				update.updateUrl = "https://update.example/update/";
				AppConfig.appName="djpokerup";
				if(update.isConfigPresent()) {

					String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
					String lastDate=gameHelper.getLastDate();
					if(lastDate==today||today.equals(lastDate)){
						if(!update.isUpToDate())
						{
							update.downloadUpdate();// 开始下载新版本
							gameHelper.saveLastDate(today);
						}
					}else{
						update.downloadUpdate();// 开始下载新版本
						gameHelper.saveLastDate(today);
					}
				}
				else {
					// Without a config file, the fetched config is handed to handleUpdate with
					// false.
					update.handleUpdate(update.getUpdateConfig(), false);
				}
			}catch(Exception e) {
				e.getMessage();
			}
		}
	};
	/**
	 * 同意协议复选框
	 */

	public void bindPrivacyCheckBox() {
		// Every change is written to "ysxy" at once, which is the flag onCreate, showLoginDialog
		// and the privacy menu read.
		agreeCheckBox=(CheckBox) instance.findViewById(R.id.yueducheck);
		//复选框监听
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(agreeCheckBox.isChecked()){
					SharedPreferences settings = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ysxy", true);
					editor.commit();
				}else{
					SharedPreferences settings = instance.getSharedPreferences(prefsName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ysxy", false);
					editor.commit();
				}
			}
		});
	}

	/**
	 * Repeats the agreed path of onCreate after the fact: SDK setup as in prepareSdk, a new ad
	 * container with a banner, and gameHelper.init.
	 */
	public void restartSdk(){
		initSdk();
		YSDKDemoApi.sActivityRef = new WeakReference<Activity>(this);
		YSDKApi.setAntiAddictLogEnable(false);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams.topMargin = 0;
		adParams.width = screenHeight;
		adParams.leftMargin = 0;
		adContainer = new RelativeLayout(this);
		addContentView(adContainer, adParams);
		loadBanner();
		gameHelper.init();
	}

	/**
	 * Returns a constant, so after the first banner is created getOrCreateBanner always finds a
	 * matching id and reuses it.
	 */
	private String getBannerPosId() {
		return "YOUR_BANNER_POS_ID";
	}
}
