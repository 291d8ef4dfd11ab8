/*
 * Action callback that does nothing when selected; the message dialog uses it for its cancel
 * button.
 */
package app.ui;

import cb.syszg2015gkwzs.ocx.ActionCallback;

class EmptyCancelCallback implements ActionCallback {

	final MessageDialogHandler handler;
	
	EmptyCancelCallback(MessageDialogHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onSelect() {
		
	}

}
