/*
 * Action callback that does nothing when selected; it holds a reference to the card payment
 * screen.
 */
package app.ui;

import cb.syszg2015gkwzs.ocx.ActionCallback;

class SysCardEmptyCallback implements ActionCallback {

	final h9_win_Tab_Pay_SysCard card;
	
	SysCardEmptyCallback(h9_win_Tab_Pay_SysCard card){
		this.card = card;
	}
	
	@Override
	public void onSelect() {
		
	}

}
