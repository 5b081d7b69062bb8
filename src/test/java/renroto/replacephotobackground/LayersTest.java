/*
 * Checks how the edit screen stacks text and sticker layers in its mainframe FrameLayout. A text
 * that is accepted, or a sticker that is tapped, adds one ImageLayerView as the frame's last
 * child. A tap on a layer shows its controls and hides the others', a drag moves a layer, and a
 * click on its control removes it. The helpers find a layer's parts by position: child 0 is the
 * ImageView holding the picture, and child 1 is the control whose visibility marks selection and
 * whose click deletes the layer.
 */
package renroto.replacephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import renroto.replacephotobackground.Activity.EditActivity;
import renroto.replacephotobackground.Text.TextActivity;
import unnamed.ImageLayerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {

    /** Types the text on the text screen that the edit screen opens, presses Done and returns it. */
    private static void addText(EditActivity editor, String text) {
        editor.findViewById(R.id.text).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The text screen is built from the editor's own request intent, so it sees whatever
        // extras the editor sent.
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) textScreen.findViewById(R.id.text_input)).setText(text);
        textScreen.findViewById(R.id.done).performClick();
        // Done must finish the text screen before its result code is handed back to the editor.
        assertTrue(textScreen.isFinishing());
        // The data is null, so the picture reaches the editor some other way; the first test
        // checks that it is TextActivity.textBitmap.
        shadowOf(editor).receiveResult(request, shadowOf(textScreen).getResultCode(), null);
    }

    private static FrameLayout canvas(EditActivity editor) {
        return editor.findViewById(R.id.mainframe);
    }

    private static ImageLayerView lastLayer(EditActivity editor) {
        // The newest layer is taken to be the last child. With an empty frame, getChildAt(-1)
        // returns null and so does this method.
        return (ImageLayerView) canvas(editor).getChildAt(canvas(editor).getChildCount() - 1);
    }

    private static Bitmap picture(ImageLayerView layer) {
        return TestApp.shown((ImageView) layer.getChildAt(0));
    }

    private static boolean controlsShown(ImageLayerView layer) {
        // A layer counts as selected while its child 1 is visible.
        return layer.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void doneTextAddsALayerShowingItAndACancelledOneAddsNone() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        // The count is taken before adding, so every check is relative to whatever the frame
        // already holds.
        int children = canvas(editor).getChildCount();
        addText(editor, "Hello");
        assertEquals(children + 1, canvas(editor).getChildCount());
        Bitmap text = picture(lastLayer(editor));
        assertSame(TextActivity.textBitmap, text);
        // Typed text is a single line, so its picture is wider than it is tall.
        assertTrue(text.getWidth() > text.getHeight());
        boolean inked = false;
        for (int x = 0; x < text.getWidth(); x++) {
            // Scans the middle row and ORs together whether any pixel is not fully transparent.
            inked |= Color.alpha(text.getPixel(x, text.getHeight() / 2)) > 0;
        }
        assertTrue(inked);

        // Nothing typed ends as a cancel, and so does Back.
        addText(editor, "");
        editor.findViewById(R.id.text).performClick();
        // A cancel is delivered straight to the editor, without building the text screen.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(children + 1, canvas(editor).getChildCount());
    }

    @Test
    public void tappedStickerAddsALayerWithIt() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        editor.findViewById(R.id.sticker).performClick();
        // Idling the main looper lets the RecyclerView lay out its items; before that,
        // findViewHolderForAdapterPosition finds no holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = editor.findViewById(R.id.recyclestickers);
        assertEquals(3, strip.getAdapter().getItemCount());
        View second = strip.findViewHolderForAdapterPosition(1).itemView;
        Bitmap shown = TestApp.shown((ImageView) second);
        second.performClick();
        Bitmap layer = picture(lastLayer(editor));
        assertEquals(shown.getPixel(64, 64), layer.getPixel(64, 64));
        assertEquals(Color.alpha(layer.getPixel(64, 64)), 255);
    }

    @Test
    public void touchSelectsOneLayerAndTheBackgroundSelectsNone() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        addText(editor, "One");
        ImageLayerView first = lastLayer(editor);
        addText(editor, "Two");
        ImageLayerView second = lastLayer(editor);

        tap(first);
        assertTrue(controlsShown(first));
        tap(second);
        assertTrue(controlsShown(second));
        // Selecting the second layer hides the first one's controls.
        assertEquals(false, controlsShown(first));

        // A click on the background view clears any selection.
        editor.findViewById(R.id.imgbackground).performClick();
        assertEquals(false, controlsShown(second));
    }

    @Test
    public void dragMovesALayerWithoutSelectingIt() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        addText(editor, "Move");
        ImageLayerView layer = lastLayer(editor);
        TestApp.touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        TestApp.touch(layer, MotionEvent.ACTION_MOVE, 65, 45);
        TestApp.touch(layer, MotionEvent.ACTION_MOVE, 75, 45);
        TestApp.touch(layer, MotionEvent.ACTION_UP, 75, 45);
        // The finger goes down at (5,5) and ends at (75,45), so the layer moves by the total
        // offset (75-5, 45-5) = (70, 40).
        assertEquals(70f, layer.getTranslationX(), 0.01f);
        assertEquals(40f, layer.getTranslationY(), 0.01f);
        // A drag is not a tap, so the controls stay hidden.
        assertEquals(false, controlsShown(layer));
    }

    @Test
    public void deleteHandleRemovesTheLayer() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        addText(editor, "Gone");
        ImageLayerView layer = lastLayer(editor);
        int children = canvas(editor).getChildCount();
        tap(layer);
        // After the tap shows the control, a click on it takes the layer out of the frame, which
        // is why its parent becomes null.
        layer.getChildAt(1).performClick();
        assertEquals(children - 1, canvas(editor).getChildCount());
        assertEquals(null, layer.getParent());
    }

    private static void tap(View layer) {
        // A tap is a down and an up at the same point, with no move in between.
        TestApp.touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        TestApp.touch(layer, MotionEvent.ACTION_UP, 5, 5);
    }
}
