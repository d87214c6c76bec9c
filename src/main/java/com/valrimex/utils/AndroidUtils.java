/*
 * Android helpers used across the app. They read the display size and UUID extras, turn
 * GeometryRect values into Android rectangles, pick contrasting text colours, and build and toggle
 * menu-item buttons. They also write or compress bitmaps and load classes by name. The button
 * helpers all expect views inflated from properties_menu_item, and drawOutlinedText builds on
 * getOpposedColor. Button state lives in the views themselves: the selected and enabled flags,
 * plus the saved text colour, which sits in the text view's tag while the button is disabled.
 */
package com.valrimex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.model.UmlObject;
import com.syrolia.view.geometry.GeometryRect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class AndroidUtils {
	
	public static final WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public static final int getDisplayWidth(Context context) {
		return getWindowManager(context).getDefaultDisplay().getWidth();
	}
	
	public static final int getDisplayHeight(Context context) {
		return getWindowManager(context).getDefaultDisplay().getHeight();
	}	
	
	/**
	 * A null key is rejected. Null extras or a missing key give null. A present but malformed
	 * string makes UUID.fromString throw IllegalArgumentException.
	 */
	public static final UUID getUuidFromExtras(Bundle extras, String key) {
		
		if (key == null) {
			throw new IllegalArgumentException("Null key");
		}
		
		UUID result = null;
		
		if (extras != null) {
			String uuidStr = extras.getString(key);
			if (uuidStr != null) {
				result = UUID.fromString(uuidStr);
			}
		}
		
		return result;
	}
	
	/**
	 * Measures the whole string at the paint's current text size. The rectangle is relative to the
	 * baseline, so its top is normally negative.
	 */
	public final static Rect getTexBounds(String s, Paint p) {
        Rect result = new Rect();
        p.getTextBounds(s, 0, s.length(), result);
        return result;
	}	
	
	/**
	 * Turns x, y, width and height into left, top, right and bottom. For example, x=10, y=20,
	 * w=30, h=40 gives (10, 20, 40, 60).
	 */
	public static final RectF transformGeometryRect(GeometryRect r) {
		return new RectF(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
	}
	
	/**
	 * Averages the three channels with integer division and ignores alpha. Only an average above
	 * 240 gives black. For example, (250,250,235) sums to 735, averages 245 and gives black, while
	 * (240,240,240) averages exactly 240 and gives white.
	 */
	public static int getOpposedColor(int color)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
				
		int sum = (red + green + blue);
		return (sum / 3) > 240 ? Color.BLACK : Color.WHITE;
	}
	
	@SuppressWarnings("unused")
	public static int getOpposedColor2(int color)
	{		
		float[] hsv = new float[3];
		
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		
		Color.RGBToHSV(red, green, blue, hsv);

		// the hue is shifted by half a turn and written back to hsv
		final float H = (float)(hsv[0] + 180.0);
		hsv[0] = H;
		// Brings the hue back into 0 to 360. For example, a hue of 200 becomes 380 and then 20.
		if (H >= 360.0f) {
			float wrappedH = H - 360.0f;
			hsv[0] = wrappedH;
		}

		return Color.HSVToColor(hsv);
	}
	
	/**
	 * Weights green most and blue least before comparing with 128 inclusive. For example, pure
	 * green (0,255,0) gives about 182.4 and so black, while pure blue (0,0,255) gives about 18.4
	 * and so white.
	 */
	public static final int getRightColor(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
				
		double Y = 0.2126 * red + 0.7152 * green + 0.0722 * blue;
		
		return Y >= 128 ? Color.BLACK : Color.WHITE; 
	}
	
	public static final Intent createShareIntent(String subject, String text, File file) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("image/png");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
	    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, 
	    		Uri.parse("file://" + file.getAbsolutePath()));	  
	    return shareIntent;
	}
	
	/**
	 * The cast is unchecked because of erasure, so any class that is found is returned whatever
	 * its type. Any failure in lookup or initialisation is reported as an IllegalArgumentException
	 * naming the class.
	 */
	public static final Class<? extends Activity> loadActivityClass(String name) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> result = (Class<? extends Activity>) Class.forName(name);
			return result;
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to find activity class '" + name + "'");
		}
	}
	
	/**
	 * Works like loadActivityClass: a found class is returned without checking that it is a
	 * UmlObject.
	 */
	public static final Class<? extends UmlObject> getClassForName(String name) {
		
		try {
			@SuppressWarnings("unchecked")
			Class<? extends UmlObject> cl = (Class<? extends UmlObject>) Class.forName(name);
			return cl;
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to find class '" + name + "'");
		}		
	}
	
	/**
	 * Keeps at most one divider after the item and clears those before it.
	 */
	public static final View createHorizontalButtonView(int imageResId, String text, LayoutInflater inflater, int textColor, View.OnClickListener onClickLListener) {												
		return createButtonView(true, 1, imageResId, text, inflater, textColor, onClickLListener);		
	}
	
	/**
	 * Keeps at most two dividers before the item and clears those after it.
	 */
	public static final View createHorizontalLastButtonView(int imageResId, String text, LayoutInflater inflater, int textColor, View.OnClickListener onClickLListener) {												
		return createButtonView(true, -2, imageResId, text, inflater, textColor, onClickLListener);		
	}
	
	/**
	 * Keeps at most one divider after the item and clears those before it.
	 */
	public static final View createVerticalButtonView(int imageResId, String text, LayoutInflater inflater, int textColor, View.OnClickListener onClickLListener) {												
		return createButtonView(false, 1, imageResId, text, inflater, textColor, onClickLListener);		
	}
	
	/**
	 * Keeps at most two dividers before the item and clears those after it.
	 */
	public static final View createVerticalLastButtonView(int imageResId, String text, LayoutInflater inflater, int textColor, View.OnClickListener onClickLListener) {												
		return createButtonView(false, -2, imageResId, text, inflater, textColor, onClickLListener);		
	}
	
	
	/**
	 * Shows the image above the text at the drawable's own size. A divider count of zero leaves
	 * both divider groups as the layout defines them.
	 */
	private static final View createButtonView(boolean horizontal, int dividersNumber, int imageResId, String text, LayoutInflater inflater, int textColor, View.OnClickListener onClickLListener) {												
		
		View result = inflater.inflate(R.layout.properties_menu_item, null);
		
		TextView itemTextView = (TextView) result.findViewById(R.id.itemTextView);		
		itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(imageResId), null, null);
		itemTextView.setText(text);
		itemTextView.setTextColor(textColor);
		
		result.setOnClickListener(onClickLListener);
		
		if (dividersNumber != 0) {
			// a negative count keeps the dividers before the item, a positive one those after it
			int divNumberOrg = dividersNumber;
			dividersNumber = Math.abs(dividersNumber);
			// For -2, the after-group is cleared and the before-group is trimmed to two. For 1,
			// the before-group is cleared and the after-group is trimmed to one.
			LinearLayout dividersToDeleteLayout = (LinearLayout) result.findViewById(divNumberOrg < 0 ? R.id.dividersAfterLayout : R.id.dividersBeforeLayout);
			LinearLayout dividersToUseLayout = (LinearLayout) result.findViewById(divNumberOrg < 0 ? R.id.dividersBeforeLayout : R.id.dividersAfterLayout);
			dividersToDeleteLayout.removeAllViews();
			// Removes from the end, so the first dividers stay. A group already at or below the
			// count is left as it is.
			while (dividersToUseLayout.getChildCount() > dividersNumber) {
				dividersToUseLayout.removeViewAt(dividersToUseLayout.getChildCount() - 1);
			}			
			return result;
		}
		
		return result;
	}
	
	/**
	 * Swaps icon and text to the state's resources, then sets the view's selected flag, which
	 * selector backgrounds can follow.
	 */
	public static final void setButtonSelected(boolean selected, View button, int buttonNormalResId, String normalText, int buttonSelectedResId, String selectedText) {
		
		TextView itemTextView = (TextView) button.findViewById(R.id.itemTextView);
		
		if (selected) {
			itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(buttonSelectedResId), null, null);			
			itemTextView.setText(selectedText);
		} else {
			itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(buttonNormalResId), null, null);
			itemTextView.setText(normalText);				
		}	
		button.setSelected(selected);
	}
	
	/**
	 * Disabling greys the text and keeps the button's own colour in the text view's tag; enabling
	 * again gives that colour back.
	 */
	public static final void setButtonEnabled(boolean enabled, View button, int buttonNormalResId, String normalText, int buttonDisabledResId, String disabledText) {	
		if (enabled) {
			TextView itemTextView = (TextView) button.findViewById(R.id.itemTextView);
			itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(buttonNormalResId), null, null);
			if (itemTextView.getTag() != null) {
				itemTextView.setTextColor((Integer) itemTextView.getTag());
			}
			itemTextView.setText(normalText);															
		} else {
			TextView itemTextView = (TextView) button.findViewById(R.id.itemTextView);
			itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(buttonDisabledResId), null, null);
			// Saves the colour only while the button is still enabled. Disabling an already
			// disabled button therefore does not overwrite the saved colour with the grey.
			if (button.isEnabled()) {
				itemTextView.setTag(itemTextView.getCurrentTextColor());
			}
			itemTextView.setTextColor(App.getInstance().getResources().getColor(R.color.disabled_text));
			itemTextView.setText(disabledText);
		}								
		button.setEnabled(enabled);											
		// A disabled button cannot stay selected. Enabling it again does not restore the
		// selection.
		if (!enabled && button.isSelected()) {
			button.setSelected(false);											
		}						
	}
	
	/**
	 * Checks run in order, so an existing file with overwrite off fails before the directory
	 * check. Every stream or compression error is rethrown as a RuntimeException, and the stream
	 * is closed in the finally block.
	 */
	public static final void saveBitmapToFile(Bitmap bitmap, File file, boolean overwrite, Bitmap.CompressFormat format, int quality) {
		
		if (bitmap == null) {
			throw new IllegalArgumentException(Bitmap.class.getSimpleName() + " object reference is null");
		}
		
		if (file == null) {
			throw new IllegalArgumentException(File.class.getSimpleName() + " object reference is null");
		}
		
		if (!overwrite && file.exists()) {
			throw new IllegalStateException("File '" + file.getAbsolutePath() + " exists");
		}
		
		if (file.exists() && file.isDirectory()) {
			throw new IllegalStateException("File '" + file.getAbsolutePath() + " is a directory");
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(format, quality, fos);			
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}							
	}
	
	/**
	 * PNG is lossless, so the quality argument of 0 has no effect. Closing a ByteArrayOutputStream
	 * leaves its bytes readable by toByteArray.
	 */
	public static final byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();			
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		try {
			baos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * The outline is the opposite of the background, and the text is the opposite of that. A dark
	 * background gives a white outline with black text, and a near-white one gives the reverse. A
	 * textSize of 0 keeps the Paint default size.
	 */
	public static final void drawOutlinedText(String caption, int textSize, int backgroundColor, float x, float y, Canvas canvas) {
		Paint textPaint = new Paint();
		Paint outlinePaint = new Paint();
		
		int textBackgroundColor = AndroidUtils.getOpposedColor(backgroundColor);
		int textTextColor = AndroidUtils.getOpposedColor(textBackgroundColor);
		
		textPaint.setAntiAlias(true);
		if (textSize != 0) textPaint.setTextSize(textSize);
		textPaint.setColor(textTextColor);
		textPaint.setStyle(Paint.Style.FILL);
		
		outlinePaint.setAntiAlias(true);
		if (textSize != 0) outlinePaint.setTextSize(textSize);
		outlinePaint.setColor(textBackgroundColor);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2.0f);
		
		Rect tb = new Rect();
		textPaint.getTextBounds(caption, 0, caption.length(), tb);
		
		// The stroke is drawn first so the fill sits on top. Because tb.top is negative, y acts as
		// the top of the text: with top -20, bottom 5 and y=100, the baseline lands at 125.
		canvas.drawText(caption, 
				x, y - tb.top + tb.bottom,
				outlinePaint);
		
		canvas.drawText(caption, 
				x, y - tb.top + tb.bottom,
				textPaint);
	}
	
	/**
	 * Builds #AARRGGBB with two uppercase hex digits per channel. For example, opaque red gives
	 * "#FFFF0000".
	 */
	public static final String formatColor(int color) {
		String a = String.format("%02X", Color.alpha(color));
	    String r = String.format("%02X", Color.red(color));
	    String g = String.format("%02X", Color.green(color));
	    String b = String.format("%02X", Color.blue(color));

	    return "#" + a + r + g + b;
	}
	
	/**
	 * Asks the input method to show the keyboard for this view. SHOW_IMPLICIT marks the request as
	 * not made explicitly by the user.
	 */
	public static final void showKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(   
		    Context.INPUT_METHOD_SERVICE);  
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);		
	}
	
	/**
	 * Hides the keyboard through the window that the view's token belongs to.
	 */
	public static final void hideKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);		
	}
	
	/**
	 * Sets the window's soft input mode rather than acting on a view, so it takes effect as the
	 * window state is applied.
	 */
	public static final void showKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	public static final void hideKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	/**
	 * Right and bottom are summed as floats before the int casts, which truncate toward zero. For
	 * example, x=1.6 and w=2.6 give left 1 and right 4.
	 */
	public static final Rect convertToRect(GeometryRect gr) {
		return new Rect(
				(int) gr.getX(), 
				(int) gr.getY(), 
				(int)(gr.getX() + gr.getWidth()), 
				(int)(gr.getY() + gr.getHeight()));
	}
	
	/**
	 * Null or blank strings return the default. The trim is used only for the blank test: the
	 * untrimmed string is what gets parsed, and Color.parseColor throws IllegalArgumentException
	 * on anything it does not recognise.
	 */
	public static final int parseColor(String colorStr, int defaultColor) {

		return colorStr != null && !colorStr.trim().equals("") ? Color.parseColor(colorStr) : defaultColor;	
	}
	
	/**
	 * Stroke style draws outlines only. The default stroke width of 0 draws hairlines.
	 */
	public static final Paint getPaint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		return p;
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected(); 
	}	

}
