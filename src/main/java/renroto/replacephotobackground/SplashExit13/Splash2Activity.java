package renroto.replacephotobackground.SplashExit13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import renroto.replacephotobackground.R;
import renroto.replacephotobackground.Activity.EditActivity;

import unnamed.BaseActivity;

/**
 * The app's start: Start picks a photo from the gallery, and the edit screen opens with it.
 */
public class Splash2Activity extends BaseActivity {
    /** The photo being edited, shared with the edit and erase screens. */
    public static Bitmap photoBitmap;
    private static final int PICK_PHOTO_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, PICK_PHOTO_REQUEST);
            }
        });
    }

    /**
     * A picked photo is decoded into photoBitmap and opened for editing. A cancelled pick, or a
     * file that is no picture, stays on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream input = getContentResolver().openInputStream(data.getData())) {
            photoBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (photoBitmap != null) {
            startActivity(new Intent(this, EditActivity.class));
        }
    }
}
