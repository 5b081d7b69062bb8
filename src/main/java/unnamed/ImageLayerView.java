package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A layer that shows a picture: a sticker or a rendered text.
 */
public class ImageLayerView extends LayerView {
    private final ImageView imageView;

    public ImageLayerView(Context context, LayerListener layerListener) {
        super(context, layerListener);
        imageView = new ImageView(context);
        // Leaves room for the frame and the delete handle around the picture.
        int inset = (int) (12 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(inset, inset, inset, inset);
        addView(imageView, 0, params);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
