/*
 * Collects app-wide codes: unit flags, indices for shape, color, type and fragment, preference
 * store and key names, default settings, size limits and activity request codes. The nested
 * classes only group compile-time int constants, which Java allows even in non-static inner
 * classes.
 */
package com.garvoro.idbooth.utils;

@SuppressWarnings("All")
public class Constants {

    /**
     * CONSTANT and MANUAL form a two-value flag, false and true.
     */
    public static final boolean CONSTANT = false;

    public static final boolean MANUAL = true;

    public class Shape {
        public static final int RECTANGLE = 0;
        public static final int OVAL = 1;
    }

    public class Color {
        public static final int COLOR = 0;
        public static final int BLACK_AND_WHITE = 1;
    }

    public class Type {
        public static final int ID_BOOTH = 0;
        public static final int FAVORITE = 1;
    }

    public class Fragments {
        /**
         * Fragments.MANUAL is the int 1, while the outer MANUAL is the boolean true, so qualify
         * the name to get the one you mean.
         */
        public static final int AUTOMATIC = 0;
        public static final int MANUAL = 1;
        public static final int FAVORITE = 2;
    }

    /**
     * PREF_NAME names the store, and the keys below name the saved project's fields inside it.
     */
    public static final String PREF_NAME = "project";
    public static final String PREF_KEY_FORMAT = "format";
    public static final String PREF_KEY_PAPER = "paper";
    public static final String PREF_KEY_QUANTITY = "quantity";
    public static final String PREF_KEY_COLOR = "color";
    public static final String PREF_KEY_TOTAL_IMAGE = "total_img";
    public static final String PREF_KEY_SIDE_X = "side_x";
    public static final String PREF_KEY_SIDE_Y = "side_y";
    public static final String PREF_KEY_SHAPE = "shape";
    public static final String PREF_KEY_PATH_HD = "path_hd";
    public static final String PREF_KEY_PATH_LD = "path_ld";

    public static final String PREF_KEY_UNIT = "unit";
    public static final String PREF_KEY_FORMAT_X = "format_x";
    public static final String PREF_KEY_FORMAT_Y = "format_y";
    public static final String PREF_KEY_PAPER_X = "paper_x";
    public static final String PREF_KEY_PAPER_Y = "paper_y";

    public class PrefKeys {
        /**
         * Keys for the unit and country settings, separate from the project keys above.
         */
        public static final String UNITS = "setting_key_unit_new";
        public static final String COUNTRIES = "setting_key_country_new";
    }


    /**
     * These booleans follow the same mapping as FormatSize and PaperSize, where true selects the
     * millimetre title; millimetres are the default.
     */
    public static final boolean MILLIMETERS = true;
    public static final boolean INCHES = false;
    public static final boolean PREF_DEFAULT_UNIT = MILLIMETERS;

    public static final String PREF_DEFAULT_COUNTRY = "mexico";

    public static final float WIDTH_PAPER_SIZE  = 390.0f;
    public static final float HEIGHT_PAPER_SIZE = 460.0f;
    public static final float MIN_IMAGE_SIZE = 10.0f;

    /**
     * Every request code is different, so a result or permission callback can tell from the code
     * which request it answers.
     */
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 100;
    public static final int REQUEST_CODE_EXTERNAL_CONTENT = 200;
    public static final int REQUEST_CODE_INTERNAL_CONTENT = 300;
    public static final int DONATION_ACTIVITY_REQUEST_CODE = 400;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 600;
    public static final int REQUEST_CAMERA_PERMISSION = 700;

    public static final String ENABLE_SELECTED_MODE = "enable_sel_mode";

//    Constant values
    public static final int PUBLIC_DIR = 0;
    public static final int IDBOOTH_DIR = 1;

//    This is languaje identify of app
    public static final String SPANISH_LANGUAGE = "es";
    public static final String ENGLISH_LANGUAGE = "en";

    /**
     * Key names for a saved item position and a saved project id.
     */
    public static final String STATE_ITEM_POSITION = "position";
    public static final String STATE_PROJECT_ID    = "id";
}
