/*
 * Template element that draws the current date and time as text, formatted from the format
 * attribute, and keeps its size and its published text dimensions in step with that text. parseXml
 * reads the color and size, builds the formatter and renders once. It then listens to the year,
 * month, date, hour24 and minute variables, and each change rebuilds the text through updateText.
 */
package com.rentetro.sub.template.internal.engine.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

import common.ExpressionListener;
import common.ExpressionValue;
import common.TimeFormat;
import common.ViewContext;

public class DateTimeView extends ElementView implements ExpressionListener {

    public TimeFormat formatter;
    public Paint.FontMetrics fontMetrics;
    public Paint paint;

    public String currentText;

    public DateTimeView(ViewContext context) {
        super(context);
        viewContext.enableClock();
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public boolean parseXml(XmlPullParser xmlPullParser, String nsTarget) {
        parseBaseAttributes(xmlPullParser);
        // Any Throwable in this block makes parseXml return false before the children are parsed.
        try {
            String color = xmlPullParser.getAttributeValue(null, "color");
            if (color != null)
                paint.setColor(Color.parseColor(color));

            String size = xmlPullParser.getAttributeValue(null, "size");
            // size is an expression; its values arrive through onExpressionChange under the key
            // size and set the text size.
            if (size != null)
                new ExpressionValue(viewContext, "size", size, 0, this, true);

            // Font metrics are read only here, so draw and updateText use the metrics for the text
            // size in effect at this point.
            fontMetrics = paint.getFontMetrics();

            String fmt = xmlPullParser.getAttributeValue(null, "format");
            formatter = new TimeFormat(viewContext, fmt, null);
            updateText();

            // Listeners are added after the first updateText, so currentText already exists before
            // any change callback.
            viewContext.variables.addListener("year", this);
            viewContext.variables.addListener("month", this);
            viewContext.variables.addListener("date", this);
            viewContext.variables.addListener("hour24", this);
            viewContext.variables.addListener("minute", this);
        } catch (Throwable t) {
            //parsing failed
            return false;
        }
        return parseChildren(xmlPullParser, nsTarget);
    }

    @Override
    public void draw(Canvas canvas) {
        // Putting the baseline at minus the metrics' top places the top of the text at y 0.
        canvas.drawText(currentText, 0, -fontMetrics.top, paint);
    }

    /**
     * exp properties
     * size
     * @param key String
     * @param value float
     */
    @Override
    public void onExpressionChange(String key, float value) {
        // Other non-null keys are handled by ElementView; a null key is ignored.
        if (key != null && key.equals("size")) {
            paint.setTextSize(value);
        }
        else if (key != null)
            super.onExpressionChange(key, value);
    }

    @Override
    public void onVariableChange(String key, String value) {
        // The key and value are unused: a change to any listened variable rebuilds the whole text
        // from the current time.
        updateText();
    }

    public final void updateText() {
        String f = formatter.getValue();
        // NNNN in the format is replaced by ViewContext.formatTime of the current time before the
        // rest of the format is applied.
        if (f.contains("NNNN"))
        {
            Time time = new Time();
            time.setToNow();
            f = f.replace("NNNN", ViewContext.formatTime(time));
        }

        // Hour letters are swapped to match the 12 or 24 hour setting: HH:mm becomes hh:mm in 12
        // hour mode, and hh:mm becomes HH:mm otherwise.
        if (viewContext.is12Hour)
            f = f.replace('H', 'h').replace('k', 'K');
        else
            f = f.replace('h', 'H').replace('K', 'k');

        Date date = Calendar.getInstance().getTime();
        currentText = (String) DateFormat.format(f, date);

        // The size follows the text: its measured width, and a height of the metrics' bottom minus
        // top.
        setSize((int)paint.measureText(currentText), (int)(fontMetrics.bottom - fontMetrics.top));

        if (name != null) {
            // Only named elements publish these values, divided by scale: a width of 300 at scale
            // 2 is stored as 150.
            viewContext.setVariable(name + ".text_width", "" + widthExpr.value / viewContext.scale);
            viewContext.setVariable(name + ".text_height", "" + heightExpr.value / viewContext.scale);
        }
    }
}
