/*
 * One animation frame: redraws the panel, reposts itself after 1 ms while panel.animating is true,
 * else resumes processState through stepRunnable after 500 ms.
 */
package com.lemon.play.gongzhu;

class FrameRunnable implements Runnable {

	final PanelView panel;
	
	FrameRunnable(PanelView panel) { this.panel = panel; }
	
    @Override
    public void run() 
    {
    	System.out.println("Runnable=");
    	panel.invalidate();
    	if(panel.animating)
    	{
    		panel.animHandler.postDelayed(panel.frameRunnable, 1);
    	}
    	else
    	{
    		panel.animHandler.postDelayed(panel.stepRunnable, 500);
    	}
    }
  }
