/*
 * Shrinks a TextView's text size until its text fits the view's inner width within a line limit,
 * and grows it back toward the starting size when there is room again. The constructor records the
 * starting size in pixels, the line limit and a minimum size. setEnabled(true) attaches a text
 * watcher and a layout listener that both call adjustTextSize, and setEnabled(false) detaches them
 * and puts the default size back. adjustTextSize copies the view's paint into the shared textPaint
 * and checks for overflow at the starting size. Only on overflow does it run the recursive
 * binarySearchTextSize between 0 and that size; it then clamps to minTextSize, applies the result
 * and notifies any AutoSizeListener when the size changed.
 */
package app.period.handlers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 一个帮助类，用于在 TextView 中自动调整字体大小以适应可用空间
 */
public class AutoFitTextHelper {

    public TextView textView;  // 目标TextView
    public TextPaint textPaint; // 文本绘制工具
    public float minTextSize;   // 最小字体大小
    public float defaultTextSize; // 默认字体大小
    public int maxLines;        // 最大行数
    public float precision;     // 精度（用于二分查找）
    /**
     * Assigned only in the constructor, so every adjustTextSize pass starts from the original size
     * rather than from an earlier shrunk size.
     */
    public float currentTextSize; // 当前字体大小
    public boolean inLayout;    // 是否在布局过程中
    public boolean enabled;     // 是否启用自动调整功能
    /**
     * Never created in this class; adjustTextSize skips notification while it is null.
     */
    public ArrayList<AutoSizeListener> listeners; // 字体大小改变时的监听器列表

    // 文本变化监听器
    public TextWatcher textWatcher = new TextChangeWatcher();
    // 布局监听器
    public View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    /**
     * 构造函数，传入要处理的TextView
     */
    public AutoFitTextHelper(TextView view) {
        // 获取当前的屏幕缩放密度
        float density = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        textView = view;
        textPaint = new TextPaint();
        // getTextSize returns pixels, so defaultTextSize and currentTextSize are pixel values, and
        // setEnabled(false) restores this exact size.
        setDefaultTextSize(view.getTextSize()); // 设置默认字体大小

        // 确定最大行数
        TransformationMethod method = view.getTransformationMethod();
        // A single-line transformation forces a limit of 1. From API 16 the view's own max lines
        // are used, which can be Integer.MAX_VALUE when unlimited. Older versions get -1;
        // adjustTextSize skips fitting both for that and for MAX_VALUE.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;  // 单行文本
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = view.getMaxLines();
        } else {
            maxLines = -1; // 未知行数
        }

        // Eight scaled pixels turned into real pixels; for example, a scaledDensity of 2.0 gives a
        // 16 px floor.
        minTextSize = (8.0f) * density;  // 默认最小字体大小
        currentTextSize = defaultTextSize;
        // The search stops once its size range is narrower than 0.5 px.
        precision = 0.5f; // 默认精度
    }

    /**
     * 二分查找最佳字体大小（核心算法）
     */
    public static float binarySearchTextSize(CharSequence text, TextPaint textPaint, float availableWidth, int maxLines,
                                              float min, float max, float precision, DisplayMetrics display) {
        // Each call tries the midpoint of [min, max] and recurses into one half. Applying
        // COMPLEX_UNIT_PX leaves the number unchanged, so sizes stay in pixels. Example: min 0 and
        // max 40 try 20; if 20 wraps into too many lines, the next call tries 10 within [0, 20].
        float testSize = (min + max) / 2;  // 尝试中间的字体大小
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, testSize, display));

        StaticLayout staticLayout = null;
        int lineCount;

        // Single-line text is never wrapped into a layout, so only its measured width decides the
        // direction.
        if (maxLines != 1) {
            // 多行文本
            staticLayout = new StaticLayout(text, textPaint, (int) availableWidth, Layout.Alignment.ALIGN_NORMAL,1,0,true);
            lineCount = staticLayout.getLineCount();  // 获取行数
        } else {
            // 单行文本
            lineCount = 1;
        }

        // More lines than allowed means the size is too big, so the lower half is searched; once
        // the range is under precision, the lower bound is returned.
        if (lineCount > maxLines) {
            // 太大，减小字体
            if (max - min < precision) return min;
            return binarySearchTextSize(text, textPaint, availableWidth, maxLines, min, testSize, precision, display);
        } else if (lineCount < maxLines) {
            // 太小，增大字体
            return binarySearchTextSize(text, textPaint, availableWidth, maxLines, testSize, max, precision, display);
        } else {
            // 行数正好，检查宽度
            float maxLineWidth = 0;
            // With the line count on target, width decides: single-line text is measured whole,
            // and wrapped text uses its widest line.
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (staticLayout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = staticLayout.getLineWidth(i);
                    }
                }
            }
            if (max - min < precision) return min;
            // Too wide searches the lower half and too narrow the upper half. An exact width match
            // returns the tested size at once.
            if (maxLineWidth > availableWidth) {
                return binarySearchTextSize(text, textPaint, availableWidth, maxLines, min, testSize, precision, display);
            } else if (maxLineWidth < availableWidth) {
                return binarySearchTextSize(text, textPaint, availableWidth, maxLines, testSize, max, precision, display);
            } else {
                return testSize;
            }
        }
    }

    // 获取最小字体大小
    public float getMinTextSize() {
        return minTextSize;
    }

    // 获取精度
    public float getPrecision() {
        return precision;
    }

    // 设置默认字体大小
    public final void setDefaultTextSize(float size) {
        if (defaultTextSize != size) defaultTextSize = size;
    }

    // 设置精度
    public AutoFitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            adjustTextSize();
        }
        return this;
    }

    // 设置最小字体大小
    public AutoFitTextHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r;
        if (context == null) r = Resources.getSystem();
        else r = context.getResources();
        float newSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        if (newSize != minTextSize) {
            minTextSize = newSize;
            adjustTextSize();
        }
        return this;
    }

    // 启用/禁用自动调整功能
    public AutoFitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);  // 监听文本变化
                textView.addOnLayoutChangeListener(layoutListener); // 监听布局变化
                adjustTextSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize); // 恢复默认字体
            }
        }
        return this;
    }

    /**
     * 核心方法：调整字体大小
     */
    public final void adjustTextSize() {
        // Read before any change so that listeners only hear about a real size change.
        float oldSize = textView.getTextSize();
        inLayout = true;  // 标记为正在布局

        TextView tv = textView;
        TextPaint tp = textPaint;
        float minTSize = minTextSize;
        // Starting from the original size lets text that has become shorter return to full size,
        // because a fitting pass still applies tempSize.
        float tempSize = currentTextSize;
        int maxL = maxLines;
        float prec = precision;

        // An unlimited (MAX_VALUE) or unknown (-1) line limit leaves the size untouched.
        if (maxL > 0 && maxL != Integer.MAX_VALUE) { // 非不限行模式
            // Width inside the padding. Before the first layout it is 0 and fitting is skipped;
            // the layout listener runs it again once the view has a width.
            int vWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();  // 可用宽度
            if (vWidth > 0) {
                CharSequence text = tv.getText();
                TransformationMethod tm = tv.getTransformationMethod();
                // Measures the text as it will be shown, not the raw text.
                if (tm != null) text = tm.getTransformation(text, tv); // 处理转换后的文本

                Context context = tv.getContext();
                Resources r;
                if (context == null) r = Resources.getSystem();
                else r = context.getResources();
                DisplayMetrics display = r.getDisplayMetrics();

                // Copying the view's paint brings its typeface and other settings, so measurements
                // match what is drawn.
                tp.set(tv.getPaint());
                tp.setTextSize(tempSize);

                // A single line that is wider than the space goes straight to the search, from 0
                // up to the starting size.
                if (maxL == 1 && tp.measureText(text, 0, text.length())>vWidth) {
                    // 单行文本且初始字体太大
                    tempSize = binarySearchTextSize(text, tp, vWidth, maxL, 0, tempSize, prec, display);
                } else {
                    // 检查是否需要缩小字体
                    tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, tempSize, display));

                    // Other cases wrap the text at full width, and the search runs only if the
                    // wrap needs more lines than allowed.
                    StaticLayout layout = new StaticLayout(text, tp, vWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,true);
                    int lines = layout.getLineCount();

                    if (lines > maxL) {
                        tempSize = binarySearchTextSize(text, tp, vWidth, maxL, 0, tempSize, prec, display);
                    }
                }


                // 不能小于最小字体
                if (tempSize < minTSize) tempSize = minTSize;

                // Applied even when no search ran, which resets the view to the starting size.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);
            }
        }
        inLayout = false;

        float newSize = textView.getTextSize();
        // Listeners receive the new size first, then the old one, both in pixels.
        if (newSize != oldSize) { // 如果字体大小变化了，通知监听器
            if (listeners != null) {
                Iterator itr = listeners.iterator();
                while (itr.hasNext()) {
                    ((AutoSizeListener) itr.next()).onTextSizeChange(newSize, oldSize);
                }
            }
        }
    }

    /**
     * 布局变化监听器
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        public LayoutChangeListener() {
        }

        /**
         * Runs on each layout of the view, so width changes are fitted again.
         */
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            adjustTextSize(); // 布局变化时调整字体
        }
    }

    /**
     * 文本变化监听器
     */
    public class TextChangeWatcher implements TextWatcher {
        public TextChangeWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit triggers a new fitting pass against the changed text.
            adjustTextSize(); // 文本变化时调整字体
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 字体大小变化监听接口
     */
    public interface AutoSizeListener {
        /**
         * Both values are the view's text size in pixels, after and before the adjustment.
         */
        void onTextSizeChange(float newSize, float oldSize);
    }
}
