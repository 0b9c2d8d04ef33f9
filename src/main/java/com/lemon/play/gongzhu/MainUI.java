/*
 * Main screen of a card game whose rules run in a native library, reached through the `native`
 * methods declared here. `onCreate` builds a full-screen window and a `SoundManager`, adds an ad
 * banner on a new day, lays out the panel's table and either shows the loading dialog (id 17) or
 * redraws. It then initialises native data and turns the stored voice preferences into the static
 * seat view codes via `mapSeat`. Preparing dialog 17 starts a `DealThread`, while `updateProgress`
 * reports `calcProgress` to `progressHandler`. Settings return through `onActivityResult`, and the
 * back key and menu ask for confirmation according to `IsBegined`.
 */
package com.lemon.play.gongzhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lemon.subutil.adp.SubutilCustomEventPlatformEnum;
import com.lemon.subutil.av.SubutilLayout;
import com.lemon.subutil.controller.listener.SubutilListener;
import com.lemon.sound.ScoreStore;
import com.lemon.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import net.uuapps.play.gongzhu.R;

public class MainUI extends Activity implements SubutilListener {
	static {
		// Loaded in a static initializer so every native method below is bound before any instance
		// can call one; without it those calls throw `UnsatisfiedLinkError`.
		System.loadLibrary("dongyanmenggongzhu");
	}

	public static String packageName = "com.lemon.play.gongzhu";
	/**
	 * Set in `onCreate`; `restart`, `onActivityResult` and the menu handlers reach through it
	 * rather than `this`, so they assume `onCreate` has run.
	 */
	public static MainUI instance = null;
	public static List pokerList = new ArrayList();
	public static boolean initialized = false;
	public static boolean gameStarted = false;
	/**
	 * Seat view codes produced by `mapSeat`, recomputed in `onCreate` and `onActivityResult` from
	 * each seat's voice setting.
	 */
	static int rightView = 1;
	static int friendView = 1;
	static int leftView = 1;
	static int selfView = 1;
	public SoundManager soundManager;
	public PanelView panelView;
	public Signature m_playid;
	public int screenHeight;
	public AlertDialog m_dialog;
	ProgressDialog progressDialog;
	
	final int playerCount = 7;
	Button newButton;
	ImageView imageView;
	int currentIndex = 0;
	int screenWidth;
	float density;
	int progress = 0;
	SubutilLayout adLayout = null;
	ScoreStore scoreStore;
	/**
	 * Receives `what` 0x1111 (still loading) and 0x2222 (loading done) from `updateProgress`.
	 */
	Handler progressHandler = new ProgressHandler(this);
	Handler dismissHandler = new DismissHandler(this);
	Handler uiHandler = new Handler();
	/**
	 * When `flip` is true, positions 1, 2 and 3 map to 2, 3 and 4, and position 0 or any other
	 * value stays 1. When `flip` is false, positions 0 to 3 map to 5 to 8, and anything else stays
	 * 1. Example: right seat (1) with flip true gives 2, with flip false gives 6.
	 */
	int mapSeat(int position, boolean flip) {
		int value = 1;
		if (flip) {
			switch (position) {
			case 1:
				value = 2;
				break;
			case 2:
				value = 3;
				break;
			case 3:
				value = 4;
				break;
			}
		}
		if (!flip) {
			switch (position) {
			case 0:
				value = 5;
				break;
			case 1:
				value = 6;
				break;
			case 2:
				value = 7;
				break;
			case 3:
				value = 8;
				break;
			}
		}
		return value;
	}

	/**
	 * Does nothing until dialog 17 has created `progressDialog`. Below 99 it posts 0x1111; at 100
	 * or more it dismisses the dialog and posts 0x2222; at exactly 99 neither message is sent.
	 */
	public void updateProgress() {
		if (progressDialog != null) {
			progress = calcProgress();
			if (progress < 99) {
				Message msg = new Message();
				msg.what = 0x1111;
				progressHandler.sendMessage(msg);
			}
			if (progress >= 100) {
				progressDialog.dismiss();
				Message msg = new Message();
				msg.what = 0x2222;
				progressHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * The first 10 percent follows table loading and the remaining 90 follow the sounds, in
	 * integer math. Example: loadStep 5 of loadStepCount 20 gives 2; once table loading is done,
	 * sound loadStep 25 of loadStepCount 50 gives 55.
	 */
	public int calcProgress() {
		return (panelView.table.loadStep < panelView.table.loadStepCount) ? (panelView.table.loadStep * 10 / panelView.table.loadStepCount) : (soundManager.loadStep * 90 / soundManager.loadStepCount + 10);
	}

	public void openSettings() {
		Intent i = new Intent(this, TestPreferenctScreenActivity.class);
		// Request code 0 is the one `onActivityResult` checks before reapplying preferences.
		startActivityForResult(i, 0);
	}

	protected void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new CloseListener());
		builder.create().show();
	}

	/**
	 * Declared here and implemented in the library loaded in the static block.
	 */
	public native void Clear();

	public native void InitData();

	public native void InitWanIndex();

	public native int GetCardCount(int index);

	public native void SetSelPokers(byte[] bytes, int count);

	public native int GetJustOperaterIndex();

	public native int SetJustOperaterIndex(int val);

	public native int GetCurMaxIndex();

	public native void SetFlag();

	public native void GetPaiBytes(byte bytes[], int val);

	public native int GetESViewScoreFen(int scores[]);

	public native int GetTiShiIndex(int indexes[]);

	public native boolean GetTiShiAsSelect(int indexes[], int count);

	public native int SetMChuIndex(int val);

	public native int GetMRoundNum();

	public native int SetMRoundNum(int v);

	public native void SetIsWaiting(boolean v);

	public native boolean IsFirstUsed();

	public native boolean IsWaiting();

	@Override
	public Class getCustomEvemtPlatformAdapterClass(SubutilCustomEventPlatformEnum subutilCustomEventPlatformEnum) {
		// Supplies no custom adapter class for any platform value.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Preferences are stored as strings and parsed with `Integer.parseInt`, so a non-numeric
		// value throws `NumberFormatException`.
		if (requestCode == 0) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			soundManager.cardViewIndex = Integer.parseInt(prefs.getString("iViewCardIndex", "0"));
			panelView.table.reloadCards();
			int iSetTheme = Integer.parseInt(prefs.getString("iBgIndex", "0"));
			// When this branch runs, `bgIndex` already equals `iSetTheme`, so the next branch is
			// skipped. Before a game, the next branch saves the new index and then the index is
			// set back to -1 below.
			if ((iSetTheme != soundManager.bgIndex) && gameStarted) {
				soundManager.bgIndex = iSetTheme;
				panelView.table.loadBackground();
				soundManager.saveGameState();
			}
			if (iSetTheme != soundManager.bgIndex) {
				soundManager.bgIndex = iSetTheme;
				panelView.table.loadBackground();
				soundManager.saveGameState();
			}
			if (!gameStarted) {
				soundManager.bgIndex = -1;
				panelView.table.loadBackground();
			}
			// Here `flip` is the seat's male-voice flag, so a male voice gives 2 to 4 (1 for
			// self), otherwise 6 to 8 (5 for self).
			rightView = mapSeat(1, instance.soundManager.rightMaleVoice);
			friendView = mapSeat(2, instance.soundManager.friendMaleVoice);
			leftView = mapSeat(3, instance.soundManager.leftMaleVoice);
			selfView = mapSeat(0, instance.soundManager.selfMaleVoice);
			panelView.invalidate();
		}
	}

	@Override
	public void onClickAd(String arg0) {
	}

	@Override
	public boolean onCloseAd() {
		// Shows the notice and returns true while `isFirstGGDayToday` is false, no click has been
		// seen and at most 8 ads were received. Example: `adCount` 8 still shows the notice; 9
		// returns false.
		if (!soundManager.isFirstGGDayToday() && !adClicked && adCount <= 8) {
			new AlertDialog.Builder(this).setTitle("友情提示").setMessage("点击一次或展示八次后可关闭！").setPositiveButton("确定", new CloseListener()).show();
			return true;
		}

		return false;
	}

	@Override
	public void onCloseMogoDialog() {
		Log.d("AdsMOGO SDK", "-=onCloseMogoDialog=-");
	}

	private boolean adLoaded = false;
	/**
	 * Set by `onRealClickAd` and `onReceiveAd`, and read by `onCloseAd`.
	 */
	private boolean adClicked = false;
	private int adCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before `setContentView`; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		soundManager = new SoundManager();
		boolean isNewDay = soundManager.isNewDay();
		int layout = R.layout.main;
		if (isNewDay)
			layout = R.layout.main;
		else
			layout = R.layout.main;
		setContentView(layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density; //0.75,1.0,1.5
		
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		if (isNewDay) {
			// Density above 1 picks template 0, otherwise 3; e.g. 1.5 gives 0 and 1.0 gives 3.
			int templateMode = density > 1 ? 0 : 3;
			// Created only on a new day; otherwise `adLayout` stays null, which `onDestroy`
			// checks.
			adLayout = new SubutilLayout(this, "YOUR_SUBUTIL_APP_ID", templateMode);
			adLayout.setSubutilListener(this);

			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.topMargin = 0;
			// The banner spans the full screen width at the top-left corner.
			layoutParam.width = screenWidth;
			layoutParam.leftMargin = 0;
			addContentView(adLayout, layoutParam);
		}

		newButton = findViewById(R.id.btnNew);
		newButton.setVisibility(View.GONE);
		if (IsBegined())
			newButton.setVisibility(View.GONE);

		newButton.setOnClickListener(new NewGameListener(this));
		View menuButton = this.findViewById(R.id.MenuButton);
		menuButton.setOnClickListener(new MenuClickListener(this));
		soundManager.loadSettings();
		this.initialized = true;
		// -1 keeps the restart item out of the options menu until a game sets a background index.
		instance.soundManager.bgIndex = -1;

		panelView = findViewById(R.id.panelview);
		// The table is sized to the full screen measured above before its background is loaded.
		panelView.table.layoutViews(0, 0, screenWidth, screenHeight);
		panelView.table.loadBackground();

		// On first use, showing dialog 17 runs `onCreateDialog` and then `onPrepareDialog`, which
		// starts the deal thread.
		if (IsFirstUsed())
			showDialog(17);
		else
			panelView.invalidate();
		soundManager.showErrorDialog(7);
		// Native data is initialised before the seat voices are read below.
		this.InitData();
		instance.InitWanIndex();

		scoreStore = new ScoreStore(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults: self "0" and the others "1", so self gets view 1, right 6, friend 7 and left
		// 8.
		String selfVoice = prefs.getString("self", "0");
		String friendVoice = prefs.getString("firend", "1");
		String rightVoice = prefs.getString("right", "1");
		String leftVoice = prefs.getString("left", "1");

		boolean isAudio = prefs.getBoolean("shengyin", true);
		soundManager.setSoundEnabled(isAudio);
		// Option indices match the `mapSeat` positions: 0 self, 1 right, 2 friend, 3 left.
		soundManager.setOption(0, Integer.parseInt(selfVoice));
		soundManager.setOption(2, Integer.parseInt(friendVoice));
		soundManager.setOption(3, Integer.parseInt(leftVoice));
		soundManager.setOption(1, Integer.parseInt(rightVoice));
		rightView = mapSeat(1, Integer.parseInt(rightVoice) == 0);
		friendView = mapSeat(2, Integer.parseInt(friendVoice) == 0);
		leftView = mapSeat(3, Integer.parseInt(leftVoice) == 0);
		selfView = mapSeat(0, Integer.parseInt(selfVoice) == 0);
		// Seeds `bonusC` with the stored points; `restart` refreshes it the same way after its
		// deduction.
		scoreStore.bonusC = scoreStore.getPoints();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle arg1) {
		Dialog dialog = null;
		// Id 7 yields no dialog. Id 17 builds the loading dialog and keeps it in `progressDialog`
		// so `updateProgress` can drive and dismiss it.
		switch (id) {
		case 7:
			break;

		case 17: {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMax(100);
			progressDialog.setMessage("初始化数据，请稍等...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			dialog = progressDialog;
		}
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Only a banner created in `onCreate` needs its shared state and thread cleared.
		if (adLayout != null) {
			SubutilLayout.clear();
			adLayout.clearThread();
		}
		super.onDestroy();
	}

	@Override
	public void onFailedReceiveAd() {
		Log.d("AdsMOGO SDK", "-=onFailedReceiveAd=-");
	}

	@Override
	public void onInitFinish() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The native waiting flag is set before either prompt, whatever the user answers.
			// Returning true consumes the key so the activity is not finished by default.
			SetIsWaiting(true);
			// Before a game begins, a plain exit prompt is shown; during a game, the prompt warns
			// that points will be deducted.
			if (!IsBegined())
				this.confirmExit();
			else
				new AlertDialog.Builder(instance).setTitle("友情提示").setMessage("当前局未结束，退出要扣除相应积分，您确定退出吗?").setPositiveButton("退出", new ExitKeyConfirmListener(this)).setNegativeButton("取消",
						new CloseListener()).show();

			return true;
		} else
			return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by title, so these strings must equal those added in
		// `onPrepareOptionsMenu`.
		if (item.getTitle().equals("重新开始")) {
			if (!IsBegined()) {
				restart();
			}else{
				new AlertDialog.Builder(instance).setTitle("友情提示").setMessage("重新开始要扣除相应积分，您确定要重新开始吗?").setPositiveButton("确定", new RestartConfirmListener(this)).setNegativeButton("取消", new CloseListener()).show();
			}
		}
		if (item.getTitle().equals("设置")) {
			instance.SetIsWaiting(true);
			this.openSettings();
		}
		if (item.getTitle().equals("退出"))
			if (!IsBegined())
				this.confirmExit();
			else
				new AlertDialog.Builder(instance).setTitle("友情提示").setMessage("当前局未结束，退出要扣除相应积分，您确定退出吗?").setPositiveButton("退出", new ExitKeyConfirmListener(this)).setNegativeButton("取消", new CloseListener()).show();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The restart of the options menu, also taken when its prompt is confirmed: it costs 10 points
	 * immediately, clears seats and flags to -1, sets native state 10 and schedules the next step
	 * after 300.
	 */
	void restart() {
		instance.InitWanIndex();
		instance.soundManager.playEffect(1);
		instance.scoreStore.addPoints(-10);
		// Refreshed after the deduction so `bonusC` matches the stored points.
		instance.scoreStore.bonusC = instance.scoreStore.getPoints();
		instance.SetIsWaiting(false);
		// -1 clears every seat before native state 10 and the delayed step restart play.
		instance.panelView.rightSeat = -1;
		instance.panelView.friendSeat = -1;
		instance.panelView.selfSeat = -1;
		instance.panelView.leftSeat = -1;
		instance.panelView.waitingInput = false;
		instance.panelView.settled = false;
		instance.panelView.table.playedOrders.clear();
		instance.panelView.table.sheepFlag = -1;
		instance.panelView.table.pigFlag = -1;
		instance.panelView.table.transformerFlag = -1;
		instance.SetState(10);
		instance.panelView.scheduleStep(300);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case 7:
			break;
		case 17:
			// Runs each time dialog 17 is shown, so every show starts a new `DealThread`.
			new DealThread(this).start();
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every opening, so restart appears only while `bgIndex` is not -1.
		menu.clear();
		menu.add("设置");
		menu.add("退出");
		if (instance.soundManager.bgIndex != -1)
			menu.add("重新开始");
		return true;
	}

	@Override
	public void onRealClickAd() {
		Log.d("AdsMOGO SDK", "-=onRealClickAd=-");
		adClicked = true;
	}

	@Override
	public void onReceiveAd(ViewGroup arg0, String arg1) {
		Log.d("AdsMOGO SDK", "-=onReceiveAd=-" + adCount);
		adLoaded = true;
		// Counts received ads for the limit of 8 in `onCloseAd`.
		adCount++;
		soundManager.isFirstGGDayToday();
	}

	@Override
	public void onRequestAd(String arg0) {
		Log.d("AdsMOGO SDK", "-=onRequestAd=-");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("debug", "onResume called.");
		// Resuming re-checks loading progress so the dialog can be dismissed once it reaches 100.
		updateProgress();
	}

	public native int ChuPai2();

	public native int GetLastMaxPokerOrder(int viewSeat);

	public native int GetState();

	public native void SetState(int state);

	public native int PeopleCanChu();

	public native int GetChuPokerCount(int viewSeat);

	public native boolean GetChuCheck(int viewSeat);

	
	public native int GetChuType(int viewSeat);

	public native int ChuPai();

	public native boolean PutCard();

	/**
	 * Decides whether exit and restart go through the point-deduction prompts.
	 */
	public native boolean IsBegined();

	public native int GetChuCards(int viewSeat, byte bytes[]);

	public native void GetCards(int viewSeat, byte bytes[]);

	public native void CleanPokerlistclean();

	public native int GetWantChutIndex();
	public native boolean GetJustChuIsFirst();
	public native boolean GetTiShi();
	public native void MangeSet();
	public native int GetImgIndex(byte chuPai);
	public native int ViewFen(int viewSeat,byte bytes[]);
}
