/*
 * Saves a bitmap as a PNG file on external storage and crops a bitmap into a round image. The two
 * static methods share no state and can be called in any order. savePhoto returns the written
 * file's path, or null when nothing was saved. toRoundBitmap leaves its input untouched and
 * returns a new square ARGB_8888 bitmap whose corners are transparent.
 */
package cn.ralsaro.wcd.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Returns null when external storage is not mounted, when bitmap is null, when compress
     * reports failure, or when an I/O exception is thrown; ".png" is appended to photoname.
     */
    public static String savePhoto(Bitmap bitmap, String path, String photoname) {
        String savedPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mpath = new File(path);
            if (!mpath.exists()) {
                // The mkdirs result is not checked; if the folder still cannot be made, the
                // FileOutputStream constructor throws FileNotFoundException, which is caught
                // below.
                mpath.mkdirs();
            }
            File imageFile = new File(path, photoname+".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                if (bitmap != null) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                        // The path is recorded only after compress succeeds and the stream is
                        // flushed, so a non-null result means the PNG was written.
                        savedPath = imageFile.getPath();
                    }
                }
            } catch (FileNotFoundException e) {
                // Removes the partly written or unopened file so a failed save leaves no broken
                // image behind.
                imageFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                imageFile.delete();
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream on every path, including a null bitmap or
                // a failed compress.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return savedPath;
    }
    /**
     * Takes the centred square whose side is the shorter dimension and masks it to a circle.
     * Example: a 200x100 bitmap gives roundPx 50, clip 50, src (50,0,150,100) and a 100x100
     * output.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx=0;
        float left=0;
        float top=0;
        float right=0;
        float bottom=0;
        float dst_left=0;
        float dst_top=0;
        float dst_right = 0;
        float dst_bottom = 0;
        if (width <= height) {
            // width/2 is integer division before widening to float, so an odd width of 101 gives a
            // radius of 50.
            roundPx =  width/2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
             dst_left = 0;
             dst_top = 0;
             dst_right = width;
            dst_bottom = width;
        }else {
            roundPx = height/2;
            // Integer division again: a 201x100 bitmap gives clip 50, src from 50 to 151, a
            // 101-pixel-wide source drawn into a 100-pixel square.
            float clip =  (width - height) /  2 ;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            // Reassigned so createBitmap below uses the shorter side for both dimensions.
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap( width,width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top,(int) right,(int)bottom);
        final Rect dst = new Rect((int)dst_left,(int)dst_top,(int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, which the SRC_IN step relies on.
        canvas.drawARGB( 0,  0,  0,  0 );
        int color = 0xff424242;
        paint.setColor(color);
        // The radius is half the side, so the rounded rectangle is a full circle; its opaque
        // colour only serves as the mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN ));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
