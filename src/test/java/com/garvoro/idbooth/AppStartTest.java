/*
 * Checks that the package's launch intent, as resolved from the manifest, names MainActivity, and
 * that starting that class with the intent shows the empty-list image.
 */
package com.garvoro.idbooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvoro.idbooth.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheMainScreenWithTheEmptySheetList() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garvoro.idbooth");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the intent's component rather than named directly, so the
        // activity built is the one the launcher would open.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgVwEmptyProj).getVisibility());
    }
}
