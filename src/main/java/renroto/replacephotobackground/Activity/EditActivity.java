/*
 * Builds a composite picture: the user's photo sits in an image view that can be zoomed and
 * filtered, over a background image chosen from bundled assets or the device gallery, and text and
 * sticker layers are added on top inside canvasFrame. The toolbar buttons swap between three
 * bottom panels (effect thumbnails, background thumbnails, sticker strip) or launch EraseActivity,
 * TextActivity or the gallery picker, whose results come back through onActivityResult. Every
 * added layer gets a random view id recorded in layerIds, which is how hideLayerControls later
 * finds all of them. Saving hides every layer's controls, draws canvasFrame into a bitmap, writes
 * it as a JPEG, opens ShareActivity and shows an interstitial ad that reloads itself after it is
 * closed.
 */
package renroto.replacephotobackground.Activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import renroto.replacephotobackground.R;
import renroto.replacephotobackground.FreeHandCrop.EraseActivity;
import renroto.replacephotobackground.MyTouch.HorizontalListView;
import renroto.replacephotobackground.SplashExit13.Splash2Activity;
import renroto.replacephotobackground.Text.TextActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BackgroundAdapter;
import unnamed.StickerAdapter;
import unnamed.LayerView;
import unnamed.ImageLayerView;
import unnamed.StickerClickListener;
import unnamed.ZoomTouchListener;
import unnamed.SaveConfig;
import unnamed.ImageEffects;
import unnamed.BaseActivity;

/**
 * Serves as the click listener for every toolbar and effect button through the single switch in
 * onClick, and as the StickerClickListener that StickerAdapter reports a tapped sticker position
 * to.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener, StickerClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run after setContentView, because findViewById searches the inflated layout; before
        // it every lookup returns null and the first setOnClickListener call would throw.
        initViews();

        // Must be assigned before loadAd, which calls loadAd on this field without a null check.
        interstitialAd = createInterstitialAd();
        loadAd();
    }

    FrameLayout mainFrameLayout;
    FrameLayout canvasFrame;
    ImageView galleryImage;
    ImageView backgroundImage;


    HorizontalListView backgroundList;
    private LinearLayout backgroundLayout; // background picker
    RecyclerView stickerList; // sticker picker
    StickerAdapter stickerAdapter;
    ImageView galleryButton, manualButton, stickerButton, textButton, effectButton, backgroundButton, saveButton;

    private ImageView effectOriginalButton;

    private ImageView effect1Button;
    private ImageView effect2Button;
    private ImageView effect3Button;
    private ImageView effect4Button;
    private ImageView effect5Button;
    private ImageView effect6Button;
    private ImageView effect7Button;
    private ImageView effect8Button;
    private ImageView effect9Button;
    private ImageView effect10Button;
    private ImageView effect11Button;
    private ImageView effect12Button;
    private ImageView effect13Button;
    private ImageView effect14Button;
    private ImageView effect15Button;
    private ImageView effect16Button;
    private ImageView effect17Button;
    private ImageView effect18Button;
    private ImageView effect19Button;
    private ImageView effect20Button;
    private ImageView effect21Button;
    private ImageView effect22Button;


    HorizontalScrollView effectScroll;

    ArrayList<Integer> layerIdList = new ArrayList<Integer>();
    /**
     * Asset-relative thumbnail paths from the "backgrounds" folder, in the order AssetManager.list
     * returns them; the background list adapter is built on this exact list.
     */
    ArrayList<String> backgroundThumbs = new ArrayList<String>();
    /**
     * Full-size background paths from the "background" folder, rebuilt on every thumbnail tap and
     * indexed by the tapped thumbnail's position.
     */
    ArrayList<String> backgroundFiles = new ArrayList<String>();
    /**
     * Null until the sticker button is first pressed; addStickerLayer indexes it with the position
     * the adapter built on the same list reports.
     */
    ArrayList<String> stickerPaths;


    private Bitmap backgroundBitmap;
    Handler handler = new Handler();
    /**
     * Id of the most recently added layer only; each new text or sticker layer overwrites it,
     * while layerIds keeps every id.
     */
    private int layerId;
    /**
     * Points only at the newest layer; earlier layers stay reachable through canvasFrame and
     * layerIds.
     */
    ImageLayerView currentLayer;
    /**
     * When a result arrives for this code, onActivityResult reloads the photo whatever the result
     * code was.
     */
    private int eraseRequestCode = 8;
    /**
     * Kept apart from the literal 2 that the gallery pick passes to startActivityForResult.
     */
    private int textRequestCode = 3;
    /**
     * Every id given to a text or sticker layer, in the order they were added; hideLayerControls
     * walks this list to reach each layer.
     */
    ArrayList<Integer> layerIds = new ArrayList<>();
    /**
     * One listener shared by all layers: a touch reported by any layer hides the controls of every
     * layer, not only of the one touched.
     */
    private LayerView.LayerListener layerListener =
            new LayerView.LayerListener() {
                @Override
                public void onLayerTouched() {
                    hideLayerControls();
                }
            };
    protected InterstitialAd interstitialAd;
    /**
     * Public and static so it outlives this method call; it is reassigned on every save before
     * ShareActivity starts and otherwise keeps its last value.
     */
    public static Bitmap resultBitmap;

    /**
     * Binds each view, registers this activity as click listener, renders a preview of each effect
     * on its thumbnail and fills the background thumbnail list, in that order.
     */
    public void initViews() {
        canvasFrame = findViewById(R.id.mainframe);
        canvasFrame.setOnClickListener(this);

        galleryImage = findViewById(R.id.galleryimg);
        // The photo comes from a static bitmap held by Splash2Activity; returning from
        // EraseActivity reloads the same field, so edits made there show up here.
        galleryImage.setImageBitmap(Splash2Activity.photoBitmap);
        galleryImage.setOnTouchListener(new ZoomTouchListener()); // for zoom

        backgroundImage = findViewById(R.id.imgbackground);
        backgroundImage.setOnClickListener(this);

        mainFrameLayout = findViewById(R.id.mainframlayout);
        mainFrameLayout.setOnClickListener(this);

        backgroundLayout = findViewById(R.id.backgroundll);
        backgroundList = findViewById(R.id.recycleframe);
        stickerList = findViewById(R.id.recyclestickers);

        galleryButton = findViewById(R.id.glry);
        galleryButton.setOnClickListener(this);

        manualButton = findViewById(R.id.image_manual);
        manualButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        backgroundButton = findViewById(R.id.bg); //change background
        backgroundButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        effectScroll = findViewById(R.id.HL_Effact);

        effectOriginalButton = findViewById(R.id.ef_original);
        effectOriginalButton.setOnClickListener(this);

        effect1Button = findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);
        effect2Button = findViewById(R.id.ef2);
        effect2Button.setOnClickListener(this);
        effect3Button = findViewById(R.id.ef3);
        effect3Button.setOnClickListener(this);
        effect4Button = findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);
        effect5Button = findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);
        effect6Button = findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);
        effect7Button = findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);
        effect8Button = findViewById(R.id.ef8);
        effect8Button.setOnClickListener(this);
        effect9Button = findViewById(R.id.ef9);
        effect9Button.setOnClickListener(this);
        effect10Button = findViewById(R.id.ef10);
        effect10Button.setOnClickListener(this);
        effect11Button = findViewById(R.id.ef11);
        effect11Button.setOnClickListener(this);
        effect12Button = findViewById(R.id.ef12);
        effect12Button.setOnClickListener(this);
        effect13Button = findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);
        effect14Button = findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);
        effect15Button = findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);
        effect16Button = findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);
        effect17Button = findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);
        effect18Button = findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);
        effect19Button = findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);
        effect20Button = findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);
        effect21Button = findViewById(R.id.ef21);
        effect21Button.setOnClickListener(this);
        effect22Button = findViewById(R.id.ef22);
        effect22Button.setOnClickListener(this);

        // preview each effect on its thumbnail
        ImageEffects.applyOriginal(effectOriginalButton);
        ImageEffects.applyEffect1(effect1Button);
        ImageEffects.applyEffect2(effect2Button);
        ImageEffects.applyEffect3(effect3Button);
        ImageEffects.applyEffect4(effect4Button);
        ImageEffects.applyEffect5(effect5Button);
        ImageEffects.applyEffect6(effect6Button);
        ImageEffects.applyEffect7(effect7Button);
        ImageEffects.applyEffect8(effect8Button);
        ImageEffects.applyEffect9(effect9Button);
        ImageEffects.applyEffect10(effect10Button);
        ImageEffects.applyEffect11(effect11Button);
        ImageEffects.applyEffect12(effect12Button);
        ImageEffects.applyEffect13(effect13Button);
        ImageEffects.applyEffect14(effect14Button);
        ImageEffects.applyEffect15(effect15Button);
        ImageEffects.applyEffect16(effect16Button);
        ImageEffects.applyEffect17(effect17Button);
        ImageEffects.applyEffect18(effect18Button);
        ImageEffects.applyEffect19(effect19Button);
        ImageEffects.applyEffect20(effect20Button);
        ImageEffects.applyEffect21(effect21Button);
        ImageEffects.applyEffect22(effect22Button);

        // The thumbnail list has to be filled before the adapter is created below, because
        // loadBackgroundThumbs replaces the field with a new list rather than filling the old one.
        loadBackgroundThumbs("backgrounds");
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, backgroundThumbs);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position from the thumbnail list is used as an index into the
                // "background" folder listing, so both folders need the same entries in the same
                // order; tapping the third thumbnail opens the third file. A shorter "background"
                // folder would make get throw IndexOutOfBoundsException, which the IOException
                // catch below does not cover.
                loadBackgroundFiles("background");
                AssetManager assetManager = getAssets();
                InputStream input;
                try {
                    input = assetManager.open(backgroundFiles.get(position));
                    // BitmapFactory.decodeStream returns null for data it cannot decode, in which
                    // case the image view is cleared rather than left unchanged.
                    backgroundBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    Log.e("hello", "bitmap" + backgroundBitmap);
                    // A white backdrop behind the bitmap fills any area the background image
                    // leaves uncovered or transparent.
                    backgroundImage.setBackgroundColor(getResources().getColor(R.color.white));
                    backgroundImage.setImageBitmap(backgroundBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Turns each entry name in the asset folder into a path relative to the assets root; with
     * folder "backgrounds" and an entry "a.png" the list gets "backgrounds/a.png". If listing
     * throws, the new list stays empty, so the adapter shows no thumbnails.
     */
    private void loadBackgroundThumbs(String folderName) {
        backgroundThumbs = new ArrayList<String>();
        backgroundThumbs.clear();
        AssetManager assetManager = getResources().getAssets();
        String[] list;
        try {
            list = assetManager.list(folderName);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    backgroundThumbs.add(folderName + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listing as loadBackgroundThumbs but for the full-size images, replacing backgroundFiles
     * each time; an IOException leaves it empty.
     */
    private void loadBackgroundFiles(String folderName) {
        backgroundFiles = new ArrayList<String>();
        backgroundFiles.clear();
        AssetManager assetManager = getResources().getAssets();
        String[] list;
        try {
            list = assetManager.list(folderName);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    backgroundFiles.add(folderName + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the clicked view's id. The two frame layouts are registered as click targets
     * but have no case here, so their clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glry:


                // Request code 2 is handled in onActivityResult, where the picked image becomes
                // the background, not the photo.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 2);
                break;

            case R.id.image_manual:


                // Whatever EraseActivity does to the photo is picked up on return, because
                // onActivityResult reloads Splash2Activity.photoBitmap for this request code.
                Intent eraserIntent = new Intent(this, EraseActivity.class);
                startActivityForResult(eraserIntent, eraseRequestCode);
                break;


            case R.id.ef_original:
                // Each effect case hands galleryImage to the same ImageEffects method that
                // rendered that button's thumbnail in initViews, so the preview and the result
                // come from one method.
                ImageEffects.applyOriginal(galleryImage);
                break;

            case R.id.ef1:
                ImageEffects.applyEffect1(galleryImage);
                break;

            case R.id.ef2:
                ImageEffects.applyEffect2(galleryImage);
                break;

            case R.id.ef3:
                ImageEffects.applyEffect3(galleryImage);
                break;

            case R.id.ef4:
                ImageEffects.applyEffect4(galleryImage);
                break;
            case R.id.ef5:
                ImageEffects.applyEffect5(galleryImage);
                break;
            case R.id.ef6:
                ImageEffects.applyEffect6(galleryImage);
                break;
            case R.id.ef7:
                ImageEffects.applyEffect7(galleryImage);
                break;

            case R.id.ef8:
                ImageEffects.applyEffect8(galleryImage);
                break;
            case R.id.ef9:
                ImageEffects.applyEffect9(galleryImage);

                break;
            case R.id.ef10:
                ImageEffects.applyEffect10(galleryImage);
                break;
            case R.id.ef11:
                ImageEffects.applyEffect11(galleryImage);
                break;

            case R.id.ef12:
                ImageEffects.applyEffect12(galleryImage);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(galleryImage);

                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(galleryImage);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(galleryImage);
                break;

            case R.id.ef16:
                ImageEffects.applyEffect16(galleryImage);
                break;
            case R.id.ef17:
                ImageEffects.applyEffect17(galleryImage);

                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(galleryImage);
                break;

            case R.id.ef19:
                ImageEffects.applyEffect19(galleryImage);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(galleryImage);
                break;
            case R.id.ef21:
                ImageEffects.applyEffect21(galleryImage);
                break;

            case R.id.ef22:
                ImageEffects.applyEffect22(galleryImage);
                break;

            case R.id.text:

                // All three panels are hidden before the text editor opens, so none is left
                // showing on return.
                effectScroll.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                Intent textIntent = new Intent(this, TextActivity.class);
                startActivityForResult(textIntent, textRequestCode);

                break;

            case R.id.effect:

                // The effect, background and sticker panels are exclusive: each of these cases
                // shows at most one of them and hides the other two.
                backgroundLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectScroll.setVisibility(View.VISIBLE);
                break;


            case R.id.bg:

                effectScroll.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                break;

            case R.id.save:

                // Controls are hidden first so that layer handles are not drawn into the saved
                // picture; the panels are hidden as well before the frame is captured.
                hideLayerControls();
                effectScroll.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                // The ad is shown after ShareActivity is started whether the save succeeded or
                // failed.
                resultBitmap = captureView(canvasFrame);
                if (saveBitmap(resultBitmap)) {
                    Intent shareIntent = new Intent(this, ShareActivity.class);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
                showAd();

                break;

            case R.id.sticker:
                // Pressing the sticker button again re-lists the assets and builds a new layout
                // manager and adapter each time.
                stickerList.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                effectScroll.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);

                loadStickerPaths("sticker");
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerList.setLayoutManager(layoutManager);

                stickerList.setItemAnimator(new DefaultItemAnimator());
                stickerAdapter = new StickerAdapter(this, stickerPaths, this);
                stickerList.setAdapter(stickerAdapter);

                break;


            // tapping the background hides the layer controls
            case R.id.imgbackground:
                hideLayerControls();
                break;
        }

    }


    /**
     * Lists the asset folder into stickerPaths as folder-relative paths, the same way
     * loadBackgroundThumbs does; if listing throws, the strip is empty.
     */
    private void loadStickerPaths(String folderName) {
        stickerPaths = new ArrayList<String>();
        stickerPaths.clear();
        AssetManager assetManager = getResources().getAssets();
        String[] list;
        try {
            list = assetManager.list(folderName);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    stickerPaths.add(folderName + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result code is checked here, so a cancelled erase also reloads the photo from
        // Splash2Activity.photoBitmap.
        if (requestCode == eraseRequestCode) {
            galleryImage.setImageBitmap(Splash2Activity.photoBitmap);
        }

            // For a gallery pick, the content Uri is resolved to a file path through the
            // MediaStore DATA column of the first row, then decoded straight into the background
            // view, replacing any asset background.
            if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                backgroundImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            }
        // Only a text that was done adds a layer, holding the TextActivity.textBitmap it rendered.
        if (requestCode == textRequestCode && resultCode == RESULT_OK) {
            addTextLayer();
        }
    }

    /**
     * Draws the view and all its children into a new bitmap of the view's current size.
     * Bitmap.createBitmap rejects a width or height of zero, so the view must already be laid out.
     * At ARGB_8888 each pixel takes 4 bytes, so a 1080 by 1440 frame needs 1080 × 1440 × 4 =
     * 6,220,800 bytes.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps the bitmap TextActivity rendered into a new layer, gives it a random positive id and
     * adds it on top of canvasFrame.
     */
    private void addTextLayer() {
        currentLayer = new ImageLayerView(this, layerListener);
        currentLayer.setImageBitmap(TextActivity.textBitmap);

        Random rnd = new Random();
        layerId = rnd.nextInt();
        if (layerId < 0) {
            // Flips a negative random id to positive. Integer.MIN_VALUE has no positive
            // counterpart, so that one value is left unchanged. A zero draw stays 0.
            layerId = -layerId;
        }
        currentLayer.setId(layerId);

        // Recording the id is what lets hideLayerControls reach this layer later through
        // canvasFrame.findViewById.
        layerIds.add(layerId);

        // Tapping a layer shows its own control items; hideLayerControls and the shared
        // layerListener hide them again.
        currentLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageLayerView) v).setControlItemsHidden(false);
            }
        });
        // Added as the last child, so the new layer draws above the photo and above every earlier
        // layer.
        canvasFrame.addView(currentLayer);
    }


    /**
     * Looks up each recorded id inside canvasFrame and hides the controls of every match. The
     * instanceof check also filters out the null that findViewById returns for an id with no
     * matching view.
     */
    private void hideLayerControls() {
        for (int i = 0; i < layerIds.size(); i++) {
            View view = canvasFrame.findViewById(layerIds.get(i));
            if (view instanceof ImageLayerView) {
                ((ImageLayerView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Writes the bitmap to a time-named JPEG under external storage in SaveConfig.folderName,
     * creating the folder if needed. The file is then handed to the media scanner. Returns whether
     * the file was written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File mainFile;
        // The folder path is built from the external storage root; mkdirs failing is not checked
        // here, but the FileOutputStream below would then throw and the method returns false.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + SaveConfig.folderName);
        myDir.mkdirs();
        // The name is the date as eight digits, an underscore, the time as six digits, then
        // ".jpeg"; two saves within the same second get the same name, and the second write
        // replaces the first file.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        mainFile = new File(myDir, imageName);
        mainFile.renameTo(mainFile);

        String url = "file://" + root + "/" + SaveConfig.folderName + "/" + imageName;
        SaveConfig.savedPath = root + "/" + SaveConfig.folderName + "/" + imageName;
        // Cleared here so that a Uri from an earlier save is never paired with the new path before
        // the scan reports back.
        SaveConfig.savedUri = null;
        Log.d("cache uri=", url);
        try {
            FileOutputStream outputStream = new FileOutputStream(mainFile);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent
            // areas of the capture do not stay transparent in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mainFile)));
            // The scan callback arrives later on another thread, after this method has already
            // returned true.
            MediaScannerConnection.scanFile(this, new String[]{SaveConfig.savedPath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                public void onMediaScannerConnected() {
                }

                public void onScanCompleted(String path, Uri uri) {
                    // Runs asynchronously after the scan. Until then savedUri is null, and
                    // savedPath holds the path set above.
                    SaveConfig.savedPath = path;
                    SaveConfig.savedUri = uri;
                }
            });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mainFile)));
            // True means the bytes were written and the stream closed, not that the media scan has
            // finished.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the interstitial with the ad unit id from resources; onAdClosed starts loading the
     * next ad, so one is usually ready for the next save.
     */
    private InterstitialAd createInterstitialAd() {
        // Create an ad.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdOpened() {
                // no-op
            }

            @Override
            public void onAdLoaded() {
                // no-op

            }
        });
        return interstitialAd;
    }

    /**
     * Requests a fresh ad into the shared field; it runs once from onCreate and again each time an
     * ad is closed.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when no ad has finished loading, so a save made before loading completes shows
     * no ad.
     */
    private void showAd() {
        // Show the ad if it's ready
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * StickerAdapter calls this with the tapped item's index, which indexes the stickerPaths list
     * the adapter was built from.
     */
    @Override
    public void onStickerClick(int position) {
        addStickerLayer(position);
    }

    /**
     * Decodes the sticker asset at the given position into a new layer, then gives it an id and
     * adds it to canvasFrame just like a text layer.
     */
    private void addStickerLayer(int position) {
        currentLayer = new ImageLayerView(this, layerListener);

        AssetManager assetManager = getAssets();
        InputStream input;
        try {
            input = assetManager.open(stickerPaths.get(position));
            Bitmap stickerBitmap = BitmapFactory.decodeStream(input);
            input.close();
            currentLayer.setImageBitmap(stickerBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Random rnd = new Random();
        layerId = rnd.nextInt();
        // Same sign flip as in addTextLayer; Integer.MIN_VALUE is left as it is.
        if (layerId < 0) {
            layerId = -layerId;
        }
        currentLayer.setId(layerId);
        layerIds.add(layerId);

        currentLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageLayerView) view).setControlItemsHidden(false);
            }
        });
        // Added last, so the sticker draws above every earlier layer.
        canvasFrame.addView(currentLayer);

    }
}
