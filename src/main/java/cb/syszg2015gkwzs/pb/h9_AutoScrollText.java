/*
 * Draws its own text and, once startScroll is called, moves it left by speed pixels on each frame.
 * init must run first: while paint is unset, onDraw falls back to normal TextView drawing.
 */
package cb.syszg2015gkwzs.pb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 单行滚动文字（跑马灯）：文字从右向左移动，移出左边后从右边重新进入。
 */
public class h9_AutoScrollText extends TextView {

	private float textLength = 0f;
	private float viewWidth = 0f;
	/**
	 * Distance the text has moved left from the right edge; the text is drawn at x = viewWidth -
	 * step.
	 */
	private float step = 0f;
	private float speed = 0.5f;
	private boolean isStarting = false;
	private Paint paint = null;

	public h9_AutoScrollText(Context context) {
		super(context);
	}

	public h9_AutoScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化：文字颜色、每帧移动的像素，宽度取控件宽，未布局时取屏幕宽
	 */
	public void init(WindowManager windowManager, int color, float speed) {
		paint = getPaint();
		paint.setColor(color);
		setTextColor(color);
		textLength = paint.measureText(getText().toString());
		viewWidth = getWidth();
		if (viewWidth == 0 && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		this.speed = speed;
		step = 0f;
	}

	/** 开始滚动 */
	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		// Centres the baseline vertically. Ascent is negative, so the height minus descent minus
		// ascent, halved, puts the middle of the text at half the view height.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(getText().toString(), viewWidth - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += speed;
		// Wraps once the right end of the text has left the view. With a 480-pixel view and
		// 120-pixel text, step resets after passing 600.
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		// Requests the next frame only while scrolling is on, which keeps the animation going.
		invalidate();
	}
}
