/*
 * Draws a 24-hour line chart of temperature and humidity on a custom View. setData fills -999 gaps
 * with each list's average. Every onDraw then scans both lists for their range, sizes the grid
 * from the view, and draws the baseline, hour labels, legend, the two curves and markers for the
 * latest readings. The range fields maxY, minY and distanceY and the sizes width, oneWidth,
 * oneHeight and pannleHeight are shared state that getZeroLine and onDraw set before any drawing
 * method reads them. A value v maps to y = pannleHeight - (v + minY) * oneHeight + moveUp, so the
 * lowest value sits on the baseline at getHeight() - subHeight and maxY sits at moveUp.
 */
package com.obnofen.swipelist.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class CopyOfHomeDiagram extends View {
	private final int temperatureType = 10001;
	private final int humidityzType = 20001;
	/**
	 * Compared with == against list entries, so a missing reading must be exactly -999 to be
	 * skipped or replaced.
	 */
	private float signNumb = -999;// -999标识温湿度为空
	private Paint mPaint, starPaint, framPanint, temp_Paint, white_Paint, paint_brokenLine,
			paint_dottedline, paint_brokenline_big, paint_date, now_paint;// 画笔
	private Bitmap bitmap_point;
	private Path mPath;
	private List<Float> temperatureList, humidityzList;
	/**
	 * Horizontal distance between two hour labels: 90% of the view width split into markCount
	 * parts.
	 */
	private float width; // 高由宽来定
	private float dotted_text;
	private float pannleHeight;
	/**
	 * Horizontal step between consecutive data points, one sixth of width, so each 3-hour label
	 * step holds six points; e.g. an 800 px view gives width 90 and oneWidth 15.
	 */
	private float oneWidth;
	private float tb;// 单位高度
	private float moveLeft;// 移动横坐标dp
	private float moveUp;// 移动纵坐标dp
	/**
	 * drawDate loops up to this value inclusively, so 8 gives nine labels from 0 to 24.
	 */
	private float markCount = 8;// w按几格算。
	private float subHeight;// 平均下降的高度
	/**
	 * Pixels per unit of value: pannleHeight divided by distanceY, or by 1 when the range is zero.
	 */
	private float oneHeight;
	private int fineLineColor = 0x5FAAAAAA;
	private int orangeLineColor = 0xFFD56F2B;// 橙色
	private int blueLineColor = 0xFF00FFFF;
	private int tempColor = 0xFF000000;
	private int whiteColor = 0xFFFFFFFF;
	private Typeface type;
	private boolean hasZeroDown = false;// 是否有负温度或负湿度
	private float zeroHeight = 0;
	/**
	 * Written by getZeroLine: maxY is the larger of the two lists' maximum magnitudes, minY is the
	 * magnitude of the lowest negative value or 0, and distanceY is their sum.
	 */
	private float maxY = 0;
	private float minY = 0;
	private float distanceY = 0;

	@SuppressWarnings("deprecation")
	public CopyOfHomeDiagram(Context context) {
		super(context);
		// 设置文字字体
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
	 * Both lists are stored after initList replaces their -999 entries in place, so the caller's
	 * lists are changed too; fillData stores them as given.
	 */
	public void setData(List<Float> temperatureList,
			List<Float> humidityzList) {
		this.humidityzList = initList(humidityzList);
		this.temperatureList = initList(temperatureList);
		
	}

	public void fillData(List<Float> temperatureList,
			List<Float> humidityzList) {
		this.humidityzList = humidityzList;
		this.temperatureList = temperatureList;
	}

	/**
	 * Averages the entries that are not -999 and rounds the average to one decimal, using US
	 * symbols so the decimal point always parses back. It then writes that average into each -999
	 * slot; e.g. [20, -999, 22] becomes [20, 21.0, 22]. Null or empty input is returned unchanged.
	 */
	public List<Float> initList(List<Float> lists) {
		if (lists == null || lists.size() <= 0) {
			return lists;
		}
		float temp = 0;
		int sum = 0;
		// 求平均值（去除-999）
		for (int j = 0; j < lists.size(); j++) {
			if (lists.get(j) == signNumb) {
			} else {
				temp += lists.get(j);
				sum += 1;
			}
		}
		float averageHumi = temp / sum;
		// 平均值保留一位小数
		averageHumi = Float.parseFloat(new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US))
				.format(averageHumi));
		// 将-999标识变成平均值
		for (int j = 0; j < lists.size(); j++) {
			if (lists.get(j) == signNumb && sum > 0) {
				lists.set(j, averageHumi);
			}
		}
		return lists;
	}

	Path now_path = null;

	@SuppressWarnings("deprecation")
	public void init() {
		now_path = new Path();
		// 设置当前数据图标
		bitmap_point = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_point_blue);
		// 设置画数据的笔
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.WHITE);
		mPath = new Path();
		// 得到数据的笔
		starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		starPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		starPaint.setColor(Color.YELLOW);

		Resources rs = getResources();
		tb = rs.getDimension(R.dimen.historyscore_tb);// 得到单位长度
		moveUp = rs.getDimension(R.dimen.move_upt);
		subHeight = tb * 2;// 得到每个格子的高度
		// 坐标系的画笔
		paint_date = new Paint();
		paint_date.setTypeface(type);
		paint_date.setStrokeWidth(0.1f * tb);
		paint_date.setTextSize(tb * 1.2f);
		paint_date.setColor(Color.WHITE);
		// 设置node 标签的画笔
		paint_brokenLine = new Paint();
		paint_brokenLine.setTypeface(type);
		paint_brokenLine.setStrokeWidth(0.1f * tb);
		paint_brokenLine.setColor(Color.WHITE);
		paint_brokenLine.setAntiAlias(true);

		paint_dottedline = new Paint();
		paint_dottedline.setTypeface(type);
		paint_dottedline.setStrokeWidth(1);
		paint_dottedline.setColor(Color.WHITE);

		paint_brokenline_big = new Paint();
		paint_brokenline_big.setTypeface(type);
		paint_brokenline_big.setStrokeWidth(1);
		paint_brokenline_big.setColor(Color.WHITE);
		paint_brokenline_big.setAntiAlias(true);
		paint_brokenline_big.setTextSize(18);

		// 防止边缘的锯齿
		framPanint = new Paint();
		framPanint.setTypeface(type);
		framPanint.setAntiAlias(true);
		framPanint.setStrokeWidth(2);

		temp_Paint = new Paint();
		temp_Paint.setTypeface(type);
		temp_Paint.setStrokeWidth(0.1f * tb);
		temp_Paint.setTextSize(tb * 1.2f);
		temp_Paint.setColor(Color.WHITE);

		white_Paint = new Paint();
		white_Paint.setTypeface(type);
		white_Paint.setStrokeWidth(1);
		white_Paint.setTextSize(18);
		white_Paint.setColor(0xBBFFFFFF);

		// 虚线
		now_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		now_paint.setTypeface(type);
		now_paint.setStyle(Paint.Style.STROKE);
		now_paint.setColor(Color.WHITE);
		now_paint.setStrokeWidth(1);
		// Dotted stroke for the vertical drop line from the newest point to the baseline.
		now_paint.setPathEffect(new DashPathEffect(new float[] { 1, 2, 1, 2 },
				1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 获取0的具体高度，以确定高度。
		getZeroLine(temperatureList);
		width = getWidth() * 0.9f / markCount;
		pannleHeight = getHeight() - subHeight - moveUp;
		oneHeight = pannleHeight / (distanceY == 0 ? 1 : distanceY);
		oneWidth = width / 3 / 2;
		moveLeft = getMoveLeft();
		drawStraightLine(canvas);
		drawDate(canvas);
		// 填充数据
		if (temperatureList == null || temperatureList.size() == 0
				|| humidityzList == null || humidityzList.size() == 0) {
			// Without both lists only the baseline and hour labels are drawn.
			return;
		}

		drawTips(canvas);

		// 数据不为空时，画图
		drawBrokenLine(canvas, temperatureList, temperatureType);
		drawBrokenLine(canvas, this.humidityzList, humidityzType);
		// Markers use each list's last entry, the newest reading.
		drawCurrentLine(canvas, temperatureList.size() - 1, this.temperatureList
				.get(this.temperatureList.size() - 1), this.humidityzList
				.size() - 1, this.humidityzList.get(this.humidityzList.size() - 1));
	}

	/**
	 * 画分割线,根据控件的宽度
	 */
	public void drawStraightLine(Canvas canvas) {
		// The baseline sits subHeight above the bottom, which is where the minimum value maps.
		canvas.drawLine(0, getHeight() - subHeight, getWidth(), getHeight()
				- subHeight, paint_brokenline_big);
	}

	/**
	 * 画贝塞尔曲线
	 * 
	 * @param canvas
	 *            画布
	 * @param datas
	 *            数据
	 * @param type
	 *            曲线类型（温度或湿度）
	 */
	public void drawBrokenLine(Canvas canvas, List<Float> datas, int type) {
		// Each segment from point i to i+1 is a cubic whose two control points share the midpoint
		// x. The first control point is at point i's height and the second at point i+1's, giving
		// an S-shaped step between readings.
		float x1 = 0;
		float y1 = 0;
		float x2 = 0;
		float y2 = 0;
		float x3 = 0;
		float y3 = 0;
		float endY = 0;
		PathEffect effects = getEffect(type);
		// Starts at the first value; subtracting moveUp inside the brackets equals adding it
		// outside, as the loop does.
		mPath.moveTo(x1 + moveLeft, pannleHeight
				- (((datas.get(0) + minY) * oneHeight) - moveUp));
		for (int i = 0; i < datas.size(); i++) {
			if ((i + 1) < datas.size()) {
				// 填充-999时跳过
				if (datas.get(i + 1) == signNumb) {
					// A -999 next value skips its segment, so the path carries on from the last
					// drawn point to the next real one.
					continue;
				}
				// On the last segment a dotted vertical line drops from the newest point to the
				// baseline.
				if (i == datas.size() - 2) {
					Path mPath11 = new Path();
					mPath11.moveTo(((i + 1) * oneWidth) + moveLeft, pannleHeight
							- ((datas.get(i + 1) + minY) * oneHeight) + moveUp);
					mPath11.lineTo(((i + 1) * oneWidth) + moveLeft,
							getHeight() - subHeight);
					canvas.drawPath(mPath11, now_paint);
				}
				// 设置当前点
				x1 = x2 = ((i * oneWidth) + moveLeft + ((i + 1) * oneWidth + moveLeft))
						/ 2;
				x3 = (i + 1) * oneWidth + moveLeft;
				// 当是-999时，沿用上一个点的纵坐标
				y1 = (Math.abs(datas.get(i)) == 999) ? endY : (pannleHeight
						- ((datas.get(i) + minY) * oneHeight) + moveUp);
				y2 = pannleHeight - ((datas.get(i + 1) + minY) * oneHeight)
						+ moveUp;
				y3 = pannleHeight - ((datas.get(i + 1) + minY) * oneHeight)
						+ moveUp;
				mPath.cubicTo(x1, y1, x2, y2, x3, y3);
				endY = pannleHeight - ((datas.get(i + 1) + minY) * oneHeight)
						+ moveUp;
			}
		}
		mPaint.setPathEffect(effects);
		canvas.drawPath(mPath, mPaint);
		// mPath is shared by both curves, so it is cleared for the next call.
		mPath.reset();
		// 有负值时画0刻度线
		if (hasZeroDown) {
			canvas.drawText("0", 0, pannleHeight - (minY * oneHeight) + moveUp,
					white_Paint);
			// paint_dottedline is shared, so this color and the dash set below are cleared once
			// the line is drawn.
			paint_dottedline.setColor(blueLineColor);
			Path mPath = new Path();
			mPath.moveTo(10, pannleHeight - (minY * oneHeight) + moveUp);
			mPath.lineTo(getWidth(), pannleHeight - (minY * oneHeight) + moveUp);
			PathEffect effects1 = new DashPathEffect(new float[] {
					0.3f * tb, 0.3f * tb, 0.3f * tb, 0.3f * tb }, 0.1f * tb);
			paint_dottedline.setPathEffect(effects1);
			canvas.drawPath(mPath, paint_dottedline);
			paint_dottedline.setPathEffect(null);
			paint_dottedline.setColor(Color.WHITE);
		}
	}

	/** 画坐标轴，传进去坐标sc */
	public void drawDate(Canvas canvas) {
		// Labels 0, 3, ... 24 along the bottom edge, each one width apart starting at moveLeft,
		// drawn with white_Paint.
		int hour = 0;
		for (int i = 0; i <= markCount; i++) {
			// 画分割线,根据刻度的数量
			paint_date.setStrokeWidth(2.8f * tb);
			canvas.drawText(hour + "", moveLeft + width * i, getHeight(),
					white_Paint);
			hour += 3;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes both sizes straight from the specs regardless of mode, so wrap_content gets all
		// the space the parent offers.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Temperature gets rounded corners and humidity a 10-on, 3-off dash; any other type gives
	 * null, which clears the effect on mPaint.
	 */
	private PathEffect getEffect(int type) {
		PathEffect effects = null;
		switch (type) {
		case temperatureType:
			effects = new CornerPathEffect(10);
			break;
		case humidityzType:
			effects = new DashPathEffect(new float[] { 10, 3 }, 0);
			break;
		}
		return effects;
	}

	private void drawTips(Canvas canvas) {
		float tips_right = getWidth() * 0.8f;
		// The text size is set here because drawCurrentState sets 22 on the same shared paint.
		paint_dottedline.setTextSize(21);
		canvas.drawText("温度 一", tips_right, 25, paint_dottedline);
		canvas.drawText("湿度 - -", tips_right, 55, paint_dottedline);
	}

	/**
	 * 得到湿度或者温度中负值最小并且正的最大的值
	 * 
	 * @param t
	 */
	private void getZeroLine(List<Float> t) {
		// -999 entries are left out before min and max are taken. Example: temperatures [-3, 5]
		// and humidity [40, 60] give maxY 60, minY 3 and distanceY 63, so the value -3 lands on
		// the baseline.
		if (humidityzList == null)
			return;
		List<Float> tempH = new ArrayList<Float>();
		List<Float> tempT = new ArrayList<Float>();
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
		if (tempH.isEmpty() || tempT.isEmpty()) {
			return;
		}
		float minH = Collections.min(tempH);
		float minT = Collections.min(tempT);
		// Maxima are taken as magnitudes, so an all-negative list still contributes a positive
		// top.
		float maxH = Math.abs(Collections.max(tempH));
		float maxT = Math.abs(Collections.max(tempT));
		// Recomputed from the current data each time.
		hasZeroDown = minH < 0 || minT < 0;
		maxY = maxH > maxT ? maxH : maxT;
		minY = minH > minT ? minT : minH;
		// A lowest value above zero is treated as 0, so the axis always starts at zero or below.
		minY = minY > 0 ? 0 : Math.abs(minY);
		distanceY = maxY + minY;
	}

	/**
	 * 得到图片的间隔,此时是补齐粽坐标
	 * 
	 * @return
	 */
	private float getMoveLeft() {
		// Returns the measured width passed through CommonUtils.px2dip and divided by 10; onDraw
		// uses it as the pixel offset of the first point and first label.
		int widthMeasure = getMeasuredWidth();
		float left = CommonUtils.px2dip(getContext(), widthMeasure);
		left = left / 10;
		return left;
	}

	/**
	 * 画当前点的位置
	 */

	private void drawCurrentState(Canvas canvas, float x, float y, float numb,
			int type) {
		// type 1 labels the value in ℃ and any other type in %HR. The marker bitmap is centred on
		// (x, y), and the text starts at the bitmap's left edge 30 px higher.
		String sign = "%HR";
		paint_dottedline.setTextSize(22);
		if (type == 1) {
			sign = "℃";
		}
		canvas.drawBitmap(bitmap_point, x - bitmap_point.getWidth() / 2, y
				- bitmap_point.getHeight() / 2, null);
		canvas.drawText(numb + sign, x - bitmap_point.getWidth() / 2, y - 30,
				paint_dottedline);
	}

	/**
	 * 虚线
	 */
	private void drawCurrentLine(Canvas canvas, float tX, float tY, float hX,
			float hY) {
		// Keeps the raw readings for the labels, then converts both to y with the same mapping as
		// the curves. Both markers take their x from tX, the index of the last temperature.
		float tY_LOCAL = tY;
		float hY_LOCAL = hY;
		tY = pannleHeight - ((minY + tY) * oneHeight) + moveUp;
		hY = pannleHeight - ((minY + hY) * oneHeight) + moveUp;
		tX = (tX) * oneWidth + moveLeft;
		// 画当前点的位置
		drawCurrentState(canvas, tX, tY, tY_LOCAL, 1);
		drawCurrentState(canvas, tX, hY, hY_LOCAL, 2);
	}
}
