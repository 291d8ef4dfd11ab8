/*
 * ActionCallback whose onSelect has an empty body, so selecting it changes nothing.
 */
package app.ui;

import cb.syszg2015gkwzs.ocx.ActionCallback;

class NoOpAction implements ActionCallback {
			@Override
			public void onSelect() {

			}
		}
