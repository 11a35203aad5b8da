package com.garvoro.idbooth.objects;

/**
 * A photo taken in the app: the full-size file, its smaller copy and a description (the date).
 */
public class Picture {

    private int id;
    private String pathHD;
    private String pathLD;
    private String description;

    public Picture(int id, String pathHD, String pathLD, String description) {
        this.id = id;
        this.pathHD = pathHD;
        this.pathLD = pathLD;
        this.description = description;
    }

    public Picture(String pathHD, String pathLD, String description) {
        this(0, pathHD, pathLD, description);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPathHD() {
        return pathHD;
    }

    public String getPathLD() {
        return pathLD;
    }

    public String getDescription() {
        return description;
    }
}
