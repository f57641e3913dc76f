/*
 * Draws a line chart of up to eight points on fixed axes and reports taps on a point through a
 * callback. setData turns each entry's "data" string into an integer shifted by ZeroPoint so
 * negatives plot above the axis, and records min and max. onDraw maps those integers to pixels
 * with YCoord, draws balls and connecting segments, and saves each ball's position in coordinate.
 * onTouchEvent then hit-tests touches against the positions saved by the latest draw. onDraw also
 * reads the axis names set by SetInfo.
 */
package com.obnofen.swipelist.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belvenix.gesture.MainActivity;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartView extends View implements GestureDetector.OnGestureListener {
	
	public int XPoint=60;						//原点坐标(X)
	public int YPoint=0;							//原点坐标(Y)
	public int XScale=0;							//刻度的长度(X轴)
	public int YScale=25;							//刻度的长度（X轴）即两个小球之间的Y轴距离
	public int XLength=0;							//X轴的长度
	public int YLength=0;							//Y轴的长度
	public String unit = "℃";						//单位
	public String[] XLabel={"0","3","6","9","12","15","18","21"};		//X的刻度//
	public String[] OriginalData=null;				//Y的刻度原始//
	public String[] Data=null;						//Y的刻度//
	public String x_direction;						//X轴方向数值
	public String y_direction;						//Y轴方向数值
	/**
	 * Offset added to every value in setData: five more than the largest negative magnitude, so
	 * every plotted value becomes positive. Its own mapped position is where the dashed zero line
	 * is drawn.
	 */
	private int ZeroPoint;
	public int min = 0,max = 0;							//y轴最低值
	private boolean have_negative = false;			//y轴是否有负数
	private ArrayList<String> negativelist = new ArrayList<String>();//具有负数的数组

	private List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
	/**
	 * Pixel position of each drawn ball, written by onDraw and read by onTouchEvent; it has eight
	 * rows, so at most eight entries can be drawn.
	 */
	private int coordinate[][] = new int[8][2];	//热点区域的坐标	
	/**
	 * Half-size in pixels of the square tap area around each ball, converted from 15dp in the
	 * constructor.
	 */
	public int agp = 0;								//误差范围
	private float radius = 10;					//小球的半径		
	private Paint paint,cirpaint,cirpaint1;
	private String TAG = "ChartView";
	private Typeface type;							//数字类型

	private Context context;
	private MainActivity.ChartViewClickCallback callback;

	public ChartView(Context context, int width, int height,Typeface typ,MainActivity.ChartViewClickCallback callback) {
		super(context);
		this.context=context;
		// The origin sits 10 px above the bottom; the axes leave 150 px horizontally and 160 px
		// vertically for labels and arrowheads, and the X axis is split into 8 ticks.
		YPoint=height-10;							//原点纵坐标
		XLength=width-40-110;						//X轴长度
		YLength=height-40-120;						//Y轴长度
		XScale=XLength/8;							//X轴刻度长度
		agp = dip2px(context, 15);
		// The detector receives every touch, but its listener callbacks below do nothing; point
		// taps are found by the coordinate test in onTouchEvent.
		detector = new GestureDetector(this);
		type = typ;
		this.callback = callback;
	}

	private GestureDetector detector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	//点击事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The test runs on every delivered event whatever its action. Balls are checked in order,
		// and only the first whose ±agp square contains the touch calls back, with its stored x
		// and y and the raw unshifted data string. Indices beyond OriginalData's length are
		// skipped.
		detector.onTouchEvent(event);
		int x=(int)event.getX();
		int y=(int)event.getY();
		if(OriginalData!=null && OriginalData.length>0 && x>=coordinate[0][0]-agp && x<=coordinate[0][0]+agp && y>=coordinate[0][1]-agp && y<=coordinate[0][1]+agp){
			callback.handle(unit, coordinate[0][0]+"", coordinate[0][1]+"", OriginalData[0]+"");
		}else if(OriginalData!=null && OriginalData.length>1 && x>=coordinate[1][0]-agp && x<=coordinate[1][0]+agp && y>=coordinate[1][1]-agp && y<=coordinate[1][1]+agp){
			callback.handle(unit, coordinate[1][0]+"", coordinate[1][1]+"",OriginalData[1]+"");
		}else if(OriginalData!=null && OriginalData.length>2 && x>=coordinate[2][0]-agp && x<=coordinate[2][0]+agp && y>=coordinate[2][1]-agp && y<=coordinate[2][1]+agp){
			callback.handle(unit, coordinate[2][0]+"", coordinate[2][1]+"",OriginalData[2]+"");
		}else if(OriginalData!=null && OriginalData.length>3 && x>=coordinate[3][0]-agp && x<=coordinate[3][0]+agp && y>=coordinate[3][1]-agp && y<=coordinate[3][1]+agp){
			callback.handle(unit, coordinate[3][0]+"", coordinate[3][1]+"", OriginalData[3]+"");
		}else if(OriginalData!=null && OriginalData.length>4 && x>=coordinate[4][0]-agp && x<=coordinate[4][0]+agp && y>=coordinate[4][1]-agp && y<=coordinate[4][1]+agp){
			callback.handle(unit, coordinate[4][0]+"", coordinate[4][1]+"", OriginalData[4]+"");
		}else if(OriginalData!=null && OriginalData.length>5 && x>=coordinate[5][0]-agp && x<=coordinate[5][0]+agp && y>=coordinate[5][1]-agp && y<=coordinate[5][1]+agp){
			callback.handle(unit, coordinate[5][0]+"", coordinate[5][1]+"", OriginalData[5]+"");
		}else if(OriginalData!=null && OriginalData.length>6 && x>=coordinate[6][0]-agp && x<=coordinate[6][0]+agp && y>=coordinate[6][1]-agp && y<=coordinate[6][1]+agp){
			callback.handle(unit, coordinate[6][0]+"", coordinate[6][1]+"", OriginalData[6]+"");
		}else if(OriginalData!=null && OriginalData.length>7 && x>=coordinate[7][0]-agp && x<=coordinate[7][0]+agp && y>=coordinate[7][1]-agp && y<=coordinate[7][1]+agp){
			callback.handle(unit, coordinate[7][0]+"", coordinate[7][1]+"", OriginalData[7]+"");
		}
		return super.onTouchEvent(event);
	}

	//像素单位转换，因为是以像素为单位的坐标，但是坐标误差以dp为单位
	public static int dip2px(Context context, float dpValue){  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before truncation rounds to nearest; at density 2.0, 15dp gives 30.5, which
		// becomes 30.
		return (int) (dpValue * scale + 0.5f);  
	}

	public void setData(List<HashMap<String, String>> m){
		datalist.clear();
		// The chart works on its own copy, so later changes to the caller's list do not reach it.
		datalist = new ArrayList<HashMap<String, String>>(m);
		OriginalData = null;
		if(datalist.size()>=1){
			int size = datalist.size();
			String [] AllData = new String[size];
			String [] Data1 = new String[size];
			for(int i=0;i<size;i++){	//读取data;
				// Each entry must carry a non-empty "data" string. Data and AllData are the same
				// array, while OriginalData keeps the raw strings for the tap callback.
				AllData[i] = datalist.get(i).get("data").toString().trim();
				Data1[i] = datalist.get(i).get("data").toString().trim();
				System.out.println(Data1[i]);
			}
			if(AllData.length >= 1){
				Data = AllData;
				have_negative = false;
				int negative_max = 0;
				OriginalData = new String[AllData.length];
				for(int i=0;i<OriginalData.length;i++){
					OriginalData[i]=AllData[i];
				}
				negativelist.clear();
				for (int i=0;i<AllData.length;i++) {

					String string = null;						
					string = AllData[i];
					// This pass matters only for collecting negatives, since the later loop
					// rewrites every Data entry. The two characters after a sign are read with
					// substring(1,3), so a signed string needs at least three characters.
					String equilstr = string.substring(0, 1);
					if(equilstr.equals("-")){
						have_negative=true;
						Data[i] = string.substring(1, 3);
						negativelist.add(Data[i]);
					}else if(equilstr.equals("+")){
						Data[i]=string.substring(1,3);
					}else{
						Data[i]=string;
					}
				}
				// negative_max ends as the largest negative magnitude, or stays 0 when there is
				// none.
				if(have_negative&&negativelist.size()>0){
					negative_max=Integer.parseInt(negativelist.get(0).trim());
					for (int i = 0; i < negativelist.size(); i++) {
						int negative_num = Integer.parseInt(negativelist.get(i).trim());
						if (negative_num > negative_max) {
							negative_max = negative_num;
						}
					}
				}
				// Example: data -12, +08 and 20 give ZeroPoint 17 and shifted values 5, 25 and 37;
				// with no negatives ZeroPoint is 5. A leading T reads the characters at indices 2
				// and 3, and any other unparsable string becomes 0, which YCoord places on the X
				// axis.
				ZeroPoint = negative_max +5;
				for (int i = 0; i < Data1.length; i++) {
					if (Data1[i].substring(0, 1).equals("-")) {// substring(start,end);
						Data[i] = Integer
								.toString((ZeroPoint - Integer
										.parseInt(Data1[i].substring(1, 3))));
					} else if (Data1[i].substring(0, 1).equals("+")) {
						Data[i] = Integer
								.toString((ZeroPoint + Integer
										.parseInt(Data1[i].substring(1, 3))));
					} else if (Data1[i].substring(0, 1).equals("T")) {
						Data[i] = Integer
								.toString((ZeroPoint + Integer
										.parseInt(Data1[i].substring(2, 4))));
					} else {
						try {
							Data[i] = Integer.toString(ZeroPoint + Integer.parseInt(Data1[i]));
						} catch (NumberFormatException e) {
							Data[i] = "0";
							e.printStackTrace();
						}
					}
				}
				int data[] = new int[Data.length];
				for(int i=0;i<Data.length;i++){
					data[i] = Integer.parseInt(Data[i]);
				}
				// Sorting a copy gives max as the largest value and min as the smallest nonzero
				// one, or 0 if all are zero, because zero is drawn on the axis itself.
				sort(data);
				min = 0;
				max = data[data.length-1];
				for(int i=0;i<data.length;i++){
					if(data[i]!=0){
						min = data[i];
						break;
					}
				}
			}
		}
	}

	/**
	 * onDraw passes both axis names straight to drawText, so set them before the view is drawn.
	 */
	public void SetInfo(String unit,String x_direction,String y_direction){//单位，X轴名称，Y轴名称
		this.unit = unit;
		this.x_direction=x_direction;
		this.y_direction=y_direction;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The three paints are created on the first draw: paint for axes, labels and segments,
		// cirpaint for the translucent ball fill, and cirpaint1 for the white ball outline.
		if(paint==null){
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);	//画笔颜色
			paint.setTextSize(Tools.sp2px(context, 15));		//画笔文字字体
			paint.setStrokeWidth(dip2px(context, 1));	//画笔粗细
		}
		if(cirpaint==null){
			cirpaint = new Paint();
			cirpaint.setStyle(Paint.Style.FILL);
			cirpaint.setAntiAlias(true);
			cirpaint.setColor(Color.argb(128, 255, 255, 255));	//画笔颜色
			cirpaint.setTextSize(Tools.sp2px(context, 15));		//画笔文字字体
			cirpaint.setStrokeWidth(dip2px(context, 1));	//画笔粗细
		}
		if(cirpaint1==null){
			cirpaint1 = new Paint();
			cirpaint1.setStyle(Paint.Style.STROKE);
			cirpaint1.setAntiAlias(true);
			cirpaint1.setColor(Color.WHITE);	//画笔颜色
			cirpaint1.setTextSize(Tools.sp2px(context, 15));		//画笔文字字体
			cirpaint1.setStrokeWidth(dip2px(context, 1));	//画笔粗细
		}
		// Dashed stroke, used only for the zero line.
		Paint  p = new Paint(Paint.ANTI_ALIAS_FLAG);  
		p.setStyle(Paint.Style.STROKE);  
		p.setColor(Color.WHITE);  
		p.setStrokeWidth(2);  
		p.setAntiAlias(true);
		PathEffect effects = new DashPathEffect(new float[]{8,8, 8, 8},1);  
		p.setPathEffect(effects);  
		if(type!=null)
			paint.setTypeface(type);
		canvas.drawLine(XPoint,YPoint-YLength, XPoint,YPoint, paint) ;	//Y轴
		canvas.drawLine(XPoint,YPoint-YLength, XPoint-3, YPoint-YLength+6, paint);
		canvas.drawLine(XPoint,YPoint-YLength,XPoint+3, YPoint-YLength+6, paint);
		canvas.drawText(y_direction, XPoint-20, YPoint-YLength-10, paint); 
		canvas.drawLine(XPoint,YPoint, XPoint+XLength,YPoint, paint);		//X轴
		// XScale is XLength/8 rounded down, so i runs from 0 to 8, but text is drawn only for the
		// 8 label indices. For example, XScale 100 puts label i at XPoint+100i+30.
		for (int i=0;XScale*i <=XLength;i++) {
			if (i<XLabel.length) {
				canvas.drawText(XLabel[i], XPoint+XScale*i+30, YPoint+40, paint);
			}  	
		}
		canvas.drawLine(XPoint+XLength,YPoint, XPoint+XLength-6, YPoint-3, paint);
		canvas.drawLine(XPoint+XLength,YPoint, XPoint+XLength-6, YPoint+3, paint);
		canvas.drawText(x_direction, XPoint+XLength+10, YPoint+10, paint); 

		if(datalist!=null&&datalist.size()>=1){
			if(Data!=null)
			for (int i=0;i<datalist.size();i++) {
				int y_value;
				// A ball's top sits 25 px above its mapped value and is clamped to the top of the
				// Y axis, so large values stay inside the chart.
				if(YCoord(Data[i])-25<YPoint-YLength){
					y_value = YPoint-YLength;
				}else{
					y_value = YCoord(Data[i])-25;
				}
				// The X slot comes from the entry's integer "timenode", not from its position in
				// the list.
				int index = Integer.parseInt(datalist.get(i).get("timenode").toString().trim());
				canvas.drawCircle(XPoint+XScale*index+30+radius, y_value+radius, radius, cirpaint);
				canvas.drawCircle(XPoint+XScale*index+30+radius, y_value+radius, radius, cirpaint1);
				// Stores the ball's centre x but its top y (one radius above the centre); the tap
				// test compares against these values.
				coordinate[i][0] = (int)(XPoint+XScale*index+30+radius);
				coordinate[i][1] = y_value;
				if((i+1)<Data.length){
					int index_next = Integer.parseInt(datalist.get(i+1).get("timenode").toString().trim());
					int line_y1,line_y2;
					// Segment ends use the mapped value minus 15 px, clamped to 15 px below the
					// axis top, and start 40 px past each tick.
					if(YCoord(Data[i])-15<YPoint-YLength){
						line_y1 = YPoint-YLength + 15;
					}else{
						line_y1 = YCoord(Data[i])-15;
					}
					if(YCoord(Data[i+1])-15<YPoint-YLength){
						line_y2 = YPoint-YLength + 15;
					}else{
						line_y2 = YCoord(Data[i+1])-15;
					}

					float dis = Tools.dip2px(context,10);
					float x1 = XPoint+XScale*index+40;
					float y1 = line_y1;
					float x2 = (float)(XPoint+XScale*index_next+40);
					float y2 = line_y2;
					float d = (float)Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));//小球间隔
					// sin and cos come from absolute differences, and the y2<y1 test supplies the
					// direction. Each end is pulled toward the other so the line stops short of
					// the balls: by 20 px when steep (sin>0.7), otherwise by 10dp. Moving x1 right
					// assumes the next timenode is larger. Example: (100,200) to (200,100) has sin
					// 0.707, so the ends become about (114.1,185.9) and (185.9,114.1).
					float sinα = Math.abs(y2-y1)/d;//角α的正弦值
					float cosα = Math.abs(x2-x1)/d;//角α的余弦值      				       
					if (y2<y1) {
						//这里调整线长
						if (sinα>0.7) {
							x1 = x1 + 20*cosα ;
							y1 = y1-20*sinα  ;
							x2 = x2 - 20*cosα;
							y2 = y2 + 20*sinα;
						}else{
							x1 = x1 + dis*cosα ;
							y1 = y1-dis*sinα  ;
							x2 = x2 - dis*cosα;
							y2 = y2 + dis*sinα;
						}
						canvas.drawLine(x1, y1, x2,y2,paint);//画直线
					}else{
						if (sinα>0.7) {
							x1 = x1 + 20*cosα ;
							y1 = y1+20*sinα  ;
							x2 = x2 - 20*cosα;
							y2 = y2 - 20*sinα;
						}else{
							x1 = x1 + dis*cosα ;
							y1 = y1+dis*sinα  ;
							x2 = x2 - dis*cosα;
							y2 = y2 - dis*sinα;
						}
						canvas.drawLine(x1, y1, x2,y2,paint);//画直线
					}
				}
			}
		}
		// Marks where zero falls after the ZeroPoint shift; it is drawn only when some value was
		// negative.
		if (have_negative) {
			canvas.drawLine(XPoint, YCoord(ZeroPoint+""),
					XPoint + XLength, YCoord(ZeroPoint+""), p);	
		}
	}

	//冒泡排序
	public void sort(int[] values) {
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values.length - i - 1; j++) {
				if (values[j] > values[j + 1]) {
					int temp;
					temp = values[j];
					values[j] = values[j + 1];
					values[j + 1] = temp;
				}
			}
		}
	}

	//Y坐标转换
	private int YCoord(String y0){
		//Y点的坐标
		int yMax = YPoint+(YLength-20);
		int yMin = YPoint+20;
		int valueGap = YLength-40;
		int y;
		//刻度之间的间隔
		int valueGap1 = max - min;
		//数值为0时，显示在X轴上
		try {
			// Maps a shifted value to a y pixel. A value of 0, or min equal to max, gives YPoint,
			// and unparsable text gives -999. Otherwise min lands 20 px above the axis and max at
			// YPoint-YLength+30, using integer division. Example: YPoint 590, YLength 440, min 5,
			// max 37 and value 25 give 590-20-390*20/32 = 327.
			y=Integer.parseInt(y0);
			if(y==0) return YPoint;
		} catch (Exception e) {
			return -999;
		}
		try {
			if(valueGap1!=0){
				y = YPoint-20-((YLength-50)*(y-min)/valueGap1);
			}else{
				y=YPoint;
			}
		} catch (Exception e) {
		}
		return y;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}
}
