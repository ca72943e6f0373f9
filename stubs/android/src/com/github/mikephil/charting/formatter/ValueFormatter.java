/*
 * Stand-in for MPAndroidChart (not served by any registry here), with only the members the app
 * calls. A renderer is not rebuilt: the charts keep what they are given and draw nothing.
 */
package com.github.mikephil.charting.formatter;

/** Turns a value into the text of its label. */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
