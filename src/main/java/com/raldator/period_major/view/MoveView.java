/*
 * Draws a circular dial of dayCount day slots laid clockwise from 12 o'clock, painting period and
 * ovulation days as coloured ring segments with dots, marking today and up to two highlighted days
 * with icons, and labelling coloured days with a date derived from a stored date string. Touches
 * in a band around the ring turn the finger position into an angle in degrees, snap it to the
 * nearest day slot and report it to the host screen, while angleOffset gives the drawn dial a
 * small, damped nudge. When the finger lifts or leaves the band, a Timer task eases angleOffset
 * back to zero in twenty-millisecond ticks, posting runnables to the UI thread that update the
 * host's dial rotation and, after the last tick, snap it to a slot. The touch code relies on
 * sectorAngle, which onDraw sets, and the UI and timer threads share angleOffset, animating,
 * spinning and settled.
 */
package com.raldator.period_major.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.raldator.period_major.ui.OvulationDataActivity;
import com.raldator.period_major.ui.PeriodMajorActivity;
import com.raldator.period_major.ui.R;

import app.base.tools.device.DimensionHelper;
import app.base.tools.device.VibrationHelper;
import app.period.handlers.PeriodUtils;
import app.period.handlers.PreferenceStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期大师PMR
 */
public class MoveView extends View {
    /**
     * Host screen. The touch and timer code casts it to PeriodMajorActivity when its class is
     * exactly that and to OvulationDataActivity otherwise, so a context that is neither fails
     * those casts; onDraw also reads assets and resources through it.
     */
    public Context context;
    /**
     * Used for the date labels and, once its colour is switched to the theme colour late in
     * onDraw, for the filled inner disc; onDraw resets it to white at the start of every pass.
     */
    public Paint textPaint = new Paint();
    /**
     * Its colour changes element by element during onDraw, and drawDayMark paints its small dots
     * with whatever colour was set last, which the second pass sets to white.
     */
    public Paint dotPaint = new Paint();
    /**
     * Replaced by a fresh asset load on every draw.
     */
    public Typeface tf = null;
    /**
     * Slot index drawn as today. It is a float compared with int slot indexes, so == matches a
     * slot only when it holds a whole number; slots past it take the other colour of each period
     * and ovulation colour pair.
     */
    public float todayIndex = 51;

    /**
     * Dial centre in view pixels; this class only reads it, so it must be set before the first
     * draw or touch.
     */
    public float centerX;//圆点X坐标

    public MoveView(Context context) {
        this(context, null);
    }

    /**
     * Besides being the dial centre's y, it is the reference for the touch band: a touch counts as
     * on the ring when its distance from the centre lies between centerY - dotSize - 20 and
     * centerY + 20.
     */
    public float centerY;//圆点Y坐标

    public MoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Outer edge of the coloured wedges; the day dots sit on ringRadius, half a dot inside it.
     */
    public float radius;//圆环半径
    /**
     * Circle the day dots' centres lie on; recomputed in every onDraw from radius and dotSize.
     */
    public float ringRadius;//圆圈半径
    /**
     * Number of day slots, so sectorAngle is 360 / dayCount. Counts below 40 keep the full text
     * size, and counts divisible by 4 get a slot exactly at touch angle 0.
     */
    public float dayCount;//信息显示天数
    /**
     * Centre of the slot currently being drawn. onDraw sets these before calling drawDayMark,
     * which draws at them rather than computing its own position.
     */
    public int dotX;//绘制小圆点x坐标
    public int dotY;//绘制小圆点y坐标

    /**
     * Slot indexes, 0 to dayCount - 1, painted in the period colours; indexes outside that range
     * never match a slot.
     */
    public ArrayList<Integer> periodDays = new ArrayList<>();//经期时间列表
    /**
     * Slot indexes painted in the ovulation colours; onDraw skips all ovulation drawing when this
     * is null.
     */
    public ArrayList<Integer> ovulationDays = new ArrayList<Integer>();//排卵期时间列表
    /**
     * Slot indexes that get a theme icon; only lists of exactly one or two entries are used, any
     * other size falls back to the plain day mark.
     */
    public ArrayList<Integer> highlightDays = new ArrayList<>();//标记日期列表
    /**
     * Rebuilt at the top of each onDraw as ovulation days followed by period days; drawDayMark
     * checks it to choose between a date label and a small dot.
     */
    public ArrayList<Integer> drawnDays = new ArrayList<>();//经期和排卵期合并列表

    /**
     * Raw finger angle in degrees from the previous MOVE or the DOWN, used to measure how far the
     * finger turned.
     */
    public double lastAngle;
    /**
     * After each touch handler this holds the snapped slot angle, not the raw finger angle; the
     * tick and end runnables use it as the base of the rotation they report.
     */
    public double currentAngle;
    /**
     * Finger offset from the dial centre; written by both dispatchTouchEvent and onTouchEvent for
     * the same event.
     */
    public float touchDx;
    public float touchDy;
    /**
     * Time of the last UP that was acted on; UPs within 300 ms of it are swallowed.
     */
    public long lastTapTime = 0;

    /**
     * Degrees added to every day's draw angle. It stays within ±sectorAngle while dragging and is
     * eased back to 0 by the timer tasks. The timer thread writes it and the flags below, so they
     * are volatile.
     */
    public volatile float angleOffset = 0f;
    /**
     * Set true when an easing animation starts and false by a main-thread Handler 200 ms later;
     * the timer tasks stop as soon as they see it false, capping each animation at about 200 ms.
     */
    public volatile boolean spinning;
    /**
     * True from the start of an easing animation until its task finishes; while true, DOWN, MOVE
     * and UP return false.
     */
    public volatile boolean animating = false;
    /**
     * Set when a DOWN lands on the ring; lets the first MOVE that leaves the band start one easing
     * animation. Only touched on the UI thread.
     */
    public boolean pendingFling = false;
    /**
     * Set by SpinTask when it finishes; MOVE and UP then return false until the next DOWN clears
     * it.
     */
    public volatile boolean settled = false;
    /**
     * Guards the MOVE vibration: it turns false when the snapped slot changes and back to true
     * when the finger's whole-degree angle equals that slot's, which vibrates once per slot
     * reached.
     */
    public boolean snapped = false; //边界

    /**
     * Slot angle snapped on the previous MOVE, compared with the new slot to see whether the
     * finger reached another slot; it is not reset on DOWN.
     */
    public double lastSnapAngle = 0;

    /**
     * Degrees per slot, set in onDraw; the touch code uses the value from the last draw.
     */
    public float sectorAngle;//每个扇形角度
    /**
     * Diameter of a day dot and also the width of the coloured ring, as the inner disc has radius
     * radius - dotSize.
     */
    public int dotSize = DimensionHelper.dpToPx(40);
    /**
     * Theme icons are drawn offset 5 units (15 dp) up and left of the slot centre.
     */
    public int iconUnit = DimensionHelper.dpToPx(3);
    /**
     * Label size for fewer than 40 days; larger counts use 11/13 of it.
     */
    public int textSize = DimensionHelper.spToPx(13);

    /**
     * Draws in three passes over the slots: wedges and dots for period and ovulation days, then
     * today's icon, highlight icons, date labels and small marks, then the theme-coloured inner
     * disc and today's icon once more on top. Each slot's position is its index times sectorAngle
     * plus angleOffset, so changing angleOffset and invalidating turns the whole dial.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cleared first because the list is a field and would otherwise grow on every draw; days
        // present in both source lists appear twice, which drawDayMark's lookup tolerates.
        drawnDays.clear();
        if (ovulationDays != null && ovulationDays.size() > 0) {
            for (int i = 0; i < ovulationDays.size(); i++) {
                drawnDays.add(ovulationDays.get(i));
            }
        }
        if (periodDays != null && periodDays.size() > 0) {
            for (int i = 0; i < periodDays.size(); i++) {
                drawnDays.add(periodDays.get(i));
            }
        }

        // dotSize / 2 is int division, e.g. 121 px gives 60, before the float subtraction.
        ringRadius = radius - dotSize / 2;

        // The font is loaded from assets on each draw; if that fails the error is printed and
        // textPaint keeps whatever typeface it had.
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/bebas_pmr.ttf");
            textPaint.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textPaint.setColor(Color.parseColor("#ffffff"));
        // Example: a textSize of 39 px gives 39 * 11 / 13 = 33 px for 40 or more days, with the
        // int arithmetic truncating.
        if (dayCount < 40) {
            textPaint.setTextSize(textSize);
        } else {
            textPaint.setTextSize(textSize * 11 / 13);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#EE4964"));

        // Float division since dayCount is a float: 28 days give about 12.857 degrees per slot, 30
        // days give 12.
        sectorAngle = 360 / dayCount;
        Log.e("zxcooo1", dayCount + "");
        // Set when today's slot is a period (or ovulation) day, so the following slot can repaint
        // today's dot.
        int todayPeriodState = 0;//判断当前为经期
        int todayOvulationState = 0;//判断当前为排卵期
        // The int index is compared with the float dayCount, so 28.0 visits slots 0 to 27.
        for (int i = 0; i < dayCount; i++) {
            // Degrees clockwise from 12 o'clock: slot 0 sits at the top, and with 28 days slot 7
            // is at 90, the 3 o'clock position.
            float drawAngle = i * sectorAngle + angleOffset;

            // sin for x and minus cos for y put angle 0 straight above the centre and turn
            // clockwise because screen y grows downward; e.g. angle 90 gives (centerX +
            // ringRadius, centerY).
            dotX = (int) (centerX + ringRadius * Math.sin(drawAngle * Math.PI / 180));
            dotY = (int) (centerY - ringRadius * Math.cos(drawAngle * (Math.PI / 180)));
            if (i == 0) {
                Log.e("zxcooo2", dotX + "");
                Log.e("zxcooo3", dotY + "");
                Log.e("zxcooo4", centerY + "");
                Log.e("zxcooo5", ringRadius + "");

            }
            // The loop stops one short of the list size, so every period entry but the last gets a
            // wedge; the last entry still gets its dot in the next loop.
            for (int j = 0; j < periodDays.size() - 1; j++) {
                if (i == periodDays.get(j)) {
                    // Wedges take the second colour from today on (>=) while dots take it only
                    // after today (>), so today's wedge and dot differ in colour.
                    if (i >= todayIndex) {
                        dotPaint.setColor(Color.parseColor("#FF6A73"));
                    } else {
                        dotPaint.setColor(Color.parseColor("#EE4964"));
                    }
                    // The bounds span the full radius and useCenter is true, so this paints a pie
                    // slice to the centre; the inner disc drawn later covers all of it but the
                    // outer dotSize band.
                    RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                    // drawArc measures from 3 o'clock, 90 degrees clockwise of this dial's zero,
                    // so 90 is subtracted and negatives are lifted by 360, e.g. slot angle 0
                    // becomes 270. The slice runs one sectorAngle clockwise from the slot's
                    // centre.
                    float arcStartAngle = drawAngle - 90;
                    if (arcStartAngle < 0) {
                        arcStartAngle = arcStartAngle + 360;
                    }
                    canvas.drawArc(rectF, arcStartAngle, sectorAngle, true, dotPaint);//绘制经期扇形
                }
            }

            // Drawn after the wedge for the same slot, so the dot sits over it.
            for (int j = 0; j < periodDays.size(); j++) { //绘制经期实心小圆圈
                if (i == periodDays.get(j)) {
                    if (i > todayIndex) {
                        dotPaint.setColor(Color.parseColor("#FF6A73"));
                    } else {
                        dotPaint.setColor(Color.parseColor("#EE4964"));
                    }
                    canvas.drawCircle(dotX, dotY, dotSize / 2, dotPaint);
                    if (i == todayIndex) {
                        todayPeriodState = 1;
                    }
                    // On the slot right after today, when today is itself a period day, repaints
                    // the dot one sectorAngle back (today's slot) in the earlier colour, on top of
                    // the next day's dot just drawn, which can overlap it.
                    if (i == todayIndex + 1 && todayPeriodState != 0) {
                        float nextDotX = (int) (centerX + ringRadius * Math.sin(((drawAngle - sectorAngle)) * Math.PI / 180));
                        float nextDotY = (int) (centerY - ringRadius * Math.cos(((drawAngle - sectorAngle)) * (Math.PI / 180)));
                        dotPaint.setColor(Color.parseColor("#EE4964"));
                        canvas.drawCircle(nextDotX, nextDotY, dotSize / 2, dotPaint);//补齐今日右侧的小圆圈
                    }
                }
            }

            // Same two loops as for period days, with the ovulation colour pair; skipped entirely
            // when the list is null.
            if (ovulationDays != null) {
                // As with period days, the last list entry gets no wedge.
                for (int j = 0; j < ovulationDays.size() - 1; j++) {
                    if (i == ovulationDays.get(j)) {
                        if (i >= todayIndex) {
                            dotPaint.setColor(Color.parseColor("#D29AD5"));
                        } else {
                            dotPaint.setColor(Color.parseColor("#B59FED"));
                        }
                        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                        float arcStartAngle = drawAngle - 90;
                        if (arcStartAngle < 0) {
                            arcStartAngle = arcStartAngle + 360;
                        }
                        canvas.drawArc(rectF, arcStartAngle, sectorAngle, true, dotPaint);//绘制排卵期扇形
                    }
                }

                for (int j = 0; j < ovulationDays.size(); j++) { //绘制排卵期实心小圆圈
                    if (i == ovulationDays.get(j)) {
                        if (i > todayIndex) {
                            dotPaint.setColor(Color.parseColor("#D29AD5"));
                        } else {
                            dotPaint.setColor(Color.parseColor("#B59FED"));
                        }
                        canvas.drawCircle(dotX, dotY, dotSize / 2, dotPaint);
                        if (i == todayIndex) {
                            todayOvulationState = 1;
                        }
                        // Repaints today's dot over the next day's dot, as in the period loop.
                        if (i == todayIndex + 1 && todayOvulationState != 0) {
                            float nextDotX = (int) (centerX + ringRadius * Math.sin(((drawAngle - sectorAngle)) * Math.PI / 180));
                            float nextDotY = (int) (centerY - ringRadius * Math.cos(((drawAngle - sectorAngle)) * (Math.PI / 180)));
                            dotPaint.setColor(Color.parseColor("#B59FED"));
                            canvas.drawCircle(nextDotX, nextDotY, dotSize / 2, dotPaint);//补齐今日右侧的小圆圈
                        }
                    }
                }
            }
        }
        // Second pass, run after every wedge and dot, so icons, labels and marks land on top of
        // them.
        for (int i = 0; i < dayCount; i++) {
            //绘制今天
            float drawAngle2 = i * sectorAngle + angleOffset;

            dotX = (int) (centerX + ringRadius * Math.sin(drawAngle2 * Math.PI / 180));
            dotY = (int) (centerY - ringRadius * Math.cos(drawAngle2 * (Math.PI / 180)));

            // Leaves dotPaint white for the small marks drawDayMark paints in this pass.
            dotPaint.setColor(Color.parseColor("#ffffff"));
            // Today's slot gets its icon and label whatever the highlight list holds.
            if (i == todayIndex) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // Decoded on each draw and placed with its top-left corner half a dot up and left
                // of the slot centre, so a bitmap dotSize square is centred there.
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_today_pmr);
                canvas.drawBitmap(bitmap1, dotX - (dotSize / 2), dotY - (dotSize / 2), paint);
                // The label is the date stored under that key moved by i - dayCount days, e.g. -1
                // for slot 27 of 28, then characters 8 and 9 of the returned string; a leading '0'
                // is dropped so "07" shows as "7".
                String todayTime = PeriodUtils.addDays(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever222", "")), i - (int) dayCount).substring(8, 10);
                if (todayTime.substring(0, 1).equals("0")) {
                    todayTime = todayTime.substring(1, 2);
                }


                canvas.drawText(todayTime, dotX, baselineOffset(textPaint, dotY), textPaint);
            } else {
                // A highlighted slot that is not today gets a theme icon instead of a label or
                // mark; all other slots go to drawDayMark.
                if (highlightDays != null) {
                    if (highlightDays.size() == 1) {
                        if (i == highlightDays.get(0)) {
                            if (i != todayIndex) {
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                paint.setStyle(Paint.Style.FILL);
                                Bitmap bitmap1 = null;
                                // Reads the theme number, default 9, for each matching slot; only
                                // values 1 to 9 have an icon, so any other value leaves the slot
                                // blank.
                                int nowTheme = PreferenceStore.loadInt("nowTheme", 9);
                                if (nowTheme == 9) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day);
                                    // Offset 5 * iconUnit each way, so an icon 10 units square
                                    // would be centred on the slot.
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 8) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_minttheme);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 7) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_7);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 6) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_6);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 5) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_5);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 4) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_4);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 3) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_3);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 2) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_2);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 1) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_1);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                            }
                        } else {
                            // Non-highlighted slots in a one-entry list get the normal label or
                            // mark.
                            drawDayMark(canvas, i);
                        }

                    } else if (highlightDays.size() == 2) {
                        // Same icon selection as the single-entry case, for either of the two
                        // entries.
                        if (i == highlightDays.get(0) || i == highlightDays.get(1)) {
                            if (i != todayIndex) {
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                paint.setStyle(Paint.Style.FILL);
                                Bitmap bitmap1 = null;
                                int nowTheme = PreferenceStore.loadInt("nowTheme", 9);
                                if (nowTheme == 9) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 8) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_minttheme);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 7) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_7);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 6) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_6);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 5) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_5);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 4) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_4);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 3) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_3);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 2) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_2);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);
                                }
                                if (nowTheme == 1) {
                                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_volution_day_1);
                                    canvas.drawBitmap(bitmap1, dotX - (iconUnit * 5), dotY - (iconUnit * 5), paint);

                                }

                            }
                        } else {
                            drawDayMark(canvas, i);
                        }
                    } else {
                        // Lists with no entries or three or more highlight nothing.
                        drawDayMark(canvas, i);
                    }
                } else {
                    // A null list behaves like an empty one.
                    drawDayMark(canvas, i);
                }
            }
        }
        // Switches textPaint to the theme colour for the disc below; themes outside 1 to 9 keep
        // the white set at the start of onDraw.
        int nowTheme = PreferenceStore.loadInt("nowTheme", 9);
        if (nowTheme == 9) {
            textPaint.setColor(Color.parseColor("#F990A2"));
        }
        if (nowTheme == 8) {
            textPaint.setColor(Color.parseColor("#A0F8F8"));
        }
        if (nowTheme == 7) {
            textPaint.setColor(Color.parseColor("#F79090"));
        }
        if (nowTheme == 6) {
            textPaint.setColor(Color.parseColor("#f7c585"));
        }
        if (nowTheme == 5) {
            textPaint.setColor(Color.parseColor("#4fd6c4"));
        }
        if (nowTheme == 4) {
            textPaint.setColor(Color.parseColor("#a9da8f"));
        }
        if (nowTheme == 3) {
            textPaint.setColor(Color.parseColor("#fb9fa0"));
        }
        if (nowTheme == 2) {
            textPaint.setColor(Color.parseColor("#223788"));
        }
        if (nowTheme == 1) {
            textPaint.setColor(Color.parseColor("#E93939"));
        }
        textPaint.setAntiAlias(true);
        // Radius radius - dotSize covers the inner part of every wedge, leaving coloured ring
        // segments exactly as wide as the dots, whose centres sit at radius - dotSize / 2.
        canvas.drawCircle(centerX, centerY, (radius - dotSize), textPaint);

        // Today's icon is drawn a second time last, so nothing from this pass, the disc included,
        // lies over it; the label drawn earlier is not repeated.
        for (int i = 0; i < dayCount; i++) {
            if (i == todayIndex) {
                float drawAngle3 = (i * sectorAngle + angleOffset);
                dotX = (int) (centerX + ringRadius * Math.sin(drawAngle3 * Math.PI / 180));
                dotY = (int) (centerY - ringRadius * Math.cos(drawAngle3 * (Math.PI / 180)));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_today_pmr);
                canvas.drawBitmap(bitmap1, dotX - (dotSize / 2), dotY - (dotSize / 2), paint);
            }
        }
    }

    /**
     * The measured size stays whatever View's default gives; the two getter results are unused.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        getMeasuredHeight();
    }


    /**
     * DOWN on the ring picks a slot; MOVE on the ring nudges angleOffset and re-snaps; leaving the
     * ring after a DOWN on it, or an UP on the ring, starts the easing animation. Returning false
     * on DOWN while animating makes the view skip the rest of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Offsets from the dial centre in view pixels; the angle and band tests below use them.
        touchDx = (event.getX() - centerX);
        touchDy = event.getY() - centerY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The whole gesture is refused while an easing animation runs.
                if (animating) return false;
                settled = false;
                // A tap released inside the ring leaves pendingFling set; each gesture starts without it.
                pendingFling = false;
                // Starts each gesture true; the MOVE logic turns it false once the snapped slot
                // differs from lastSnapAngle.
                snapped = true;
                // Each gesture starts from an unrotated dial, so the offset reflects only this
                // gesture's movement.
                angleOffset = 0f;
                // Saved on every DOWN, on or off the ring.
                PreferenceStore.saveBoolean("needFirst", true);
                // Ring band test, e.g. centerY 500 and dotSize 120 accept distances between 360
                // and 520 px from the centre.
                if (Math.sqrt(touchDx * touchDx + touchDy * touchDy) > (centerY - dotSize - 20) &&
                        Math.sqrt(touchDx * touchDx + touchDy * touchDy) < (centerY + 20)) {
                    try {
                        // A failure to vibrate is printed and the DOWN still proceeds.
                        VibrationHelper.vibrate(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Arms the single easing animation that starts if a later MOVE leaves the
                    // band.
                    pendingFling = true;
                    // touchAngle returns radians measured clockwise from 3 o'clock; converted to
                    // degrees here.
                    currentAngle = touchAngle(touchDx, touchDy);
                    currentAngle = currentAngle * 180 / Math.PI;
                    lastAngle = currentAngle;
                    double bestAngle2 = nearestSnapAngle(currentAngle);
                    // For counts divisible by 4, 90 is a whole number of sectors (e.g. 20 days:
                    // 90 / 18 = 5, 28 days: 7), so one slot sits exactly at touch angle 0. A
                    // touch within half a sector of 0 or 360 takes that slot and reports 0 here.
                    if (dayCount % 4 == 0) {
                        // With 28 days this window is above about 353.57 or at most about 6.43
                        // degrees.
                        if (currentAngle > 360 - sectorAngle / 2 || currentAngle <= sectorAngle / 2) {
                            currentAngle = 0;

                            // When the window matches, the host is told twice, here and just
                            // below, both times with angle 0.
                            if (context.getClass() == PeriodMajorActivity.class) {
                                ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);

                            } else {
                                ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                            }

                            bestAngle2 = 0;
                        }
                    }
                    // Reports the snapped slot angle, not the finger angle, together with the
                    // current angleOffset.
                    currentAngle = bestAngle2;
                    if (context.getClass() == PeriodMajorActivity.class) {
                        ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                    } else {
                        ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                    }
                    return true;
                }
                // Off-ring DOWNs are still consumed so later events of the gesture reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Ignored mid-animation and after SpinTask has settled, until the next DOWN.
                if (animating || settled) return false;
                if (Math.sqrt(touchDx * touchDx + touchDy * touchDy) > (centerY - dotSize - 20) &&
                        Math.sqrt(touchDx * touchDx + touchDy * touchDy) < (centerY + 20)) {
                    // Raw finger angle, passed to setPendingRotation before any snapping.
                    currentAngle = touchAngle(touchDx, touchDy);
                    currentAngle = currentAngle * 180 / Math.PI;
                    if (context.getClass() == PeriodMajorActivity.class) {
                        ((PeriodMajorActivity) context).periodFragment.setPendingRotation(currentAngle);
                    } else {
                        ((OvulationDataActivity) context).setPendingRotation(currentAngle);
                    }
                    // Corrects for crossing the 0/360 seam: from 355 to 5 gives -350, read as +10;
                    // from 5 to 355 gives 350, read as -10.
                    double delta = currentAngle - lastAngle;
                    double offsetChange = 0;
                    if (delta > 180) {
                        if (angleOffset <= sectorAngle && angleOffset >= -sectorAngle) {
                            // Only 1/18 of the finger's turn moves the dial, e.g. a 9 degree turn
                            // adds 0.5; no step is added while the offset lies outside
                            // ±sectorAngle.
                            offsetChange = (float) (delta - 360) / 18;
                            angleOffset += (float) offsetChange;
                        }
                    } else if (delta < -180) {
                        if (angleOffset <= sectorAngle && angleOffset >= -sectorAngle) {
                            offsetChange = (float) (delta + 360) / 18;
                            angleOffset += (float) offsetChange;
                        }
                    } else {
                        if (angleOffset <= sectorAngle && angleOffset >= -sectorAngle) {
                            offsetChange = (float) delta / 18;
                            angleOffset += (float) offsetChange;
                        }
                    }
                    // Clamps to ±sectorAngle in case the last step pushed past it.
                    if (angleOffset > sectorAngle) {
                        angleOffset = sectorAngle;
                    }
                    if (angleOffset < -sectorAngle) {
                        angleOffset = -sectorAngle;
                    }
                    // Stored before snapping so the next delta is measured between raw finger
                    // angles.
                    lastAngle = currentAngle;
                    double bestAngle = nearestSnapAngle(currentAngle);
                    if (dayCount % 4 == 0) {
                        if (currentAngle > 360 - sectorAngle / 2 || currentAngle <= sectorAngle / 2) {
                            currentAngle = 0;

                            if (context.getClass() == PeriodMajorActivity.class) {
                                ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                            } else {
                                ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                            }
                            bestAngle = 0;
                        }
                    }

                    // Compares whole degrees: once the snapped slot differs from the previous
                    // MOVE's, snapped turns false and stays false until the vibration below.
                    if (snapped == true) {
                        snapped = (int) lastSnapAngle == (int) bestAngle;
                    }
                    // Vibrates once when the finger's whole-degree angle lands on the slot's, e.g.
                    // 102.9 against slot 102.857 in a 28-day dial.
                    if ((int) currentAngle == (int) bestAngle && snapped == false) {
                        try {
                            VibrationHelper.vibrate(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        snapped = true;
                    }

                    // From here currentAngle is the slot angle, which the timer runnables later
                    // use as their base.
                    currentAngle = bestAngle;
                    lastSnapAngle = bestAngle;
                    // A slot of 0 was already reported in the window branch above.
                    if (0 != currentAngle) {
                        if (context.getClass() == PeriodMajorActivity.class) {
                            ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                        } else {
                            ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                        }
                    }
                    Log.e("dy=", angleOffset + "");
                    // Redraws with the new angleOffset.
                    invalidate();
                    return true;
                }
                // The finger left the band after a DOWN on the ring: snaps to the slot at the exit
                // angle and starts SpinTask, once per gesture because the flag is cleared here.
                if (pendingFling) {
                    pendingFling = false;
                    currentAngle = touchAngle(touchDx, touchDy);
                    currentAngle = currentAngle * 180 / Math.PI;
                    double bestAngle2 = nearestSnapAngle(currentAngle);
                    if (dayCount % 4 == 0) {
                        if (currentAngle > 360 - sectorAngle / 2 || currentAngle <= sectorAngle / 2) {
                            currentAngle = 0;
                            if (context.getClass() == PeriodMajorActivity.class) {
                                ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                                Log.e("zss", currentAngle + "");
                            } else {
                                ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                            }
                            bestAngle2 = 0;
                        }
                    }
                    currentAngle = bestAngle2;
                    if (0 != currentAngle) {
                        if (context.getClass() == PeriodMajorActivity.class) {
                            ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                        } else {
                            ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                        }
                    }
                    // The offset is removed in ten equal steps, e.g. 2.0 eases by 0.2 per 20 ms
                    // tick.
                    float startOffset = angleOffset;
                    float stepOffset = startOffset / 10f;
                    // Sign of the starting offset, used by the task to stop at zero rather than
                    // pass it.
                    boolean clockwise = startOffset > 0;
                    //开启新的线程更新区间值
                    animating = true;
                    spinning = true;
                    // Created on the UI thread, so the flag is cleared there 200 ms later; the
                    // task checks it on each tick and stops once it is false.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinning = false;
                        }
                    }, 200);
                    // A new Timer per animation; the task cancels it itself when done.
                    Timer animTimer = new Timer();
                    animTimer.schedule(new SpinTask(MoveView.this, stepOffset, startOffset, clockwise, animTimer), 0, 20);
                    return true;
                }
                // Off-ring MOVEs after the flag is used are consumed without effect.
                return true;
            case MotionEvent.ACTION_UP:
                // settled is set only by SpinTask, so an UP after the finger left the band does
                // nothing.
                if (animating || settled) return false;
                // Debounce: an UP 200 ms after the last accepted one returns at once; after 300 ms
                // or more it is accepted and its time recorded.
                if (System.currentTimeMillis() - lastTapTime >= 300) {
                    lastTapTime = System.currentTimeMillis();
                } else {
                    return true;
                }
                // Same band test as DOWN; an UP off the ring starts no animation.
                if (Math.sqrt(touchDx * touchDx + touchDy * touchDy) > (centerY - dotSize - 20) &&
                        Math.sqrt(touchDx * touchDx + touchDy * touchDy) < (centerY + 20)) {
                    currentAngle = touchAngle(touchDx, touchDy);
                    currentAngle = currentAngle * 180 / Math.PI;
                    double bestAngle = nearestSnapAngle(currentAngle);
                    if (dayCount % 4 == 0) {
                        if (currentAngle > 360 - sectorAngle / 2 || currentAngle <= sectorAngle / 2) {
                            currentAngle = 0;

                            if (context.getClass() == PeriodMajorActivity.class) {
                                ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                            } else {
                                ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                            }
                            bestAngle = 0;
                        }
                    }
                    currentAngle = bestAngle;
                    if (0 != currentAngle) {
                        if (context.getClass() == PeriodMajorActivity.class) {
                            ((PeriodMajorActivity) context).periodFragment.onDialDragged(currentAngle, angleOffset);
                            Log.e("zss", currentAngle + "");
                        } else {
                            ((OvulationDataActivity) context).onDialDragged(currentAngle, angleOffset);
                        }
                    }
                    // Same ten-step easing as the MOVE branch, but run by FlingTask, which does
                    // not set settled.
                    float startOffset = angleOffset;
                    float stepOffset = startOffset / 10f;
                    boolean clockwise = startOffset > 0;
                    //开启新的线程更新区间值
                    Log.e("dyzz", angleOffset + "");
                    Log.e("dyzz2", currentAngle + "");
                    animating = true;
                    spinning = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinning = false;
                        }
                    }, 200);
                    Timer animTimer = new Timer();
                    // First run is immediate, then every 20 ms.
                    animTimer.schedule(new FlingTask(MoveView.this, stepOffset, startOffset, clockwise, animTimer), 0, 20);
                    return true;
                }
        }
        // CANCEL and other actions, as well as off-ring UPs, are consumed here.
        return true;
    }

    /**
     * Runs before onTouchEvent: a DOWN on the ring stops ancestors from intercepting the rest of
     * the gesture and locks the host's scroll view, so dragging round the ring does not scroll the
     * screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchDx = (ev.getX() - centerX);
        touchDy = ev.getY() - centerY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (Math.sqrt(touchDx * touchDx + touchDy * touchDy) > (centerY - dotSize - 20) &&
                    Math.sqrt(touchDx * touchDx + touchDy * touchDy) < (centerY + 20)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (context instanceof PeriodMajorActivity) {
                    ((PeriodMajorActivity) context).periodFragment.lockScrollView();
                } else if (context instanceof OvulationDataActivity) {
                    ((OvulationDataActivity) context).lockScrollView();
                }
            }
        }
        // Normal dispatch follows, which reaches onTouchEvent unless a touch listener consumes the
        // event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the angle of (xOff, yOff) in radians within [0, 2π), measured from the positive x
     * axis towards positive y; since screen y points down, this runs clockwise from 3 o'clock.
     */
    public double touchAngle(float xOff, float yOff) {
        // Points on an axis are answered directly, which also keeps distance nonzero below; the
        // centre (0, 0) itself gives 0.
        if (yOff == 0 && xOff >= 0) return (0);

        if (xOff == 0 && yOff >= 0) return (Math.PI / 2);

        if (yOff == 0 && xOff < 0) return (Math.PI);

        if (xOff == 0 && yOff < 0) return (Math.PI / 2 + Math.PI);
        // Each quadrant builds the angle from asin of one offset over this distance.
        double distance = Math.sqrt((xOff * xOff + yOff * yOff));
        double angle = 0;
        double absY = Math.abs(yOff);
        if (xOff >= 0 && yOff >= 0)//点在0-90
        {
            angle = Math.asin(absY / distance);
        } else if (xOff <= 0 && yOff >= 0)//点在90-180
        {
            angle = Math.PI - Math.asin(absY / distance);
        } else if (xOff <= 0 && yOff <= 0)//点在180-270
        {
            angle = Math.PI + Math.asin(absY / distance);
        } else if (xOff >= 0 && yOff <= 0)//点在270-360
        {
            // Here asin uses x instead of y; e.g. (10, -10) gives 3π/2 + π/4, that is 315 degrees.
            angle = 3 * Math.PI / 2 + Math.asin(Math.abs(xOff) / distance);
        }
        return angle;
    }

    /**
     * Draws the label or mark for slot dayNum at the current dotX and dotY, so the caller must set
     * those for that slot first.
     */
    public void drawDayMark(Canvas canvas, int dayNum) {
        boolean isIn = false;//判断是否在经期(或排卵期)范围内
        // Linear scan; a match in either the ovulation or the period days means a date label.
        for (int i = 0; i < drawnDays.size(); i++) {
            if (dayNum == drawnDays.get(i)) {
                isIn = true;
                break;
            }
        }
        if (isIn == true) {
            // Same date derivation as today's label: the stored date moved by dayNum - dayCount
            // days, shown as day of month without a leading zero.
            String today = PeriodUtils.addDays(PeriodUtils.normalizeDate(PreferenceStore.loadString("lastDayForever222", "")), dayNum - (int) dayCount).substring(8, 10);
            if (today.substring(0, 1).equals("0")) today = today.substring(1, 2);
            canvas.drawText(today, dotX, baselineOffset(textPaint, dotY), textPaint);
        } else {
            // Other days get a small dot of radius dotSize / 12, e.g. 10 px for a 120 px dot, in
            // dotPaint's current colour.
            canvas.drawCircle(dotX, dotY, dotSize / 12, dotPaint);
        }
    }

    /**
     * Returns the slot angle, in degrees in touchAngle's frame, nearest to angle going either way
     * round the circle. Example with 28 days: angle 100 lies 10 from slot 14 (180 - 90 = 90) but
     * about 2.86 from slot 15 (102.857), so 102.857 is returned.
     */
    public double nearestSnapAngle(double angle) {
        double bestAngle = 270;
        double minDelta = Math.abs(270 - angle);
        // Reads sectorAngle, so it gives meaningful slots only after onDraw has run.
        for (int i = 0; i < dayCount; ++i) {
            double ideal = sectorAngle * i;
            // Days are laid out clockwise from 12 o'clock, but touch angles are measured clockwise
            // from 3 o'clock, so each slot is shifted by -90 (wrapping below 0 to +270). Day 0
            // lands on 270, which is why 270 is the starting best match.
            if (ideal >= 90) {
                ideal -= 90;
            } else {
                ideal += 270;
            }
            // Measured round the circle, so a slot just past 0 is near an angle just below 360.
            double delta = Math.min(Math.abs(ideal - angle), 360 - Math.abs(ideal - angle));
            // Strict comparison keeps the earlier slot on a tie.
            if (Math.abs(delta) < minDelta) {
                minDelta = Math.abs(delta);
                bestAngle = ideal;
            }
        }
        Log.e("aaaa", "a" + sectorAngle);
        // For counts divisible by 4, angles within half a sector of 0 return exactly 0, matching
        // what the touch handlers report.
        if (dayCount % 4 == 0) {
            if (angle > 360 - sectorAngle / 2 || angle <= sectorAngle / 2) {
                Log.e("aaaa", "a2" + sectorAngle);
                bestAngle = 0;
            }
        }
        return bestAngle;
    }

    /**
     * Returns the baseline y that centres a line of text drawn with paint vertically on y.
     */
    public final float baselineOffset(Paint paint, int y) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: top -30 and bottom 8 give 38 / 2 - 8 = 11, so the baseline sits 11 px below y
        // and the text spans about y - 19 to y + 19.
        return y + ((fm.bottom - fm.top) / 2 - fm.bottom);
    }


    /**
     * Eases angleOffset to zero on the Timer's thread after the finger leaves the ring, posting a
     * tick runnable to the host each run and an end runnable when done; unlike FlingTask it also
     * sets settled.
     */
    static class SpinTask extends TimerTask {

        private final MoveView owner;
        private final float step;
        /**
         * Offset when the animation began; the runnables subtract it from currentAngle to rebuild
         * the rotation.
         */
        private final double startOffset;
        private final boolean clockwise;
        private final Timer timer;

        /**
         * step is taken off the owner's angleOffset every tick; timer is the Timer to cancel.
         */
        public SpinTask(MoveView owner, float step, double startOffset, boolean clockwise, Timer timer) {
            this.owner = owner;
            this.step = step;
            this.startOffset = startOffset;
            this.clockwise = clockwise;
            this.timer = timer;
        }

        @Override
        public void run() {
            Log.e("zcxzx3", "111  " + owner.angleOffset);
            Log.e("zcxzx3", "1111  " + step);
            // An offset already at zero stays there, and the check below then ends the task on
            // this run.
            if (owner.angleOffset != 0)
                owner.angleOffset = owner.angleOffset - step;

            // Posted each run; the UI thread reads angleOffset when the runnable executes, not the
            // value at posting time.
            if (owner.context.getClass() == PeriodMajorActivity.class) {
                ((PeriodMajorActivity) owner.context).runOnUiThread(new SpinPeriodTickRunnable(this));
            } else {
                ((OvulationDataActivity) owner.context).runOnUiThread(new SpinOvulationTickRunnable(this));

            }

            // Float steps rarely land exactly on zero, so passing it counts as reaching it:
            // clockwise from 2.0, a value of -0.0001 becomes 0.
            if ((clockwise && owner.angleOffset < 0) || (!clockwise && owner.angleOffset > 0)) {
                owner.angleOffset = 0;
            }

            // Ends on reaching zero or once the 200 ms spinning window has closed, whichever comes
            // first.
            if (owner.angleOffset == 0 || !owner.spinning) {
                owner.angleOffset = 0f;

                // Cancelling from inside run stops later runs; this run still finishes.
                timer.cancel();

                owner.animating = false;
                // Blocks further MOVE and UP events until the next DOWN clears it.
                owner.settled = true;
                Log.e("sas", "111111111");
                if (owner.context.getClass() == PeriodMajorActivity.class) {
                    ((PeriodMajorActivity) owner.context).runOnUiThread(new SpinPeriodEndRunnable(this));
                } else {
                    ((OvulationDataActivity) owner.context).runOnUiThread(new SpinOvulationEndRunnable(this));
                }
            }
        }
    }

    /**
     * Runs on the UI thread each tick: redraws and sends the host fragment the current dial
     * rotation.
     */
    static class SpinPeriodTickRunnable implements Runnable {
        final SpinTask task;
        public SpinPeriodTickRunnable(SpinTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            task.owner.invalidate();
            // Rotation is the snapped slot angle minus the starting offset plus what remains, e.g.
            // slot 90, start 2, remaining 1 gives 89; negatives wrap by adding 360.
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            ((PeriodMajorActivity) task.owner.context).periodFragment.setDialRotation(currentRotation);
        }
    }

    /**
     * Same as the period variant, sending the rotation to the ovulation screen instead.
     */
    static class SpinOvulationTickRunnable implements Runnable {
        final SpinTask task;
        public SpinOvulationTickRunnable(SpinTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            task.owner.invalidate();
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            ((OvulationDataActivity) task.owner.context).setDialRotation(currentRotation);
        }
    }

    /**
     * Runs once on the UI thread after the task stops: rebuilds the rotation with the final
     * offset, snaps it to a slot, stores that in currentAngle and hands it to the host fragment.
     */
    static class SpinPeriodEndRunnable implements Runnable {
        final SpinTask task;
        public SpinPeriodEndRunnable(SpinTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            // Example: slot 90 with start offset 2 and final offset 0 gives 88, which snaps back
            // to 90 in a 28-day dial.
            task.owner.currentAngle = task.owner.nearestSnapAngle(currentRotation);
            ((PeriodMajorActivity) task.owner.context).periodFragment.setDialRotation(task.owner.currentAngle);
            task.owner.invalidate();
        }
    }

    /**
     * Same as the period end runnable, for the ovulation screen.
     */
    static class SpinOvulationEndRunnable implements Runnable {
        final SpinTask task;
        public SpinOvulationEndRunnable(SpinTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            task.owner.currentAngle = task.owner.nearestSnapAngle(currentRotation);
            ((OvulationDataActivity) task.owner.context).setDialRotation(task.owner.currentAngle);
            task.owner.invalidate();
        }
    }

    /**
     * Eases angleOffset to zero after an UP on the ring, with the same stepping as SpinTask, but
     * leaves settled unchanged so only animating blocks touches meanwhile.
     */
    static class FlingTask extends TimerTask {
        private final MoveView owner;
        private final float step;
        private final float startOffset;
        private final boolean clockwise;
        private final Timer timer;

        public FlingTask(MoveView owner, float step, float startOffset, boolean clockwise, Timer timer) {
            this.owner = owner;
            this.step = step;
            this.startOffset = startOffset;
            this.clockwise = clockwise;
            this.timer = timer;
        }

        @Override
        public void run() {
            Log.e("zcxzx3", "222" + owner.angleOffset);
            Log.e("zcxzx3", "2222" + step);
            // Same step rule as SpinTask: an offset already at zero is not stepped.
            if (owner.angleOffset != 0)
                owner.angleOffset = owner.angleOffset - step;

            if (owner.context.getClass() == PeriodMajorActivity.class) {
                ((PeriodMajorActivity) owner.context).runOnUiThread(new FlingPeriodTickRunnable(this));
            } else {
                ((OvulationDataActivity) owner.context).runOnUiThread(new FlingOvulationTickRunnable(this));
            }

            // Passing zero in the starting direction counts as reaching it.
            if ((clockwise && owner.angleOffset < 0) || (!clockwise && owner.angleOffset > 0)) {
                owner.angleOffset = 0;
            }

            // Stops at zero or once the 200 ms Handler has cleared spinning.
            if (owner.angleOffset == 0 || !owner.spinning) {
                Log.e("asd", "" + owner.spinning);
                owner.angleOffset = 0f;
                timer.cancel();
                // Releases the touch lock; settled is not set here.
                owner.animating = false;
                if (owner.context.getClass() == PeriodMajorActivity.class) {
                    ((PeriodMajorActivity) owner.context).runOnUiThread(new FlingPeriodEndRunnable(this));
                } else {
                    ((OvulationDataActivity) owner.context).runOnUiThread(new FlingOvulationEndRunnable(this));
                }
            }
        }
    }

    /**
     * UI-thread tick: redraws and passes the current rotation to the host fragment.
     */
    static class FlingPeriodTickRunnable implements Runnable {
        final FlingTask task;

        public FlingPeriodTickRunnable(FlingTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.owner.invalidate();
            // Same formula as the spin ticks: snapped slot angle minus starting offset plus
            // remaining offset, wrapped into non-negative degrees.
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            ((PeriodMajorActivity) task.owner.context).periodFragment.setDialRotation(currentRotation);
            Log.e("dyzz2az=", currentRotation + "");
        }
    }

    /**
     * Ovulation-screen counterpart of FlingPeriodTickRunnable.
     */
    static class FlingOvulationTickRunnable implements Runnable {
        final FlingTask task;
        public FlingOvulationTickRunnable(FlingTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            task.owner.invalidate();
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            ((OvulationDataActivity) task.owner.context).setDialRotation(currentRotation);
        }
    }

    /**
     * Runs once when FlingTask ends: snaps the final rotation to a slot, stores it in currentAngle
     * and hands it to the host fragment.
     */
    static class FlingPeriodEndRunnable implements Runnable {
        final FlingTask task;

        public FlingPeriodEndRunnable(FlingTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            // Snapping removes the startOffset shift left in the final rotation, e.g. 88 becomes
            // 90 with 28 days.
            task.owner.currentAngle = task.owner.nearestSnapAngle(currentRotation);
            Log.e("dyzz3az=", task.owner.currentAngle + "");
            ((PeriodMajorActivity) task.owner.context).periodFragment.setDialRotation(task.owner.currentAngle);
            task.owner.invalidate();
        }
    }

    /**
     * Ovulation-screen counterpart of FlingPeriodEndRunnable.
     */
    static class FlingOvulationEndRunnable implements Runnable {
        final FlingTask task;
        public FlingOvulationEndRunnable(FlingTask task) {
            this.task = task;
        }
        @Override
        public void run() {
            double currentRotation = task.owner.currentAngle - task.startOffset + task.owner.angleOffset;
            if (currentRotation < 0) {
                currentRotation += 360;
            }
            task.owner.currentAngle = task.owner.nearestSnapAngle(currentRotation);
            ((OvulationDataActivity) task.owner.context).setDialRotation(task.owner.currentAngle);
            task.owner.invalidate();
        }
    }

}
