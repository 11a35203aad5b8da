/*
 * Supplies fixed, in-memory option lists for photo formats, shapes, paper types and color effects,
 * chosen by a country id. Country id 0 fills every list. getColorEffect also accepts 1, with
 * English labels. Any other id makes each method return an empty list.
 */
package com.garvoro.idbooth.database;

import com.garvoro.idbooth.objects.ColorEffect;
import com.garvoro.idbooth.objects.PaperType;
import com.garvoro.idbooth.objects.PhotoFormat;
import com.garvoro.idbooth.objects.Shape;
import com.garvoro.idbooth.utils.Constants;

import java.util.ArrayList;

public class Content {

	public Content() {
	}
	
	/**
	 * ll_unit is copied unchanged into every PhotoFormat. The two numbers are the format's X and Y
	 * sizes; for example, Pasaporte gets 35 by 45.
	 */
	public ArrayList<PhotoFormat> getPhotoFormats(int aCountryId, int ll_unit) {
		ArrayList<PhotoFormat> la_return = new ArrayList<PhotoFormat>();		

		if (aCountryId == 0) {
			la_return.add(new PhotoFormat(ll_unit, "Cartilla", 35, 40));
            la_return.add(new PhotoFormat(ll_unit, "Credencial", 35, 50));
            la_return.add(new PhotoFormat(ll_unit, "Diploma", 50, 70));
            la_return.add(new PhotoFormat(ll_unit, "Filiación", 35, 50));
            la_return.add(new PhotoFormat(ll_unit, "Infantil", 25, 30));
            la_return.add(new PhotoFormat(ll_unit, "Titulo", 60, 90));
            la_return.add(new PhotoFormat(ll_unit, "Pasaporte", 35, 45));			
		}
		
		return la_return;
		
	}
	
	/**
	 * Only id 0 returns shapes, RECTANGLE first and then OVAL.
	 */
	public ArrayList<Shape> getShapes(int aCountryId) {
		ArrayList<Shape> la_return = new ArrayList<Shape>();		

		if (aCountryId == 0) {
			la_return.add(new Shape(Constants.Shape.RECTANGLE, "Rectangular"));
			la_return.add(new Shape(Constants.Shape.OVAL, "Oval"));
		}
		
		return la_return;
		
	}

	/**
	 * Entries keep this order, so index 0 is 4R at 102 by 152 and index 11 is Letter at 216 by
	 * 279. A4 is 210 by 297, the ISO size in millimetres. Every entry receives the same ll_unit.
	 */
	public ArrayList<PaperType> getPaperType(int aCountryId, int ll_unit) {
		ArrayList<PaperType> la_return = new ArrayList<PaperType>();
		
		if (aCountryId == 0) {
			la_return.add(new PaperType(ll_unit, "4R",     102, 152));
			la_return.add(new PaperType(ll_unit, "A4",     210, 297));
			la_return.add(new PaperType(ll_unit, "3R",      89, 127));
			la_return.add(new PaperType(ll_unit, "5R",     127, 178));
			la_return.add(new PaperType(ll_unit, "6R",     152, 203));
			la_return.add(new PaperType(ll_unit, "8R",     203, 254));
			la_return.add(new PaperType(ll_unit, "S8R",    203, 305));
			la_return.add(new PaperType(ll_unit, "10R",    254, 305));
			la_return.add(new PaperType(ll_unit, "S10R",   254, 381));
			la_return.add(new PaperType(ll_unit, "11R",    279, 356));
			la_return.add(new PaperType(ll_unit, "12R",    305, 381));
			la_return.add(new PaperType(ll_unit, "Letter", 216, 279));
		}
		
		return la_return;

	}

	/**
	 * Both supported ids return COLOR first, then BLACK_AND_WHITE. Only the display name differs:
	 * Spanish for id 0 and English for id 1.
	 */
	public ArrayList<ColorEffect> getColorEffect(int aCountryId) {
		ArrayList<ColorEffect> la_return = new ArrayList<ColorEffect>();
		
		if (aCountryId == 0) {
			la_return.add(new ColorEffect(Constants.Color.COLOR, "Color"));
			la_return.add(new ColorEffect(Constants.Color.BLACK_AND_WHITE, "Blanco y negro"));
		} else if (aCountryId == 1) {
			la_return.add(new ColorEffect(Constants.Color.COLOR, "Color"));
			la_return.add(new ColorEffect(Constants.Color.BLACK_AND_WHITE, "Black and white"));
		}
		
		return la_return;

	}

}
