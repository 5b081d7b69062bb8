package renroto.replacephotobackground;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import renroto.replacephotobackground.Activity.EditActivity;
import renroto.replacephotobackground.SplashExit13.Splash2Activity;

/** Pictures and screens for the tests. */
final class TestApp {
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File pngFile(File folder, int color) throws IOException {
        File file = new File(folder, "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(40, 30, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The edit screen, opened on a 40x30 photo of this colour. */
    static EditActivity editor(int photoColor) {
        Splash2Activity.photoBitmap = solid(40, 30, photoColor);
        return Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    /** Dispatches a one-finger touch event to the view, at a point in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
