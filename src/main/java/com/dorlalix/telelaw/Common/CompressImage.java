/*
 * Shrinks a photo file in place. It reads the image bounds first and picks a target size that fits
 * within 1280 by 1280 while keeping the aspect ratio. It then decodes a subsampled bitmap and
 * draws it scaled into an RGB_565 bitmap of exactly that size. The result is rotated according to
 * the file's EXIF orientation and written back over the same path as PNG. The caller gets back the
 * path it passed in, not a new file.
 */
package com.dorlalix.telelaw.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
    //max Height and width values of the compressed image

    private final static float maxHeight = 1280.0f;
    /**
     * Both limits are 1280, so any side over 1280 is scaled down, and images already within the
     * box keep their size.
     */
    private final static float maxWidth = 1280.0f;

    public static String compressImage(String imageUri) {

        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; bmp is not
        // usable after this call.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / (float) actualHeight;

        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // The longer side is pinned to 1280 and the other side scaled by the same factor. For
            // example, 4000x3000 gives a ratio of 1.33, a factor of 1280/4000 = 0.32, and a target
            // of 1280x960. A 3000x4000 image gives 960x1280, and a square image becomes 1280x1280.
            if (imgRatio < 1) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > 1) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        Bitmap scaledBitmap = null;

        try {

            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the full decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios scale it to the exact target. If it decoded 2000 wide, ratioX is 1280/2000 =
        // 0.64.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target's middle, and the matrix scales around that
        // same point, so it ends up filling the canvas. With a width of 2000 and middleX of 640,
        // the left edge starts at -360. Scaled by 0.64 about 640, that edge maps to 0 and the
        // right edge to 1280.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        if (bmp != null) {
            bmp.recycle();
        }

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageUri);

            // A missing tag reads as ORIENTATION_UNDEFINED. Only the 90, 180 and 270 cases add a
            // rotation; any other value leaves the matrix as identity, and the copy below is
            // unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }


        FileOutputStream out = null;

        try {
            // Opening the output stream truncates the original file, which is then overwritten
            // with the PNG. PNG is lossless, so the quality value of 100 has no effect on size.
            out = new FileOutputStream(imageUri);
            //writing compressed bitmap to file
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return imageUri;

    }


    /**
     * Starts from the smaller of the rounded height and width ratios, so the decoded image stays
     * at least about the requested size. It then raises the sample size until the pixel count is
     * no more than twice the requested area. For 4000x3000 against 1280x960, both ratios round to
     * 3. Then 12,000,000 / 9 = 1,333,333, which is under the cap of 2,457,600, so the result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);

            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // width * height is an int product that is converted to float afterwards.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }



}
