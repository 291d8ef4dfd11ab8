/*
 * On each tab change it resets every tab icon and label to the unselected colours, then highlights
 * the chosen tab, asks the host to select it and records it as currentTab.
 */
package app.ui;

import android.widget.TabHost;

/** 主标签栏变化监听器 */
class TabChangeListener implements TabHost.OnTabChangeListener{

	final h9_win_Tab_Host host;
	
	TabChangeListener(h9_win_Tab_Host host){
		this.host = host;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		for(int i=0; i<host.tabIcons.length; i++){
			host.tabIcons[i].setTextColor(host.iconColorFor(host.iconColor, false));
			host.tabLabels[i].setTextColor(host.labelColorNormal);
		}
		
		// Tab ids must be decimal index strings within tabIcons; for example, "2" highlights
		// tabIcons[2] and tabLabels[2].
		int intID = Integer.valueOf(tabId);
		
		host.tabIcons[intID].setTextColor(host.iconColorFor(host.iconColor, true));
		host.tabLabels[intID].setTextColor(host.labelColorSelected);
		
		host.selectTab(intID);
		
		host.currentTab = intID;

	}

}
