package com.garvoro.idbooth.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shape of the copies: code 0 rectangle, 1 oval (Constants.Shape), with its label.
 */
public class Shape {

    private int shape;
    private String name;

    public Shape(int shape, String name) {
        this.shape = shape;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getShape() {
        return shape;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("shape", shape);
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
