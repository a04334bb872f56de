/*
 * Keeps the label strings and a selected subset, builds one child view per shown label through
 * createItem, and paints each view's state through setItemSelected. setLables rebuilds every child
 * and trims the selection, and refreshViews repaints the children from the selection by index.
 * onMeasure and onLayout place children with the same wrapping rule, so the measured height fits
 * the rows laid out. Subclasses can change the item view, its selected look and whether duplicates
 * are allowed.
 */
package com.lanrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag cloud: one view per label, laid out left to right and wrapped onto a new row when a tag no
 * longer fits. With setCanChecked(true) taps toggle tags in and out of the selected list (up to
 * maxSelectSize when that is positive); every tap is reported to the OnClickListener with the full
 * label. A label "text#id" shows only "text".
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * Gap between tags in a row and gap between rows, in px; both default to 8 dp when the XML
     * attribute is absent.
     */
    private int leftAndRightSpace;
    private int rowSpace;

    private final ArrayList<String> lables = new ArrayList<>();
    private final ArrayList<String> lableSelected = new ArrayList<>();
    /**
     * maxSize caps how many labels are shown and maxSelectSize how many may be selected; 0 or less
     * means no cap.
     */
    private int maxSize = 0;
    private int maxSelectSize = 0;
    /**
     * One-shot index that the next setLables applies and then resets to -1.
     */
    private int selectPos = -1;
    private boolean isCanChecked = false;
    /**
     * Read only when setLables builds the views, so changing it affects only items made by later
     * calls.
     */
    private boolean isCanClick = true;
    private OnClickListener mOnClickListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int def = dp(8);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        leftAndRightSpace = t.getDimensionPixelSize(R.styleable.LineBreakLayout_leftAndRightSpace, def);
        rowSpace = t.getDimensionPixelSize(R.styleable.LineBreakLayout_rowSpace, def);
        t.recycle();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }

    /**
     * The tag at this index of the next setLables call starts selected.
     */
    public void setLableSelected(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setCanChecked(boolean isCanChecked) {
        this.isCanChecked = isCanChecked;
    }

    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * The live selection list: later taps change it in place.
     */
    public ArrayList<String> getSelectedLables() {
        return lableSelected;
    }

    public void setSelectedLables(List<String> selected) {
        // Passing in the live list from getSelectedLables must skip the copy, since clearing it
        // first would leave nothing to add back.
        if (selected != lableSelected) {
            lableSelected.clear();
            if (selected != null) {
                lableSelected.addAll(selected);
            }
        }
        refreshViews();
    }

    /**
     * Appends the labels (skipping ones already shown) or, with isAdd false, replaces them; the
     * selection keeps only labels that are still shown.
     */
    public void setLables(List<String> newLables, boolean isAdd) {
        if (!isAdd) {
            lables.clear();
        }
        if (newLables != null) {
            for (String lable : newLables) {
                // Null labels are dropped, and because each label is added as it is checked,
                // duplicates within the same batch are skipped too.
                if (lable != null && !(isDistinct() && lables.contains(lable))) {
                    lables.add(lable);
                }
            }
        }
        // selectPos indexes the full list, so a tag beyond maxSize is added here but dropped again
        // by retainAll below.
        if (selectPos > -1 && selectPos < lables.size() && !lableSelected.contains(lables.get(selectPos))) {
            lableSelected.add(lables.get(selectPos));
        }
        selectPos = -1;
        // Selections of removed or hidden labels are dropped, so the list names only tags that are
        // on screen.
        lableSelected.retainAll(shownLables());
        // Every call rebuilds all the views, even when only appending.
        removeAllViews();
        for (final String lable : shownLables()) {
            final View view = createItem(lable);
            if (isCanClick) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(view, lable);
                    }
                });
            }
            addView(view);
        }
        refreshViews();
    }

    private List<String> shownLables() {
        // subList is a view over lables, not a copy; with maxSize 5 and 8 labels, only the first 5
        // are shown.
        return maxSize > 0 && lables.size() > maxSize ? lables.subList(0, maxSize) : lables;
    }

    private void onItemClick(View view, String lable) {
        if (isCanChecked) {
            if (lableSelected.contains(lable)) {
                lableSelected.remove(lable);
            } else if (maxSelectSize > 0 && lableSelected.size() >= maxSelectSize) {
                Toast.makeText(getContext(), "最多只能选择" + maxSelectSize + "个", Toast.LENGTH_SHORT).show();
            } else {
                lableSelected.add(lable);
            }
            setItemSelected(view, lableSelected.contains(lable));
        }
        if (mOnClickListener != null) {
            // Called on every tap, checked or not, with the full label including any #id part.
            mOnClickListener.onClick(lable);
        }
    }

    private void refreshViews() {
        List<String> shown = shownLables();
        // Child i shows shown label i because setLables adds views in that order; the bound on
        // both sizes stops the loop at the shorter of the two.
        for (int i = 0; i < getChildCount() && i < shown.size(); i++) {
            setItemSelected(getChildAt(i), lableSelected.contains(shown.get(i)));
        }
    }

    /**
     * Whether a label already shown is skipped when added again.
     */
    protected boolean isDistinct() {
        return true;
    }

    /**
     * Builds the view for one label; subclasses may show something other than text.
     */
    protected View createItem(String lable) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(12), dp(5), dp(12), dp(5));
        tv.setSingleLine(true);
        // Only the text before the first '#' is shown: "Red#12" shows "Red", while the stored and
        // reported label stays "Red#12".
        tv.setText(lable.contains("#") ? lable.substring(0, lable.indexOf('#')) : lable);
        return tv;
    }

    protected void setItemSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof TextView) {
            // A new drawable is made on each call, always with a 1 px accent stroke, and filled
            // with the accent colour only when selected.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(15));
            shape.setStroke(1, Color.parseColor("#FF4C2C"));
            shape.setColor(selected ? Color.parseColor("#FF4C2C") : Color.TRANSPARENT);
            view.setBackground(shape);
            ((TextView) view).setTextColor(selected ? Color.WHITE : Color.parseColor("#636363"));
        }
    }

    protected int dp(float value) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 8 dp at density 2.75 gives
        // 22.5, which becomes 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no wrapping; otherwise children may use at most the content
        // width.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // Tags added without params get WRAP_CONTENT from generateDefaultLayoutParams, so they
            // are measured with childWidthSpec.
            child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : childWidthSpec,
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test places a tag wider than the row on the current empty row instead of
            // starting another one.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + rowSpace;
                rowHeight = 0;
            }
            x += w;
            // usedWidth is taken before the gap is added, so trailing spacing isn't counted.
            // Widths 120, 120 and 80 with a gap of 16 in 300 px give rows 120+16+120 and 80, with
            // usedWidth 256.
            usedWidth = Math.max(usedWidth, x);
            x += leftAndRightSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the rows plus the gaps between them, with no gap after the last row.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, offset by the padding, so the rows laid out match the
            // measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + rowSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + leftAndRightSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnClickListener {
        void onClick(String content);
    }
}
