package renroto.replacephotobackground.FreeHandCrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import renroto.replacephotobackground.R;
import renroto.replacephotobackground.SplashExit13.Splash2Activity;

import unnamed.BaseActivity;

/**
 * Erases the photo by hand: a finger dragged over it makes a round brush's path transparent on a
 * copy. Done keeps the copy as the photo; Back leaves the photo as it was.
 */
public class EraseActivity extends BaseActivity {
    /** The brush's radius on the screen, in dp. */
    private static final float BRUSH_RADIUS = 16f;

    private ImageView photoView;
    private Bitmap erasedBitmap;
    private Canvas eraseCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] lastPoint = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        erasedBitmap = Splash2Activity.photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A photo decoded from a JPEG is marked opaque; erased pixels must show what lies behind.
        erasedBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(erasedBitmap);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        photoView = findViewById(R.id.erase_image);
        photoView.setImageBitmap(erasedBitmap);
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Splash2Activity.photoBitmap = erasedBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Clears the brush from the last point to this one, in the bitmap's own pixels. */
    private void erase(MotionEvent event) {
        Matrix toBitmap = new Matrix();
        photoView.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - photoView.getPaddingLeft(), event.getY() - photoView.getPaddingTop()};
        toBitmap.mapPoints(point);
        erasePaint.setStrokeWidth(2 * toBitmap.mapRadius(BRUSH_RADIUS * getResources().getDisplayMetrics().density));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPoint[0] = point[0];
            lastPoint[1] = point[1];
        }
        eraseCanvas.drawLine(lastPoint[0], lastPoint[1], point[0], point[1], erasePaint);
        lastPoint[0] = point[0];
        lastPoint[1] = point[1];
        photoView.invalidate();
    }
}
