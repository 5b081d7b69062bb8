/*
 * Runs the whole save and share path. The editor composes the background, the photo and a sticker
 * into EditActivity.resultBitmap and writes it as a JPEG in the SaveConfig folder on external
 * storage. It records that file in SaveConfig.savedPath and opens ShareActivity, whose share
 * button sends the file through a chooser. The second test blocks the folder with a plain file and
 * expects the save_failed toast and no share screen.
 */
package renroto.replacephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import renroto.replacephotobackground.Activity.EditActivity;
import renroto.replacephotobackground.Activity.ShareActivity;
import unnamed.ImageLayerView;
import unnamed.SaveConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    @Test
    public void saveWritesTheComposedPictureAndShareSendsIt() {
        EditActivity editor = TestApp.editor(Color.RED);
        ((AdapterView<?>) editor.findViewById(R.id.recycleframe)).performItemClick(null, 0, 0);
        int background = TestApp.shown((ImageView) editor.findViewById(R.id.imgbackground)).getPixel(0, 0);
        editor.findViewById(R.id.sticker).performClick();
        // Calls onStickerClick(0) directly once the sticker strip is open.
        editor.onStickerClick(0);
        // Index 2 of mainframe is taken to be the sticker just added.
        ImageLayerView sticker = (ImageLayerView) ((ViewGroup) editor.findViewById(R.id.mainframe)).getChildAt(2);
        sticker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moved off the photo, so that both show in the picture.
        sticker.setTranslationX(-sticker.getLeft());
        // Clicking the sticker selects it, so its control is visible before the save.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());

        // An earlier save's, whose scan has answered.
        SaveConfig.savedUri = Uri.parse("content://media/external/images/media/1");
        editor.findViewById(R.id.save).performClick();

        // The save hides the control, so the control does not appear in the saved picture.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        File saved = new File(SaveConfig.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), SaveConfig.folderName), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        // Every broadcast must be a scan of the saved file; the loop also passes when nothing was
        // broadcast.
        for (Intent scan : shadowOf(editor).getBroadcastIntents()) {
            assertEquals(Uri.fromFile(saved), scan.getData());
        }
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(EditActivity.resultBitmap.getWidth(), picture.getWidth());
        // (2,2) sits near the picture's corner, which shows the background.
        assertClose(background, picture.getPixel(2, 2));
        View photo = editor.findViewById(R.id.galleryimg);
        // The picture uses the frame's coordinates, so the photo's offset is added to its pixel
        // (20,15).
        assertClose(Color.RED, picture.getPixel(photo.getLeft() + 20, photo.getTop() + 15));
        // The translation moved the sticker's left edge to x=0, so its horizontal centre is at
        // half its width.
        assertClose(0xFFE53935, picture.getPixel(sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() / 2));

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals(EditActivity.resultBitmap, TestApp.shown((ImageView) shareScreen.findViewById(R.id.result_image)));
        shareScreen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveThatFailsSaysSoAndOpensNoShareScreen() throws Exception {
        EditActivity editor = TestApp.editor(Color.RED);
        // A file where the folder should be, so that nothing can be written in it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), SaveConfig.folderName).createNewFile());

        editor.findViewById(R.id.save).performClick();

        // A failed save must start no activity at all.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    /** JPEG shifts colours a little. */
    private static void assertClose(int expected, int actual) {
        // Adds up the differences of the red, green and blue channels and ignores alpha. For
        // example, differences of 5, 8 and 10 give 23, which passes, while any total of 30 or more
        // fails with the actual colour shown in hex.
        int difference = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), difference < 30);
    }
}
