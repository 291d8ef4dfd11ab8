/*
 * Builds an AlertDialog in one of two forms. With okText set, it shows msg, an OK button that runs
 * okAction and, if given, a negative button labelled otherTexts[0]. With okText null, it ignores
 * msg and shows otherTexts as a list. Both forms share one listener that maps the click to an
 * index in otherActions.
 */
package cb.syszg2015gkwzs.ocx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框构造：有确定按钮时，其余选项是取消类按钮；没有确定按钮时，其余选项是一个选择列表。
 */
public class AlertBuilder {

	public static AlertDialog create(Context context, String title, String msg, String okText, final ActionCallback okAction,
			final String[] otherTexts, final ActionCallback[] otherActions, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
		DialogInterface.OnClickListener otherListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The negative button reports BUTTON_NEGATIVE, which maps to index 0, while list
				// taps report their position, so the second item runs otherActions[1].
				// Out-of-range or null entries do nothing.
				int index = which == DialogInterface.BUTTON_NEGATIVE ? 0 : which;
				if (otherActions != null && index >= 0 && index < otherActions.length && otherActions[index] != null) {
					otherActions[index].onSelect();
				}
			}
		};
		if (okText == null) {
			builder.setItems(otherTexts, otherListener);
			return builder.create();
		}
		builder.setMessage(msg);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (okAction != null) {
					okAction.onSelect();
				}
			}
		});
		// Only the first of otherTexts becomes a button.
		if (otherTexts != null && otherTexts.length > 0) {
			builder.setNegativeButton(otherTexts[0], otherListener);
		}
		return builder.create();
	}
}
