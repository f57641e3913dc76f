package com.obnofen.swipelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that draws grid lines between its cells: a line on the right of every cell except
 * the last column, and one under every cell except the last row.
 */
public class LineGridView extends GridView {

	private Paint linePaint;

	public LineGridView(Context context) {
		this(context, null);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		int columns = Math.max(1, getNumColumns());
		int first = getFirstVisiblePosition();
		int total = getAdapter() == null ? count : getAdapter().getCount();
		int lastRow = (total - 1) / columns;
		for (int i = 0; i < count; i++) {
			View cell = getChildAt(i);
			int position = first + i;
			if (position % columns != columns - 1) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (position / columns != lastRow) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
