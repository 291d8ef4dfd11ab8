/*
 * Builds a sliding menu inside a horizontal scroller. initViews adds the pages to the first child
 * layout and waits for one global layout pass. layoutPages then sizes the pages and scrolls to the
 * content page. menuClick flips menuOut, scrolls to 0 to reveal the menu list or to menuWidth to
 * cover it, and reports the new state to the listener. setMenuButton must be called before that
 * first layout, because layoutPages measures the button.
 */
package cb.syszg2015gkwzs.pb;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 左滑菜单：第 0 页是透明占位(宽度为菜单宽)，第 1 页是内容页。
 * 滚到菜单宽度处显示内容页，滚回 0 时露出下面的分组菜单，内容页左侧的菜单按钮仍可点。
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Index 0 is the spacer sized to menuWidth; every later page gets the full width of this view.
	 */
	private View[] pages;
	private ButtonStateListener listener;
	private ListView menu;
	private Button menuButton;
	/**
	 * Scroll offset at which the content page fills the view: the view's width minus the button's
	 * natural width. For example, a 720-pixel view and a 120-pixel button give 600, so 120 pixels
	 * of the content page stay visible when the menu is out.
	 */
	private int menuWidth;
	private boolean menuOut = false;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	/** 放入各页，布局完成后按本控件宽度摆好，先显示内容页 */
	public void initViews(View[] pages, ButtonStateListener listener, ListView menu) {
		this.pages = pages;
		this.listener = listener;
		this.menu = menu;
		ViewGroup parent = (ViewGroup) getChildAt(0);
		for (int i = 0; i < pages.length; i++) {
			// Widths start at zero and are set in layoutPages once this view's width is known.
			parent.addView(pages[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// Removing the listener first means the sizing runs only once, on the first layout
				// pass.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				layoutPages();
			}
		});
	}

	public void setMenuButton(Button menuButton) {
		this.menuButton = menuButton;
	}

	/** 菜单按钮：菜单关着就滑开，开着就滑回内容页 */
	public void menuClick(Activity activity) {
		// 收起软键盘，免得挡住菜单
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		// The state flips before scrolling, so each click reverses the one before it.
		menuOut = !menuOut;
		if (menuOut) {
			menu.setVisibility(View.VISIBLE);
			smoothScrollTo(0, 0);
		} else {
			smoothScrollTo(menuWidth, 0);
			menu.setVisibility(View.INVISIBLE);
		}
		listener.onMenuStateChanged(menuOut);
	}

	private void layoutPages() {
		int width = getWidth();
		// UNSPECIFIED lets the button report its natural width, whatever the parent allows.
		menuButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		menuWidth = width - menuButton.getMeasuredWidth();
		pages[0].getLayoutParams().width = menuWidth;
		for (int i = 1; i < pages.length; i++) {
			pages[i].getLayoutParams().width = width;
		}
		pages[0].requestLayout();
		// The scroll is posted so that it runs after the relayout. It restores whichever side
		// menuOut names.
		post(new Runnable() {
			public void run() {
				scrollTo(menuOut ? 0 : menuWidth, 0);
			}
		});
	}

	// 只随菜单按钮滑动，手指拖动不滚动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here and in onTouchEvent means the scroller never consumes touches. Only
		// menuClick moves it.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
