package com.garvoro.idbooth.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paper size in millimetres, shown like a photo format. As in PaperSize, an offset is subtracted
 * from each side; this constructor leaves it at 0.
 */
public class PaperType extends PhotoFormat {

    private float offset;

    public PaperType(int unit, String name, float x, float y) {
        super(unit, name, x, y);
    }

    public float getXOffset() {
        return getX() - offset;
    }

    public float getYOffset() {
        return getY() - offset;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        try {
            json.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
