/*
 * Finds the launcher activity through the package manager and the manifest instead of naming a
 * class, then builds it and saves a screenshot. The photo step needs the launcher to have a view
 * with id start whose click starts a pick for a result, and that pick's result must start one more
 * activity, which is also built and captured.
 */
package renroto.replacephotobackground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host: starts the manifest's launcher activity and writes its window to
 * target/start.png. Given -Dphoto=FILE it answers the gallery pick with that file, as the gallery
 * app would, and writes the edit screen that opens to target/edit.png.
 * Run with: mvn -B test -Dtest=StartApp [-Dphoto=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screenshot(launcher, "target/start.png");

        String photo = System.getProperty("photo");
        // When the property is absent or empty, only start.png is written.
        if (photo == null || photo.isEmpty()) {
            return;
        }
        launcher.findViewById(R.id.start).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(
                Class.forName(edit.getComponent().getClassName()).asSubclass(Activity.class), edit).setup().get();
        screenshot(editor, "target/edit.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        // Idling first lets posted layout and image work finish before the window is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The @Config qualifier sets the screen to 400x720 dp, which is 800x1440 pixels at xhdpi's
        // factor of 2, and the window is measured within that. A window with zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
