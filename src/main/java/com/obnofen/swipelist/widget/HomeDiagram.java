/*
 * Draws temperature and humidity as smoothed curves on one shared vertical scale, with a baseline,
 * tick labels from 0 to 24 in steps of 3, a legend, and a marker and value at each series' last
 * sample. Lists arrive through setData or fillData. onDraw first calls getZeroLine to derive minY,
 * maxY and distanceY from both lists, then sets the per-unit sizes in fields that drawBrokenLine,
 * drawCurrentLine and the zero line all read. The value -999 marks a missing reading: it is left
 * out of the scale and breaks the curve, and initList can replace it with the rounded average of
 * the valid readings.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.view.View;

import com.belvenix.gesture.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import utils.CommonUtils;

public class HomeDiagram extends View {
	private String link_t;
	private String link_h;
	private float dotted_text;
	private List<Float> temperatureList;
	private List<Float> humidityzList;
	private Bitmap bitmap_point;

	/**
	 * Ids passed to drawBrokenLine and switched on in getEffect to choose the curve style.
	 */
	private final int temperatureType = 10001;
	private final int humidityzType = 20001;
	/**
	 * Sentinel for a missing reading; list values are unboxed before comparing, so a stored -999.0
	 * matches.
	 */
	private float signNumb = -999;
	/**
	 * Set by getZeroLine when either series has a negative valid value; drawBrokenLine then draws
	 * the dashed zero line.
	 */
	private boolean hasZeroDown = false;

	private Path mPath;
	private Paint mPaint;
	private Paint starPaint;
	private Paint paint_date;
	private Paint temp_Paint;
	private Paint paint_brokenLine;
	private Paint paint_brokenline_big;
	private Paint framPanint;

	private Paint white_Paint;
	private Paint now_paint;

	private float width;
	Path now_path;
	private float moveLeft = 0;
	private float moveUp = 0;

	/**
	 * Band kept below the baseline for the tick labels, set in init to twice tb.
	 */
	private float subHeight;
	private float oneHeight;
	private float pannleHeight;
	/**
	 * Horizontal spacing between consecutive samples: width / 6, so each label step of 3 spans six
	 * samples.
	 */
	private float oneWidth;
	private float tb;
	private Paint paint_dottedline;
	/**
	 * Number of label intervals; drawDate draws markCount + 1 labels.
	 */
	private float markCount = 8;
	private int fineLineColor = 0x5faaaaaa;
	private int blueLineColor = 0xff00ffff;
	private int orangeLineColor = 0xffd56f2b;
	private int tempColor = 0xff000000;
	private int whiteColor = 0xffffffff;
	private Typeface type;

	private float zeroHeight = 0;
	/**
	 * minY holds the size of the most negative value (0 if none) and is added to every value so
	 * the lowest point sits on the baseline; distanceY = maxY + minY is the span mapped onto
	 * pannleHeight.
	 */
	private float maxY = 0;
	private float minY = 0;
	private float distanceY = 0;

	public HomeDiagram(Context context) {
		super(context);
		// The typeface must exist before init, which assigns it to the paints.
		type = Typeface.createFromAsset(context.getAssets(), "yuyuan.ttf");
		init();
	}

	public float getDotted_text() {
		return dotted_text;
	}

	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}

	/**
	 * 得到温度的数据
	 * 
	 * @return
	 */
	public List<Float> getTemperatureList() {
		return temperatureList;
	}

	/**
	 * 得到湿度的数据
	 * 
	 * @return
	 */
	public List<Float> getHumidityzList() {
		return humidityzList;
	}

	/**
	 * Stores the lists by reference and requests a redraw; fillData stores them without
	 * invalidating, so the chart changes only on the next draw.
	 */
	public void setData(List<Float> temperatureList, List<Float> humidityzList) {
		this.humidityzList = humidityzList;
		this.temperatureList = temperatureList;
		invalidate();
	}

	public void fillData(List<Float> temperatureList, List<Float> humidityzList) {
		this.humidityzList = humidityzList;
		this.temperatureList = temperatureList;
	}

	public void init() {
		link_t = getResources().getString(R.string.link_t);
		link_h = getResources().getString(R.string.link_h);

		// 小球的图标
		now_path = new Path();
		bitmap_point = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_point_blue);

		// 绘制曲线
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(whiteColor);
		mPath = new Path();
		starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		starPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		starPaint.setColor(0xffffff00);

		Resources r = getResources();
		tb = r.getDimension(R.dimen.historyscore_tb);
		moveUp = r.getDimension(R.dimen.move_upt);

		subHeight = tb * 2;
		paint_date = new Paint();
		paint_date.setTypeface(type);
		paint_date.setStrokeWidth(tb * 0.1f);
		paint_date.setTextSize(tb * 1.2f);
		paint_date.setColor(whiteColor);

		/**
		 * 曲线
		 */
		paint_brokenLine = new Paint();
		paint_brokenLine.setTypeface(type);
		paint_brokenLine.setStrokeWidth(tb * 0.1f);
		paint_brokenLine.setColor(whiteColor);
		paint_brokenLine.setAntiAlias(true);

		paint_dottedline = new Paint();
		paint_dottedline.setTypeface(type);
		paint_dottedline.setStrokeWidth(1);
		paint_dottedline.setColor(whiteColor);

		paint_brokenline_big = new Paint();
		paint_brokenline_big.setTypeface(type);
		paint_brokenline_big.setStrokeWidth(1);
		paint_brokenline_big.setColor(whiteColor);
		paint_brokenline_big.setAntiAlias(true);
		paint_brokenline_big.setTextSize(18);

		framPanint = new Paint();
		framPanint.setTypeface(type);
		framPanint.setAntiAlias(true);
		framPanint.setStrokeWidth(2);

		temp_Paint = new Paint();
		temp_Paint.setTypeface(type);
		temp_Paint.setStrokeWidth(tb * 0.1f);
		temp_Paint.setTextSize(tb * 1.2f);
		temp_Paint.setColor(whiteColor);

		white_Paint = new Paint();
		white_Paint.setTypeface(type);
		white_Paint.setStrokeWidth(1);
		white_Paint.setTextSize(18);
		white_Paint.setColor(0xbbffffff);

		// 当前点到底线的虚线
		now_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		now_paint.setTypeface(type);
		now_paint.setStyle(Paint.Style.STROKE);
		now_paint.setColor(whiteColor);
		now_paint.setStrokeWidth(1);

		// Dash of 1 px on, 2 px off, phase 1, for the vertical line from the latest sample down to
		// the baseline.
		PathEffect eff = new DashPathEffect(new float[] { 1, 2, 1, 2 }, 1);
		now_paint.setPathEffect(eff);
	}

	/**
	 * 将没采到的数据进行处理
	 * 
	 */
	public List<Float> initList(List<Float> lists) {
		// Edits the list in place and returns the same list; a null or empty list comes back
		// unchanged.
		if (lists != null && lists.size() > 0) {
			// 如果采集失败，取平均值来代替为获取数据
			int count = 0;
			float total = 0;
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i) != signNumb) {
					total += lists.get(i);
					count++;
				}
			}
			// Example: [20.0, -999, 21.0, 22.0] gives total 63, count 3, avg 21.0, and the -999
			// entry becomes 21.0.
			float avg = total / count;
			// The ".0" pattern rounds to one decimal; US symbols make the decimal separator '.',
			// which Float.parseFloat requires.
			DecimalFormat df = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
			String f = df.format(avg);
			avg = Float.parseFloat(f);

			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i) == signNumb && count > 0) {
					lists.set(i, avg);
				}
			}
		}
		return lists;
	}

	@Override
	protected void onDraw(Canvas c) {
		// Only the temperature list is checked, but the humidity list is also read by index below,
		// so both must hold at least one value.
		if (temperatureList == null || temperatureList.size() == 0) {
			return;
		}
		getZeroLine(temperatureList);

		// Example: a 900 px wide view gives 900 * 0.9 / 8 = 101.25 px per label interval and
		// oneWidth = 16.875 px.
		width = getWidth() * 0.90f / (markCount);
		pannleHeight = getHeight() - subHeight - moveUp;
		// Falls back to 1 when distanceY is 0, e.g. when getZeroLine returned early on the first
		// draw or every value is 0.
		oneHeight = pannleHeight / (distanceY == 0 ? 1 : distanceY);
		oneWidth = width / 3 / 2;

		moveLeft = getMoveLeft();
		drawStraightLine(c);// 绘制底下刻度线
		drawDate(c);// 时间
		drawTips(c);// 温度 湿度
		drawBrokenLine(c, temperatureList, temperatureType);// 温度值
		drawBrokenLine(c, humidityzList, humidityzType);// 湿度值
		drawCurrentLine(c, (float) (temperatureList.size() - 1),
				temperatureList.get(temperatureList.size() - 1),
				(float) (humidityzList.size() - 1),
				humidityzList.get(humidityzList.size() - 1));// 绘制当前实时温度，湿度色
	}

	/**
	 * 绘制底部刻度线
	 * 
	 * @param c
	 */
	public void drawStraightLine(Canvas c) {
		// The baseline lies at pannleHeight + moveUp, where a value equal to -minY is drawn.
		c.drawLine(0, getHeight() - subHeight, getWidth(), getHeight()
				- subHeight, paint_brokenline_big);
	}

	/***
	 * 通览曲线
	 * 
	 * @param c
	 * @param datas
	 * @param eff_type
	 */
	public void drawBrokenLine(Canvas c, List<Float> datas, int eff_type) {
		float x1 = 0.0f;
		float endY = 0.0f;
		PathEffect eff = getEffect(eff_type);
		// mPath is a shared field; each segment below also moves to its own start, so the path is
		// a set of separate pieces.
		mPath.moveTo(x1 + moveLeft,
				(float) (pannleHeight - (datas.get(0) + minY) * oneHeight
						+ moveUp));

		for (int i = 0; i < datas.size(); i++) {
			if (i + 1 >= datas.size()) {
				continue;
			}

			// 其中有一个点设备断开，就不绘制曲线
			if (datas.get(i) == signNumb || datas.get(i + 1) == signNumb) {
				continue;
			}

			// 最后一个点用虚线连到底线
			if (i == datas.size() - 2) {
				// On the last pair, a dashed vertical runs from the final sample down to the
				// baseline; it is skipped if either value of that pair is missing.
				Path path = new Path();
				path.moveTo((float) ((i + 1) * oneWidth + moveLeft),
						(float) (pannleHeight
								- (datas.get(i + 1) + minY) * oneHeight
								+ moveUp));
				path.lineTo((i + 1) * oneWidth + moveLeft, getHeight()
						- subHeight);
				c.drawPath(path, now_paint);
			}

			// Both control points sit at the segment's horizontal midpoint, the first at the start
			// height and the second at the end height, giving an S-shaped curve with flat ends.
			// Example: samples 0 and 1 with oneWidth 16.875 and moveLeft 36 give x1 = x2 ≈ 44.4
			// and x3 = 52.875.
			x1 = (i * oneWidth + moveLeft + (i + 1) * oneWidth + moveLeft) / 2;
			float x2 = x1;
			float x3 = (i + 1) * oneWidth + moveLeft;

			// 超出范围时沿用上一段终点的Y值
			float y1;
			// -999 was already skipped above, so this matches only +999, which reuses the end
			// height of the previous drawn segment (0 before any segment).
			if (Math.abs(datas.get(i)) == 999.0) {
				y1 = endY;
			} else {
				y1 = (float) (pannleHeight
						- (datas.get(i) + minY) * oneHeight + moveUp);
			}
			float y2 = (float) (pannleHeight
					- (datas.get(i + 1) + minY) * oneHeight + moveUp);
			float y3 = (float) (pannleHeight
					- (datas.get(i + 1) + minY) * oneHeight + moveUp);

			// 数据缺失不绘图
			if (datas.get(i) != signNumb && datas.get(i + 1) != signNumb) {
				// 连接曲线前一条数据不为-999，
				if (datas.get(i) != signNumb && datas.get(i + 1) != signNumb) {
					mPath.moveTo((float) (i * oneWidth + moveLeft),
							(float) (pannleHeight
									- (datas.get(i) + minY) * oneHeight + moveUp));
					mPath.cubicTo(x1, y1, x2, y2, x3, y3);
				}
				endY = (float) (pannleHeight
						- (datas.get(i + 1) + minY) * oneHeight + moveUp);
			}

		}
		// The style applies to the whole path at once; the reset leaves mPath empty for the next
		// series.
		mPaint.setPathEffect(eff);
		c.drawPath(mPath, mPaint);
		mPath.reset();

		// A value of 0 maps to pannleHeight - minY * oneHeight + moveUp, so the label and dashed
		// line mark zero on the shared scale.
		if (hasZeroDown) {

			c.drawText("0", 0,
					(float) (pannleHeight - minY * oneHeight + moveUp),
					white_Paint);

			Paint mPaintxy = new Paint();
			mPaintxy.setStyle(Paint.Style.STROKE);
			int fineLineColor = getResources().getColor(R.color.white6);
			mPaintxy.setColor(fineLineColor);
			Path path = new Path();
			path.moveTo(20, (float) (pannleHeight - minY * oneHeight + moveUp));
			path.lineTo(getWidth(),
					(float) (pannleHeight - minY * oneHeight + moveUp));
			PathEffect zero_eff = new DashPathEffect(new float[] { 1, 4, 1, 4 },
					0);
			mPaintxy.setPathEffect(zero_eff);
			c.drawPath(path, mPaintxy);
			paint_dottedline.setColor(whiteColor);
		}
	}

	/**
	 * Labels read 0, 3, … 24, each shifted 9 px left of its tick position with its baseline at the
	 * bottom edge; the text uses white_Paint, not paint_date.
	 */
	public void drawDate(Canvas c) {
		int date_count = 0;
		for (int i = 0; i <= markCount; i++) {
			paint_date.setStrokeWidth(2.8f * tb);
			c.drawText(date_count + "", (float) (moveLeft + width * i) - 9,
					getHeight(), white_Paint);
			date_count = date_count + 3;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes both spec sizes as they are, whatever the measure mode.
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	private PathEffect getEffect(int type) {

		PathEffect temp_effect = null;
		PathEffect humidity_effect = null;
		PathEffect effect = null;
		// Any other type leaves effect null, which clears the path effect on mPaint.
		switch (type) {
		case temperatureType:
			temp_effect = new CornerPathEffect(10);
			effect = temp_effect;
			break;
		case humidityzType:
			humidity_effect = new DashPathEffect(new float[] { 10, 3 }, 0);
			effect = humidity_effect;
			break;
		}
		return effect;
	}

	/**
	 * 绘制温度、湿度图例
	 * 
	 * @param c
	 */
	private void drawTips(Canvas c) {
		float linex = getWidth() * 0.8f;

		paint_dottedline.setTextSize(getResources().getDimension(
				R.dimen.main_addhost_hostid));

		Paint mPaintxy = new Paint();
		mPaintxy.setStyle(Paint.Style.STROKE);
		mPaintxy.setColor(whiteColor);
		Path path = new Path();
		// The dashed line at y 17 sits beside link_h at y 25 and matches the humidity style; the
		// rounded-corner line at y 47 sits beside link_t at y 55 and matches temperature.
		path.moveTo(linex, 17);
		path.lineTo(50f + linex, 17);
		PathEffect eff = new DashPathEffect(new float[] { 10, 3 }, 0);
		mPaintxy.setPathEffect(eff);
		c.drawPath(path, mPaintxy);
		path.reset();

		path.moveTo(linex, 47);
		path.lineTo(linex + 60, 47);
		PathEffect eff1 = new CornerPathEffect(10);
		mPaintxy.setPathEffect(eff1);
		c.drawPath(path, mPaintxy);

		paint_dottedline.setAntiAlias(true);
		paint_dottedline.setFlags(Paint.ANTI_ALIAS_FLAG);
		c.drawText(link_t, 60 + linex, 55, paint_dottedline);// 温度
		c.drawText(link_h, 60 + linex, 25, paint_dottedline);// 湿度
	}

	/**
	 * 取出非断线的值，保存在另外的集合中，计算纵轴范围
	 * 
	 * @param t
	 */
	private void getZeroLine(List<Float> t) {
		// On either early return the scale fields keep their previous values.
		if (humidityzList == null || humidityzList.size() == 0) {
			return;
		}

		List<Float> tempH = new ArrayList<Float>();
		List<Float> tempT = new ArrayList<Float>();
		// 取出正常的值，判断是否有小于0的
		for (int i = 0; i < humidityzList.size(); i++) {
			if (humidityzList.get(i) != signNumb) {
				tempH.add(humidityzList.get(i));
			}
		}

		for (int i = 0; i < temperatureList.size(); i++) {
			if (temperatureList.get(i) != signNumb) {
				tempT.add(temperatureList.get(i));
			}
		}

		if (null == tempH || tempH.size() <= 0 || tempT.size() <= 0) {
			return;
		}
		float minH_zero = Collections.min(tempH);
		float minT_zero = Collections.min(tempT);
		// Maxima are taken as absolute values before the larger one becomes maxY.
		float maxH_zero = Math.abs(Collections.max(tempH));
		float maxT_zero = Math.abs(Collections.max(tempT));

		// 判断原数据中是否有数据为负值
		hasZeroDown = minH_zero < 0 || minT_zero < 0;

		// 计算最大值和最小值的差
		maxY = maxH_zero > maxT_zero ? maxH_zero : maxT_zero;
		minY = minH_zero < minT_zero ? minH_zero : minT_zero;
		// Example: temperatures -5..30 and humidity 40..80 give maxY = 80, minY = 5 and distanceY
		// = 85, so -5 lands on the baseline and 80 lands at moveUp.
		minY = minY > 0 ? 0 : Math.abs(minY);
		distanceY = maxY + minY;
	}

	/**
	 * 根据控件宽度计算曲线左侧偏移量
	 * 
	 * @return
	 */
	private float getMoveLeft() {
		// The offset is one tenth of the measured width after CommonUtils.px2dip converts it.
		int width2 = getMeasuredWidth();
		float wi = CommonUtils.px2dip(getContext(), width2);
		float movelef = wi / 10;
		return movelef;
	}

	/**
	 * 画出当前点的数值
	 */
	private void drawCurrentState(Canvas c, float x, float y, float numb,
			int type) {
		// Type 1 selects ℃ and any other type %HR; the bitmap is centred on the point.
		String sign = "%HR";
		paint_dottedline.setTextSize(22);
		if (type == 1) {
			sign = "℃";
		}
		c.drawBitmap(bitmap_point,
				(float) (x - bitmap_point.getWidth() / 2),
				(float) (y - bitmap_point.getHeight() / 2), null);
		// Type 0 places the text 40 px above the point; any other type places it 60 px below.
		if (type == 0) {
			c.drawText(numb + sign,
					(float) (x - bitmap_point.getWidth() / 2), y - 40,
					paint_dottedline);
		} else {
			c.drawText(numb + sign,
					(float) (x - bitmap_point.getWidth() / 2), 60 + y,
					paint_dottedline);
		}
	}

	/**
	 * 绘制当前点温度和湿度
	 * 
	 * @param c
	 * @param tX
	 * @param tY
	 * @param hX
	 * @param hY
	 */
	private void drawCurrentLine(Canvas c, float tX, float tY, float hX,
			float hY) {
		// 最新的点的值
		float tNum = tY;
		float hNum = hY;

		// Uses the same value-to-pixel mapping as drawBrokenLine, so the markers sit on the curve
		// ends.
		tY = (float) (pannleHeight - (minY + tY) * oneHeight + moveUp);
		hY = (float) (pannleHeight - (minY + hY) * oneHeight + moveUp);

		// Both markers use this x from the last temperature index; hX is not read.
		tX = (float) (oneWidth * tX + moveLeft);

		drawCurrentState(c, tX, tY, tNum, 1);
		drawCurrentState(c, tX, hY, hNum, 2);
	}

}
