package net.zendelix.musicapp;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.facebook.FacebookSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Misc.Report;

/**
 * Handy utilities used around the app
 */
public class Util {
	/**
	 * Its density is read by hideStatusBar and showStatusBar, so it must be filled before they
	 * run.
	 */
	public static DisplayMetrics screenSize = new DisplayMetrics();
	public static DisplayMetrics statusBarHeight = new DisplayMetrics();

	static MaterialDialog loadingDialog;

	/**
	 * Built once when the class loads, from the external storage directory at that moment.
	 */
	public static final String pathZendelix = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Zendelix";
	public static final String pathTemp = pathZendelix + File.separator + "Temp";
	public static final String pathClips = pathTemp + File.separator + "Clips";
	public static final String pathTakes = pathTemp + File.separator + "Takes";
	public static final String pathDrafts =  pathZendelix + File.separator + "Drafts";


	public static void showKeyboard(Activity activity) {
		if (activity == null) return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) return;
		View focus = activity.getCurrentFocus();
		if (focus == null) return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

	}

	/**
	 * Shows a web view in a modal window. Links clicked are also loaded in the WebView.
	 */
	public static void showUrlDialog(Context context, String link) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		WebView wv = new WebView(context);
		wv.loadUrl(link);

		wv.setBackgroundColor(Color.BLACK);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the dialog rather than handing it to another app.
				view.loadUrl(url);

				return true;
			}
		});

		alertDialogBuilder.setView(wv);
		alertDialogBuilder.setNegativeButton("Close", (dialog, id) -> {
			dialog.dismiss();
		});

		alertDialogBuilder.show();
	}

	/**
	 * Returns a lighter or darker version of a color.
	 * @param color Starting color
	 * @param factor Amount of change. [0,1] is darker and (1,*) is brighter.
	 * @return A modified color based on the starting color.
	 */
	public static int changeColor(int color, double factor) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Only value is scaled, while hue and saturation are kept. A factor below 1 lowers
		// value, and results above 1 are clamped to the HSV maximum.
		hsv[2] = (float) (hsv[2] * factor);
		if (hsv[2] > 1) hsv[2] = 1;

		return Color.HSVToColor(hsv);
	}


	/**
	 * Slides the statusBar up and shows the app in fullscreen mode.
	 * @param activity Current Activity
	 */
	public static void hideStatusBar(Activity activity) {
		if (activity == null) return;

		View statusBarBackground = ((MainActivity)activity).statusBarBackground;
		// Height above 1px is the "visible" flag shared with showStatusBar and isStatusBarVisible.
		// Hiding stops at 1px so the flag reads false.
		if (statusBarBackground.getHeight() > 1) {
			final ViewGroup.LayoutParams lp = statusBarBackground.getLayoutParams();

			// value from 25dp to 1px
			ValueAnimator varyH = ValueAnimator.ofInt((int) (Util.screenSize.density * 25.0f), 1);
			varyH.setDuration(200).addUpdateListener(animation -> {
				lp.height = (int) animation.getAnimatedValue();
				statusBarBackground.setLayoutParams(lp);
			});
			varyH.start();
		}

		// OR keeps the other system UI flags set and adds only fullscreen.
		activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Slides the statusBar down and hides the app's fullscreen mode.
	 * @param activity Current Activity
	 */
	public static void showStatusBar(Activity activity) {
		if (activity == null) return;

		View statusBarBackground = ((MainActivity)activity).statusBarBackground;
		// Already visible, so nothing to animate.
		if (statusBarBackground.getHeight() > 1) return;

		final ViewGroup.LayoutParams lp = statusBarBackground.getLayoutParams();

		// Set to 2px to match the animation's first value.
		lp.height = 2;
		statusBarBackground.setLayoutParams(lp);

		// value from 2px to 25dp
		ValueAnimator varyH = ValueAnimator.ofInt(2, (int) (Util.screenSize.density * 25.0f));
		varyH.setDuration(200).addUpdateListener(animation -> {
			lp.height = (int) animation.getAnimatedValue();
			statusBarBackground.setLayoutParams(lp);
		});
		varyH.start();

		// AND with the complement clears only the fullscreen flag.
		activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
	}


	/**
	 * Returns if the statusBar is currently visible
	 * @param activity Current Activity
	 */
	public static boolean isStatusBarVisible(Activity activity) {
		View statusBarBackground = ((MainActivity)activity).statusBarBackground;
		return (statusBarBackground.getHeight() > 1) ? true : false;
	}


	public static void fadeStatusBar(Activity activity, boolean fadeOut) {
		View statusBarBackground = ((MainActivity)activity).statusBarBackground;
	}

	/**
	 * Returns a specified parent (any level above the immediate parent)
	 */
	public static <T> T getFarParent(View view, Class<T> clazz) {
		if (view == null) return null;

		View v = view;
		while (v != null && ! clazz.isInstance(v.getParent())) {
			v = (View) v.getParent();
		}
		return v == null ? null : (T) v.getParent();
	}


	/**
	 * Returns a RecyclerView child's position
	 */
	public static int getRecyclerPosition(View v) {
		View prev = v;

		// prev ends as the RecyclerView's direct child, i.e. the item root, which is what
		// getChildAdapterPosition expects. v may be nested at any depth inside that item.
		View parent = (View) v.getParent();
		while (! (parent instanceof RecyclerView)) {
			prev = parent;
			parent = (View) parent.getParent();
		}

		return ((RecyclerView) parent).getChildAdapterPosition(prev);
	}


	/**
	 * floorEntry picks the largest key not above the value, so keys must stay exact powers of 1000
	 * for the suffix and divisor to match.
	 */
	static final private NavigableMap<Long, String> suffixes = new TreeMap<>();
	static {
		suffixes.put(1_000L, "K");
		suffixes.put(1_000_000L, "M");
		suffixes.put(1_000_000_000L, "G");
		suffixes.put(1_000_000_000_000L, "T");
		suffixes.put(1_000_000_000_000_000L, "P");
		suffixes.put(1_000_000_000_000_000_000L, "E");
	}


	/**
	 * Returns a metric prefixed value of a number
	 */
	public static String formatNum(Long value) {
		if (value == null) return "";


		// Negating Long.MIN_VALUE overflows back to itself, so it is moved up by one before the
		// sign is split off.
		if (value == Long.MIN_VALUE) return formatNum(Long.MIN_VALUE + 1);
		if (value < 0) return "-" + formatNum(-value);
		// Values under 1000 must return here, since floorEntry has no key at or below them and
		// would return null.
		if (value < 1000) return Long.toString(value); //deal with easy case

		Map.Entry<Long, String> e = suffixes.floorEntry(value);
		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// Dividing by a tenth of the unit keeps one decimal digit. For example, 1234 gives 12,
		// which prints "1.2K"; 2000 gives 20, which prints "2K"; 15000 gives 150, which is 100 or
		// more, so it prints "15K".
		long truncated = value / (divideBy / 10); //the number part of the output times 10
		boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

	public static String formatNum(int value) {
		// Widened to long so the same suffix logic applies.
		return formatNum(Long.valueOf(value));
	}


	/**
	 * Returns an easy to understand relative date. (Now, 5min, 2h, Yesterday, 3days...)
	 * @param timeRef Time in milliseconds
	 */
	public static String formatAgo(long timeRef) {
		// A timeRef in the future gives a negative count and returns "Now".
		long secsElapsed = (System.currentTimeMillis() - timeRef)/1000;

		if (secsElapsed < 60) return "Now";

		long minElapsed = secsElapsed/60;
		if (minElapsed <60) return minElapsed + " min";

		long hoursElapsed = minElapsed / 60;
		if (hoursElapsed <24) return hoursElapsed + " h";

		long daysElapsed = hoursElapsed / 24;
		if (daysElapsed <2) return "Yesterday";
		if (daysElapsed <7) return daysElapsed + " days";
		if (daysElapsed <14) return "Last week";
		if (daysElapsed <30) return (daysElapsed/7) + " weeks";

		// A month is counted as 30 days and a year as 12 of those, i.e. 360 days. For example, 400
		// days is 13 months, which is 1 year, giving "Last year".
		long monthsElapsed = daysElapsed / 30;
		if (monthsElapsed <2) return "Last month";
		if (monthsElapsed <12) return monthsElapsed + " months";

		long yearsElapsed = monthsElapsed / 12;
		if (yearsElapsed <2) return "Last year";

		return yearsElapsed + " years";
	}


	/**
	 * Uploads a file to Amazon S3 for public access
	 * @param c Context
	 * @param localUri Local uri of the file to upload
	 * @param remoteUrl Remote URL that will be used to point to this file
	 */
	public static void uploadToAWS(final Context c, Uri localUri, final String remoteUrl, final FileTransferFinishListener listener) {
		BasicAWSCredentials credentials = new BasicAWSCredentials(DataManager.getInstance().amazonAccessKey, DataManager.getInstance().amazonSecretKey);
		AmazonS3 s3 = new AmazonS3Client(credentials);
		s3.setEndpoint(SharedPrefs.getInstance().getS3Endpoint());

		TransferUtility transferUtility = new TransferUtility(s3, c);
		TransferObserver observer = transferUtility.upload("YOUR_S3_BUCKET", remoteUrl, new File(localUri.getPath()),
				CannedAccessControlList.PublicRead);

		observer.setTransferListener(new TransferListener() {
			@Override
			public void onStateChanged(int id, TransferState state) {
				switch (state) {
					// The listener gets the remote URL on COMPLETED and an empty path on FAILED.
					// Errors are logged.
					case COMPLETED: listener.onTransferFinished(remoteUrl);
					break;

					case FAILED: log("Upload failed.");
					listener.onTransferFinished("");
					break;
				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
				log("Uploaded " + bytesCurrent + "/" + bytesTotal);
			}

			@Override
			public void onError(int id, Exception e) {
				log("Upload failed. e: " + e.getStackTrace());
			}
		});
	}


	/**
	 * Creates a temporary file name with any extension.
	 */
	public static String tempFilename(String extension) {
		String name = "";

		for (int i = 0; i < 10; i++) {
			// 97 is 'a', so the name is 10 random lowercase letters. The extension is appended as
			// given, so it must include its dot. Collisions are not checked.
			char letter = (char)(new Random().nextInt(26) + 97);
			name += letter;
		}

		return name + extension;
	}

	/**
	 * Returns the file name part of a path. E.g./home/user/file.ext => file.ext
	 */
	public static String shortFilename(String fullName) {
		// With no "/" present, lastIndexOf gives -1, so the whole string is returned.
		return fullName.substring(fullName.lastIndexOf("/")+1);
	}


	/**
	 * Shows a modal wheel loading icon.
	 */
	public static void showSpinner(Context context) {
		if (context == null) return;

		try {
			if (loadingDialog == null) {
				// One dialog is shared. It is built with the first context given and reused until
				// hideSpinner clears it.
				loadingDialog = new MaterialDialog.Builder(context)
						.title("Working.")
						.content("Please wait. It will take a few moments")
						.progress(true, 0)
						.progressIndeterminateStyle(true)
						.cancelable(false)
						.canceledOnTouchOutside(false)
						.build();
			}

			// Exceptions from showing are swallowed, so a failed show leaves no trace.
			loadingDialog.show();
		} catch (Exception e) {}
	}

	/**
	 * Hide any modal loading icon on screen.
	 */
	public static void hideSpinner() {
		if (loadingDialog != null) {
			try{
				loadingDialog.dismiss();
			} catch (Exception e) {

			} finally {
				// Cleared even when dismiss throws, so the next showSpinner builds a fresh dialog
				// with its own context.
				loadingDialog = null;
			}
		}
	}

	/**
	 * IMPORTANT: very hacky-looking thing. Retrieves current activity by reflection.
	 */
	public static Activity getActivity(){
		try {
			@SuppressLint("PrivateApi")
			Class activityThreadClass = Class.forName("android.app.ActivityThread");
			// Reads private fields of the platform's ActivityThread. Any reflection failure
			// returns null instead of throwing.
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Map activities = (Map) activitiesField.get(activityThread);
			if (activities == null) return null;

			for (Object activityRecord : activities.values()) {
				Class activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);

				// The first record not marked paused wins. If several are unpaused, the map's
				// iteration order decides which one is returned.
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");

					activityField.setAccessible(true);
					return (Activity) activityField.get(activityRecord);
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Reads a text file of cities to show while signing up.
	 */
	public static String[] getCities(Context context) {
		AssetManager manager = context.getAssets();
		// Room for exactly 3001 lines. A longer file throws ArrayIndexOutOfBoundsException, which
		// is not caught here. Unused slots stay null.
		String cityList[] = new String[3001];
		try {
			InputStream file = manager.open("cities.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(file));
			String line;
			int i = 0;
			while ((line = reader.readLine()) != null) {
				cityList[i] = line;
				i++;
			}
			file.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cityList;
	}


	/**
	 * Allows or disallows an AppBar to be scrolled
	 * @param activity Current Activity
	 * @param lockIt appBar scrolling is disabled?
	 */
	public static void lockAppBar(Activity activity, boolean lockIt, String tag) {
			AppBarLayout appBarLayout = ((MainActivity)activity).appBarLayout;
			Toolbar toolbar = ((MainActivity)activity).toolbar;

			if (lockIt) {
				// Locking collapses with animation and fixes the height at 80dp. Unlocking expands
				// without animation and uses main_tabs_height.
				appBarLayout.setExpanded(false, true);
				int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics()) ;
				CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
				lp.height = h;
				appBarLayout.setLayoutParams(lp);

			}
			else {
				appBarLayout.setExpanded(true, false);
				appBarLayout.setActivated(true);
				CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
				lp.height = (int) activity.getResources().getDimension(R.dimen.main_tabs_height);
			}
	}


	/**
	 * Merges the names of users into one text line
	 * @param users Users to merge
	 */
	public static String makeNames(ArrayList<User> users) {
		if (users == null || users.size() == 0) return "";
		else if (users.size() == 1) return users.get(0).getName() + " is playing";
		else if (users.size() == 2) return users.get(0).getName() + " and " + users.get(1).getName() + " are playing";
		else return users.get(0).getName() + ", " + users.get(1).getName() + " +" + (users.size()-2) + " are playing";
	}



	/**
	 * These map null to 0, false, "" or a new empty list so callers can skip null checks.
	 */
	public static Long realValue(Long num) {return num == null ? 0 : num;}
	public static Integer realValue(Integer num) {return num == null ? 0 : num;}
	public static Boolean realValue(Boolean bool) {return bool == null ? false : bool;}
	public static String realValue(String s) {return s == null ? "" : s;}
	public static <T> ArrayList<T> realValue(ArrayList list) {return list == null ? new ArrayList<T>() : list;}

	public static <T extends Comparable<? super T>> T rangeLimit(T val, T min, T max) {
		// min is tested first, so the result is only meaningful when min is not above max.
		if (val.compareTo(min) < 0) return min;
		else if (val.compareTo(max) > 0) return max;
		else return val;
	}


	/**
	 * Determines if a TextView has been hidden with "..." (e.g. when a text view is set to single line)
	 */
	public static boolean isTextTrimmed(TextView textView) {
		if (textView == null) return false;

		Layout layout = textView.getLayout();
		if(layout != null){
			int lines = layout.getLineCount();
			if(lines > 0){
				// Ellipsizing shows on the last displayed line, so only that line is checked.
				// Before the first layout, getLayout is null and the result is false.
				int ellipsisCount = layout.getEllipsisCount(lines-1);
				if(ellipsisCount > 0){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Prints a nicely formatted log to Logcat
	 */
	public static void log(String text) {
		String tag = "";

		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			// The loop stops at the first matching frame, so the tag names the direct caller
			// in a "musicapp" class.
			if (elements[i].getMethodName().equals("log")) continue;
			if (!elements[i].getClassName().contains("musicapp")) continue;
			tag = "~" + elements[i].getMethodName() + " in (" + elements[i].getFileName()
					+ ":" + elements[i].getLineNumber() + ") -> ";
			break;
		}

		Log.d(tag, text);
	}


	@SuppressWarnings("unused")
	public class ExpandedTextView extends AppCompatTextView {
		public ExpandedTextView(Context context) { super(context); }
		public ExpandedTextView(Context context, @Nullable AttributeSet attrs) { super(context, attrs); }
		public ExpandedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}
	}

	public void copy(Object source, Object destination) {
	}


	/**
	 * Updates the fields of a class with the same fields of another
	 */
	public static void updateFields(Object source, Object destination) {
		for (Field field : source.getClass().getDeclaredFields()) {
			try {
				// Only declared fields of the exact class are read, not inherited ones. A private
				// source field throws IllegalAccessException, which is printed and skipped.
				Object value = source.getClass().getDeclaredField(field.getName()).get(source);
				Field field2 = destination.getClass().getDeclaredField(field.getName());
				// setAccessible is called on the destination field, so it is written even when
				// it is not public.
				field2.setAccessible(true);
				field2.set(destination, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Downloads a file from AWS. Also will use any previously downloaded file if the local copy does exist
	 */
	public static void downloadFromAWS(final Context c, final String remoteFilename, final FileTransferFinishListener listener) {
		// Only an empty name is guarded here, so remoteFilename must be non-null.
		if (c == null || remoteFilename.isEmpty()) return;

		final String unique = "" + Math.abs(remoteFilename.hashCode());
		// Cache name is abs(hashCode) plus the last 4 characters, e.g. "a/b/song.m4a" gives
		// "<hash>.m4a" in Temp. Names that share a hash share one file, a name shorter than 4
		// characters throws, and Math.abs(Integer.MIN_VALUE) stays negative, giving a "-" prefix.
		final File localFile = new File(Util.pathTemp + File.separator + unique + remoteFilename.substring(remoteFilename.length() - 4));
		// A file already at this path is handed to the listener at once, with no network access.
		if (localFile.exists()) {
			listener.onTransferFinished(localFile.getAbsolutePath());
			return;
		}

		BasicAWSCredentials credentials = new BasicAWSCredentials(DataManager.getInstance().amazonAccessKey, DataManager.getInstance().amazonSecretKey);
		AmazonS3 s3 = new AmazonS3Client(credentials);
		s3.setEndpoint(SharedPrefs.getInstance().getS3Endpoint());

		TransferUtility transferUtility = new TransferUtility(s3, c);
		TransferObserver observer = transferUtility.download("YOUR_S3_BUCKET",
				remoteFilename,
				localFile);

		observer.setTransferListener(new TransferListener() {
			@Override
			public void onStateChanged(int id, TransferState state) {
				switch (state) {
					case COMPLETED:
						log("Download finished. " + localFile.getAbsolutePath());
						listener.onTransferFinished(localFile.getAbsolutePath());
						break;

					case FAILED:
						log("Download failed. " + remoteFilename + " " + localFile.getAbsolutePath());
						break;
				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
				log("Downloaded " + bytesCurrent + "/" + bytesTotal);
			}

			@Override
			public void onError(int id, Exception e) {
				// An error reports an empty path, so callers must treat "" as failure. The FAILED
				// state only logs and never calls the listener.
				listener.onTransferFinished("");
				log("Download failed. e: " + e.getStackTrace());
			}
		});
	}

	public void shrink(View view) {
		view.animate().scaleX(0).scaleY(0).setDuration(100)
				.setInterpolator(new OvershootInterpolator());
	}


	/**
	 * Shows an alert so that an issue can be reported.
	 * @param context Current Context
	 */
	public static void report(Context context, String origin, long vcKey) {
		new MaterialDialog.Builder(context)
				.title("Report")
				.content("You can enter your message to help us investigate the issue")
				.inputRangeRes(0, 300, R.color.red)
				.negativeText("Cancel")
				.input("Report message", "", (dialog, input) ->
						DataManager.getInstance().report(input.toString(), origin, vcKey))
				.show();
	}

	/**
	 * Opens a share dialog window (showing apps to interact with)
	 * @param song Song object being shared
	 */
	public static void share(Context context, Song song) {
		// %name% is replaced by the quoted title, and the song id is appended after the whole
		// text.
		StringBuilder sb = new StringBuilder(context.getString(R.string.shareText)
				.replace("%name%", "\"" + song.getTitle() + "\""))
				.append(song.getSongId());

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		sendIntent.setType("text/plain");
		context.startActivity(sendIntent);

		Report.songShared(song.getSongId());
	}


	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as available.
		return (ni != null && ni.isConnectedOrConnecting());
	}

	/**
	 * Returns the device related info for a possible following error report
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceInfo() {
		String deviceInfo = "";

		try {
			deviceInfo = "Device info:\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")"
					+ "\n OS API Level: " + android.os.Build.VERSION.SDK_INT + "\n Device: " + android.os.Build.DEVICE
					+ "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")"
					+ "\n RELEASE: " + android.os.Build.VERSION.RELEASE
					+ "\n BRAND: " + android.os.Build.BRAND
					+ "\n DISPLAY: " + android.os.Build.DISPLAY
					+ "\n CPU_ABI: " + android.os.Build.CPU_ABI
					+ "\n CPU_ABI2: " + android.os.Build.CPU_ABI2
					+ "\n UNKNOWN: " + android.os.Build.UNKNOWN
					+ "\n HARDWARE: " + android.os.Build.HARDWARE
					+ "\n Build ID: " + android.os.Build.ID
					+ "\n MANUFACTURER: " + android.os.Build.MANUFACTURER
					+ "\n SERIAL: " + android.os.Build.SERIAL
					+ "\n USER: " + android.os.Build.USER
					+ "\n HOST: " + android.os.Build.HOST;
		}
		catch (Exception e2) {
			// Any failure while reading build fields yields an empty string.
			deviceInfo = "";
		}

		return deviceInfo;
	}

	/**
	 * Formats a duration in milliseconds into a readable time duration.
	 * @param millis The number of milliseconds
	 * @param showHundredths Should hundredths digits be shown?
	 * @return Formatted time duration
	 */
	@SuppressLint("DefaultLocale")
	public static String timeText(long millis, boolean showHundredths) {
		long secs = millis/1000;
		long mins = secs/60;
		secs = secs%60;
		// Example: 83456 ms gives 1 min, 23 s, 45 hundredths, printed as "01:23.45". Minutes are
		// not wrapped into hours, so 3,600,000 ms prints "60:00".
		long hundreds = millis/10 % 100;

		// Locale.US keeps ASCII digits whatever the device locale is.
		return showHundredths
				? String.format(Locale.US, "%02d:%02d.%02d", mins, secs, hundreds)
				: String.format(Locale.US, "%02d:%02d", mins, secs);
	}


	/**
	 * Recreates the temp folder and makes sure the other app folders exist.
	 */
	public static boolean createFolders(String zendelix, String tempPath1, String clipsPath1, String takesPath1, String drafts) {
		// Temp is wiped first, so Clips, Takes and anything else inside it are lost on every call.
		// Drafts is outside Temp and is kept.
		deleteFolder(tempPath1);

		File tempFile = new File(tempPath1);
		// mkdirs returns false when the folder already exists, so exists() is also checked.
		if (tempFile.mkdirs() || tempFile.exists()) {

		} else {
			StatFs fs = null;
			try {
				fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			} catch (Exception e) {}

			String message = "Cannot create temp folder: " + tempPath1;
			message += " # PathZendelix exists? " + (new File(zendelix)).exists();
			if (fs != null) {
				// Free bytes are available blocks times block size, e.g. 1000 × 4096 = 4,096,000.
				long sizeLeft = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
				message += " # Free space = " + sizeLeft;
			}
			Report.crashEvent(message);

			return false;
		}

		File clipsFile = new File(clipsPath1);
		if (clipsFile.mkdirs() || clipsFile.exists()) {

		} else {
			return false;
		}

		File takesFile = new File(takesPath1);
		if (takesFile.mkdirs() || takesFile.exists()) {

		} else {
			return false;
		}

		File draftsFile = new File(drafts);
		if (draftsFile.mkdirs() || draftsFile.exists()) {

		} else {
			return false;
		}

		// Copied into Temp, so this must run after Temp is recreated above.
		copyAssetFile("empty1sec.m4a");

		return true;
	}



	/**
	 * Deletes all the files inside a folder.
	 * @param folderPath Path to the folder to be cleaned.
	 */
	public static void deleteFilesInFolder(String folderPath) {
		File f1 = new File(folderPath);
		if (!f1.exists()) return;

		if (f1.isDirectory()) {
			//if it is a folder
			File files[] = f1.listFiles();
			// Only direct children are deleted. A non-empty subfolder survives, since delete fails
			// on it.
			for (File file : files) {
				file.delete();
			}
		}

		log("Deleted files in folder: " + f1.getAbsolutePath());
	}


	/**
	 * Deletes a folder and all of its contents
	 * @param folderPath Path to the folder to be deleted.
	 */
	public static void deleteFolder(String folderPath) {
		File f1 = new File(folderPath);
		if (!f1.exists()) return;

		if (f1.isDirectory() && f1.listFiles()!=null) {
			//if it is a folder
			File files[] = f1.listFiles();
			for (File file : files) {
				// Children are deleted first, because File.delete fails on a non-empty directory.
				deleteFolder(file.getAbsolutePath());
			}
		}

		f1.delete();

		log("Deleted file/folder: " + f1.getAbsolutePath());
	}


	/**
	 * Copies a file from source to destination
	 * @param inputFile Input file to be copied
	 * @param outputFile Destination of the copy
	 */

	public static void copyFile(String inputFile, String outputFile) {
		FileChannel inChannel, outChannel;

		try (FileInputStream fis = new FileInputStream(inputFile);
			 FileOutputStream fos = new FileOutputStream(outputFile)) {
			inChannel = fis.getChannel();
			outChannel = fos.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
			fis.close();
			fos.close();
		} catch (IOException e) {
			log("Copy file failure: " + inputFile + " => " + outputFile);
		}
	}


	/**
	 * Copies a file in the assets folder somewhere else for easy access
	 * @param assetPath Path to the file in assets
	 */
	public static String copyAssetFile(String assetPath) {
		// The name mixes a random double and the current millisecond to avoid clashing with
		// earlier copies, e.g. "empty1sec.m4a_523.17…412".
		String filename = Util.pathTemp + "/" + assetPath + "_" + Math.random()*1000 + (System.currentTimeMillis() % 1000);

		try {
			InputStream in = FacebookSdk.getApplicationContext().getAssets().open(assetPath);
			OutputStream out = new FileOutputStream(filename);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			in.close();

			out.close();

		} catch (Exception e) {}

		// The path is returned even when the copy failed.
		return filename;
	}


	/**
	 * Sets a margin for a view.
	 * @param v View to change margins
	 * @param property Property to change: Bottom, Left, Top, Right
	 * @param value Number of pixels
	 */
	public static void setMargin(View v, String property, int value) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			// Names are case-sensitive. An unknown name changes no margin but still requests a
			// layout.
			switch (property) {
				case "Top":
					p.setMargins(p.leftMargin, value, p.rightMargin, p.bottomMargin);
					break;

				case "Left":
					p.setMargins(value, p.topMargin, p.rightMargin, p.bottomMargin);
					break;

				case "Right":
					p.setMargins(p.leftMargin, p.topMargin, value, p.bottomMargin);
					break;

				case "Bottom":
					p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, value);
					break;
			}

			v.requestLayout();
		}
	}

	/**
	 * Returns a margin size
	 * @param v View to get the margin
	 * @param property Property to get: Bottom, Left, Top, Right
	 */
	public static int getMargin(View v, String property) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			switch (property) {
				case "Top": return p.topMargin;
				case "Left": return p.leftMargin;
				case "Right": return p.rightMargin;
				case "Bottom": return p.bottomMargin;
				// Returns 0 for unknown names and for views whose params carry no margins.
				default: return 0;
			}
		}

		return 0;
	}


	/**
	 * Sets the height of a view
	 * @param v View to be changed
	 * @param value Number of pixels for the new height
	 */
	public static void setHeight(View v, int value) {
		v.getLayoutParams().height = value;
		v.requestLayout();
	}

	/**
	 * Sets the width of a view
	 * @param v View to be changed
	 * @param value Number of pixels for the new width
	 */
	public static void setWidth(View v, int value) {
		v.getLayoutParams().width = value;
		v.requestLayout();
	}


	public static boolean hasNavigationBar() {
		try {
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method serviceManagerMethod = serviceManagerClass.getMethod("getService", String.class);
			IBinder retbinder = (IBinder) serviceManagerMethod.invoke(serviceManagerClass, "window");
			Class stub = Class.forName("android.view.IWindowManager$Stub");
			Method asInterface = stub.getMethod("asInterface", IBinder.class);
			Object windowManagerService = asInterface.invoke(stub, retbinder);
			Method hasNavigationBar = windowManagerService.getClass().getMethod("hasNavigationBar");
			boolean hasNav = (boolean) hasNavigationBar.invoke(windowManagerService);

			return hasNav;
		} catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			Log.w("YOUR_TAG_HERE", "Couldn't determine whether the device has a navigation bar", e);
		}
		// Falls back to assuming a navigation bar is present when the reflection lookup fails.
		return true;
	}

	public static void toast(String message) {
		// Posting to the UI thread lets this be called from any thread. If no unpaused activity is
		// found, the message is dropped.
		final Activity activity = Util.getActivity();
		if (activity == null) return;

		activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
	}



	public static void sleep(int mills) {
		try {
			Thread.sleep(mills);} catch (
		InterruptedException e) {
			// The interrupt is only printed, and the thread's interrupt flag stays cleared.
			e.printStackTrace();
		}
	}

	public interface FileTransferFinishListener {
		void onTransferFinished(String localPath);
	}

	/**
	 * Gets actual file path from Uri
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
		// The query runs on the calling thread.
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Only the first row is used. An empty cursor makes getString throw.
		cursor.moveToFirst();
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
	}


	/**
	 * Copies a file from another app into Zendelix's temp folder
	 * @param context Current context
	 * @param uri Uri of the original file
	 * @param tempFileName Name that will be given for the temp file
	 * @return Path of the copied file, or null when it can't be copied
	 */
	public static String copyFileFromUri(Context context, Uri uri, String tempFileName) {
		// Any existing file with this name in Temp is overwritten.
		try (InputStream input = context.getContentResolver().openInputStream(uri);
			 OutputStream output = new FileOutputStream(Util.pathTemp + File.separator + tempFileName)) {
			byte[] buffer = new byte[1000000];
			int bytesRead;
			// read returns -1 at end of stream. A read of 0 bytes writes nothing and the loop
			// continues.
			while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
				output.write(buffer, 0, bytesRead);
			}
		}
		catch (Exception err) {return null;}

		return Util.pathTemp + File.separator + tempFileName;
	}

}
