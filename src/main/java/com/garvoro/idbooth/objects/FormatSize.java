/*
 * Holds a photo format's width and height in millimetres, a display title for each unit, and a
 * flag that picks which title toString returns. Inch values are worked out on demand by dividing
 * by 25.4 and rounding to two decimals through round.
 */
package com.garvoro.idbooth.objects;

import java.math.BigDecimal;

public class FormatSize {

    private float x;
    private float y;
    private String id;

    public float inchesToMm = 25.4f;

    private String title_mm;
    private String title_inches;

    /**
     * True makes toString return title_mm and false returns title_inches, the same mapping as
     * Constants.MILLIMETERS and INCHES.
     */
    private boolean unit;

    //default construct
    public FormatSize(){
    }

    //custom construct
    public FormatSize(float x, float y, boolean unit) {
        // This constructor leaves both titles and id null, so toString on an object built here
        // returns null.
        this.x = x;
        this.y = y;
        this.unit = unit;
    }

    public FormatSize(String title_mm, String title_inches, String x, String y, boolean unit, String id) {
        // Float.valueOf throws NumberFormatException on text that is not a number.
        this.x = Float.valueOf(x);
        this.y = Float.valueOf(y);
        this.title_mm = title_mm;
        this.title_inches = title_inches;
        this.id = id;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return unit? title_mm : title_inches;
    }

//    Getters ans setters
    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getXInches(){
        // Example: x = 35 gives 35 / 25.4 = 1.37795..., which round turns into 1.38.
        return round(x / inchesToMm);
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getYInches(){
        return round(y / inchesToMm);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle_mm() {
        return title_mm;
    }

    public void setTitle_mm(String title_mm) {
        this.title_mm = title_mm;
    }

    public String getTitle_inches() {
        return title_inches;
    }

    public void setTitle_inches(String title_inches) {
        this.title_inches = title_inches;
    }


    public boolean isUnit() {
        return unit;
    }

    public void setUnit(boolean unit) {
        this.unit = unit;
    }

    public float round (float d) {
        // Rounds half up to two decimal places through BigDecimal, so 1.375 becomes 1.38 instead
        // of being cut to 1.37.
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
