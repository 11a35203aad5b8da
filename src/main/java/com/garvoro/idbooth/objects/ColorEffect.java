package com.garvoro.idbooth.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colour effect of the copies: code 0 colour, 1 black and white (Constants.Color), with its label.
 */
public class ColorEffect {

    private int color;
    private String name;

    public ColorEffect(int color, String name) {
        this.color = color;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("color", color);
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
