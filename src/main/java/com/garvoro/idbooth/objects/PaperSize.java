/*
 * Holds a paper sheet's width and height in millimetres with a title for each unit, as FormatSize
 * does, plus a margin offset taken off each side to give the usable area. The inch conversions
 * here divide by 25.4 without rounding.
 */
package com.garvoro.idbooth.objects;

public class PaperSize {

    private String id;
    private float x;
    private float y;

    public float inchesToMm = 25.4f;
    /**
     * Stays 0 when the float constructor or the no-argument constructor is used; only the string
     * constructor sets it to 16.
     */
    private float offset;

    private String title_mm;
    private String title_inches;

    private boolean unit;

    //default construct
    public PaperSize(){
    }

    //custom construct
    public PaperSize(float x, float y, boolean unit) {
        this.x = x;
        this.y = y;
        this.unit = unit;
    }

    public PaperSize(String title_mm, String title_inches, String x, String y, boolean unit, String id) {
        this.x = Float.valueOf(x);
        this.y = Float.valueOf(y);
        this.offset = 16.0f;   //Is a fixed constant value of offset
        this.title_mm = title_mm;
        this.title_inches = title_inches;
        this.id = id;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return unit? title_mm : title_inches;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getXInches(){
        // Example: x = 101.6 gives exactly 4.0, while x = 100 gives an unrounded 3.937008.
        return x / inchesToMm;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getYInches(){
        return y / inchesToMm;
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

    public float getXOffset() {
        // Width left after the offset: x = 152 with the fixed 16 returns 136. A paper narrower
        // than the offset gives a negative value.
        return x - offset;
    }

    public float getYOffset() {
        return y - offset;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
