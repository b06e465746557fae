/*
 * Plots a scrollable temperature history as a line chart that shows 24 hours at a time out of up
 * to 72. setData turns records, newest first, into hour-slotted points and fixes the time of the
 * newest edge. onDraw derives pixel scales from the view size, renders the whole curve and hour
 * labels once into offscreen bitmaps through drawChart, then copies the window chosen by
 * scrollOffset and overlays point markers and tip bubbles. Dragging moves scrollOffset through
 * onTouchEvent and shiftByDelta, release snaps it to a 3-hour step, and each draw reports the
 * visible time range to the registered callback. setData requests no redraw itself; its data shows
 * on the next onDraw.
 */
package com.brarono.fishtank.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.read.TankTemptureRecordInfo;
import com.brarono.fishtank.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 状态说明：0-正常，-1-低于范围值，1-大于范围值，2、3-异常数据（灰色显示）
 */
public class MyLineChart extends View {

    /**
     * Kept for resource decoding and dp/sp conversion throughout the view.
     */
    private Context context;

    /**
     * 数据点集合，第一个为最新的
     */
    private List<PointData> dataPoints = new ArrayList<>();

    /**
     * 坐标轴画笔
     */
    private Paint axisPaint;

    /**
     * 网格画笔
     */
    private Paint gridPaint;

    /**
     * 网格背景画笔
     */
    private Paint bandPaint;

    /**
     * 轴文字
     */
    private Paint axisLabelPaint;

    /**
     * 曲线画笔
     */
    private Paint linePaint;

    /**
     * 时间标签画笔
     */
    private Paint timeLabelPaint;

    /**
     * 提示框文字画笔
     */
    private Paint tipTextPaint;

    /**
     * 数据圆画笔
     */
    private Paint circlePaint;

    /**
     * 颜色
     */
    private int grayColor = Color.parseColor("#808080");

    /**
     * Line and marker colour for status -1, below the range.
     */
    private int coldColor = Color.parseColor("#6168DE");

    /**
     * Line and marker colour for status 0.
     */
    private int normalColor = Color.parseColor("#44d1fa");

    /**
     * Line and marker colour for status 1, above the range.
     */
    private int hotColor = Color.parseColor("#f48a79");

    /**
     * 状态3的提示框
     */
    private Bitmap error1Bitmap;

    /**
     * 状态2的提示框
     */
    private Bitmap error2Bitmap;

    /**
     * 低温提示框
     */
    private Bitmap lowTipsBitmap;

    /**
     * 低温提示框（旋转180度）
     */
    private Bitmap flippedLowTipsBitmap;

    /**
     * 高温提示框
     */
    private Bitmap highTipsBitmap;

    /**
     * High-temperature bubble rotated 180 degrees, used when the bubble hangs below its point.
     */
    private Bitmap flippedHighTipsBitmap;

    /**
     * 正常提示框
     */
    private Bitmap normalTipsBitmap;

    /**
     * Normal bubble rotated 180 degrees, used when the bubble hangs below its point.
     */
    private Bitmap flippedNormalTipsBitmap;

    /**
     * Scratch bitmap sized like the rotated normal bubble; each bubble and its text are composed
     * here before being copied to the screen, and it is reused for every bubble in every draw.
     */
    private Bitmap tipCanvasBitmap;

    /**
     * 提示框圆集合
     */
    private List<CirclePoint> circlePoints = new ArrayList<>();

    /**
     * 图表位图
     */
    private Bitmap chartBitmap;

    /**
     * 时间文字位图
     */
    private Bitmap timeAxisBitmap;

    /**
     * 图表绘制有效
     */
    private boolean chartValid = false;


    /**
     * 左边距离
     */
    private float leftMargin;

    /**
     * 底部距离
     */
    private float bottomMargin;

    /**
     * 记录按下位置
     */
    private float lastTouchY;

    /**
     * X of the ACTION_DOWN, used to tell a mostly vertical gesture from a horizontal one.
     */
    private float downTouchX;

    /**
     * 外层滚动控件，滑动曲线时控制其拦截
     */
    private NestedScrollView nestedScrollView;

    /**
     * 最右侧的小时
     */
    private int lastHour;

    /**
     * 显示的小时数（24~72）
     */
    private int hourSpan = 0;

    /**
     * 最右侧对应的时间戳
     */
    private long startTime;

    /**
     * 上次触摸的X坐标
     */
    private float lastTouchX;

    /**
     * 每小时的x轴宽度
     */
    private int hourPixels = 0;

    /**
     * 每3小时的x轴宽度
     */
    private int stepWidth = 0;

    /**
     * 每度的y轴高度
     */
    private int degreePixels = 0;


    /**
     * y轴网格间距
     */
    private float yStep;

    /**
     * x轴滚动偏移
     */
    private float scrollOffset;


    /**
     * 3小时分段数
     */
    private int segmentCount;

    /**
     * 回调
     */
    private MyUpdateDateCallback dateCallback;

    /**
     * Both constructors store the context before init, because init needs it to convert dp and
     * decode drawables.
     */
    public MyLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 50 dp leaves room for the degree labels on the left and the hour labels at the bottom;
        // onDraw reserves a further fixed 50 px on the right and 20 px at the top.
        int margin = Utils.dpToPx(context, 50.0f);
        leftMargin = margin;
        bottomMargin = margin;

        axisPaint = new Paint();
        axisPaint.setARGB(255, 220, 220, 220);

        gridPaint = new Paint();
        gridPaint.setARGB(255, 220, 220, 220);

        bandPaint = new Paint();
        bandPaint.setARGB(255, 236, 233, 234);
        bandPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setARGB(255, 62, 179, 243);
        linePaint.setTextSize(Utils.spToPx(context, 12.0f));
        linePaint.setTextAlign(Paint.Align.CENTER);

        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setARGB(255, 62, 179, 243);
        timeLabelPaint.setTextSize(Utils.spToPx(context, 12.0f));
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);

        axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisLabelPaint.setColor(Color.parseColor("#bdc8d2"));
        axisLabelPaint.setTextSize(Utils.spToPx(context, 12.0f));
        axisLabelPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);

        tipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipTextPaint.setStyle(Paint.Style.FILL);
        tipTextPaint.setTextSize(Utils.spToPx(context, 13.0f));
        tipTextPaint.setColor(Color.WHITE);
        tipTextPaint.setTextAlign(Paint.Align.CENTER);

        this.error1Bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.error1_tips);

        this.error2Bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.error2_tips);

        this.lowTipsBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.low_tips);
        // One matrix rotating 180 degrees about the low bubble's centre serves all three rotated
        // bubbles; a half turn mirrors both axes, so the tail points up and the artwork is also
        // reversed left to right.
        Matrix flipMatrix = new Matrix();
        flipMatrix.setRotate(180.0f, this.lowTipsBitmap.getWidth() / 2, this.lowTipsBitmap.getHeight() / 2);
        this.flippedLowTipsBitmap = Bitmap.createBitmap(this.lowTipsBitmap, 0, 0, this.lowTipsBitmap.getWidth(), this.lowTipsBitmap.getHeight(), flipMatrix, true);


        this.highTipsBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.high_tips);
        // The crop size comes from the low bubble, so the high and normal drawables must be at
        // least that large or createBitmap throws.
        this.flippedHighTipsBitmap = Bitmap.createBitmap(this.highTipsBitmap, 0, 0, this.lowTipsBitmap.getWidth(), this.lowTipsBitmap.getHeight(), flipMatrix, true);
        this.normalTipsBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.normal_tips);
        this.flippedNormalTipsBitmap = Bitmap.createBitmap(this.normalTipsBitmap, 0, 0, this.lowTipsBitmap.getWidth(), this.lowTipsBitmap.getHeight(), flipMatrix, true);
        this.tipCanvasBitmap = Bitmap.createBitmap(this.flippedNormalTipsBitmap.getWidth(), this.flippedNormalTipsBitmap.getHeight(), Bitmap.Config.RGB_565);


        chartValid = false;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Replaces the data with records ordered newest first; the first record is placed at the hour
     * of timeStamp and later ones step back from it. hourSpan accumulates the hours of history the
     * records cover, and scrolling and the cached chart are reset.
     */
    public void setData(List<TankTemptureRecordInfo.RecordItem> items, long timeStamp) {
        startTime = timeStamp;
        int currentHour = Utils.getHourOfDay(this.startTime);

        this.dataPoints.clear();

        this.circlePoints.clear();

        this.hourSpan = 0;

        int hour = 0;

        // With one record or none, or when the hour reads as -1, dataPoints stays empty and onDraw
        // shows the blank grid.
        if (items != null && items.size() > 1 && currentHour != -1) {
            for (int i = 0; i < items.size(); i++) {
                TankTemptureRecordInfo.RecordItem record = items.get(i);
                PointData pointData = new PointData();
                pointData.status = record.state;
                // States above 1 are abnormal readings; their temperature is replaced by 12.5 so
                // they plot on a fixed grey level instead of their raw value.
                if (record.state > 1) {
                    pointData.temperature = 12.5f;
                } else {
                    pointData.temperature = record.temperature;
                }
                // offset becomes span, the extra hours this reading repeats for; drawChart draws
                // it as a flat run to the left of the point.
                pointData.span = record.offset;
                if (i == 0) {
                    pointData.slotIndex = currentHour;
                    // The right edge is pushed to the next 3-hour boundary after the newest hour
                    // so labels fall on multiples of 3. Example: at hour 14, 14 % 3 = 2, so
                    // lastHour is 15, hourSpan starts at 2 and startTime moves 1 hour ahead; at
                    // hour 15 the remainder is 0, so lastHour is 18 and startTime moves 3 hours
                    // (10800000 ms).
                    if (currentHour % 3 == 0) {
                        this.hourSpan = 1;
                        this.lastHour = currentHour + 3;
                        this.startTime = this.startTime + 10800000;
                        if (lastHour > 24) {
                            lastHour = lastHour - 24;
                        }
                    } else {
                        this.hourSpan = ((3 - (currentHour % 3)) + 1);
                        this.lastHour = currentHour + (3 - (currentHour % 3));
                        this.startTime = this.startTime + ((3 - (currentHour % 3)) * 3600 * 1000);
                    }
                    // The slot counter starts where the first record's repeat run ends, so the
                    // next record is placed just before that run.
                    hour = currentHour - record.offset;
                } else if (record.state > 1) {
                    pointData.slotIndex = hour;
                    this.hourSpan += pointData.span;
                    hour = hour - pointData.span;
                } else {
                    hour = hour - 1;
                    pointData.slotIndex = hour;
                    this.hourSpan += (1 + pointData.span);
                }
                dataPoints.add(pointData);
                // Reading stops once 72 hours are covered; later records are dropped.
                if (hourSpan >= 72) {
                    this.hourSpan = 72;
                    break;
                }
            }
            // A short history is widened to 24 hours, so the window always holds a full day with
            // blank area on the left.
            if (hourSpan < 24) {
                hourSpan = 24;
            }
        }

        // The cached chart is rebuilt on the next onDraw, and the view returns to the newest end.
        chartValid = false;
        scrollOffset = 0;
    }

    /**
     * Renders the whole history into chartBitmap and the hour labels into timeAxisBitmap, and
     * appends each point's marker position to circlePoints. X runs from 0 at the oldest edge to
     * start, the x of lastHour; y grows downward with 10 degrees on the bottom row. Needs
     * hourPixels, stepWidth, degreePixels and yStep already set by onDraw.
     */
    private void drawChart() {
        if (dataPoints != null && !dataPoints.isEmpty()) {
            int height = (int) (getHeight() - bottomMargin);

            if (dataPoints != null && dataPoints.size() > 0) {

                // segmentCount is hourSpan / 3 rounded up; 26 hours give 9 segments, 24 give 8.
                if (hourSpan % 3 == 0) {
                    segmentCount = hourSpan / 3;
                } else {
                    segmentCount = (hourSpan / 3) + 1;
                }

                // Allocated on the first call only, then reused and overwritten.
                if (chartBitmap == null) {
                    chartBitmap = Bitmap.createBitmap(stepWidth * 72, height, Bitmap.Config.RGB_565);
                }
                int start =stepWidth * segmentCount;

                Canvas chartCanvas = new Canvas(chartBitmap);

                chartCanvas.drawColor(Color.WHITE);

                //开始画时间文字
                if (timeAxisBitmap == null) {
                    // The label strip is 60 px wider than the chart area it pairs with; onDraw
                    // copies the same extra 60 px.
                    timeAxisBitmap = Bitmap.createBitmap(stepWidth * 72 + 60, (int) bottomMargin, Bitmap.Config.RGB_565);
                }

                //最右边
                int labelX = stepWidth * segmentCount;

                Canvas timeAxisCanvas = new Canvas(timeAxisBitmap);

                timeAxisCanvas.drawColor(Color.WHITE);

                // The first label lands 40 px (60 - 20) past start inside the wider strip; each
                // later one moves one stepWidth left.
                labelX = labelX + 60 - 20;

                // segmentCount + 1 labels cover both ends. Example: lastHour 15 with 8 segments
                // gives 15, 12, 9, 6, 3, 0, 21, 18, 15, normalizeHour turning -3 into 21 and -6
                // into 18.
                for (int segment = 0; segment <= segmentCount; segment++) {
                    int labelHour = lastHour - (segment * 3);
                    timeAxisCanvas.drawText(String.valueOf(normalizeHour(labelHour)), labelX, bottomMargin / 2f, this.timeLabelPaint);
                    labelX -= stepWidth;
                }

                int currentX = stepWidth;
                int xStep = stepWidth;
                // Shaded bands one stepWidth wide start one step in from the left and repeat every
                // two steps, so segmentCount / 2 of them alternate with white columns.
                int bandCount = segmentCount / 2;

                for (int k = 0; k < bandCount; k++) {
                    float startX = currentX;
                    float bandRight = currentX + xStep;

                    chartCanvas.drawRect(startX, 20, bandRight, height, bandPaint);
                    currentX = currentX + (2 * stepWidth);
                }

                // 绘制横向网格线
                for (int i = 1; i <= 5; i++) {
                    // Five lines one yStep apart, each 5 degrees, matching the 15 to 35 labels
                    // drawn in onDraw.
                    float y = height - (this.yStep * i);
                    chartCanvas.drawLine(0f, y, start, y, this.gridPaint);
                }

                // 绘制曲线和数据点
                Point lastPoint = null;
                int lastColor = 0;
                for (int k = 0; k < dataPoints.size(); k++) {
                    PointData pointData = dataPoints.get(k);
                    int index = pointData.slotIndex;
                    if (k == 0) {
                        // A point's x is start minus its hours back from lastHour times
                        // hourPixels; lastHour 15, slot 14 and hourPixels 30 give start - 30. Its
                        // y is height minus valueToY.
                        lastPoint = new Point(start - ((lastHour - index) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)));
                        lastColor = colorForStatus(pointData.status);
                        // The marker is recorded at the newest end of the point's run; the flat
                        // run gets no marker.
                        circlePoints.add(new CirclePoint(pointData.temperature, pointData.status, lastPoint, k, false));
                        //是否需要补点
                        if (pointData.span > 0) {
                            this.linePaint.setStrokeWidth(5f);
                            this.linePaint.setShader(null);
                            this.linePaint.setColor(lastColor);

                            chartCanvas.drawLine(lastPoint.x, lastPoint.y, start - ((lastHour - (index - pointData.span)) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)), this.linePaint);
                            lastPoint = new Point(start - ((lastHour - (index - pointData.span)) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)));
                        }

                    } else {
                        this.linePaint.setStrokeWidth(5.0f);
                        // Segments between points fade from the previous point's colour to this
                        // one's; the shader is cleared again before a flat run so the run is one
                        // colour.
                        this.linePaint.setShader(new LinearGradient(lastPoint.x, lastPoint.y, start - ((lastHour - index) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)), lastColor, colorForStatus(pointData.status), Shader.TileMode.MIRROR));
                        chartCanvas.drawLine(lastPoint.x, lastPoint.y, start - ((lastHour - index) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)), this.linePaint);
                        lastPoint = new Point(start - ((lastHour - index) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)));
                        lastColor = colorForStatus(pointData.status);
                        circlePoints.add(new CirclePoint(pointData.temperature, pointData.status, lastPoint, k, false));

                        //是否需要补点
                        if (pointData.span > 0) {
                            this.linePaint.setShader(null);
                            this.linePaint.setColor(lastColor);
                            chartCanvas.drawLine(lastPoint.x, lastPoint.y, start - ((lastHour - (index - pointData.span)) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)), this.linePaint);
                            lastPoint = new Point(start - ((lastHour - (index - pointData.span)) * hourPixels), (int) (height - valueToY(pointData.temperature, pointData.status)));
                        }
                    }
                }

                // Only setData clears this flag, so circlePoints is filled once per setData.
                this.chartValid = true;
            }
        }
    }

    /**
     * Reports overlap when any corner of an already placed rectangle lies inside targetRect;
     * Rect.contains counts the right and bottom edges as outside.
     */
    private boolean hasOverlap(Rect targetRect, List<Rect> rects) {

        for (Rect rect : rects) {
            int left = rect.left;
            int right = rect.right;
            int top = rect.top;
            int bottom = rect.bottom;
            if (!targetRect.contains(left, top) && !targetRect.contains(left, bottom) && !targetRect.contains(right, top) && !targetRect.contains(right, bottom)) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * Picks the bubble drawable for a status; only statuses -1, 0 and 1 have a rotated form, 2 and
     * 3 ignore flippedY, and any other status gives null, which onDraw treats as the end of its
     * bubble loop.
     */
    private Bitmap getTipBitmap(int status, boolean flippedY) {
        Bitmap bitmap = null;
        switch (status) {
            case -1:
                if (flippedY) {
                    bitmap = flippedLowTipsBitmap;
                } else {
                    bitmap = lowTipsBitmap;
                }
                break;
            case 0:
                if (flippedY) {
                    bitmap = flippedNormalTipsBitmap;
                } else {
                    bitmap = normalTipsBitmap;
                }
                break;
            case 1:
                if (flippedY) {
                    bitmap = flippedHighTipsBitmap;
                } else {
                    bitmap = highTipsBitmap;
                }
                break;
            case 2:
                bitmap = error2Bitmap;
                break;
            case 3:
                bitmap = error1Bitmap;
                break;
        }
        return bitmap;
    }

    /**
     * Converts a temperature into a height in pixels above the plot bottom, at degreePixels per
     * degree with 10 degrees at the bottom and values capped at 35. Normal statuses below 10 all
     * sit at a fixed 3.33 degrees' height (5 * 10/15); abnormal ones scale as value / 15 * 5, so
     * the 12.5 placeholder lands near 4.17. Example: degreePixels 20 and 22 degrees give 12 * 20 =
     * 240 px.
     */
    private float valueToY(float value, int status) {
        float temp = value;
        if (temp > 35) {
            temp = 35;
        }
        if (temp < 10 && status <= 1) {
            temp = 5 * (10f / 15f) * degreePixels;
        } else if (status > 1) {
            temp = ((temp / 15f) * 5f) * degreePixels;
        } else {
            temp = Math.abs(temp - 10) * degreePixels;
        }
        return temp;
    }

    /**
     * Folds negative hours into range by adding 24 repeatedly and shows 24 as 0; -5 becomes 19.
     * Values above 24 pass through unchanged.
     */
    private int normalizeHour(int hour) {
        if (hour < 0) {
            return normalizeHour(hour + 24);
        }
        return hour == 24 ? 0 : hour;
    }


    /**
     * Unknown statuses yield 0, a fully transparent colour.
     */
    private int colorForStatus(int status) {
        int res = 0;
        switch (status) {
            case -1:
                res = coldColor;
                break;
            case 0:
                res = normalColor;
                break;
            case 1:
                res = hotColor;
                break;
            case 2:
            case 3:
                res = grayColor;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Scales are recomputed from the current size on every draw: the plot width minus leftMargin
     * and a 50 px right margin always holds 24 hours, and the height minus bottomMargin and a 20
     * px top gap holds 25 degrees in five rows. Example: plotWidth 720 and plotHeight 500 give
     * hourPixels 30, stepWidth 90, degreePixels 20 and yStep 100.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float plotWidth = getWidth() - leftMargin - 50f;
        float plotHeight = getHeight() - bottomMargin - 20f;
        hourPixels = (int) (plotWidth / 24f);

        stepWidth = hourPixels * 3;

        degreePixels = (int) (plotHeight / 25f);

        yStep = plotHeight / 5f;

        int historyWidth = 0;
        if (dataPoints.size() > 0) {
            // Bitmaps are rebuilt only after setData; later draws copy from them.
            if (!chartValid) {
                drawChart();
            }
            // historyWidth is the total width of the history in pixels. The visible source window
            // ends at historyWidth - scrollOffset, so an offset of 0 shows the newest 24 hours.
            historyWidth = segmentCount * stepWidth;

            /*
             * 曲线图
             */
            Rect src = new Rect((int) (historyWidth - plotWidth - scrollOffset), 0, (int) (historyWidth - plotWidth - scrollOffset + getWidth() - 50f - leftMargin), chartBitmap.getHeight());

            // The copy maps about 1:1 onto the plot area. Example: historyWidth 1440, plotWidth
            // 720 and scrollOffset 90 copy x 630 to 1350.
            Rect dest = new Rect((int) leftMargin, 0, getWidth() - 50, (int) plotHeight + 20);

            canvas.drawBitmap(chartBitmap, src, dest, new Paint());

            /*
             * X轴
             */
            src = new Rect((int) (historyWidth + 60 - (60 + plotWidth) - scrollOffset), 0, (int) (historyWidth + 60 - (60 + plotWidth) - scrollOffset + plotWidth + 60), timeAxisBitmap.getHeight());

            // The label window is 60 px wider than the plot, matching the strip's extra width, and
            // spans from 25 px left of the axis to 35 px before the right edge.
            dest = new Rect((int) (leftMargin - 25), (int) (20 + plotHeight), getWidth() - 35, getHeight());

            canvas.drawBitmap(timeAxisBitmap, src, dest, new Paint());
        }
        // The range sent to the callback uses a copy of scrollOffset snapped to a 3-hour step, so
        // it stays on whole steps during a drag; scrollOffset itself is snapped only on ACTION_UP.
        float x = scrollOffset;

        float maxOffset = 0;
        // maxOffset is the largest scroll offset, which is the oldest edge.
        if (historyWidth != 0) {
            maxOffset = historyWidth - (getWidth() - 50 - leftMargin);
        }

        //靠边吸附
        if (x != 0 && x != maxOffset) {
            float remainder = x % stepWidth;
            if (remainder != 0) {
                if (remainder >= (stepWidth / 2)) {
                    x = x + (stepWidth - remainder);
                } else {
                    x = x - remainder;
                }
            }
        }

        // hour counts 3-hour steps scrolled back, rounded up; x = 180 with stepWidth 90 gives 2.
        int hour = 0;
        if (x % stepWidth == 0) {
            hour = (int) x / stepWidth;
        } else {
            hour = (int) x / stepWidth + 1;
        }

        if (null != dateCallback) {
            if (historyWidth != 0) {
                // The visible range ends hour * 3 hours before startTime, the newest edge, and
                // starts 24 hours earlier; hour 2 gives startTime - 30 h to startTime - 6 h.
                // Without data the callback gets the current time and -1.
                dateCallback.onDateRangeChanged(startTime - ((hour * 3 + 24) * 3600 * 1000), startTime - ((hour * 3) * 3600 * 1000));
            } else {
                dateCallback.onDateRangeChanged(System.currentTimeMillis(), -1);
            }
        }

        /*
         * 画网格坐标
         */
        canvas.drawLine(leftMargin, plotHeight + 20, leftMargin, 20, axisPaint);
        canvas.drawLine(leftMargin, plotHeight + 20, getWidth() - 50, plotHeight + 20, axisPaint);

        /*
         * 绘制数据点和提示框
         */
        if (historyWidth != 0) {
            // Same window as the curve copy; markers are drawn on screen, moved from bitmap
            // coordinates by subtracting src2's corner and adding dest2's.
            Rect src2 = new Rect((int) (historyWidth - plotWidth - scrollOffset), 0, (int) (historyWidth - plotWidth - scrollOffset + getWidth() - 50f - leftMargin), chartBitmap.getHeight());

            Rect dest2 = new Rect((int) leftMargin, 0, getWidth() - 50, (int) plotHeight + 20);

            List<CirclePoint> points = getPointsInRect(src2);

            for (int k = 0; k < points.size(); k++) {
                CirclePoint point = points.get(k);
                int status = point.status;
                this.circlePaint.setColor(colorForStatus(status));
                // Each marker is a status-coloured disc of radius 10 with a white centre of radius
                // 5.
                canvas.drawCircle((point.circle.x - src2.left) + dest2.left, (point.circle.y - src2.top) + dest2.top, 10f, this.circlePaint);
                this.circlePaint.setColor(Color.WHITE);
                canvas.drawCircle((point.circle.x - src2.left) + dest2.left, (point.circle.y - src2.top) + dest2.top, 5f, this.circlePaint);
            }

            // 绘制提示框
            List<Rect> occupiedAreas = new ArrayList<>();
            // Bubbles follow the order from getPointsInRect, so the highest and lowest readings
            // claim space first and any later bubble overlapping a placed one is skipped.
            for (int i = 0; i < points.size(); i++) {
                CirclePoint point = points.get(i);
                Bitmap tipsBitmap = getTipBitmap(point.status, point.flipped);
                if (tipsBitmap != null) {

                    Rect tipRect;
                    // A bubble is 33 dp wide and centred on the marker; normally it sits above,
                    // its bottom 3.5 dp over the marker centre, while a flipped one hangs below
                    // starting 3.5 dp under it, with 6.5 dp trimmed from the far end of the bitmap
                    // height.
                    if (!point.flipped) {
                        tipRect = new Rect(
                                point.circle.x - src2.left + dest2.left - Utils.dpToPx(context, 16.5f),
                                point.circle.y - src2.top + dest2.top - tipsBitmap.getHeight() + Utils.dpToPx(context, 6.5f),
                                point.circle.x - src2.left + dest2.left + Utils.dpToPx(context, 16.5f),
                                point.circle.y - src2.top + dest2.top - Utils.dpToPx(context, 3.5f)
                        );
                    } else {
                        tipRect = new Rect(
                                point.circle.x - src2.left + dest2.left - Utils.dpToPx(context, 16.5f),
                                point.circle.y - src2.top + dest2.top + Utils.dpToPx(context, 3.5f),
                                point.circle.x - src2.left + dest2.left + Utils.dpToPx(context, 16.5f),
                                point.circle.y - src2.top + dest2.top + tipsBitmap.getHeight() - Utils.dpToPx(context, 6.5f)
                        );
                    }
                    //与已绘制的提示框不重叠时才绘制
                    if (!hasOverlap(tipRect, occupiedAreas)) {
                        // The bubble is composed on tipCanvasBitmap over a near-opaque white fill,
                        // then text is added: the temperature with ℃ for statuses up to 1, set
                        // lower in a flipped bubble, or a right-aligned string resource for
                        // statuses 2 and 3.
                        Canvas tipCanvas = new Canvas(tipCanvasBitmap);
                        tipCanvas.drawARGB(244, 255, 255, 255);
                        tipCanvas.drawBitmap(tipsBitmap, 0, 0, null);
                        if (point.status <= 1) {
                            tipTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (!point.flipped) {
                                tipCanvas.drawText(point.val + "℃", tipsBitmap.getWidth() / 2, (tipsBitmap.getHeight() / 2) + Utils.dpToPx(context, 3.5f), this.tipTextPaint);
                            } else {
                                tipCanvas.drawText(point.val + "℃", tipsBitmap.getWidth() / 2, (tipsBitmap.getHeight() / 2) + Utils.dpToPx(context, 6.5f), this.tipTextPaint);
                            }

                        } else if (point.status == 2) {
                            tipTextPaint.setTextAlign(Paint.Align.RIGHT);
                            tipCanvas.drawText(getResources().getString(R.string.line_chart1), tipsBitmap.getWidth() - Utils.dpToPx(context, 10.0f), (tipsBitmap.getHeight() / 2) + Utils.dpToPx(context, 3.5f), this.tipTextPaint);
                        } else if (point.status == 3) {
                            tipTextPaint.setTextAlign(Paint.Align.RIGHT);
                            tipCanvas.drawText(getResources().getString(R.string.line_chart2), tipsBitmap.getWidth() - Utils.dpToPx(context, 10.0f), (tipsBitmap.getHeight() / 2) + Utils.dpToPx(context, 3.5f), this.tipTextPaint);
                        }
                        Rect tipSrc;

                        // A bubble past the left or right edge of the plot is cut, the source crop
                        // losing as many pixels as the screen rectangle; one side is handled per
                        // bubble.
                        if (tipRect.left < dest2.left) {
                            tipSrc = new Rect(dest2.left - tipRect.left, 0, tipsBitmap.getWidth(), tipsBitmap.getHeight());
                            tipRect.left = dest2.left;
                        } else if (tipRect.right > dest2.right) {
                            tipSrc = new Rect(0, 0, tipsBitmap.getWidth() - (tipRect.right - dest2.right), tipsBitmap.getHeight());
                            tipRect.right = dest2.right;
                        } else {
                            tipSrc = new Rect(0, 0, tipsBitmap.getWidth(), tipsBitmap.getHeight());
                        }

                        canvas.drawBitmap(tipCanvasBitmap, tipSrc, tipRect, new Paint());

                        // The clipped rectangle is what later bubbles are tested against.
                        occupiedAreas.add(tipRect);
                        continue;
                    }
                } else {
                    // A null bitmap, from a status outside -1 to 3, ends bubble drawing for the
                    // remaining points.
                    break;
                }
            }


        } else {

            // Without data a blank 24-hour grid is drawn straight to the screen: four alternating
            // bands, five grid lines and labels every 3 hours from 0 to 24 through
            // Utils.formatHour.
            float startX = leftMargin + stepWidth;

            float xStep = stepWidth;

            for (int i = 0; i < 4; i++) {
                canvas.drawRect(startX, 20, startX + xStep, plotHeight + 20f, bandPaint);
                startX += (2 * stepWidth);
            }

            // 绘制横向网格线
            for (int i = 1; i <= 5; i++) {
                float y = plotHeight + 20f - (yStep * i);
                canvas.drawLine(leftMargin, y, getWidth() - 50, y, gridPaint);
            }

            float labelX = leftMargin - 10;
            for (int i = 0; i <= 8; i++) {
                String hourLabel = Utils.formatHour((i * 3));
                canvas.drawText(hourLabel, labelX, plotHeight + 20f + (bottomMargin / 2f), timeLabelPaint);
                labelX += stepWidth;
            }

        }

        // Degree labels 15, 20, 25, 30 and 35 sit one yStep apart, 10 px below their grid lines,
        // centred in the left margin.
        int degreeLabel = 0;
        for (int i = 1; i <= 5; i++) {
            float yOffset;
            if (i == 1) {
                degreeLabel = (i * 5 + 15 - 5);
            } else {
                degreeLabel += 5;
            }
            yOffset = plotHeight + 20f - (i * yStep) + 10f;
            canvas.drawText(String.valueOf(degreeLabel), leftMargin / 2f, yOffset, axisLabelPaint);
        }

        // The bottom-right cell, one step wide and one row tall, holds the unit label at its
        // centre.
        Rect unitCell = new Rect((int) (plotWidth - stepWidth + leftMargin), (int) ((20 + plotHeight) - yStep), (int) (leftMargin + plotWidth), (int) (20 + plotHeight));

        float[] center = rectCenter(unitCell);

        canvas.drawText("℃/H", center[0], center[1], timeLabelPaint);
    }

    /**
     * 取出区域内的点，最高温度点和最低温度点排在最前，最低温度点的提示框翻转到下方
     */
    private List<CirclePoint> getPointsInRect(Rect rect) {

        CirclePoint highest = null;

        CirclePoint lowest = null;

        List<CirclePoint> points = new ArrayList<>();

        // Every point's flipped flag is reset first, since a flag from the previous draw would
        // otherwise remain.
        if (circlePoints != null && circlePoints.size() > 0) {
            for (int i = 0; i < circlePoints.size(); i++) {
                CirclePoint circlePoint = circlePoints.get(i);

                //重置
                circlePoint.flipped = false;

                // Only points inside the window count; abnormal ones keep list order, and
                // temperature points only compete for highest and lowest, the first found winning
                // ties.
                if (rect.contains(circlePoint.circle.x, circlePoint.circle.y)) {
                    if (circlePoint.status > 1) {
                        points.add(circlePoint);
                    } else if (circlePoint.status <= 1) {
                        //最高温度
                        if (highest == null) {
                            highest = circlePoint;
                        } else if (highest.val < circlePoint.val) {
                            highest = circlePoint;
                        }

                        //最低温度
                        if (lowest == null) {
                            lowest = circlePoint;
                        } else if (lowest.val > circlePoint.val) {
                            lowest = circlePoint;
                        }
                    }
                }
            }
        }

        // Inserting lowest then highest at index 0 gives the order highest, lowest, then abnormal
        // points. With one temperature point visible it is both, so it is listed twice with
        // flipped set; the second copy has the same rectangle and the overlap test skips it.
        if (lowest != null) {
            lowest.flipped = true;
            points.add(0, lowest);
        }

        if (highest != null) {
            points.add(0, highest);
        }

        return points;
    }

    /**
     * Returns the centre of rect with 20 px added to y so text drawn there sits near the middle;
     * halves use integer division.
     */
    private float[] rectCenter(Rect rect) {
        int width = rect.right - rect.left;

        int height = rect.bottom - rect.top;

        return new float[]{(width / 2) + rect.left, (height / 2) + rect.top + 20};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no data touches are consumed without scrolling.
        if (dataPoints == null || dataPoints.isEmpty()) {
            return true;
        }
        // 拖拽逻辑处理
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                downTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                //竖向滑动且不超过24小时时交给外层滚动，否则由本控件处理
                if (Math.abs(event.getY() - lastTouchY) > 10 && Math.abs(event.getX() - downTouchX) < 10 && hourSpan <= 24) {
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // lastTouchX only advances when a step over 10 px is applied, so slow drags add up
                // until they pass it. Dragging right gives a positive delta, raising scrollOffset
                // and revealing older hours.
                if (Math.abs(event.getX() - lastTouchX) > 10) {
                    shiftByDelta(event.getX() - lastTouchX);
                    lastTouchX = event.getX();
                    invalidate();
                }


                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                nestedScrollView.requestDisallowInterceptTouchEvent(false);
                lastTouchY = 0;
                downTouchX = 0;
                // On release, the offset snaps to the nearest 3-hour boundary unless it is at
                // either end. The far end is the one shiftByDelta stops at.
                float maxOffset = segmentCount * stepWidth - (getWidth() - 50 - leftMargin);
                //靠边吸附
                if (scrollOffset != 0 && scrollOffset != maxOffset) {
                    // Example with stepWidth 90: offset 130 has remainder 40, under 45, and snaps
                    // down to 90; offset 140 has remainder 50 and snaps up to 180.
                    float remainder = scrollOffset % stepWidth;
                    if (remainder != 0) {
                        if (remainder >= (stepWidth / 2)) {
                            scrollOffset = scrollOffset + (stepWidth - remainder);
                        } else {
                            scrollOffset = scrollOffset - remainder;
                        }
                        invalidate();
                    }
                }
                break;
            // Cancel clears touch state and returns interception to the parent but leaves the
            // offset unsnapped.
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                downTouchX = 0;

                nestedScrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Moves scrollOffset by delta, clamped to 0 at the newest end and to maxOffset, the history
     * width minus the plot width, at the oldest end. Example: maxOffset 720, offset 700 and delta
     * 50 give 720.
     */
    private void shiftByDelta(float delta) {

        if (dataPoints.size() == 0) {
            return;
        }
        float maxOffset = segmentCount * stepWidth - (getWidth() - 50 - leftMargin);

        //大于0向右滑动
        if (delta > 0) {
            if (maxOffset - scrollOffset >= delta) {
                scrollOffset = scrollOffset + delta;
            } else {
                scrollOffset = maxOffset;
            }
        }//向左滑动
        else {
            if (scrollOffset + delta >= 0) {
                scrollOffset = scrollOffset + delta;
            } else {
                scrollOffset = 0;
            }

        }
    }


    /**
     * 数据点数据类
     */
    public static class PointData {

        /**
         * Record state; above 1 the temperature field holds the 12.5 placeholder and the point is
         * drawn grey.
         */
        int status;

        //小时索引
        int slotIndex;

        //温度
        float temperature;

        //重复记录数量
        int span;
    }

    /**
     * 数据点坐标类
     */
    public static class CirclePoint {

        //温度
        float val;

        //状态
        int status;

        //坐标
        Point circle;

        //索引
        int index;

        //提示框是否翻转到下方
        boolean flipped;

        /**
         * flipY only seeds flipped; getPointsInRect resets it on every draw.
         */
        public CirclePoint(float val, int status, Point circle, int index, boolean flipY) {
            this.val = val;
            this.status = status;
            this.circle = circle;
            this.index = index;
            this.flipped = flipY;
        }

        /**
         * Leaves out flipped.
         */
        @Override
        public String toString() {
            return "CirclePoint{" +
                    "val=" + val +
                    ", status=" + status +
                    ", circle=" + circle +
                    ", index=" + index +
                    '}';
        }

    }


    /**
     * 设置外层滚动控件
     */
    public void setNestedScrollingOld(NestedScrollView nestedScrollView) {
        // The outer scroll view whose interception onTouchEvent toggles; touch handling calls it
        // without a null check.
        this.nestedScrollView = nestedScrollView;
    }

    /**
     * Receives the visible range in milliseconds on every onDraw; endTime is -1 when there is no
     * data.
     */
    public interface MyUpdateDateCallback {
        void onDateRangeChanged(long startTime, long endTime);
    }

    /**
     * Can be set at any time; the next onDraw reports to it.
     */
    public void setUpdateDateCallback(MyUpdateDateCallback callback) {
        this.dateCallback = callback;
    }

}
