/*
 * Supplies the background strip from a list of asset paths. Each position's item is its path and
 * its id is the position. getView decodes that asset into an ImageView, reusing the recycled view
 * when the widget passes one in.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The background strip: one thumbnail for each asset path.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, not copied, so the count and items follow the caller's list.
     */
    private final ArrayList<String> thumbPaths;

    public BackgroundAdapter(Context context, ArrayList<String> thumbPaths) {
        this.context = context;
        this.thumbPaths = thumbPaths;
    }

    @Override
    public int getCount() {
        return thumbPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever makes ImageViews.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        try (InputStream input = context.getAssets().open(thumbPaths.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            // A failed open is only logged and no bitmap is set, so a reused view keeps the
            // picture it showed before.
            e.printStackTrace();
        }
        return imageView;
    }
}
