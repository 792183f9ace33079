/*
 * Debug helpers that turn resource ids into entry names and report source locations read from a
 * freshly created Throwable's stack trace, formatted as .(File.java:line).
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class LogUtils {
	public static String getCallerLocation() {
		// Index 0 of the trace is this method itself, so index 1 is the caller whose file and line
		// are returned.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return ".(" + caller.getFileName() +
				":" +  caller.getLineNumber() + ")";
	}
	public static String getResourceName(Context context, int id) {
		try {
			// View.NO_ID gives UNKNOWN; an id the resources cannot resolve gives ? followed by the
			// number, e.g. ?42.
			return (id != View.NO_ID) ? context.getResources().getResourceEntryName(id) : "UNKNOWN";
		} catch (Exception e) {
			return "?" + id;
		}
	}

	public static String getViewIdName(View childView) {
		Context context = childView.getContext();
		try {
			return context.getResources().getResourceEntryName(childView.getId());
		} catch (Exception e) {
			return "UNKNOWN";
		}
	}

	public static String getLayoutResourceName(MotionLayout layout, int id) {
		// Resolution failures are not caught here, so an id missing from the resources propagates
		// the exception to the caller.
		return (id==View.NO_ID) ? "UNDEFINED" : layout.getContext().getResources().getResourceEntryName(id);
	}

	public static void logStackTrace(String tag, String action, int descendDepth) {
		StackTraceElement[] elements = new Throwable().getStackTrace();
		// Frames 1 through descendDepth are logged, capped at the last frame; frame 0 is this
		// method, so a depth of 3 logs the caller and the two frames above it.
		int maxIndex = Math.min(descendDepth, elements.length-1);
		String prefix = " ";
		for (int idx = 1; idx <= maxIndex; ++idx) {
			String message = ".(" + elements[idx].getFileName() +
					":" +  elements[idx].getLineNumber() + ") " + elements[idx].getMethodName();
			// The prefix grows by one space per frame, indenting each deeper frame further than
			// the previous one.
			prefix += " ";
			Log.v(tag, action + prefix + message + prefix);
		}
	}
}
