/*
 * Draws a radar chart from chart data held in CommonString. At construction, init reads the axis
 * titles and up to seven series of averageCoincidence strings from CommonString, parses each
 * series into its own list and creates one paint per series. onSizeChanged sets the center and
 * radius from the view size. onDraw then paints the concentric polygon grid, the spokes, the axis
 * labels and finally each series as an outline with dot markers. Point i of every series lies on
 * axis i, and the angle between axes comes from the number of titles. The setters change titles,
 * the scale maximum or paint colors in place, and the change shows on the next draw.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valtetro.mobileoffice.bean.RadarMapDataInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 雷达图
 * @see android.view.View
 */
public class RadarView extends View {
    private int centerX;                  //中心x坐标
    private int centerY;                  //中心y坐标
    private float radius;                 //半径，当只是为文字区域时需为此留出40，所以设为0.7
	private Paint mainPaint;              //画雷达图和蜘蛛的画笔
	private Paint textPaint;              //画文字的画笔
	private Paint valuePaint;             //画值区域的画笔
	private Paint valuePaint1;            //画值1区域的画笔
	private Paint valuePaint2;            //画值2区域的画笔
	private Paint valuePaint3;            //画值3区域的画笔
	private Paint valuePaint4;            //画值4区域的画笔
	private Paint valuePaint5;            //画值5区域的画笔
	private Paint valuePaint6;            //画值6区域的画笔
	private Paint circlepaint;          //圆弧的画笔
	/**
	 * Replaced in init by the number of titles, which also sets angle; drawPolygon, drawLines and
	 * drawText all loop over it.
	 */
	private int count = 8;               //数据个数
	/**
	 * Computed from count = 8 when the field is initialized, and recomputed in init once count is
	 * set from the titles.
	 */
	private float angle = (float)(Math.PI*2/count);            //角度
	private String[] titles = {"a","b","c","d","e","f"};    //每个蜘蛛丝的标题
	//数据
	private double[] data = {100,60,60,60,100,50,100};
	private double[] data1 = {10,90,60,30,10,50,10};
	/**
	 * Divisor that turns a raw value into a fraction of the radius; a value above it plots outside
	 * the outer ring.
	 */
	private float maxValue = 100;   //数据最大值
	/**
	 * Series 1 to 7 as parsed numbers, filled once in init; each holds one value per axis plus a
	 * copy of its first value as a closing point.
	 */
	private ArrayList<Double> arrayList1 = new ArrayList<>();
	private ArrayList<Double> arrayList2 = new ArrayList<>();
	private ArrayList<Double> arrayList3 = new ArrayList<>();
	private ArrayList<Double> arrayList4 = new ArrayList<>();
	private ArrayList<Double> arrayList5 = new ArrayList<>();
	private ArrayList<Double> arrayList6 = new ArrayList<>();
	private ArrayList<Double> arrayList7 = new ArrayList<>();
	/**
	 * Raw series read from CommonString in init: the outer list holds the series, the inner list
	 * one entry per axis.
	 */
	private ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>> radarMapDataList;
	
	/**
	 * colors[k] feeds the paint of series k+1, so the seven entries match the seven lists.
	 */
	protected String[] colors = new String[]{"#467ab3","#EC3828","#7F00FF","#8fc31f","#8957a1","#ea68a2","#009e96"};

	/**
	 * Every constructor runs init, which reads CommonString at that moment, so data placed there
	 * later is not picked up by this view.
	 */
	public RadarView(Context context) {
		super(context);
		init();
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>> getRadarMapDataList() {
		return radarMapDataList;
	}

	/**
	 * Only stores the reference; the lists drawn by drawRegion were built in init and are not
	 * rebuilt here.
	 */
	public void setRadarMapDataList(ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>> radarMapDataList) {
		this.radarMapDataList = radarMapDataList;
	}

	public String[] getTitles() {
		return titles;
	}
	/**
	 * 初始化画笔
	 */
	private void init() {
		
		// toStringArray copies nameArray into an array of the same size, and that length sets the
		// number of axes and the angle between them.
		titles = toStringArray(CommonString.nameArray);
		radarMapDataList = CommonString.radarMapDataList;
		count = titles.length;
		angle = (float)(Math.PI*2/count);
		// Only the first seven series are read, and the index chooses the target list.
		// Double.parseDouble throws NumberFormatException on a non-numeric value, and get(0)
		// throws on an empty series.
		for(int i=0; i< radarMapDataList.size();i++ ){
			if(i==0){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList1.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				// Repeating the first value gives count+1 points; the last one sits at angle*count
				// = 2π, the same direction as the first, so the outline returns to its start. E.g.
				// 40, 70, 90 becomes 40, 70, 90, 40.
				arrayList1.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}
			if(i==1){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList2.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList2.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}
			if(i==2){
				for(int j=0;j<radarMapDataList.get(i).size();j++){	
					arrayList3.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList3.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}
			if(i==3){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList4.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList4.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}
			if(i==4){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList5.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList5.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}	
			if(i==5){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList6.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList6.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			}
			if(i==6){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList7.add(Double.parseDouble(radarMapDataList.get(i).get(j).getAverageCoincidence()));	
				}
				arrayList7.add(Double.parseDouble(radarMapDataList.get(i).get(0).getAverageCoincidence()));	
			} 	
		}
	
		// Shared by the grid rings and the spokes.
		mainPaint = new Paint();
		mainPaint.setAntiAlias(true);
		mainPaint.setColor(Color.GRAY);
		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setStrokeWidth(2.5f);

		circlepaint = new Paint();
		circlepaint.setColor(Color.GRAY);
		circlepaint.setAntiAlias(true);
		
		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setColor(Color.parseColor(colors[0]));
		
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		valuePaint1 = new Paint();
		valuePaint1.setAntiAlias(true);
		valuePaint1.setColor(Color.parseColor(colors[1]));
		valuePaint1.setStyle(Paint.Style.FILL_AND_STROKE);

		valuePaint2 = new Paint();
		valuePaint2.setAntiAlias(true);
		valuePaint2.setColor(Color.parseColor(colors[2]));
		valuePaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Paints for series 4 to 7 are created only when their list has values, and drawRegion
		// checks the same sizes before using them, so an unused paint stays null. The paints for
		// series 1 to 3 are always created.
		if(arrayList4.size()>0){
			valuePaint3 = new Paint();
			valuePaint3.setAntiAlias(true);
			valuePaint3.setColor(Color.parseColor(colors[3]));
			valuePaint3.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		if(arrayList5.size()>0){
			valuePaint4 = new Paint();
			valuePaint4.setAntiAlias(true);
			valuePaint4.setColor(Color.parseColor(colors[4]));
			valuePaint4.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		if(arrayList6.size()>0){
			valuePaint5 = new Paint();
			valuePaint5.setAntiAlias(true);
			valuePaint5.setColor(Color.parseColor(colors[5]));
			valuePaint5.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		if(arrayList7.size()>0){
			valuePaint6 = new Paint();
			valuePaint6.setAntiAlias(true);
			valuePaint6.setColor(Color.parseColor(colors[6]));
			valuePaint6.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		textPaint = new Paint();
		// Size in pixels; drawText's fixed offsets of 10, 12 and 18 px are tuned around it.
		textPaint.setTextSize(40);
		textPaint.setStyle(Paint.Style.FILL);   //paint style
		textPaint.setColor(Color.BLACK);
	}

	/**
	 * 当view大小改变的时候调用的方法
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //按最小的值设置雷达图的大小
		radius = Math.min(h, w)/2*0.7f;
		// The radius above divides before scaling, e.g. a 501 px short side gives 250 * 0.7 = 175
		// px, which leaves a margin for the labels around the chart.
		centerX = w / 2;
		centerY = h / 2;
		// The geometry fields stay 0 until the first size change, so this redraw is what first
		// lays the chart out at its real size.
		postInvalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The series go last so their outlines and dots sit on top of the grid, spokes and labels.
		drawPolygon(canvas);  //绘制多边形
		drawLines(canvas);	  //绘制直线
		drawText(canvas);     //绘制文字
		drawRegion(canvas);   //绘制区域
	}

	/**
	 * 画雷达图（5圈，每圈8个顶点）
	 */
	private void drawPolygon(Canvas canvas) {
		// Draws five rings spaced radius / 5 apart, e.g. 35, 70 ... 175 px for a radius of 175.
		// Each ring has count vertices, starting straight up and going clockwise. x uses sin
		// and y subtracts cos because screen y grows downward.
		Path path = new Path();
		float r = radius / 5;    //r 是蜘蛛丝之间的间距
		for (  int i = 1; i <=  5 ; i++) { 
			float curR = r * i;   //计算出当前第I圈的半径  
			path.reset();
			for (int j = 0; j < count; j++) {
				if (j == 0) {     //极坐标转换直角坐标
					path.moveTo(centerX, centerY - curR);
				} else {
					float x = (float) (centerX + Math.sin(angle * j) * curR);
					float y = (float) (centerY - Math.cos(angle * j) * curR);
					path.lineTo(x, y);  //移动绘制点
				}
			}
			path.close();           //使这些点构成封闭的多边形
			canvas.drawPath(path, mainPaint);
		}
	}

	/**
	 * 画直线
	 */
	private void drawLines(Canvas canvas) {
		float r = radius/5;
		// One spoke per title runs from the center to a vertex of the outer ring.
		for (int i = 0; i < count; i++) {
			float startx = centerX;
			float starty = centerY;
			
			float endx = (float) (centerX + Math.sin(angle * i) * radius);
			float endy = (float) (centerY - Math.cos(angle * i) * radius);
		
			canvas.drawLine(startx, starty, endx, endy, mainPaint);
		}
	}

	/**
	 * 画文字
	 */
	private void drawText(Canvas canvas) {

		// Each label is anchored 12 px beyond the outer ring on its spoke, then shifted by
		// quadrant: centered above at the top, right of the anchor on the upper right, below it on
		// the lower half and left of it on the upper left.
		for (int i = 0;  i <count; i++) {
			float x = (float)(centerX + Math.sin(angle * i)  * (radius + 12));
			float y = (float)(centerY - Math.cos(angle * i)  * (radius + 12));

			// The product is exactly 0 only for i = 0, the spoke pointing straight up.
			if ((angle * i) == 0) {      //正上方的标题居中绘制
				textPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(titles[i], x, y-18, textPaint);
				// Set back to LEFT because the other branches place text assuming left alignment.
				textPaint.setTextAlign(Paint.Align.LEFT);

		} else if ((angle * i)> 0 && (angle * i) < Math.PI / 2) {      //第一象限 0-90度范围，因为Math.sin是以中心点为原点，所以求出的坐标要-半径的距离相当于以左上角为原点
			canvas.drawText(titles[i], x+18, y+10, textPaint);

		} else if ((angle * i) >= Math.PI / 2 && (angle * i) < Math.PI) { //第四象限 90-180范围
			String txt = titles[i];
			Rect bounds = new Rect();
			textPaint.getTextBounds(txt,0,txt.length(),bounds);   //获取题目文字的尺寸
			// Adding the glyph height moves the baseline below the anchor, so the label clears the
			// ring instead of overlapping it.
			float height = bounds.bottom - bounds.top;
			float width = textPaint.measureText(txt);
			// Moving back by 10 percent of the width keeps lower-right labels mostly to the right
			// of the spoke; the lower-left branch moves back by 75 percent instead.
			canvas.drawText(txt, x - width*0.1f, y + height + 18, textPaint);  //把文字画在x，y的下方

		} else if ((angle * i) >= Math.PI && (angle * i) < Math.PI * 3 / 2) {                 //第三象限
			String txt = titles[i];
			Rect bounds = new Rect();
			textPaint.getTextBounds(txt,0,txt.length(),bounds);      //获取题目文字的尺寸
			float width = textPaint.measureText(txt);
			float height = bounds.bottom - bounds.top;
			canvas.drawText(txt, x - width*0.75f, y + height + 18, textPaint);    //把文字画在x，y的下方

		} else if ((angle * i) >= Math.PI * 3 / 2 && (angle * i) < Math.PI * 2) {               //第二象限
			String txt = titles[i];
			float width = textPaint.measureText(txt);

			// With left-aligned text, subtracting the full width plus 18 px makes the label end
			// just left of the anchor.
			canvas.drawText(titles[i], x - width - 18, y + 10, textPaint);

		}

		}
	}

	/**
	 * 画区域
	 */
	private void drawRegion(Canvas canvas) {
		Path path = new Path();
		float r = radius/5;
		// Series 1 is set back to full opacity on every frame, so the 127 alpha applied after its
		// outline never affects what it draws.
		valuePaint.setAlpha(255);
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		System.out.println(toDoubleArray(arrayList1) + " :toDoubleArray(arrayList1)");
		System.out.println(toDoubleArray(arrayList1).length + " :toDoubleArray(arrayList1).length");
		// Series 1 maps a value v to the distance r + v / maxValue * (radius - r), so 0 lands on
		// the innermost ring rather than the center. E.g. radius 175, r 35 and v 50 give 35 + 0.5
		// * 140 = 105 px.
		for (int i = 0; i < toDoubleArray(arrayList1).length; i++) {
			double percent = toDoubleArray(arrayList1)[i] / maxValue;
			float x = (float)(centerX + Math.sin(angle * i) * (percent * (radius-r) + r));
			float y = (float)(centerY - Math.cos(angle * i) * (percent * (radius-r) + r));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			
			// 绘制小圆圈
			canvas.drawCircle(x, y, 10, valuePaint);
		}

		// Paints start as FILL_AND_STROKE from init. After this switch to STROKE the style is
		// reset at the start of the next frame, so the dots above stay filled.
		valuePaint.setStyle(Paint.Style.STROKE);
		// The path is never closed; the repeated first point in the list is what brings it back to
		// the start.
		canvas.drawPath(path, valuePaint);
		
		valuePaint.setAlpha(127);
		
		Path path1 = new Path();
		valuePaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// The remaining series scale from the center, at distance radius * v / maxValue, e.g. 50 /
		// 100 * 175 = 87.5 px. Angle 0 points straight up, as for the grid, and the points run
		// clockwise on screen.
		for (int i = 0; i < toDoubleArray(arrayList2).length; i++) {
			double percent1 = toDoubleArray(arrayList2)[i] / maxValue;
			float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
			float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
			if (i == 0) {
				path1.moveTo(x, y);
			} else {
				path1.lineTo(x, y);
			}
			// 绘制小圆圈
			canvas.drawCircle(x, y, 10, valuePaint1);
		}
		valuePaint1.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path1, valuePaint1);
		
		// This alpha stays on valuePaint1 to valuePaint6 across frames, so from the second frame
		// on their dots and outlines draw at about half opacity, while series 1 stays opaque.
		valuePaint1.setAlpha(127);
		
		Path path2 = new Path();
		valuePaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		for (int i = 0; i < toDoubleArray(arrayList3).length; i++) {
			double percent1 = toDoubleArray(arrayList3)[i] / maxValue;
			float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
			float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
			if (i == 0) {
				path2.moveTo(x, y);
			} else {
				path2.lineTo(x, y);
			}
			// 绘制小圆圈
			canvas.drawCircle(x, y, 10, valuePaint2);
		}
		valuePaint2.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path2, valuePaint2);
		
		valuePaint2.setAlpha(127);
		
		// Same size check as in init, so valuePaint3 exists whenever this block runs.
		if(arrayList4.size()>0){
			Path path3 = new Path();
			valuePaint3.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int i = 0; i < toDoubleArray(arrayList4).length; i++) {
				double percent1 = toDoubleArray(arrayList4)[i] / maxValue;
				float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
				float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
				if (i == 0) {
					path3.moveTo(x, y);
				} else {
					path3.lineTo(x, y);
				}
				// 绘制小圆圈
				canvas.drawCircle(x, y, 10, valuePaint3);
			}
			valuePaint3.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path3, valuePaint3);

			valuePaint3.setAlpha(127);
		}
		
		if(arrayList5.size()>0){
			Path path4 = new Path();
			valuePaint4.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int i = 0; i < toDoubleArray(arrayList5).length; i++) {
				double percent1 = toDoubleArray(arrayList5)[i] / maxValue;
				float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
				float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
				if (i == 0) {
					path4.moveTo(x, y);
				} else {
					path4.lineTo(x, y);
				}
				// 绘制小圆圈
				canvas.drawCircle(x, y, 10, valuePaint4);
			}
			valuePaint4.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path4, valuePaint4);

			valuePaint4.setAlpha(127);
		}
		
		if(arrayList6.size()>0){
			Path path5 = new Path();
			valuePaint5.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int i = 0; i < toDoubleArray(arrayList6).length; i++) {
				double percent1 = toDoubleArray(arrayList6)[i] / maxValue;
				float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
				float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
				if (i == 0) {
					path5.moveTo(x, y);
				} else {
					path5.lineTo(x, y);
				}
				// 绘制小圆圈
				canvas.drawCircle(x, y, 10, valuePaint5);
			}
			valuePaint5.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path5, valuePaint5);

			valuePaint5.setAlpha(127);
		}
		
		if(arrayList7.size()>0){
			Path path6 = new Path();
			valuePaint6.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int i = 0; i < toDoubleArray(arrayList7).length; i++) {
				double percent1 = toDoubleArray(arrayList7)[i] / maxValue;
				float x = (float)(centerX + radius * Math.sin(angle * i)* percent1);
				float y = (float)(centerY - radius * Math.cos(angle * i)* percent1);
				if (i == 0) {
					path6.moveTo(x, y);
				} else {
					path6.lineTo(x, y);
				}
				// 绘制小圆圈
				canvas.drawCircle(x, y, 10, valuePaint6);
			}
			valuePaint6.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path6, valuePaint6);

			valuePaint6.setAlpha(127);
		}
	}

	/**
	 * 各种设置
	 */
	public void setTitles(String[] titles) {
		// Only the labels change; count and angle keep their values from init, and drawText reads
		// entries 0 to count-1, so the new array needs at least count entries.
		this.titles = titles;
	}

	public void setData(double[] data) {
		this.data = data;
	}

	public float getMaxValue() {
		return maxValue;
	}

	/**
	 * drawRegion divides every plotted value by this; no redraw is requested here.
	 */
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Like the other color setters, this changes the paint in place and does not invalidate, so
	 * the new color appears on the next draw.
	 */
	public void setMainPaintColor(int color) {
		mainPaint.setColor(color);
	}

	public void setTextPaintColor(int color) {
		textPaint.setColor(color);
	}

	public void setValuePaintColor(int color) {
		valuePaint.setColor(color);
	}

	/**
	 * toArray fills the exactly sized array in place; drawRegion calls this on every loop pass,
	 * copying the list each time.
	 */
	public static Double [] toDoubleArray(List<Double> list) {    
        Double[] ret = new Double[list.size()];
        list.toArray(ret);
        return ret; 
	}

   // 将List<String>转为字符串数组  
   public static String [] toStringArray(List<String> strList){  
       // Used by init to turn CommonString.nameArray into the titles array.
       String[] array =new String[strList.size()];
       strList.toArray(array);
       return array;  
   }  
}
