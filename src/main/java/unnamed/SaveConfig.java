package unnamed;

import android.net.Uri;

/**
 * Where saved pictures go, and where the last one went.
 */
public class SaveConfig {
    /** The folder under external storage that holds the saved pictures. */
    public static String folderName = "ReplacePhotoBackground";
    /** The file of the last save. */
    public static String savedPath;
    /** The media store's uri of the last save, once the media scan has answered. */
    public static Uri savedUri;
}
