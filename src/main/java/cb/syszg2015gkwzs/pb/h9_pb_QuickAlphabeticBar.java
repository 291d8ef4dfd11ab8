/*
 * Draws 27 index labels in equal-height cells and turns touches into list jumps. The touched
 * cell's label is looked up in alphaIndexer, the ListView moves to that position, and the label is
 * shown in the fast_position TextView of the activity given to init. init must be called before
 * the first touch. setListView must be called before any touch on a label that alphaIndexer holds.
 */
package cb.syszg2015gkwzs.pb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;

import java.util.HashMap;

/**
 * 右侧字母索引条：按住某个字母，列表跳到该字母下的第一个联系人，并在中间浮出该字母。
 */
public class h9_pb_QuickAlphabeticBar extends View {

	/**
	 * The order fixes each cell index: cell 0 is "#", cell 1 is "A", and so on to cell 26 for "Z".
	 */
	public static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Activity activity;
	private ListView listView;
	/**
	 * Starts empty, so no touch moves the list until positions are supplied.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private float barHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public h9_pb_QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 浮出字母用的文本框在这个窗口里，按下时再找(列表页可能还没放进窗口) */
	public void init(Activity ctx) {
		this.activity = ctx;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 各字母在列表中的首个位置，由列表适配器给出 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each cell is a 27th of the height. The text is 80% of the cell, and its baseline sits
		// 80% of the way down the cell. With 540 pixels, cell i spans 20 pixels and its baseline
		// is at 20i + 16.
		float cell = getHeight() / (float) letters.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 还没量出高度时(setBarHeight 给了 0)用当前高度
		float height = barHeight > 0 ? barHeight : getHeight();
		TextView dialogText = (TextView) activity.findViewById(R.id.fast_position);
		// Touch y divided by cell height picks the cell. With height 540, each cell is 20 pixels,
		// so y = 470 gives 23, which is "W".
		int selectIndex = (int) (event.getY() / (height / letters.length));
		// An index outside 0..26 skips the jump, but the release check below still runs.
		if (selectIndex >= 0 && selectIndex < letters.length) {
			String key = letters[selectIndex];
			// A letter with no entry leaves both the list position and the floating label
			// unchanged.
			if (alphaIndexer.containsKey(key)) {
				listView.setSelection(alphaIndexer.get(key));
				dialogText.setText(key);
				dialogText.setVisibility(View.VISIBLE);
			}
		}
		int action = event.getAction();
		// Every event, moves included, updates the selection; only release or cancel hides the
		// label.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dialogText.setVisibility(View.INVISIBLE);
		}
		// Returning true claims the gesture, so the move and up events keep arriving here.
		return true;
	}
}
