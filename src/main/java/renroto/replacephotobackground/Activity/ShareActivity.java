/*
 * Shows the finished picture from EditActivity.resultBitmap and, on Share, sends the last saved
 * picture to an app the user chooses. The shared location comes from SaveConfig, which the save
 * step fills in.
 */
package renroto.replacephotobackground.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import renroto.replacephotobackground.R;

import unnamed.BaseActivity;
import unnamed.SaveConfig;

/**
 * Shows the saved picture and shares it with another app.
 */
public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view gets whatever EditActivity.resultBitmap holds when this screen is created, so
        // that field must already hold the result by then.
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.result_image)).setImageBitmap(EditActivity.resultBitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media store's uri once the scan has answered, else the saved file itself.
                Uri image = SaveConfig.savedUri != null ? SaveConfig.savedUri : Uri.fromFile(new File(SaveConfig.savedPath));
                // ACTION_SEND with EXTRA_STREAM hands over the picture as an attachment. The
                // chooser asks for the receiving app every time instead of using a remembered
                // default.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, image);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
