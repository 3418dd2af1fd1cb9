package com.vellalia.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.vellalia.app.R;

/**
 * Custom view for a SeekBar that displays a text in the thumb
 */
public class TextThumbSeekBar extends AppCompatSeekBar {

    /**
     * String format used to set the TextThumb text
     */
    private int stringMinFormat = -1;
    /**
     * -1 means no format is set. getTextThumb only uses a format whose id is greater than 0.
     */
    private int stringMaxFormat = -1;
    private int stringFormat = -1;

    /**
     * Text painter
     */
    private TextPaint mTextPaint;

    /**
     * Value of thumb width and height
     */
    private int mThumbSize;

    /**
     * Seekbar MIN value
     */
    private int minValue = 0;
    /**
     * Seekbar MAX value
     */
    private int maxValue = 100;

    /**
     * Thumb value as String text
     */
    private String progressText = "1";
    /**
     * If true it will get the thumb value as progressText string value
     */
    private boolean customProgressText = false;

    /**
     * Custom view constructor
     *
     * @param context Context
     */
    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Custom view constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        // Delegating first means the thumb size and text paint are ready before the attributes
        // below are read.
        this(context, attrs, android.R.attr.seekBarStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextThumbSeekBar, 0, 0);

        try {
            // Indices into R.styleable.TextThumbSeekBar
            customProgressText = a.getBoolean(0, false);
            // The minimum is read before the maximum and then clamped to it, so minValue never
            // exceeds maxValue. They may still be equal.
            minValue = a.getInteger(2, 0);
            maxValue = a.getInteger(1, getMax());
            minValue = Math.min(minValue, maxValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Custom view constructor
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr style
     */
    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.thumb_text_size));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStringMinFormat(@StringRes int stringMinFormat) {
        this.stringMinFormat = stringMinFormat;
    }

    public void setStringMaxFormat(@StringRes int stringMaxFormat) {
        this.stringMaxFormat = stringMaxFormat;
    }

    public void setStringFormat(@StringRes int stringFormat) {
        this.stringFormat = stringFormat;
    }

    /**
     * Get the thumb text
     *
     * @return getProgress as String
     */
    public String getTextThumb() {
        int progress = getRealProgress();

        // The first match wins: custom text, then the min format at exactly minValue, then the max
        // format at exactly maxValue, then the general format, then the bare number.
        return customProgressText ? progressText : stringMinFormat > 0 && progress == minValue ? String.format(getContext().getString(stringMinFormat), progress) : stringMaxFormat > 0 && progress == maxValue ? String.format(getContext().getString(stringMaxFormat), progress) : stringFormat > 0 ? String.format(getContext().getString(stringFormat), progress) : String.valueOf(progress);
    }

    /**
     * Set the thumb text
     *
     * @param progressText Value to set the text of thumb
     */
    public void setTextThumb(String progressText) {
        this.progressText = progressText;
    }

    /**
     * Get min and max scaled progress
     *
     * @return progress scaled to the min and max values
     */
    public synchronized int getRealProgress() {
        double maxBaseProgress = getMax();
        double progress = getProgress();
        // Maps the base progress 0..getMax() onto minValue..maxValue. Example: getMax 100, range
        // 10..60, progress 50 gives 50*50/100+10 = 35. The result is clamped to the range and
        // rounded.
        double temp = (progress * (maxValue - minValue)) / maxBaseProgress;
        temp = temp + minValue;
        temp = Math.max(minValue, temp);
        temp = Math.min(maxValue, temp);
        int result = (int) Math.round(temp);

        return result;
    }

    /**
     * Set min and max scaled progress
     *
     * @param progress Base value to scale min and max progress
     */
    public synchronized void setRealProgress(int progress) {
        double baseProgress = getMax();
        double curProgress = progress - minValue;
        double baseRange = maxValue - minValue;
        // This is the inverse of getRealProgress. Example: 35 with range 10..60 and getMax 100
        // gives 25*100/50 = 50, clamped to 0..getMax().
        double temp = (curProgress * baseProgress) / baseRange;
        temp = Math.max(0, temp);
        temp = Math.min(getMax(), temp);
        setProgress((int) Math.round(temp));
    }

    /**
     * Draw onto each new thumb position the thumb text
     *
     * @param canvas
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If setTextThumb was given null while customProgressText is true, the text shown is
        // "null".
        String text = String.valueOf(getTextThumb());
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        final int MIN_OFFSET = getPaddingLeft() - getThumbOffset();
        final int MAX_OFFSET = getPaddingRight() - getThumbOffset();
        int width = getWidth() - MIN_OFFSET - MAX_OFFSET;
        float horizontalMovedOffset = (float) getProgress() / (float) getMax();
        // Keeps the text over the thumb center. At fraction 0 the x is MIN_OFFSET + thumbSize/2;
        // at fraction 1 it is MIN_OFFSET + width - thumbSize/2.
        float thumbPositionX = horizontalMovedOffset * width + MIN_OFFSET + mThumbSize * (0.5f - horizontalMovedOffset);
        float thumbPositionY = getHeight() / 2f + rect.height() / 2f;

        // The baseline centers the text vertically, then shifts it up by three quarters of the
        // thumb size.
        canvas.drawText(text, thumbPositionX, -mThumbSize * 0.75f + thumbPositionY, mTextPaint);
    }


}
