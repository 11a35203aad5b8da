/*
 * Checks that the bundled format and paper databases for the default country are read into
 * FormatSize and PaperSize lists whose labels follow the chosen unit. Formats are read with the
 * default millimetre labels; the unit preference is then switched to inches before papers are
 * read.
 */
package com.garvoro.idbooth;

import android.preference.PreferenceManager;

import com.garvoro.idbooth.database.DBProviderFormats;
import com.garvoro.idbooth.database.DBProviderPapers;
import com.garvoro.idbooth.objects.FormatSize;
import com.garvoro.idbooth.objects.PaperSize;
import com.garvoro.idbooth.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SizeDatabasesTest extends AppTest {

    @Test
    public void bundledFormatsAndPapersAreReadInTheChosenUnit() {
        DBProviderFormats formatsDB = new DBProviderFormats(app);
        // Rewrites the first format's millimetre title, showing that this title becomes its label
        // as it stands.
        formatsDB.executeSQL("UPDATE mexico SET title_mm = ? WHERE id = ?", new Object[]{"Cartilla", 1});
        List<FormatSize> formats = formatsDB.getFormats(Constants.PREF_DEFAULT_COUNTRY);
        assertEquals(7, formats.size());
        assertEquals("Cartilla", formats.get(0).toString());
        // The last of the seven formats shows its title with 35 x 45 mm added, and its height
        // stays 45.
        assertEquals("Pasaporte 35 x 45 mm", formats.get(6).toString());
        assertEquals(45f, formats.get(6).getY(), 0f);

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_unit), Constants.INCHES).commit();
        DBProviderPapers papersDB = new DBProviderPapers(app);
        papersDB.executeSQL("UPDATE mexico SET paper_x = paper_x WHERE id = ?", new Object[]{1});
        List<PaperSize> papers = papersDB.getPapers(Constants.PREF_DEFAULT_COUNTRY);
        assertEquals(12, papers.size());
        // 102 / 25.4 = 4.016 shows as 4.02 and 152 / 25.4 = 5.984 as 5.98 in the inch label.
        assertEquals("4R 4.02 x 5.98 in", papers.get(0).toString());
        assertEquals(86f, papers.get(0).getXOffset(), 0f);
    }
}
