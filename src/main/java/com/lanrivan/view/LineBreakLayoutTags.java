/*
 * Shows a list of string labels as tappable tags that wrap onto new rows. setLables trims the
 * labels to maxSize and passes them through MyUtils.deWeight, then rebuilds one inflated TextView
 * per label, styles it and attaches a click handler. Selection state (lableSelected, lastView,
 * lastLable) is shared between that rebuild and the click handlers: multi-select toggling when
 * isCanChecked is true, one tag at a time otherwise. The other setters only store fields, so they
 * must be called before setLables to take effect. onMeasure counts rows with the same fit rule
 * onLayout uses to place the tags.
 */
package com.lanrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.R;
import com.lanrivan.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class LineBreakLayoutTags extends ViewGroup {
    private static final String TAG = "LineBreakLayout";

    /**
     * Horizontal gap in pixels after each tag, from attribute index 0 with a 10 px default;
     * measuring and layout both use it to decide where a row wraps.
     */
    private int LEFT_RIGHT_SPACE;
    private int ROW_SPACE;

    /**
     * After a replacing setLables this can be the caller's own ArrayList rather than a copy, or
     * null when null was passed.
     */
    private ArrayList<String> lables;
    /**
     * 0 means no cap on stored labels.
     */
    private int maxSize = 0;
    private int lineSize = 0;
    /**
     * Checked only in multi-select mode; with 0, every attempt to select shows the limit toast.
     */
    private int maxSelectSize = 0;
    /**
     * Shared by the rebuild in setLables and every click handler; getSelectedLables hands out this
     * same list.
     */
    private ArrayList<String> lableSelected = new ArrayList<>();
    private int selectorColor;
    private int selectorBackground;

    private int itemView;
    /**
     * Index into the labels, counted after deWeight has run; -1 selects nothing.
     */
    private int selectPos = -1;
    private boolean isCanChecked = false;
    private boolean isCanClick = true;

    /**
     * In single-select mode, the next click uses these to unstyle the previous tag and remove its
     * label.
     */
    private TextView lastView;
    private String lastLable;

    private OnClickListener mOnClickListener;

    public void setMaxSize(int maxSize){
        this.maxSize = maxSize;
    }
    public void setLineSize(int lineSize){
        this.lineSize = lineSize;
    }
    public void setMaxSelectSize(int maxSelectSize){
        this.maxSelectSize = maxSelectSize;
    }
    public void setLableSelected(int selectPos){
        this.selectPos = selectPos;
    }

    public ArrayList<String> getLables() {
        return lables == null ? new ArrayList<String>() : lables;
    }

    /**
     * Every child is rebuilt from the whole stored list, not only the new labels, so styling and
     * handlers are recreated on each call. A null list with isAdd false clears the views and
     * leaves the field null.
     */
    public void setLables(List<String> lables, boolean isAdd) {
        if (this.lables == null) {
            this.lables = new ArrayList<>();
        }

        // Only runs when maxSize is positive. Labels past maxSize, counting the stored ones when
        // appending, are left out.
        if (maxSize > 0) {
            // Example: maxSize 5, with 3 labels stored and isAdd true, gives room 2, so a list of
            // 4 is cut to its first 2; when replacing, room is the full 5.
            int room = Math.max(0, maxSize - (isAdd ? this.lables.size() : 0));
            if (lables != null && lables.size() > room) {
                lables = lables.subList(0, room);
            }
        }
        if (isAdd) {
            this.lables.addAll(lables);
        } else {
            this.lables.clear();
            this.lables = lables == null || lables instanceof ArrayList ? (ArrayList<String>) lables : new ArrayList<>(lables);
        }

        if (this.lables != null && this.lables.size() > 0) {
            this.removeAllViews();
            this.lables = MyUtils.deWeight(this.lables);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < this.lables.size(); i++) {
                final String lable = this.lables.get(i);
                View view = inflater.inflate(R.layout.item_lable, null);
                final TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setTextSize(13f);
                tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", ""));
                tv.setTextColor(Color.parseColor("#636363"));

                if (lineSize > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    // With lineSize 3, each tag gets a third of the screen width less 30 dp, and a
                    // height of 40 dp.
                    layoutParams.width = MyUtils.getScreenWidth(getContext()) /lineSize - MyUtils.dp2px(getContext(),lineSize * 10);
                    layoutParams.height = MyUtils.dp2px(getContext(),40);
                    view.setLayoutParams(layoutParams);
                }

                // Only the displayed text changes; the full label is what gets stored, selected
                // and reported to the listener.
                if(lable.contains("#")){
                    tv.setText(MyUtils.getString(lable,"#",0));
                }else{
                    tv.setText(lable);
                }
                if (isCanChecked) {
                    if(lableSelected.contains(lable)){
                        // A label that was already selected keeps its selected style only when
                        // maxSelectSize is nonzero and the selection does not exceed it.
                        if(maxSelectSize == 0 || lableSelected.size() > maxSelectSize){
                            Toast.makeText(getContext(),"最多只能选择" + maxSelectSize + "个",Toast.LENGTH_SHORT).show();
                        }else{
                            tv.setSelected(true);
                            tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", "#FF4C2C"));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }else {
                        tv.setSelected(false);
                        tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", ""));
                        tv.setTextColor(Color.parseColor("#636363"));
                    }
                }
                // The preset tag also becomes lastView and lastLable, so the first click in
                // single-select mode clears it.
                if(selectPos > -1){
                    if(i == selectPos){
                        tv.setSelected(true);
                            tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", "#FF4C2C"));
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            if (!lableSelected.contains(lable)) {
                                lableSelected.add(lable);
                            }
                            tv.setSelected(true);
                        lastView = tv;
                        lastLable =lable;
                    }
                }
                if(isCanClick){
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isCanChecked) {
                                tv.setSelected(!tv.isSelected());
                                if (tv.isSelected()) {
                                    // The count is checked before adding: with maxSelectSize 2 and
                                    // two tags selected, a third tap shows the toast and its label
                                    // is not added.
                                    if(maxSelectSize == 0 || lableSelected.size() >= maxSelectSize){
                                        Toast.makeText(getContext(),"最多只能选择" + maxSelectSize + "个",Toast.LENGTH_SHORT).show();
                                    }else{
                                        tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", "#FF4C2C"));
                                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                                        lableSelected.add(lable);
                                    }
                                } else {

                                    // Deselecting restyles the clicked tv and drops its label.
                                    tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", ""));
                                    tv.setTextColor(Color.parseColor("#636363"));

                                    tv.setSelected(false);
                                    lableSelected.remove(lable);
                                }

                            } else {
                                // Tapping the selected tag again unstyles it, removes its label
                                // and then reselects it, so it stays selected exactly once.
                                if(lastView !=null){
                                    lastView.setBackground(MyUtils.getShape(30,  "#FF4C2C", ""));
                                    lastView.setTextColor(Color.parseColor("#636363"));

                                    lastView.setSelected(false);
                                    lableSelected.remove(lastLable);
                                }
                                tv.setBackground(MyUtils.getShape(30,  "#FF4C2C", "#FF4C2C"));
                                tv.setTextColor(Color.parseColor("#FFFFFF"));

                                lastView = tv;
                                lastLable =lable;
                                tv.setSelected(true);
                                lableSelected.add(lable);
                            }
                            // Runs for every click in both modes, including taps refused by the
                            // limit.
                            if (mOnClickListener != null) {
                                mOnClickListener.onClick(lable,finalI);
                            }
                        }
                    });
                }

                // addView throws if the view already has a parent, so any parent is detached
                // first.
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                this.addView(view);
            }

        } else if(!isAdd){
            // An empty append leaves the current children as they are.
            this.removeAllViews();
        }
    }

    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
    }

    public void setSelectorBackground(int selectorBackground) {
        this.selectorBackground = selectorBackground;
    }

    public void setItemView(int itemView) {
        this.itemView = itemView;
    }

    public void setCanChecked(boolean isCanChecked) {
        this.isCanChecked = isCanChecked;
    }
    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }


    public interface OnClickListener{
        void onClick(String tvLable,int position);
    }


    public LineBreakLayoutTags(Context context) {
        this(context, null);
    }

    public LineBreakLayoutTags(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayoutTags(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled once both gaps are read.
        TypedArray t = context.obtainStyledAttributes(attrs,R.styleable.LineBreakLayout);
        LEFT_RIGHT_SPACE = t.getDimensionPixelSize(0, 10);
        ROW_SPACE = t.getDimensionPixelSize(1, 10);
        t.recycle();
        Log.v(TAG, "ROW_SPACE=" + ROW_SPACE + "   LEFT_RIGHT_SPACE="
                + LEFT_RIGHT_SPACE);
    }

    public ArrayList<String> getSelectedLables(){
        // Returns the live list, so changes made by the caller alter the selection this view
        // tracks.
        return lableSelected;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row count below needs the children's measured widths, so they are measured first.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int rows = 1;
        int remainingWidth = sizeWidth;

        // An EXACTLY height is kept as given. The width is always the spec size, whatever its
        // mode.
        if (modeHeight != MeasureSpec.EXACTLY) {
            int cCount = getChildCount();
            if (cCount <= 0) {
                sizeHeight = 0;
            } else {

                // Example with width 300, a gap of 10 and three 120 px tags: 300 fits 130, leaving
                // 170; 170 fits 130, leaving 40; 40 does not fit, so rows becomes 2 with 170 left.
                for (int i = 0; i < cCount; i++) {
                    View view = getChildAt(i);
                    int wholeWidth = view.getMeasuredWidth();
                    Log.v(TAG, "标签宽度:" + wholeWidth + " 行数：" + rows
                            + "  剩余宽度：" + remainingWidth);
                    // A tag that does not fit the remaining width with its trailing gap starts a
                    // new row. Its width plus the gap is taken from a fresh row.
                    if (remainingWidth < wholeWidth + LEFT_RIGHT_SPACE) {
                        rows++;
                        remainingWidth = sizeWidth - wholeWidth;
                    } else {
                        remainingWidth = remainingWidth - wholeWidth;
                    }
                    remainingWidth = remainingWidth - LEFT_RIGHT_SPACE;
                }

                // Each row is assumed as tall as the first child: 40 px tags with ROW_SPACE 10
                // over 2 rows give 90.
                sizeHeight = getChildAt(0).getMeasuredHeight() * rows
                        + ROW_SPACE * (rows - 1);
                Log.v(TAG, "总高度:" + sizeHeight + " 行数：" + rows + "  标签高度："
                        + getChildAt(0).getMeasuredHeight());
            }
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A tag fits when its right edge is at most the width minus the gap, the same rule as
        // onMeasure, so rows match the measured height.
        int resideWidth = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int curWidth = child.getMeasuredWidth();
            int curHeight = child.getMeasuredHeight();
            int curRight = resideWidth + curWidth;
            int curBottom = rows * (curHeight + ROW_SPACE) + curHeight;

            // wrap to a new row when the tag no longer fits
            if (curRight > (r - l) - LEFT_RIGHT_SPACE) {
                rows++;
                curBottom = rows * (curHeight + ROW_SPACE) + curHeight;
                // Example with width 300 and a gap of 10: tags take 0..120 and 130..250, and the
                // third would end at 380, past 290, so it starts at 0 on row 1.
                curRight = curWidth;
            }
            int curLeft = curRight - curWidth;
            int curTop = curBottom - curHeight;

            Log.d(TAG, "left = " + (curLeft) + " top = " + (curTop)
                    + " right = " + (curRight) + " botom = "
                    + (curBottom));
            child.layout(curLeft, curTop, curRight, curBottom);

            resideWidth = curRight + LEFT_RIGHT_SPACE;
        }
    }
}
