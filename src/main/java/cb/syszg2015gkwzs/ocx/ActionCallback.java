/*
 * Single-method callback that AlertBuilder runs for a chosen button or list item.
 */
package cb.syszg2015gkwzs.ocx;

/** 对话框按钮或列表项被选中时执行的动作 */
public interface ActionCallback {
	void onSelect();
}
