/*
 * Loads and plays the game's sound effects, card calls and voice lines, and stores sound and
 * display settings in SharedPreferences. loadSounds must run before any play method, because it
 * builds the five SoundPools and the id maps those methods read. It advances loadStep and calls
 * MainUI.updateProgress as it goes. The card-sound methods choose either one voice line or a suit
 * call followed by a rank call, based on the table's sheep and pig flags and on whether the card
 * just played was first. Settings are split between the package-named preferences file and the
 * default preferences, which also hold two separate first-day date stamps.
 */
package com.lemon.sound;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lemon.play.gongzhu.CloseListener;
import com.lemon.play.gongzhu.MainUI;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import net.uuapps.play.gongzhu.R;

public class SoundManager {
    /**
     * Keys 1 to 6 and 77 map to sound ids returned by commonPool.load.
     */
    private HashMap commonSoundIds;//普通音效
    /**
     * Keys 1 to 15 hold rank calls and keys 29 to 32 hold suit calls, each mapped to a manCardPool
     * sound id; womanCardIds uses the same layout.
     */
    private HashMap manCardIds; //男牌面音效
    private HashMap womanCardIds; //女牌面音效
    /**
     * Holds only keys 1, 2, 4 and 5, each mapped to a manVoicePool sound id; womanVoiceIds uses
     * the same keys.
     */
    private HashMap manVoiceIds;//男语音
    private HashMap womanVoiceIds;//女语音
    public SoundPool commonPool;//普通音效
    public SoundPool manCardPool;//男牌面音效
    public SoundPool womanCardPool;//女牌面音效
    public SoundPool manVoicePool;//男语音
    public SoundPool womanVoicePool;//女语音
    /**
     * Only playEffect reads this flag, through MainUI.instance.soundManager; the card and voice
     * methods play regardless of it.
     */
    public boolean soundEnabled;//是否使用音效
    public boolean handEnabled;
    final int initialCount=7;
    final boolean enabled=true;
    public boolean playHint=false;//是否出牌提示
    public boolean selfMaleVoice,rightMaleVoice,friendMaleVoice,leftMaleVoice;//各座位是否用男声：自己、右家、对家、左家
    final int levelOne=1,levelTwo=2,levelThree=3,levelFour=4;
    /**
     * When no asset read fails, loadSounds raises this to 10, matching loadStepCount.
     */
    public int loadStep=0;//加载步骤
    public int loadStepCount=10;
    public int cardViewIndex,soundOpened,bgIndex;//牌面样式，音效是否启用，背景图片

    /**
     * The self seat starts with the male voice and the other three seats with the female voice.
     * Sound and the hand flag start on until loadSettings reads the saved values.
     */
    public SoundManager(){
        selfMaleVoice=true;
        leftMaleVoice=false;
        rightMaleVoice=false;
        friendMaleVoice=false;
        soundEnabled=true;
        handEnabled=true;
    }

    /**
     * Stores the first signing signature of the app package in MainUI.m_playid and builds a
     * warning dialog into MainUI.m_dialog without showing it; the argument is not read. If the
     * package lookup fails, the exception is printed and m_dialog is not assigned.
     */
    public void showErrorDialog(int i) {
        try {
            PackageInfo packageinfo = MainUI.instance.getPackageManager().getPackageInfo(MainUI.instance.getPackageName(), PackageManager.GET_SIGNATURES);
            MainUI.instance.m_playid = packageinfo.signatures[0];
            MainUI.instance.m_dialog = new android.app.AlertDialog.Builder(MainUI.instance)
                    .setTitle("严重警告").
                    setNegativeButton("确定", new ErrorConfirmListener(this))
                    .setMessage(
                            "Error！")
                    .create();
        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
    }

    //播放男牌面音效
    public void playManCardSound(int iColorType,int iCardRank)
    {
        // Branch order matters: a voice line replaces the suit-then-rank pair, and the first
        // matching branch wins. The suit-4 and suit-3 branches require the sheep or the pig not
        // out (sheepFlag or pigFlag -1, as PlayAgainListener resets them); the suit-2 branch
        // does not.
        boolean chupaiisfirst= MainUI.instance.GetJustChuIsFirst();
        // Example for the first card of a trick with sheepFlag -1 and suit 4: rank 7 plays voice
        // 1, rank 1 or 13 plays voice 5. Rank 11 matches neither suit-4 test and falls through to
        // the suit-and-rank pair.
        if(MainUI.instance.panelView.table.sheepFlag==-1 && chupaiisfirst && iColorType==4 && iCardRank<11 && iCardRank!=1)
        {
            playManVoice(1);
        }
        else if(MainUI.instance.panelView.table.sheepFlag==-1 && chupaiisfirst && iColorType==4 && (iCardRank>11 || iCardRank==1))
        {
            playManVoice(5);
        }
        else if(MainUI.instance.panelView.table.pigFlag==-1 && chupaiisfirst && iColorType==3 && iCardRank<12  && iCardRank!=1)
        {
            playManVoice(4);
        }
        else if(chupaiisfirst && iColorType==2 && iCardRank<9 && iCardRank!=1)
        {
            playManVoice(2);
        }
        else
        {
            // Suits 1 to 4 use suit-call keys 29 to 32. Any other suit plays no suit call, but
            // still waits and then plays the rank.
            switch(iColorType){
                case 1:manCardPool.play((Integer) manCardIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 2:manCardPool.play((Integer) manCardIds.get(30), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 3:manCardPool.play((Integer) manCardIds.get(31), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 4:manCardPool.play((Integer) manCardIds.get(32), 1.0F, 1.0F, 0, 0, 1.0F);break;
            }
            try {
                // Blocks the calling thread for half a second so the rank call starts after the
                // suit call.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The rank is used directly as the map key, so it must lie in 1 to 15, the range
            // loadSounds loaded.
            manCardPool.play((Integer) manCardIds.get(iCardRank), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    //设置声音开关
    public void setSoundEnabled(boolean flag) {
        soundEnabled=flag;
    }

    //今天是否已不是首次启动的那一天
    public boolean isNewDay(){
        // On the very first call, isFirstDayToday stores today's date and returns true, so this
        // returns false. It returns true on any later day.
        return !isFirstDayToday();
    }

    //保存声音开关设置
    public void saveSettings(){
        // Writes MainUI.instance.soundManager's flags, not this object's fields, into the
        // package-named preferences file.
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);
        SharedPreferences.Editor e = settings.edit();
        e.putBoolean("shengyin", MainUI.instance.soundManager.soundEnabled);
        e.putBoolean("hand", MainUI.instance.soundManager.handEnabled);
        e.commit();
    }

    //播放男语音
    public void playManVoice(int iCardRank) {
        // The argument is a voice-line key (1, 2, 4 or 5), not a card rank. Callers must keep to
        // those keys, since any other key has no map entry to unbox.
        manVoicePool.play((Integer) manVoiceIds.get(iCardRank), 1.0F, 1.0F, 0, 0, 1.0F);
    }

    //播放女牌面音效
    public void playWomanCardSound(int iColorType,int iCardRank)
    {
        // Uses the same branch rules and worked cases as playManCardSound, with the woman voice
        // lines and the woman card pool.
        boolean chupaiisfirst= MainUI.instance.GetJustChuIsFirst();
        if(MainUI.instance.panelView.table.sheepFlag==-1 && chupaiisfirst && iColorType==4 && iCardRank<11 && iCardRank!=1)
        {
            playWomanVoice(1);
        }
        else if(MainUI.instance.panelView.table.sheepFlag==-1 && chupaiisfirst && iColorType==4 && (iCardRank>11 || iCardRank==1))
        {
            playWomanVoice(5);
        }
        else if(MainUI.instance.panelView.table.pigFlag==-1 && chupaiisfirst && iColorType==3 && iCardRank<12  && iCardRank!=1)
        {
            playWomanVoice(4);
        }
        else if(chupaiisfirst && iColorType==2 && iCardRank<9 && iCardRank!=1)
        {
            playWomanVoice(2);
        }
        else
        {
            switch(iColorType){
                case 1:womanCardPool.play((Integer) womanCardIds.get(29), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 2:womanCardPool.play((Integer) womanCardIds.get(30), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 3:womanCardPool.play((Integer) womanCardIds.get(31), 1.0F, 1.0F, 0, 0, 1.0F);break;
                case 4:womanCardPool.play((Integer) womanCardIds.get(32), 1.0F, 1.0F, 0, 0, 1.0F);break;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            womanCardPool.play((Integer) womanCardIds.get(iCardRank), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    //保存当前游戏设置：牌类型，地毯图片，声音开关
    public void saveGameState(){
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName,0);
        SharedPreferences settings2=PreferenceManager.getDefaultSharedPreferences(MainUI.instance);
        // cardViewIndex goes into the default preferences as a string, which loadSettings turns
        // back into a number with Integer.parseInt. The other values go into the package-named
        // file.
        SharedPreferences.Editor e = settings2.edit();
        e.putString("iViewCardIndex", cardViewIndex+"");
        e.commit();
        SharedPreferences.Editor e2 = settings.edit();
        e2.putInt("SoundOpened", soundOpened);
        e2.putInt("iBgIndex", bgIndex);
        System.out.println("保存出牌提示"+playHint);
        e2.putBoolean("chupaitishi", playHint);
        // The sound flag is taken from MainUI.instance.soundManager, not from this object's field.
        e2.putBoolean("shengyin", MainUI.instance.soundManager.soundEnabled);
        e2.commit();
    }

    //播放女语音
    public void playWomanVoice(int iCardRank) {
        // Takes the same keys as playManVoice.
        womanVoicePool.play((Integer) womanVoiceIds.get(iCardRank), 1.0F, 1.0F, 0, 0, 1.0F);
    }

    //设置选项状态
    public void setOption(int option,int value){
        // Options 0 to 3 select the self, right, friend or left seat. A value of 0 selects the
        // male voice and any other value the female voice. Option numbers outside 0 to 3 change
        // nothing.
        switch(option){
            case 0:
                if(value==0)
                    selfMaleVoice=true;
                else
                    selfMaleVoice=false;
                break;
            case 1:
                if(value==0)
                    rightMaleVoice=true;
                else
                    rightMaleVoice=false;
                break;
            case 2:
                if(value==0)
                    friendMaleVoice=true;
                else
                    friendMaleVoice=false;
                break;
            case 3:
                if(value==0)
                    leftMaleVoice=true;
                else
                    leftMaleVoice=false;
                break;
        }
    }

    //读取游戏设置
    public void loadSettings(){
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);
        // With nothing saved, soundOpened defaults to 1 and bgIndex to 0, while sound and hand
        // default to on.
        soundOpened=settings.getInt("SoundOpened", 1);
        SharedPreferences settings2=PreferenceManager.getDefaultSharedPreferences(MainUI.instance);
        // A missing entry yields -1, which marks a card style never chosen. A stored string that
        // is not a number makes parseInt throw NumberFormatException.
        cardViewIndex=Integer.parseInt(settings2.getString("iViewCardIndex", "-1"));
        bgIndex=settings.getInt("iBgIndex", 0);
        playHint=settings2.getBoolean("chupaitishi", false);
        soundEnabled=settings.getBoolean("shengyin", true);
        handEnabled=settings.getBoolean("hand", true);
        // Runs only when no card style is saved and MainUI is not yet initialized. It picks a
        // random background from 0 to 3 and a card style by screen height, saves both, then offers
        // the settings dialog.
        if(-1==cardViewIndex && !MainUI.initialized)
        {
            bgIndex=(int) (Math.random()*4);
            // Example: a height of 720 or more gives style 2, a height of 600 gives style 1, and
            // 480 or less gives style 0.
            if(MainUI.instance.screenHeight>=720)
            {
                cardViewIndex=2;
                saveGameState();
            }
            else
            {
                if(MainUI.instance.screenHeight>480)
                    cardViewIndex=1;
                else
                    cardViewIndex = 0;
                saveGameState();
            }
            new AlertDialog.Builder(MainUI.instance).
                    setTitle("友情提示").
                    setMessage("您可以选择喜欢的扑克和背景！").
                    setPositiveButton("进入设置界面", new SaveGameListener(this)).
                    setNegativeButton("以后再说", new CloseListener()).
                    show();
        }
    }

    //播放音效
    public void playEffect(int iEffect) {
        // iEffect is handed to commonPool.play as the sound id exactly as given.
        if(MainUI.instance.soundManager.soundEnabled==true)
            commonPool.play(iEffect, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    //加载音效
    public void loadSounds() {
        // Restarts the progress count so updateProgress reports this load from zero.
        loadStep=0;
        // Up to 4 simultaneous streams on the music stream. Every pool here is built the same way.
        commonPool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);//普通音效
        commonSoundIds=new HashMap();
        // SoundPool decodes in the background, so an id returned here may not be playable at once.
        commonSoundIds.put(1,commonPool.load(MainUI.instance, R.raw.button, 1));
        commonSoundIds.put(2,commonPool.load(MainUI.instance, R.raw.sel, 1));
        commonSoundIds.put(3,commonPool.load(MainUI.instance, R.raw.push, 1));
        commonSoundIds.put(4,commonPool.load(MainUI.instance, R.raw.wrong, 1));
        commonSoundIds.put(5,commonPool.load(MainUI.instance, R.raw.gamewin, 1));
        commonSoundIds.put(6,commonPool.load(MainUI.instance, R.raw.gameover, 1));
        commonSoundIds.put(77,commonPool.load(MainUI.instance, R.raw.button, 1));
        loadStep++;
        MainUI.instance.updateProgress();
        manCardPool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);//男牌面音效
        womanCardPool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);//女牌面音效
        manVoicePool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);//男语音
        womanVoicePool=new SoundPool(4,AudioManager.STREAM_MUSIC,100);//女语音
        loadStep++;
        MainUI.instance.updateProgress();
        manCardIds=new HashMap();
        womanCardIds=new HashMap();
        manVoiceIds=new HashMap();
        womanVoiceIds=new HashMap();
        loadStep++;
        MainUI.instance.updateProgress();
        // If one voice file fails to open, the rest of this block is skipped without notice, and
        // the keys already put stay in the map.
        try {
            manVoiceIds.put(1,manVoicePool.load(MainUI.instance.getAssets().openFd("man/fangyang.wav"), 1));
            manVoiceIds.put(2,manVoicePool.load(MainUI.instance.getAssets().openFd("man/fenhong.wav"), 1));
            manVoiceIds.put(4, manVoicePool.load(MainUI.instance.getAssets().openFd("man/gongzhu.wav"), 1));
            manVoiceIds.put(5,manVoicePool.load(MainUI.instance.getAssets().openFd("man/qianyang.wav"), 1));
        } catch (IOException e) {
        }
        try {
            womanVoiceIds.put(1,womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/fangyang.wav"), 1));
            womanVoiceIds.put(2,womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/fenhong.wav"), 1));
            womanVoiceIds.put(4, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/gongzhu.wav"), 1));
            womanVoiceIds.put(5,womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/qianyang.wav"), 1));
        } catch (IOException e) {
        }
        loadStep++;
        MainUI.instance.updateProgress();
        loadStep++;
        MainUI.instance.updateProgress();
        // Files man/1.wav to man/15.wav fill rank keys 1 to 15.
        try {
            for (int i=1;i <= 15; i ++)
            {
                manCardIds.put(i,manCardPool.load(MainUI.instance.getAssets().openFd("man/"+i+".wav"), 1));
            }
            loadStep++;
            MainUI.instance.updateProgress();
            for (int i=1;i <= 13; i ++)
            {
            }
            loadStep++;
            MainUI.instance.updateProgress();
            // These four suit calls take keys 29 to 32, which playManCardSound uses for suits 1 to
            // 4.
            manCardIds.put(29,manCardPool.load(MainUI.instance.getAssets().openFd("man/meihua.wav"), 1));
            manCardIds.put(30,manCardPool.load(MainUI.instance.getAssets().openFd("man/hongtao.wav"), 1));
            manCardIds.put(31,manCardPool.load(MainUI.instance.getAssets().openFd("man/heitao.wav"), 1));
            manCardIds.put(32,manCardPool.load(MainUI.instance.getAssets().openFd("man/fangpian.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (int i=1; i <= 15; i ++)
            {
                womanCardIds.put(i,womanCardPool.load(MainUI.instance.getAssets().openFd("woman/"+i+".wav"), 1));
            }
            loadStep++;
            MainUI.instance.updateProgress();
            for (int i=1; i <= 13; i ++)
            {
            }
            loadStep++;
            MainUI.instance.updateProgress();
            womanCardIds.put(29,womanCardPool.load(MainUI.instance.getAssets().openFd("woman/meihua.wav"), 1));
            womanCardIds.put(30,womanCardPool.load(MainUI.instance.getAssets().openFd("woman/hongtao.wav"), 1));
            womanCardIds.put(31,womanCardPool.load(MainUI.instance.getAssets().openFd("woman/heitao.wav"), 1));
            womanCardIds.put(32,womanCardPool.load(MainUI.instance.getAssets().openFd("woman/fangpian.wav"), 1));
            // This is the tenth increment, reached only when every card file has opened.
            loadStep++;
            MainUI.instance.updateProgress();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Returns true when no first day is stored yet, storing today's date in that case. It also
     * returns true when today's year, month and day all equal the stored ones. A stored year of 0
     * counts as no entry.
     */
    public boolean isFirstDayToday() {
        boolean flag;
        flag = true;
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);

        if(settings.getInt("FirstYear", 0)==0)
        {
            saveFirstDay();
        }
        else
        {
            int iFirstYear = settings.getInt("FirstYear", 0);
            int iFirstMonth = settings.getInt("FirstMonth", 0);
            int iFirstDay = settings.getInt("FirstDay", 0);
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0,
            // hence the +1, which puts the stored month in 1 to 12.
            int iCurrYear = calendar.get(1);
            int iCurrMonth = calendar.get(2) + 1;
            int iCurrDay = calendar.get(5);
            String s = "onCreate";
            StringBuilder stringbuilder = new StringBuilder("datecompare:");
            stringbuilder.append(iFirstYear).append(",")
            .append(iCurrYear).append(",").append(iFirstMonth).append(",")
            .append(iCurrMonth).append(",").append(iFirstDay).append(",")
            .append(iCurrDay);
            Log.v(s, stringbuilder.toString());
            // A difference in any one field means a later day, so the result becomes false.
            if (iFirstYear != iCurrYear
                    || iFirstMonth != iCurrMonth
                    || iFirstDay != iCurrDay) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Overwrites FirstYear, FirstMonth and FirstDay with today's date, using the same month offset
     * as the check.
     */
    public void saveFirstDay() {
        Log.v("Main", "SaveFirstDay");
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);
        int iYear;
        int iMonth;
        int iDay;
        SharedPreferences.Editor e = settings.edit();
        Calendar calendar = Calendar.getInstance();
        iYear = calendar.get(1);
        iMonth = calendar.get(2) + 1;
        iDay = calendar.get(5);
        e.putInt("FirstYear", iYear);
        e.putInt("FirstMonth", iMonth);
        e.putInt("FirstDay", iDay);
        e.commit();
    }

    /**
     * Runs the same check as isFirstDayToday, but under its own FirstGG keys, so the two first
     * days are tracked apart.
     */
    public boolean isFirstGGDayToday() {
        boolean flag;
        flag = true;
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);

        if(settings.getInt("FirstGGYear", 0)==0)
        {
            saveFirstGGDay();
        }
        else
        {
            int iFirstYear = settings.getInt("FirstGGYear", 0);
            int iFirstMonth = settings.getInt("FirstGGMonth", 0);
            int iFirstDay = settings.getInt("FirstGGDay", 0);
            Calendar calendar = Calendar.getInstance();
            int iCurrYear = calendar.get(1);
            int iCurrMonth = calendar.get(2) + 1;
            int iCurrDay = calendar.get(5);
            String s = "onCreate";
            StringBuilder stringbuilder = new StringBuilder("datecompare:");
            stringbuilder.append(iFirstYear).append(",")
                    .append(iCurrYear).append(",").append(iFirstMonth).append(",")
                    .append(iCurrMonth).append(",").append(iFirstDay).append(",")
                    .append(iCurrDay);
            Log.v(s, stringbuilder.toString());
            if (iFirstYear != iCurrYear
                    || iFirstMonth != iCurrMonth
                    || iFirstDay != iCurrDay) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Overwrites the FirstGG date keys with today's date, using the month counted from 1.
     */
    public void saveFirstGGDay() {
        Log.v("Main", "SaveFirstGGDay");
        String packName=MainUI.packageName;
        SharedPreferences settings = MainUI.instance.getSharedPreferences(packName, 0);
        int iYear;
        int iMonth;
        int iDay;
        SharedPreferences.Editor e = settings.edit();
        Calendar calendar = Calendar.getInstance();
        iYear = calendar.get(1);
        iMonth = calendar.get(2) + 1;
        iDay = calendar.get(5);
        e.putInt("FirstGGYear", iYear);
        e.putInt("FirstGGMonth", iMonth);
        e.putInt("FirstGGDay", iDay);
        e.commit();
    }
}
