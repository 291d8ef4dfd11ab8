/*
 * Dialog action that starts h9_win_WebBro from the shared tab host instance, passing the stored
 * URL as the OpenURLDoStr extra and adding the new-task flag.
 */
package app.ui;

import android.content.Intent;

import cb.syszg2015gkwzs.ocx.ActionCallback;

class ShowMessageCallback implements ActionCallback {

	final MessageDialogHandler handler;
	
	private final String url;
	
	ShowMessageCallback(final MessageDialogHandler handler, final String url){
		this.handler = handler;
		this.url = url;
	}
	
	@Override
	public void onSelect() {
		Intent intent = new Intent();
		intent.putExtra("OpenURLDoStr", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(h9_win_Tab_Host.instance, h9_win_WebBro.class);
		h9_win_Tab_Host.instance.startActivity(intent);
	}

}
