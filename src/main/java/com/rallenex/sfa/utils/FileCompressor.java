package com.rallenex.sfa.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Shrinks a picked image before upload, on top of ImageUtil. The output is a JPEG of at most
 * about MAX_WIDTH x MAX_HEIGHT (power-of-two sampling, turned upright from EXIF) at QUALITY,
 * written to the app cache folder "images", which Utility.deleteImageFilesFromCache empties.
 */
public class FileCompressor {

    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int QUALITY = 80;
    static final String CACHE_FOLDER = "images";

    private final String destinationDirectoryPath;

    public FileCompressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + CACHE_FOLDER;
    }

    /**
     * Compresses imageFile into "<USERNAME>_<imageType>_IMAGE.jpg", the name the camera path of
     * the same screens gives the picture (e.g. USER1_PAN_IMAGE.jpg), since the upload uses the
     * file name as the server-side name.
     */
    public File compressToFile(Context context, File imageFile, String imageType) throws IOException {
        String userName = SharedPreference.getInstance().getSavedData(context, Constant.UserName);
        String fileName = userName.toUpperCase() + "_" + imageType + "_IMAGE.jpg";
        return ImageUtil.compressImage(imageFile, MAX_WIDTH, MAX_HEIGHT, Bitmap.CompressFormat.JPEG, QUALITY,
                destinationDirectoryPath + File.separator + fileName);
    }

    public Bitmap compressToBitmap(File imageFile) throws IOException {
        return ImageUtil.decodeSampledBitmapFromFile(imageFile, MAX_WIDTH, MAX_HEIGHT);
    }
}
