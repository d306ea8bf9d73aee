package com.rallenex.sfa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class used to compress images.
 */
public class ImageUtil {

    /**
     * Static class
     */
    private ImageUtil() {

    }

    /**
     * Image compressor
     *
     * @param imgFile   the image to compress
     * @param reqWidth  the max width of the output image
     * @param reqHeight the max height of the output image
     * @param format    the compress format of the output image
     * @param quality   the compress quality (between 0 and 100 where 100 is the best quaality)
     * @param destPath  the path of the compressed image
     * @return the file compressed
     * @throws IOException
     */
    static File compressImage(File imgFile, int reqWidth, int reqHeight, Bitmap.CompressFormat format, int quality, String destPath)
            throws IOException {
        // destPath must contain a parent directory, otherwise getParentFile returns null and this
        // line throws.
        File file = new File(destPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        File compressimage = new File(destPath);

        try {
            fileOutputStream = new FileOutputStream(compressimage);
            // imgFile must be a decodable image. A failed decode gives a null bitmap and the
            // following calls throw.
            ImageUtil.decodeSampledBitmapFromFile(imgFile, reqWidth, reqHeight)
                    .compress(
                            format,
                            quality,
                            fileOutputStream
                    );
        } finally {
            // The stream is closed even when decoding or compressing throws, and the exception
            // still propagates to the caller.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }

        return new File(destPath);
    }

    static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight)
            throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. The returned bitmap
        // is null and gets replaced below.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);


        // Calculate inSampleSize
        options.inSampleSize = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Orientations 6, 3 and 8 are rotated by 90, 180 and 270 degrees. Mirrored and undefined
        // orientations stay as decoded.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }
        // Size is reduced only by power-of-two sampling, so the result can exceed
        // reqWidth/reqHeight, and rotation swaps its width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()
                , matrix, true);
    }

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        // Example: 4000x3000 with a 1000x1000 request halves to 2000x1500. Sample 2 still fits
        // both, but sample 4 gives 750 rows, so 2 is used and the decode is 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (
                    (halfHeight / inSampleSize) >= reqHeight
                            &&
                            (halfWidth / inSampleSize) >= reqWidth
                    ) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
