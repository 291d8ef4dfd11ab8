/*
 * Keeps the menu button's selected state matching whether the group menu is open.
 */
package cb.syszg2015gkwzs.pb;

import android.widget.Button;

/**
 * 菜单按钮的状态：分组菜单打开时按钮为选中状态，关闭时恢复。
 */
public class ButtonStateListener {

	private final Button menuButton;

	public ButtonStateListener(Button menuButton) {
		this.menuButton = menuButton;
	}

	/** 菜单打开或关闭后调用 */
	public void onMenuStateChanged(boolean menuOut) {
		menuButton.setSelected(menuOut);
	}
}
