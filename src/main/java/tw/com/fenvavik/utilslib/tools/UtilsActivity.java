/*
 * Starts an activity of the given class from any context, copying the extras into the intent only
 * when a bundle is passed.
 */
package tw.com.fenvavik.utilslib.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class UtilsActivity {
	public final static String TAG = UtilsActivity.class.getSimpleName();

	public static void start(Context ctx, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(ctx, cls);
		if (extras != null) intent.putExtras(extras);
		ctx.startActivity(intent);
	}
}
