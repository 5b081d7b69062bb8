/*
 * Drives the erase screen from the edit screen under Robolectric with native graphics. A finger
 * drag followed by Done must cut a transparent stroke into the shared photo bitmap, and Back must
 * leave that bitmap as it was. openEraser clicks the manual button, keeps the started-for-result
 * intent in the request field and builds the erase activity from it. The first test later passes
 * the eraser's result code back to the editor with that same intent, so openEraser must run first.
 */
package renroto.replacephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import renroto.replacephotobackground.Activity.EditActivity;
import renroto.replacephotobackground.FreeHandCrop.EraseActivity;
import renroto.replacephotobackground.SplashExit13.Splash2Activity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseTest {

    /**
     * The intent the editor started the eraser with. receiveResult is given this same intent so
     * the editor can match the result to its pending request.
     */
    private Intent request;

    private EraseActivity openEraser(EditActivity editor) {
        editor.findViewById(R.id.image_manual).performClick();
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so each call
        // expects exactly one fresh start.
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EraseActivity.class, request).setup().get();
    }

    @Test
    public void dragThenDoneErasesAlongThePathOnTheEditScreen() {
        EditActivity editor = TestApp.editor(Color.RED);
        // As a photo decoded from a JPEG, it has no alpha channel.
        Splash2Activity.photoBitmap.setHasAlpha(false);
        EraseActivity eraser = openEraser(editor);
        ImageView view = eraser.findViewById(R.id.erase_image);
        // From the photo's left edge to its right, along the middle row, in screen points.
        float[] path = {0, 15, 39, 15};
        // The photo is 40x30, so (0,15) to (39,15) is its middle row. The image matrix maps those
        // bitmap points to view coordinates, where the view may scale and offset the bitmap,
        // because touch works in view coordinates.
        view.getImageMatrix().mapPoints(path);
        // Down, move and up make one stroke from the left end of the row to the right end.
        TestApp.touch(view, MotionEvent.ACTION_DOWN, path[0], path[1]);
        TestApp.touch(view, MotionEvent.ACTION_MOVE, path[2], path[3]);
        TestApp.touch(view, MotionEvent.ACTION_UP, path[2], path[3]);
        eraser.findViewById(R.id.done).performClick();
        // No data intent is passed, so the edit screen can only see the erasure through the shared
        // bitmap.
        shadowOf(editor).receiveResult(request, shadowOf(eraser).getResultCode(), null);

        Bitmap shown = TestApp.shown((ImageView) editor.findViewById(R.id.galleryimg));
        // The edit screen still shows the very same photoBitmap object, so the erasing is written
        // into that bitmap and not into a replacement.
        assertSame(Splash2Activity.photoBitmap, shown);
        // What lies behind the photo shows through along the path, and only there.
        Bitmap composed = TestApp.solid(40, 30, Color.BLUE);
        // Drawing the result over solid blue makes every erased, transparent pixel read as blue,
        // while untouched red pixels stay red.
        new Canvas(composed).drawBitmap(shown, 0, 0, null);
        // x takes the values 0, 13, 26 and 39, which covers both ends of the stroke.
        for (int x = 0; x < 40; x += 13) {
            assertEquals(Color.BLUE, composed.getPixel(x, 15));
        }
        // (20,0) lies on the top row, 15 rows above the stroke, so it is still red.
        assertEquals(Color.RED, composed.getPixel(20, 0));
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        EditActivity editor = TestApp.editor(Color.RED);
        Bitmap photo = Splash2Activity.photoBitmap;
        EraseActivity eraser = openEraser(editor);
        ImageView view = eraser.findViewById(R.id.erase_image);
        // Only a touch down at the view's centre, with no move or up, before leaving.
        TestApp.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        eraser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        assertSame(photo, Splash2Activity.photoBitmap);
        // (20,15) is the photo's centre, and it stays red after the cancel.
        assertEquals(Color.RED, photo.getPixel(20, 15));
    }
}
