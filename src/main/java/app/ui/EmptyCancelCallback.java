package app.ui;

import cb.syszg2015gkwzs.ocx.ActionCallback;

class EmptyCancelCallback implements ActionCallback {

	final MessageDialogHandler pThis;
	
	EmptyCancelCallback(MessageDialogHandler pThis){
		this.pThis = pThis;
	}
	
	@Override
	public void onSelect() {
		
	}

}
