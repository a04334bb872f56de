package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for GridPasswordView: six boxes showing a dot per digit typed into a hidden
 * numeric EditText laid over them.
 */
public class GridPasswordView extends FrameLayout {

	private static final int PASSWORD_LENGTH = 6;

	private final EditText input;
	private final TextView[] cells = new TextView[PASSWORD_LENGTH];

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The AttributeSet goes only to FrameLayout, so the library's gpv layout attributes, among
	 * them the password length, are ignored, and there are always six cells.
	 */
	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int stroke = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke(stroke, Color.LTGRAY);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackground(frame);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			GradientDrawable box = new GradientDrawable();
			box.setStroke(stroke, Color.LTGRAY);
			cell.setBackground(box);
			cells[i] = cell;
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		input.setTextColor(Color.TRANSPARENT);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setCursorVisible(false);
		input.setSingleLine(true);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					cells[i].setText(i < s.length() ? "●" : "");
				}
			}
		});
		addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The digits typed so far. */
	public String getPassWord() {
		// Reading the digits is all this stub offers; the library's view also has a
		// password-changed listener and methods to set or clear the password.
		return input.getText().toString();
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		if (input != null) {
			input.setFocusable(focusable);
			input.setFocusableInTouchMode(focusable);
		}
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return input != null ? input.requestFocus(direction, previouslyFocusedRect) : super.requestFocus(direction, previouslyFocusedRect);
	}
}
