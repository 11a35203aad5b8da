package com.garvoro.idbooth.objects;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Photo format with its sides held in millimetres; unit is an index into data_units (0 mm, 1
 * inches) and only picks how getTitle shows the size.
 */
public class PhotoFormat {

    public static final float INCHES_TO_MM = 25.4f;

    private int unit;
    private String name;
    private float x;
    private float y;

    public PhotoFormat(int unit, String name, float x, float y) {
        this.unit = unit;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Name and size in the unit, e.g. "Cartilla 35 x 40" or, in inches, "Cartilla 1.38 x 1.57";
     * a nameless size shows the size alone.
     */
    public String getTitle() {
        String size = sideInUnit(x) + " x " + sideInUnit(y);
        return name == null || name.isEmpty() ? size : name + " " + size;
    }

    private String sideInUnit(float side) {
        BigDecimal value = BigDecimal.valueOf(unit == 1 ? side / INCHES_TO_MM : side);
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public String getName() {
        return name;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getUnit() {
        return unit;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("unit", unit);
            json.put("name", name);
            json.put("x", x);
            json.put("y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
