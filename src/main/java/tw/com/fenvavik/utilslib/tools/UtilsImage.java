/*
 * Provides thin static helpers that decode images from paths, load drawables from paths or
 * resources, and write a Bitmap to a file, by default as PNG at quality 100. Only saveBitmap
 * catches errors, turning them into a logged false.
 */
package tw.com.fenvavik.utilslib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;

public abstract class UtilsImage {
	public final static String TAG = UtilsImage.class.getSimpleName();

	// Static
	public static Bitmap getImage(String absolutePath) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(absolutePath);
	}

	public static boolean saveBitmap(Bitmap bmp, String path) {
		return saveBitmap(bmp, path, Bitmap.CompressFormat.PNG, 100);
	}

	public static boolean saveBitmap(Bitmap bmp, String path, Bitmap.CompressFormat format, int quality) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The compress result is not checked, so true only means that no exception was thrown.
			// For PNG, which is lossless, the quality argument has no effect.
			bmp.compress(format, quality, out);
			return true;
		}
		catch (Exception ex) {
			Log.w(TAG, "saveBitmap(" + path + ")", ex);
			return false;
		}
	}

	public static Drawable getDrawable(String thePathName) {
		// Returns null when the path cannot be decoded into a drawable.
		return Drawable.createFromPath(thePathName);
	}

	public static Drawable getDrawable(Context ctx, int resID) {
		return ContextCompat.getDrawable(ctx, resID);
	}
}
