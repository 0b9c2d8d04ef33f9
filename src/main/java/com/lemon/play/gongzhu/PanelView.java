/*
 * Game view for a four-seat card game: it draws and takes touches through its GongzhuTable, and
 * drives the engine behind MainUI.instance through a chain of delayed runnables. processState
 * reads the engine state (10 initialise, 17 playing, 20 finished) and, after each computer play,
 * queues itself again through playRunnable, or through a round reset once four cards are down.
 * handlePlayerPlay checks the human's selection while the engine waits. Seat 0 is the human; seats
 * 1 to 3 use the right, friend and left voice settings.
 */
package com.lemon.play.gongzhu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class PanelView extends View {

	int counter = 0;
	Handler playHandler = new Handler();

	/**
	 * playRunnable and stepRunnable are two StateRunnable instances: the first is posted on
	 * playHandler by scheduleStep and the reset runnables, the second on animHandler by
	 * FrameRunnable.
	 */
	Runnable playRunnable = new StateRunnable(this);
	
	Handler turnHandler = new Handler();
	Runnable turnRunnable = new TurnEndRunnable(this);
	Handler animHandler = new AnimHandler(this);
	Handler idleHandler = new Handler();
	Runnable frameRunnable = new FrameRunnable(this);
	Runnable stepRunnable = new StateRunnable(this);
	Runnable startRunnable = new StartAnimRunnable(this);
	Runnable resetRunnable = new RoundResetRunnable(this);
	Runnable newRoundRunnable = new NewRoundRunnable(this);
	Runnable clearRunnable = new ClearTableRunnable(this);
	Boolean autoPlay = true;
	int speed = 50;
	int level = 1;
	
	/**
	 * Set by StartAnimRunnable and read by FrameRunnable to decide whether to keep drawing frames.
	 */
	public boolean animating = false;
	/**
	 * Guards end-of-game scoring so that repeated runs of state 20 add points only once; state 10
	 * resets it.
	 */
	public boolean settled = false;
	
	public int rightSeat = -1;
	public int friendSeat = -1;
	public int selfSeat = -1;
	public int leftSeat = -1;
	public boolean waitingInput = false;
	
	
	public GongzhuTable table = new GongzhuTable();
	
	public PanelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void scheduleTurnEnd()
	{
		turnHandler.postDelayed(turnRunnable, 1500);
	}
	/**
	 * Queues one processState call on playHandler; the code passes 1000 ms after initialising and
	 * 1500 ms after each play.
	 */
	public void scheduleStep(int delayTime)
	{
		
		playHandler.postDelayed(playRunnable, delayTime);
	}
	
	
	/**
	 * Used after a round's fourth card: RoundResetRunnable zeroes the round count 500 ms later and
	 * resumes play one second after that.
	 */
	public void scheduleReset()
	{
		animHandler.postDelayed(resetRunnable, 500);
	}
	public void scheduleClear()
	{
		animHandler.postDelayed(clearRunnable, 500);
	}
	
	
	// 根据引擎当前状态推进游戏
	void processState() {
		
		int state = MainUI.instance.GetState();
		// The new-game button is hidden at every step, whatever the state.
		MainUI.instance.newButton.setVisibility(View.GONE);
		System.out.println("Goon获取状态="+state);
		
		
		switch(state){
		
		case 10:
			// 初始化
			table.clearSelected();
			// Clear, PutCard and SetFlag prepare the new hand, and settled is reset so the next
			// finished game is scored.
			MainUI.instance.Clear();
			
			MainUI.instance.PutCard();
			MainUI.instance.SetFlag();
			MainUI.instance.panelView.settled = false;
			waitingInput = false;
			MainUI.instance.SetFlag();
			if(waitingInput){
				// 等待用户出牌
				MainUI.instance.SetIsWaiting(true);
				MainUI.instance.SetState(10);
				invalidate();
			}else{
				invalidate();
				scheduleStep(1000);
			}	
			break;
			
		case 17:
			//逐步直到游戏完成
			int num = MainUI.instance.ChuPai();
			System.out.println("rr==============="+num);
			
			int mRoundNum = MainUI.instance.GetMRoundNum();
			System.out.println("rr==mRoundNum============"+mRoundNum);
			// A round number of 4 means all four seats have played: each seat's list is rebuilt
			// with one entry, the image index of chuBuffer[0] read for that seat.
			if(mRoundNum == 4){
				table.seatCardList0.clear();
				table.seatCardList1.clear();
				table.seatCardList2.clear();
				table.seatCardList3.clear();
				for(int i = 0; i < 4; ++i){					
					MainUI.instance.GetChuCards(i, table.chuBuffer);
					int index = MainUI.instance.GetImgIndex(table.chuBuffer[0]);				
					switch(i){
					case 0:
						table.seatCardList0.add(index);
						break;
					case 1:
						table.seatCardList1.add(index);
						break;
					case 2:
						table.seatCardList2.add(index);
						break;
					case 3:
						table.seatCardList3.add(index);
						break;
					}
				}
				MainUI.instance.SetMChuIndex(-1);
			}
			
			switch(num){
			case 0:
			case 1:
			case 2:
			case 3:
				// The announcement uses the voice chosen for whichever seat played last.
				if(MainUI.instance.soundManager.soundEnabled){
					switch(MainUI.instance.GetJustOperaterIndex()){
					case 0:
					table.showChu(0, MainUI.instance.soundManager.selfMaleVoice);
						break;
					case 1:
						table.showChu(1, MainUI.instance.soundManager.rightMaleVoice);
						break;
					case 2:
						table.showChu(2, MainUI.instance.soundManager.friendMaleVoice);
						break;
					case 3:
						table.showChu(3, MainUI.instance.soundManager.leftMaleVoice);
						break;
					}
				}
					MainUI.instance.SetState(20);
					// bonusC records getPoints() now, ahead of the additions made in the state-20
					// branch.
					MainUI.instance.scoreStore.bonusC = MainUI.instance.scoreStore.getPoints();
					invalidate();
				break;
				
			case 10:
				//下一轮出牌时
				MainUI.instance.SetIsWaiting(true);
				
					// 等待用户出牌
					if(MainUI.instance.GetCardCount(0) == 0){
						MainUI.instance.SetIsWaiting(false);	
					}else{
						MainUI.instance.SetIsWaiting(true);
					}
						 // A hint is applied only when the hint setting is on and the engine
						 // reports one.
						 if(MainUI.instance.soundManager.playHint && MainUI.instance.GetTiShi()){
							 table.applyTishi();
						 }		
					
				MainUI.instance.GetCurMaxIndex();
				
				invalidate();
			
				break;		
			case 11:	
				//当前轮次没有牌，轮到机器出牌时
				int chuIndex = MainUI.instance.GetJustOperaterIndex();
				Log.v("debug","出牌刚操作过的========"+chuIndex);		
				MainUI.instance.GetChuType(chuIndex);	
				// Only seats 1 to 3 are announced here; seat 0 plays through handlePlayerPlay.
				switch(chuIndex){
				case 1:
					if(MainUI.instance.soundManager.soundEnabled){
						table.showChu(1, MainUI.instance.soundManager.rightMaleVoice);
					}
					break;
				case 2:
					if(MainUI.instance.soundManager.soundEnabled){
						table.showChu(2, MainUI.instance.soundManager.friendMaleVoice);
					}
					break;	
				case 3:
					if(MainUI.instance.soundManager.soundEnabled){
						table.showChu(3, MainUI.instance.soundManager.leftMaleVoice);
					}
					break;					
				}
				invalidate();
				System.out.println("44444444444444========="+mRoundNum);
				// Either way the next step comes about 1.5 s later: 500 ms to the reset plus its
				// 1000 ms delay, or 1500 ms directly.
				if(mRoundNum == 4){
					scheduleReset();
				}else{
					scheduleStep(1500);
				}
									
				break;
				
			}
			
			break;
			
		case 20:
			//游戏结束，显示结果
			waitingInput = false;
			
			// Scores come in seat order 0 to 3, and s lists them one per line under the player,
			// next, opposite and previous labels.
			int scores[] = new int[4];			
			MainUI.instance.GetESViewScoreFen(scores);
			String s="";
			
			for(int j = 0 ; j < 4; j++){
				switch(j){
				case 0:
			    s += "玩家分数"  + scores[0] + "\n";
				break;
				case 1:
				s += "下家分数" + scores[1] + "\n";
				break;
				case 2:
				s += "对家分数" + scores[2] + "\n";
				break;
				case 3:
				s += "上家分数" + scores[3] + "\n";
				break;		    
				}
			}
			
			// Only the first pass after a game ends clears the table, adds all four scores and
			// shows the result; SetState(20) keeps the engine in this state.
			if(!MainUI.instance.panelView.settled)
			{	
				MainUI.instance.panelView.settled = true;
				scheduleClear();
				//更新玩家分数 
				MainUI.instance.scoreStore.addPoints(scores[0]);
				MainUI.instance.scoreStore.addPointsOne(scores[1]);
				MainUI.instance.scoreStore.addPointsTwo(scores[2]);
				MainUI.instance.scoreStore.addPointsThree(scores[3]);
				
				//记录玩家游戏信息,更新列表				
				MainUI.instance.scoreStore.showRoundResult(s,scores[0]);	
			}
			MainUI.instance.SetState(20);
			break;
		}	
	}
	
	
	/**
	 * Acts only in state 17 while the engine waits. With nothing selected and a hint available it
	 * applies the hint; otherwise PeopleCanChu returns 0 for a legal play or -1 to -5 for the
	 * message shown, and any other code does nothing.
	 */
	void handlePlayerPlay() {
		
		if (MainUI.instance.GetState() == 17 && MainUI.instance.IsWaiting()) {  
			
            table.copySelectedCodes();// 先拷贝出来再判断是否能出
            
            if (table.selectedIndexes.size() == 0 && MainUI.instance.GetTiShi()) {
            	table.applyTishi();
            	MainUI.instance.panelView.invalidate();
            } else {
            	MainUI.instance.SetSelPokers(table.selectedCodes, table.selectedCount);
           
            	switch(MainUI.instance.PeopleCanChu()){
				case -5:
					//游戏第一局 首轮未从梅花2开始出牌
					new AlertDialog.Builder(MainUI.instance)
					.setTitle("友情提示")
					.setMessage("第一局游戏首轮必须出梅花2！")
					.setPositiveButton("确定", new CloseListener())
					.show();
				break;
					
				case -4:
					//未选择到
					new AlertDialog.Builder(MainUI.instance)
					.setTitle("友情提示")
					.setMessage("你没选择到扑克哦！")
					.setPositiveButton("确定", new CloseListener())
					.show();
				break;
				
				case -3:
					//所选的牌太小
					new AlertDialog.Builder(MainUI.instance)
					.setTitle("友情提示")
					.setMessage("太小了！")
					.setPositiveButton("确定", new CloseListener())
					.show();
					break;
				
				case -2:
					//没按规则出
					new AlertDialog.Builder(MainUI.instance)
					.setTitle("友情提示")
					.setMessage("没按规则出！")
					.setPositiveButton("确定", new CloseListener())
					.show();
					break;
					
				case -1:
					//牌错乱了
					new AlertDialog.Builder(MainUI.instance)
					.setTitle("友情提示")
					.setMessage("出乱了哦！")
					.setPositiveButton("确定", new CloseListener())
					.show();
					break;
					
				case 0:
					// Waiting is cleared first so handlePlayerPlay ignores further calls until the
					// engine waits again.
					MainUI.instance.SetIsWaiting(false);
					int num2 = MainUI.instance.ChuPai2();
					int mRoundNum2 = MainUI.instance.GetMRoundNum();
					
					System.out.println("rr==手动出牌mRoundNum============"+mRoundNum2);
					MainUI.instance.SetJustOperaterIndex(0);
					
					if(mRoundNum2 == 4){
						MainUI.instance.SetMChuIndex(-1);
					}
					// ChuPai2 codes 0 and 2 move to state 20; 11 means the human's card is down
					// and the computers follow; other codes only clear the selection and redraw.
					switch(num2){
					case 0:
					case 2:
						if(MainUI.instance.soundManager.soundEnabled){
							table.showChu(0, MainUI.instance.soundManager.selfMaleVoice);
						}
						MainUI.instance.SetState(20);
						break;
					
					case 11:	
					    MainUI.instance.GetChuType(0);
					    MainUI.instance.SetJustOperaterIndex(0);
					    if(MainUI.instance.soundManager.soundEnabled){
					    	table.showChu(0, MainUI.instance.soundManager.selfMaleVoice);
					    }
				
						// Same fourth-card handling as in processState: rebuild each seat's list,
						// then reset the round before play resumes.
						if(mRoundNum2 == 4){
							table.seatCardList0.clear();
							table.seatCardList1.clear();
							table.seatCardList2.clear();
							table.seatCardList3.clear();
							for(int i = 0; i < 4; ++i){					
								MainUI.instance.GetChuCards(i, table.chuBuffer);
								int index = MainUI.instance.GetImgIndex(table.chuBuffer[0]);				
								switch(i){
								case 0:
									table.seatCardList0.add(index);
									break;
								case 1:
									table.seatCardList1.add(index);
									break;
								case 2:
									table.seatCardList2.add(index);
									break;
								case 3:
									table.seatCardList3.add(index);
									break;
								}
							}							
							scheduleReset();
						}else{
							scheduleStep(1500);
						}
				
						break;
					
					}
					//清空selectCards才是真正清空手动选择牌
					table.clearSelected();
					invalidate();
					
					break;				
				}				
          
            }
        }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The table paints everything before the default View drawing.
		table.drawGame(canvas);

		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
        float touchY = event.getY();
        
		
		// Down and up go to the table, and only an up that the table reports as a hit redraws;
		// returning true keeps later events of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            table.onTouchDown(touchX, touchY);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
			boolean isTouched = table.onTouchUp(touchX, touchY);
			if (isTouched) {
				invalidate();
			}
        }
		
		 return true;
	}
}
