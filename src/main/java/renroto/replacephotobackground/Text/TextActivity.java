package renroto.replacephotobackground.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import renroto.replacephotobackground.R;

import unnamed.BaseActivity;

/**
 * Takes a text; Done renders it into textBitmap for the edit screen to add as a layer.
 */
public class TextActivity extends BaseActivity {
    /** The last text rendered, just large enough to hold it. */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = findViewById(R.id.text_input);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // With nothing typed there is no layer to add, so Done ends as a cancel.
                if (!text.isEmpty()) {
                    textBitmap = renderText(text);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /** Draws the text in the input's colour and size on a transparent bitmap that fits it. */
    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textInput.getCurrentTextColor());
        paint.setTextSize(textInput.getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
