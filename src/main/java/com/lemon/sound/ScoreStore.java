/*
 * Keeps four running point totals in the SharedPreferences file "jifen", under the keys "jifen",
 * "jifen1", "jifen2" and "jifen3". Each getter reads one key with a default of 0. Each add method
 * reads the current value, adds to it and commits the sum at once. showRoundResult plays a win or
 * loss effect and shows a modal dialog whose two buttons hand control to PlayAgainListener or
 * CancelRoundListener.
 */
package com.lemon.sound;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.play.gongzhu.MainUI;

public class ScoreStore {
	Context context;
	SharedPreferences prefs;
	public int baseScoreA=6,
	 baseScoreB=3,
	 baseScoreC=1,
	 bonusA=0,
	 bonusB=0,
	 bonusC=0,
	 bonusD=0;
	
	public ScoreStore(Context context){
      this.context=context;
	}
		
	public int getPoints(){
		// The preferences handle is fetched again on every call and kept in prefs, so no setup
		// call is needed before first use.
		prefs = context.getSharedPreferences("jifen", 0);
		return prefs.getInt("jifen", 0);
	}
	
	/**
	 * Read-modify-write on one key. For example, a stored 10 with addPoints(-4) commits 6, and a
	 * key never written starts from 0.
	 */
	public void addPoints(int toAdd){
		prefs = context.getSharedPreferences("jifen", 0);
		int current=prefs.getInt("jifen", 0);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("jifen", current+toAdd);
		// commit() writes synchronously before returning, so a following getPoints sees the new
		// total.
		e.commit();
	}
	
	public void showRoundResult(String reason, int score)
	{
      // A score of exactly 0 counts as a loss and plays effect 6, not 5.
      if (score > 0)
         MainUI.instance.soundManager.playEffect(5);
      else
         MainUI.instance.soundManager.playEffect(6);
      // Not cancelable, so the dialog closes only through its two buttons, and both listeners
      // receive this store.
      new AlertDialog.Builder(MainUI.instance).
			    setTitle("友情提示").
			    setCancelable(false).
			    setMessage(reason+"再来一局？").
			    setPositiveButton("再来一局", new PlayAgainListener(this)).
			    setNeutralButton("取消", new CancelRoundListener(this)).
			    show();
	}

	public int getPointsOne(){
		prefs = context.getSharedPreferences("jifen", 0);
		return prefs.getInt("jifen1", 0);
	}
	
	public void addPointsOne(int toAdd){
		prefs = context.getSharedPreferences("jifen", 0);
		int current=prefs.getInt("jifen1", 0);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("jifen1", current+toAdd);
		e.commit();
	}
	
	public int getPointsTwo(){
		prefs = context.getSharedPreferences("jifen", 0);
		return prefs.getInt("jifen2", 0);
	}
	
	public void addPointsTwo(int toAdd){
		prefs = context.getSharedPreferences("jifen", 0);
		int current=prefs.getInt("jifen2", 0);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("jifen2", current+toAdd);
		e.commit();
	}
	
	public int getPointsThree(){
		prefs = context.getSharedPreferences("jifen", 0);
		return prefs.getInt("jifen3", 0);
	}
	
	public void addPointsThree(int toAdd){
		prefs = context.getSharedPreferences("jifen", 0);
		int current=prefs.getInt("jifen3", 0);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("jifen3", current+toAdd);
		e.commit();
	}
	
}
