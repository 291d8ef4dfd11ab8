/*
 * Handles clicks on the middle tab. From another tab it switches to tab 2.
 */
package app.ui;

import android.view.View;

import app.dispatch.h9_application;

/** 移动标签 */
class TabClickListener implements View.OnClickListener{
	final h9_win_Tab_Host host;
	TabClickListener(h9_win_Tab_Host host){
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		h9_application application = ((h9_application)host.getApplication());
		
		// When tab 2 is already current, a moveState of 移动 becomes 当前; otherwise the application's
		// switch flag is flipped and icon 0 is recoloured.
		if(host.currentTab!=2){
			host.selectTab(2);
			host.tabHost.setCurrentTab(2);
		}else{
			if(host.moveState.equals("移动")){
				host.moveState = "当前";
			}else{
				if(application.isSwitchOn()==true){
					application.setSwitchOn(false);
					host.tabIcons[0].setTextColor(host.iconColorFor(host.iconColor, true));
				}else{
					application.setSwitchOn(true);
					host.tabIcons[0].setTextColor(host.iconColorFor(host.iconColor, true));
				}
				
			}
		}
	}
}
