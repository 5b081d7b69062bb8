/*
 * Checks the start screen's photo pick. launch builds Splash2Activity from the launch intent,
 * checks that it is the activity the manifest launches, and clicks start, which must begin an
 * ACTION_PICK. One test answers the pick with a red PNG in a temporary folder and expects the edit
 * screen to open showing that PNG. The other test cancels the pick and expects nothing to start.
 */
package renroto.replacephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import renroto.replacephotobackground.Activity.EditActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                renroto.replacephotobackground.SplashExit13.Splash2Activity.class, launch).setup().get();
        // Confirms that the hard-coded class is the one the manifest launches.
        assertEquals(launcher.getComponentName(), launch.getComponent());
        launcher.findViewById(R.id.start).performClick();
        return launcher;
    }

    @Test
    public void pickedPhotoOpensTheEditScreenShowingIt() throws Exception {
        Activity launcher = launch();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(TestApp.pngFile(folder.getRoot(), Color.RED))));

        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ImageView photo = editor.findViewById(R.id.galleryimg);
        // (20,15) is the centre of the 40x30 red PNG that pngFile writes.
        assertEquals(Color.RED, TestApp.shown(photo).getPixel(20, 15));
    }

    @Test
    public void cancelledPickStaysOnTheStartScreen() {
        Activity launcher = launch();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // After the cancel the start screen must not be finishing.
        assertFalse(launcher.isFinishing());
    }
}
