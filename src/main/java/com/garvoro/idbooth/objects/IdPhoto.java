/*
 * Describes one ID photo job: its type and name, the nested format, paper, shape and color
 * objects, how many copies fit along each side, and the high- and low-resolution image paths. The
 * full constructor builds the four nested objects from plain values and gives the same unit to
 * both format and paper. getJson serialises the job by calling getJson on each nested object, so
 * all four must be set before it runs.
 */
package com.garvoro.idbooth.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IdPhoto {

    private int id;
    private int type;
    private String name;

    private String pathIdBoothHD;
    private String pathIdBoothLD;

    private PhotoFormat photoFormat;
    private PaperType paperType;
    private Shape shape;
    private ColorEffect color;

    /**
     * quantity is stored on its own and is not derived from the side counts.
     */
    private int quantity;
    private int quantitySideX;
    private int quantitySideY;

    /**
     * Stored product of the side counts, refreshed only when getTotalImage runs; until then it
     * keeps the value from the constructor or the setter.
     */
    private int totalImage;

    private String pathImage;

//    Default construct
    public IdPhoto(){

    }

//    Custom construct
    public IdPhoto(int id, int type, String name, String titlePhotoFormat, float formatX, float formatY,
                   String titlePaperType, float paperX, float paperY,
                   int unit, int shapeId, String shapeName, int colorId, String colorName,
                   int quantity, int quantitySideX, int quantitySideY, int totalImage,
                   String pathHd, String pathLd) {
        this.id = id;
        this.type = type;
        this.name = name;
        // Format and paper receive the same unit argument, so both describe their sizes in one
        // unit.
        this.photoFormat = new PhotoFormat(unit, titlePhotoFormat, formatX, formatY);
        this.paperType = new PaperType(unit, titlePaperType, paperX, paperY);
        this.shape = new Shape(shapeId, shapeName);
        this.color = new ColorEffect(colorId, colorName);
        this.quantity = quantity;
        this.quantitySideX = quantitySideX;
        this.quantitySideY = quantitySideY;
        this.totalImage = totalImage;
        this.pathIdBoothHD = pathHd;
        this.pathIdBoothLD = pathLd;
    }

    @Override
    public String toString() {
        return name;
    }

//    Getters and setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PhotoFormat getPhotoFormat() {
        return photoFormat;
    }

    public void setPhotoFormat(PhotoFormat photoFormat) {
        this.photoFormat = photoFormat;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public PaperType getPaperType() {
        return paperType;
    }

    public void setPaperType(PaperType paperType) {
        this.paperType = paperType;
    }

    public ColorEffect getColor() {
        return color;
    }

    public void setColor(ColorEffect color) {
        this.color = color;
    }

    public int getQuantitySideX() {
        return quantitySideX;
    }

    public void setQuantitySideX(int quantitySideX) {
        this.quantitySideX = quantitySideX;
    }

    public int getQuantitySideY() {
        return quantitySideY;
    }

    public void setQuantitySideY(int quantitySideY) {
        this.quantitySideY = quantitySideY;
    }

    public int getTotalImage() {
        // Recomputes and stores the total on every call and overwrites any value from
        // setTotalImage; for 2 by 3 copies it returns 6.
        totalImage = quantitySideX * quantitySideY;
        return totalImage;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getPathIdBoothHD() {
        return pathIdBoothHD;
    }

    public void setPathIdBoothHD(String pathIdBoothHD) {
        this.pathIdBoothHD = pathIdBoothHD;
    }

    public String getPathIdBoothLD() {
        return pathIdBoothLD;
    }

    public void setPathIdBoothLD(String pathIdBoothLD) {
        this.pathIdBoothLD = pathIdBoothLD;
    }

    public JSONObject getJson(){
        // Writes the stored totalImage field rather than calling getTotalImage, so the JSON count
        // is whatever value was last stored. The id and both booth paths are not included.
        JSONObject idbooth = new JSONObject();

        try {
            idbooth.put("type", type);
            idbooth.put("name", name);
            idbooth.put("quantity", quantity);
            idbooth.put("quantitySideX", quantitySideX);
            idbooth.put("quantitySideY", quantitySideY);
            idbooth.put("totalImage", totalImage);
            idbooth.put("pathImage", pathImage);
            idbooth.put("photoFormat", photoFormat.getJson());
            idbooth.put("paperType", paperType.getJson());
            idbooth.put("color", color.getJson());
            idbooth.put("shape", shape.getJson());
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object is returned with only
            // the keys put before the failure.
            e.printStackTrace();
        }
        return idbooth;
    }
}
