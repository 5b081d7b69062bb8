/*
 * Robolectric tests of the edit screen, each starting from an editor built by TestApp.editor with
 * a grey photo. They check that: the 22 effect buttons each set a different colour matrix on the
 * photo and on their own thumbnail; each tool button shows only its panel; a background thumbnail
 * and a gallery pick both fill the background view; and the photo drags and pinch-zooms. A stub
 * ContentProvider under the media store authority answers the gallery lookup with a temporary
 * PNG's path.
 */
package renroto.replacephotobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import renroto.replacephotobackground.Activity.EditActivity;

/**
 * Native graphics make bitmaps hold real pixels, so getPixel and colour filters can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the picked gallery picture.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachEffectSetsItsOwnFilterAndOriginalClearsIt() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        ImageView photo = editor.findViewById(R.id.galleryimg);
        Set<String> matrices = new HashSet<>();
        for (int i = 1; i <= 22; i++) {
            // Buttons ef1 to ef22 are looked up by name. A missing name gives 0, so the click
            // would then fail on a null view.
            int id = editor.getResources().getIdentifier("ef" + i, "id", editor.getPackageName());
            editor.findViewById(id).performClick();
            String matrix = matrix(photo);
            matrices.add(matrix);
            // The thumbnail previews the same effect.
            assertEquals(matrix, matrix((ImageView) editor.findViewById(id)));
        }
        // The set drops duplicates, so 22 entries means no two effects share a matrix.
        assertEquals(22, matrices.size());
        editor.findViewById(R.id.ef_original).performClick();
        // The original clears the filter rather than setting an identity matrix, so null is
        // expected.
        assertNull(photo.getColorFilter());
    }

    /**
     * Turns a view's filter into matrix text so filters compare by value. It expects a
     * ColorMatrixColorFilter to be set.
     */
    private static String matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return Arrays.toString(matrix.getArray());
    }

    @Test
    public void eachToolShowsItsPanelAndHidesTheOthers() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        // Parallel arrays: tool t should show panel t and hide the rest.
        int[] panels = {R.id.HL_Effact, R.id.backgroundll, R.id.recyclestickers};
        int[] tools = {R.id.effect, R.id.bg, R.id.sticker};
        for (int t = 0; t < tools.length; t++) {
            editor.findViewById(tools[t]).performClick();
            for (int p = 0; p < panels.length; p++) {
                assertEquals(p == t ? View.VISIBLE : View.GONE, editor.findViewById(panels[p]).getVisibility());
            }
        }
    }

    @Test
    public void tappedThumbnailPutsItsFullSizeBackgroundBehindThePhoto() throws Exception {
        EditActivity editor = TestApp.editor(Color.GRAY);
        editor.findViewById(R.id.bg).performClick();
        AdapterView<?> strip = editor.findViewById(R.id.recycleframe);
        assertEquals(3, strip.getCount());
        // Stands for a tap on position 1 with id 1; no item view is needed.
        strip.performItemClick(null, 1, 1);

        Bitmap shown = TestApp.shown((ImageView) editor.findViewById(R.id.imgbackground));
        // The expected picture is the second background asset as listed, so the strip must keep
        // that listing order.
        String second = editor.getAssets().list("background")[1];
        try (InputStream input = editor.getAssets().open("background/" + second)) {
            Bitmap expected = BitmapFactory.decodeStream(input);
            // Matching width and corner pixel show the full-size asset was loaded.
            assertEquals(expected.getWidth(), shown.getWidth());
            assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
        }
    }

    /** Answers a media query with the picture's file path, as the media store does. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by the test before registration; every query answers with one row holding this path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever projection the caller asks for, and the single row fills
            // only the first.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPictureBecomesTheBackgroundAndAddsNoLayer() throws Exception {
        File picture = TestApp.pngFile(folder.getRoot(), Color.BLUE);
        MediaProvider.path = picture.getPath();
        // Registering under MediaStore.AUTHORITY routes the editor's media lookups to this stub.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        EditActivity editor = TestApp.editor(Color.GRAY);
        FrameLayout canvas = editor.findViewById(R.id.mainframe);
        // The count before the pick, to show that a gallery picture adds no layer.
        int children = canvas.getChildCount();

        editor.findViewById(R.id.glry).performClick();
        // The gallery button must start ACTION_PICK for a result, which the test then answers
        // directly.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The stub ignores the id, so any uri under the media images will do.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        // The shown background should carry the picked picture's blue.
        assertEquals(Color.BLUE, TestApp.shown((ImageView) editor.findViewById(R.id.imgbackground)).getPixel(5, 5));
        assertEquals(children, canvas.getChildCount());
    }

    @Test
    public void photoDragsAndPinchZooms() {
        EditActivity editor = TestApp.editor(Color.GRAY);
        View photo = editor.findViewById(R.id.galleryimg);
        TestApp.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        TestApp.touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        TestApp.touch(photo, MotionEvent.ACTION_UP, 40, 30);
        // The drag from (10, 10) to (40, 30) moves the photo by (30, 20).
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        // Two fingers 10 apart move to 20 apart: twice the size.
        TestApp.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // The second finger's down carries pointer index 1 in its action bits. The fingers start
        // 10 apart while the scale is 1.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20);
        // Now 20 apart: 1 × 20 / 10 gives a scale of 2.
        pinch(photo, MotionEvent.ACTION_MOVE, 10, 30);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        // A pinch only scales, so the earlier translation of 30 stays.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
    }

    /** A two-finger event: the first finger at (x, x), the second at (secondX, x). */
    private static void pinch(View view, int action, float x, float secondX) {
        // MotionEvent.obtain needs properties with a distinct id for each pointer.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x : secondX;
            coords[i].y = x;
        }
        // Times, meta state, buttons, device, edge flags, source and flags are 0, and both
        // precisions are 1. The event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
