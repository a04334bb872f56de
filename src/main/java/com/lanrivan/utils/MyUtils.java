/*
 * Gathers static UI and data helpers whose only lasting state is one shared loading dialog and the
 * per-key search histories. The dialog lives in one static field: ShowDialog dismisses any
 * previous one before showing a new one, and dissDialog clears it, so at most one is held. Tag
 * chips are made by styling an unattached TextView, drawing it into a bitmap drawable and wrapping
 * that in an ImageSpan placed over a placeholder character. Search histories are Gson JSON lists
 * stored through SharedPUtils under "history_" plus a key, newest first. The address picker chains
 * dialogs over the built-in Region table.
 */
package com.lanrivan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrivan.base.MyApp;
import com.lanrivan.view.LoaddingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Assorted helpers: loading dialog, pickers, spans and tag chips, sizes, keyboard, checks of input, search history.
 */
public class MyUtils {
	/**
	 * A character class of ASCII and full-width punctuation; SpecialFilter removes its matches,
	 * and isSpecialChar looks for them with blanks and underscores added.
	 */
	private static final String SPECIAL = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
	/**
	 * Cap on entries per history key; saving drops the oldest beyond it.
	 */
	private static final int HISTORY_MAX = 20;
	/**
	 * The one dialog shown by ShowDialog; null when none is held.
	 */
	private static LoaddingDialog loadingDialog;

	/** Answer of a picker (address "省-市-区" or date "yyyy-MM-dd"). */
	public interface onCall {
		void callBack(String address);
	}

	/**
	 * Adds nothing to onCall, so it is accepted wherever an onCall is.
	 */
	public interface AddCallBack extends onCall {
	}

	/**
	 * Implementers write pickerResult only; the default callBack forwards to it, so a
	 * PickerListener can be passed to the pickers as an onCall.
	 */
	public interface PickerListener extends onCall {
		void pickerResult(String result);

		@Override
		default void callBack(String address) {
			pickerResult(address);
		}
	}

	// ---------- loading dialog ----------

	public static void ShowDialog(Context context, String msg) {
		// Dismissing first keeps at most one dialog in the static field, so an older one is never
		// left showing without a reference.
		dissDialog();
		// A finishing activity can't host a new window; the field is already null here, so
		// Dialoging reports false.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			loadingDialog = new LoaddingDialog(context);
			loadingDialog.setMessage(msg);
			loadingDialog.show();
		} catch (Exception e) {
			// If creating or showing fails, the field is reset so Dialoging and dissDialog don't
			// act on a dialog that never appeared.
			loadingDialog = null;
			e.printStackTrace();
		}
	}

	public static void dissDialog() {
		if (loadingDialog != null) {
			try {
				// Dismiss can throw once the dialog's window is gone; the field is cleared either
				// way so the next ShowDialog starts fresh.
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}

	public static boolean Dialoging() {
		// A held dialog that is no longer showing reports false.
		return loadingDialog != null && loadingDialog.isShowing();
	}

	// ---------- pickers ----------

	/**
	 * Picks an address: province, then city (level >= 2), then district typed in (level 3); answers "省-市-区".
	 */
	public static void initProvince(Activity activity, int level, onCall callBack) {
		// Names keep DATA's order, so the clicked index maps straight back to the province.
		final String[] provinces = Region.provinces();
		new AlertDialog.Builder(activity).setTitle("选择省份").setItems(provinces, (d, which) -> {
			String province = provinces[which];
			// Level below 2 answers the province alone, e.g. "湖北省".
			if (level < 2) {
				callBack.callBack(province);
				return;
			}
			// A municipality has itself as its only city, giving e.g. "北京市-北京市".
			final String[] cities = Region.cities(province);
			new AlertDialog.Builder(activity).setTitle(province).setItems(cities, (d2, w2) -> {
				String address = province + "-" + cities[w2];
				// Level 2 answers "省-市", e.g. "湖北省-武汉市"; level 3 or more goes on to the district
				// step.
				if (level < 3) {
					callBack.callBack(address);
				} else {
					pickDistrict(activity, address, callBack);
				}
			}).show();
		}).show();
	}

	private static void pickDistrict(Activity activity, String address, onCall callBack) {
		// Districts are typed in because Region holds provinces and cities only.
		final EditText input = new EditText(activity);
		input.setHint("请输入区/县");
		new AlertDialog.Builder(activity).setTitle(address).setView(input)
				.setPositiveButton("确定", (d, w) -> {
					String area = input.getText().toString().trim();
					// A blank entry answers the city-level address unchanged; cancelling answers
					// nothing, so the callback is not called at all.
					callBack.callBack(area.isEmpty() ? address : address + "-" + area);
				})
				.setNegativeButton("取消", null).show();
	}

	/** Picks a date from today on; answers "yyyy-MM-dd". */
	public static void ShowTimePicker(Activity activity, onCall callBack) {
		Calendar c = Calendar.getInstance();
		// DatePicker months run from 0, hence month + 1; %02d pads, so month index 0 gives "01".
		DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) ->
				callBack.callBack(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The minimum is one second before the current moment, so today stays selectable while
		// earlier days are not.
		dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
		dialog.show();
	}

	// ---------- spans and chips ----------

	/** The image span in front of the text (a placeholder character carries it). */
	public static SpannableString appSpan(String text, ImageSpan span) {
		// The span covers the placeholder at index 0 and the space keeps it apart from the text;
		// null text leaves only the image and the space.
		SpannableString ss = new SpannableString("图 " + (text == null ? "" : text));
		ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** The image span after the text. */
	public static SpannableString appSpanRight(String text, ImageSpan span) {
		SpannableString ss = new SpannableString((text == null ? "" : text) + " 图");
		// The span covers the last character; the space before it keeps the image apart from the
		// text.
		ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** Replaces the characters start..end of the text with the drawable. */
	public static SpannableString VerSpan(Context context, String text, int drawableRes, int start, int end) {
		SpannableString ss = new SpannableString(text);
		Drawable d = ContextCompat.getDrawable(context, drawableRes);
		// The span is set only for a found drawable and a non-empty range inside the text;
		// otherwise the text comes back plain.
		if (d != null && start >= 0 && start < end && end <= text.length()) {
			// ImageSpan draws the drawable at its bounds, so they are set to its intrinsic size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			ss.setSpan(new ImageSpan(d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	public static ImageSpan getSpanDrawable(Context context, String text, int bgRes, int colorRes) {
		// Uses the default chip text size of 12 sp.
		return getSpanDrawable2(context, text, bgRes, colorRes, 12);
	}

	/** A chip (text on the background drawable, in the colour resource, text size in sp) as an image span. */
	public static ImageSpan getSpanDrawable2(Context context, String text, int bgRes, int colorRes, int textSizeSp) {
		TextView tv = chip(context, text, textSizeSp);
		tv.setBackgroundResource(bgRes);
		tv.setTextColor(ContextCompat.getColor(context, colorRes));
		return new ImageSpan(boundedDrawable(context, tv));
	}

	/** Chips of the given names, each filled with its colour (e.g. "#fff10800"). */
	public static SpannableStringBuilder appendAC(Context context, List<String> names, List<String> colors) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; names != null && i < names.size(); i++) {
			// A missing colour, from a null or shorter colour list, falls back to the default used
			// here.
			String color = colors != null && i < colors.size() ? colors.get(i) : "#fff10800";
			TextView tv = chip(context, names.get(i), 10);
			// The same colour for stroke and fill makes the chip one solid rounded shape.
			tv.setBackground(getShape(3, color, color));
			tv.setTextColor(Color.WHITE);
			// appSpan with empty text yields the image plus a space, so consecutive chips are
			// separated by one space.
			builder.append(appSpan("", new ImageSpan(boundedDrawable(context, tv))));
		}
		return builder;
	}

	/** Shows the title with a type chip ("buy"/"sell" read as 求购/出售, other labels as given) in front. */
	public static void appindDrawable(Context context, TextView textView, String title, String type) {
		// A null type gives a null label, so the title is shown plain; the text "null" is treated
		// the same way.
		String label = "buy".equals(type) ? "求购" : "sell".equals(type) ? "出售" : type;
		if (label == null || label.isEmpty() || "null".equals(label)) {
			textView.setText(title);
			return;
		}
		TextView tv = chip(context, label, 10);
		tv.setBackground(getShape(3, "#F52C62", "#F52C62"));
		tv.setTextColor(Color.WHITE);
		textView.setText(appSpan(title, new ImageSpan(boundedDrawable(context, tv))));
	}

	private static TextView chip(Context context, String text, int textSizeSp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		tv.setGravity(Gravity.CENTER);
		// Padding of 4dp at the sides and 1dp above and below.
		int h = dp2px(context, 4), v = dp2px(context, 1);
		tv.setPadding(h, v, h, v);
		return tv;
	}

	private static Drawable boundedDrawable(Context context, View view) {
		Drawable d = convertViewToDrawable(context, view);
		// Bounds equal the bitmap size so ImageSpan lays the chip out at its drawn size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	/** Draws the view (measured to its natural size) into a drawable. */
	public static Drawable convertViewToDrawable(Context context, View view) {
		// The view is never attached to a window, so it must be measured and laid out by hand
		// before it can draw; UNSPECIFIED lets it take its natural size.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// At least 1px each way, since Bitmap.createBitmap rejects a zero width or height.
		int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Rounded rectangle (radius in dp) with a 1dp stroke and a fill; an empty colour leaves that part out. */
	public static Drawable getShape(int radiusDp, String strokeColor, String fillColor) {
		// The system resources' density is used, so no Context is needed.
		float density = Resources.getSystem().getDisplayMetrics().density;
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(radiusDp * density);
		// An empty or unparsable fill becomes transparent.
		shape.setColor(parseColor(fillColor, Color.TRANSPARENT));
		if (strokeColor != null && !strokeColor.isEmpty()) {
			// The stroke is 1dp in whole pixels but at least one, e.g. density 2.75 gives 2px.
			shape.setStroke(Math.max(1, (int) density), parseColor(strokeColor, Color.TRANSPARENT));
		}
		return shape;
	}

	private static int parseColor(String color, int defColor) {
		try {
			// Color.parseColor throws IllegalArgumentException for text it can't read, which falls
			// back to the default.
			return color == null || color.isEmpty() ? defColor : Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return defColor;
		}
	}

	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	// ---------- sizes, window, keyboard ----------

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusHeight(Context context) {
		// Looks the status bar height up by name among the framework's dimension resources; 0 when
		// there is none.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void setLayoutWH(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view not yet added to a parent has no LayoutParams, so plain ones are created.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/** Dims (alpha < 1) or restores (1) the activity's window behind a popup. */
	public static void setScreenAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		// The window attributes must be set back for the new alpha to take effect.
		activity.getWindow().setAttributes(params);
	}

	public static void openKeybord(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus comes first so the input method has a target view.
		view.requestFocus();
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void closeKeybord(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// ---------- checks and text ----------

	public static boolean isMobileNO(String mobile) {
		// Eleven digits: 1, then 3 to 9, then nine more; no trimming, so surrounding blanks fail.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkMobile(String mobile) {
		// Trims before checking, unlike isMobileNO.
		return isMobileNO(mobile == null ? null : mobile.trim());
	}

	/** A number with at most two decimals. */
	public static boolean checkPrice(String price) {
		// E.g. "12.5" passes; "12.", ".5" and "1.234" fail.
		return price != null && price.matches("^\\d+(\\.\\d{1,2})?$");
	}

	/** While typing: digits with at most one point and two decimals ("1." allowed). */
	public static boolean isOnlyPointNumber(String number) {
		// E.g. "1." and "0.05" pass; "1.234", "." and "" fail, since at least one digit must come
		// first.
		return number != null && number.matches("^\\d+\\.?\\d{0,2}$");
	}

	/** Chinese plate number, e.g. 鄂D12345 (also 6-character new-energy plates). */
	public static boolean checkVehicleNo(String vehicleNo) {
		// Uppercased first, so lowercase letters are accepted; the pattern is a province
		// character, a letter, four or five letters or digits, then one final letter, digit or
		// special suffix character.
		return vehicleNo != null && vehicleNo.trim().toUpperCase(Locale.ROOT).matches(
				"^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$");
	}

	/** Removes punctuation and symbols. */
	public static String SpecialFilter(String str) {
		// Trims after removing, so blanks left at either end go as well.
		return str == null ? "" : str.replaceAll(SPECIAL, "").trim();
	}

	/** Contains punctuation, symbols, blanks or underscores. */
	public static boolean isSpecialChar(String str) {
		// The pattern is compiled anew on each call.
		return str != null && Pattern.compile(SPECIAL + "|[\\s_]").matcher(str).find();
	}

	/** Contains anything other than Chinese characters, letters and digits. */
	public static boolean isSpecialChar2(String str) {
		return str != null && Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9]").matcher(str).find();
	}

	/** The index-th part of str split by separator, or "". */
	public static String getString(String str, String separator, int index) {
		if (str == null) {
			return "";
		}
		// The separator is quoted and so split literally, even "." or "|"; split drops trailing
		// empty parts, so "a,b," with "," and index 2 gives "".
		String[] parts = str.split(Pattern.quote(separator));
		return index >= 0 && index < parts.length ? parts[index] : "";
	}

	/** Only the digits of the text. */
	public static String getStringNum(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	public static String listToString(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++) {
			// Joins with commas and no spaces, e.g. [1, 2, 3] gives "1,2,3"; a null or empty list
			// gives "".
			sb.append(i == 0 ? "" : ",").append(list.get(i));
		}
		return sb.toString();
	}

	/** Removes duplicates, keeping the first occurrence and the order. */
	public static <T> ArrayList<T> deWeight(List<T> list) {
		// Duplicates are decided by equals and hashCode of the elements.
		return list == null ? new ArrayList<T>() : new ArrayList<>(new LinkedHashSet<>(list));
	}

	public static String Md5(String str) {
		try {
			// Yields 32 lowercase hex digits; a null str raises inside the try and comes out
			// wrapped in IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 formats each byte as exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------- dates ----------

	public static String getDateForYMD(Context context) {
		// Today's date in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Milliseconds of the date in the given pattern, 0 when it can't be read. */
	public static long date2TimeStamp(String date, String format) {
		try {
			// A null or unparsable date gives 0; SimpleDateFormat is lenient by default, so e.g. a
			// month of 13 rolls into the next year.
			return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Time left from now until end, e.g. "剩余2天3小时5分". */
	public static String getDistanceTime2(long end, long now) {
		// Integer division truncates to whole minutes, so less than one minute left already counts
		// as ended.
		long minutes = (end - now) / 60000;
		if (minutes <= 0) {
			return "已结束";
		}
		// E.g. 3065 minutes: 3065 / 1440 = 2 days, 185 left, 185 / 60 = 3 hours, 3065 % 60 = 5
		// minutes, giving "剩余2天3小时5分".
		return "剩余" + minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" + minutes % 60 + "分";
	}

	// ---------- files and bitmaps ----------

	/** External-storage folder htnx + sub (e.g. "/image/"), created when missing. */
	public static String getDownFileStorePath(String sub) {
		// mkdirs does nothing when the folder exists; the path is returned either way.
		File dir = new File(Environment.getExternalStorageDirectory(), "htnx" + sub);
		dir.mkdirs();
		return dir.getPath();
	}

	/** Download/htnx, where viewed images and videos are saved. */
	public static String getDownImageStorePath() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "htnx");
		dir.mkdirs();
		return dir.getPath();
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** Decodes the image file, scaled down so that its longer side stays within 2048 px. */
	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into options.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the power-of-two sample until the longer side fits, e.g. 5000 px needs 4, giving
		// 1250 px; an unreadable file leaves the size at -1, so the loop never runs and the decode
		// returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Saves the bitmap as JPEG under htnx/image; returns its path or null. */
	public static String saveBitmap(Bitmap bitmap) {
		// Named by the current time in milliseconds, at JPEG quality 90.
		File file = new File(getDownFileStorePath("/image/"), System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------- system ----------

	/** 0 without network, 1 on Wi-Fi, 2 on another network. */
	public static int isNetworkAvailabl(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, mobile data included, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** "1" on Wi-Fi, "0" on another network, null without network. */
	public static String isNetworkAvailable(Context context) {
		int state = isNetworkAvailabl(context);
		// Maps 0 to null, 1 to "1" and 2 to "0".
		return state == 0 ? null : state == 1 ? "1" : "0";
	}

	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Manifest meta-data can hold numbers or booleans, so any value is returned as its
			// text; a missing key gives null.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void diallPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	public static void d(String tag, String msg) {
		// Logs only when the app's debug flag is set.
		if (MyApp.isDebugMode) {
			Log.d(tag, msg);
		}
	}

	// ---------- search history (newest first, no duplicates) ----------

	/** The history of this screen. */
	public static ArrayList<String> getSearchHistory(Activity activity) {
		// Keyed by the screen's simple class name, so each activity class keeps its own list.
		return getSearchHistory(activity, activity.getClass().getSimpleName());
	}

	public static ArrayList<String> getSearchHistory(Context context, String key) {
		// Gson gives null for the empty default, which becomes an empty list.
		String json = SharedPUtils.getString(context, "history_" + key, "");
		try {
			ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
			}.getType());
			return list == null ? new ArrayList<String>() : list;
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	public static void saveSearchHistory(Activity activity, String content) {
		saveSearchHistory(activity, content, activity.getClass().getSimpleName());
	}

	public static void saveSearchHistory(Context context, String content, String key) {
		// Blank content is never saved, but other content is stored untrimmed.
		if (content == null || content.trim().isEmpty()) {
			return;
		}
		ArrayList<String> list = getSearchHistory(context, key);
		// Move-to-front: an equal entry is removed before inserting at the head, e.g. [a, b, c]
		// saving b gives [b, a, c].
		list.remove(content);
		list.add(0, content);
		while (list.size() > HISTORY_MAX) {
			// Cuts from the tail, where the oldest entries sit.
			list.remove(list.size() - 1);
		}
		SharedPUtils.saveString(context, "history_" + key, new Gson().toJson(list));
	}

	public static void clearSearchHistory(Context context, String key) {
		// An empty string reads back as an empty list.
		SharedPUtils.saveString(context, "history_" + key, "");
	}

	/** Built-in provinces and their main cities for the address picker. */
	private static class Region {
		/**
		 * Each entry is "province:city,city,…"; provinces and cities split it at the first ':' and
		 * then at ','.
		 */
		private static final String[] DATA = {
				"北京市:北京市", "天津市:天津市", "上海市:上海市", "重庆市:重庆市",
				"河北省:石家庄市,唐山市,秦皇岛市,邯郸市,邢台市,保定市,张家口市,承德市,沧州市,廊坊市,衡水市",
				"山西省:太原市,大同市,阳泉市,长治市,晋城市,朔州市,晋中市,运城市,忻州市,临汾市,吕梁市",
				"内蒙古自治区:呼和浩特市,包头市,乌海市,赤峰市,通辽市,鄂尔多斯市,呼伦贝尔市",
				"辽宁省:沈阳市,大连市,鞍山市,抚顺市,本溪市,丹东市,锦州市,营口市",
				"吉林省:长春市,吉林市,四平市,辽源市,通化市,白山市,松原市,白城市",
				"黑龙江省:哈尔滨市,齐齐哈尔市,鸡西市,鹤岗市,双鸭山市,大庆市,伊春市,佳木斯市,牡丹江市",
				"江苏省:南京市,无锡市,徐州市,常州市,苏州市,南通市,连云港市,淮安市,盐城市,扬州市,镇江市,泰州市,宿迁市",
				"浙江省:杭州市,宁波市,温州市,嘉兴市,湖州市,绍兴市,金华市,衢州市,舟山市,台州市,丽水市",
				"安徽省:合肥市,芜湖市,蚌埠市,淮南市,马鞍山市,淮北市,铜陵市,安庆市,黄山市,滁州市,阜阳市,宿州市,六安市,亳州市,池州市,宣城市",
				"福建省:福州市,厦门市,莆田市,三明市,泉州市,漳州市,南平市,龙岩市,宁德市",
				"江西省:南昌市,景德镇市,萍乡市,九江市,新余市,鹰潭市,赣州市,吉安市,宜春市,抚州市,上饶市",
				"山东省:济南市,青岛市,淄博市,枣庄市,东营市,烟台市,潍坊市,济宁市,泰安市,威海市,日照市,临沂市,德州市,聊城市,滨州市,菏泽市",
				"河南省:郑州市,开封市,洛阳市,平顶山市,安阳市,鹤壁市,新乡市,焦作市,濮阳市,许昌市,漯河市,三门峡市,南阳市,商丘市,信阳市,周口市,驻马店市",
				"湖北省:武汉市,黄石市,十堰市,宜昌市,襄阳市,鄂州市,荆门市,孝感市,荆州市,黄冈市,咸宁市,随州市,恩施土家族苗族自治州,仙桃市,潜江市,天门市",
				"湖南省:长沙市,株洲市,湘潭市,衡阳市,邵阳市,岳阳市,常德市,张家界市,益阳市,郴州市,永州市,怀化市,娄底市",
				"广东省:广州市,韶关市,深圳市,珠海市,汕头市,佛山市,江门市,湛江市,茂名市,肇庆市,惠州市,梅州市,东莞市,中山市",
				"广西壮族自治区:南宁市,柳州市,桂林市,梧州市,北海市,钦州市,贵港市,玉林市",
				"海南省:海口市,三亚市,儋州市",
				"四川省:成都市,自贡市,攀枝花市,泸州市,德阳市,绵阳市,广元市,遂宁市,内江市,乐山市,南充市,宜宾市",
				"贵州省:贵阳市,六盘水市,遵义市,安顺市,毕节市,铜仁市",
				"云南省:昆明市,曲靖市,玉溪市,保山市,昭通市,丽江市,普洱市,临沧市",
				"西藏自治区:拉萨市,日喀则市,昌都市,林芝市",
				"陕西省:西安市,铜川市,宝鸡市,咸阳市,渭南市,延安市,汉中市,榆林市,安康市,商洛市",
				"甘肃省:兰州市,嘉峪关市,金昌市,白银市,天水市,武威市,张掖市,酒泉市",
				"青海省:西宁市,海东市",
				"宁夏回族自治区:银川市,石嘴山市,吴忠市,固原市,中卫市",
				"新疆维吾尔自治区:乌鲁木齐市,克拉玛依市,吐鲁番市,哈密市",
				"台湾省:台北市,高雄市,台中市,台南市",
				"香港特别行政区:香港", "澳门特别行政区:澳门"
		};

		static String[] provinces() {
			String[] names = new String[DATA.length];
			for (int i = 0; i < DATA.length; i++) {
				names[i] = DATA[i].substring(0, DATA[i].indexOf(':'));
			}
			return names;
		}

		static String[] cities(String province) {
			for (String entry : DATA) {
				// Matching the name together with ':' keeps a name that merely starts another
				// entry from matching it.
				if (entry.startsWith(province + ":")) {
					return entry.substring(entry.indexOf(':') + 1).split(",");
				}
			}
			// An unknown province is offered as its own only city.
			return new String[]{province};
		}
	}
}
