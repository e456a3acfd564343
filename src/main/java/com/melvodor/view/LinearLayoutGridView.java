/*
 * Builds a vertical stack of horizontal rows of course-category cells, either text chips (type 0)
 * or icon-and-caption cells (other types). setImageUrls stores the list, fragment and type, then
 * rebuilds. onMeasure records the laid-out width and rebuilds whenever it changes, because cell
 * sizes come from that width. Until then only an empty placeholder is shown. Tapping a cell
 * notifies the fragment, makes that item the only one with status 1, and rebuilds so the highlight
 * moves.
 */
package com.melvodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.fragment.zhinan.ZhinanCourseHomeFragment;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.util.ImageUtils;

import java.util.Iterator;
import java.util.List;

public class LinearLayoutGridView extends LinearLayout{
	//value = 0 为图片
	//value = 1 为图片下有文字
	private List<CourseCategory> content;
	/**
	 * Receives gvClickItem from cell taps, so it must be set before any cell can be clicked.
	 */
	private ZhinanCourseHomeFragment frag;
	private static final String TAG = "fucking error";
	/**
	 * Serves both as each cell's right margin and as the top padding of every row after the first.
	 */
	private int iamgePadding = dip2px(getContext(),4f);
	/**
	 * This instance's last non-zero measured width.
	 */
	private int ITEM_MAX_WIDTH = 0;
	/**
	 * 0 selects text-chip cells; any other value selects icon-and-caption cells, and 1 also makes
	 * them taller.
	 */
	private int type;
	public static final int MAX_ROW_NO = 4;
	/**
	 * Static, so a change applies to every instance; rows get ROW_NO cells while fillers are
	 * counted against MAX_ROW_NO.
	 */
	public static int ROW_NO = MAX_ROW_NO;

	public LinearLayoutGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutGridView(Context context) {
		super(context);
	}

	/**
	 * A null or empty list throws NullPointerException; otherwise the cells are rebuilt at once.
	 */
	public void setImageUrls(List<CourseCategory> content, ZhinanCourseHomeFragment frag, int type){
		if (content == null || content.size() == 0){
			throw new NullPointerException("r u kidding?");
		}
		this.content = content;
		this.frag = frag;
		this.type = type;
		initImageView();
	}

	private void initImageView() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.removeAllViews();
			// Without a measured width no cell size can be computed, so a blank view stands in
			// until onMeasure rebuilds.
			if (ITEM_MAX_WIDTH == 0) {
				addView(new View(getContext()));
				Log.e(TAG, "no view");
			} else {
				int listSize = content.size();
				// Ceiling division: 10 items with ROW_NO 4 give 2 + 1 = 3 rows.
				int rowCount = listSize / ROW_NO + (listSize % ROW_NO > 0 ? 1 : 0);
				for (int i = 0; i < rowCount; i++) {
					LinearLayout layout = new LinearLayout(getContext());
					layout.setOrientation(LinearLayout.HORIZONTAL);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 0, 10, 0);
					layout.setLayoutParams(params);
					if (i != 0) {
						layout.setPadding(0, iamgePadding, 0, 0);
					}
					int columnCount;
					// Only the last row can be short, and only when a remainder exists: 10 items
					// give rows of 4, 4 and 2.
					if (listSize % ROW_NO == 0) {
						columnCount = ROW_NO;
					} else if (i != rowCount-1) {
						columnCount = ROW_NO;
					} else {
						columnCount = listSize % ROW_NO;
					}
					layout.setGravity(Gravity.CENTER_HORIZONTAL);
					addView(layout);
					// number of invisible placeholders that fill up the last row
					int remain = 0;
					// In the 10-item case remain is 4 - 2 = 2, so two invisible fillers keep the
					// last row's cells aligned with the rows above.
					if (i == rowCount - 1){
							if (columnCount != MAX_ROW_NO){
								remain = MAX_ROW_NO - columnCount;
							}
					}
					int columnTotal = ROW_NO;
					int index = i * ROW_NO;
					// Every row gets ROW_NO cells; index is the list position of the row's first
					// cell and is passed on as check.
					for (int column = 0; column < columnTotal; column++) {
						int position = column + index;
						if (type == 0) {
							layout.addView(createImageView(position, remain, index));
						} else
						{
							layout.addView(createLinearLayout(position, remain, index));
						}
					}
				}
			}
	}

	private LinearLayout.LayoutParams createOneImageParams() {
		return new LinearLayout.LayoutParams(ITEM_MAX_WIDTH * 2 / 4,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * With width 1000 and padding 20 a cell is 196 wide, and 250 high for type 1 or 200 otherwise,
	 * so four cells plus margins fit.
	 */
	private LinearLayout.LayoutParams createMutilImageParams() {
		if (type == 1){
			return new LinearLayout.LayoutParams((ITEM_MAX_WIDTH - iamgePadding) / 5,
				ITEM_MAX_WIDTH / 4);
		} else
		{
			return new LinearLayout.LayoutParams((ITEM_MAX_WIDTH - iamgePadding) / 5,
					ITEM_MAX_WIDTH / 5);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is captured from each pass that reports a new positive width, and cells built
		// before it are built again.
		int w = measureWidth(widthMeasureSpec);// The father container
												// measure and assign
												// width;
		if (w > 0 && w != ITEM_MAX_WIDTH) {
			ITEM_MAX_WIDTH = w;
			if (content != null) initImageView();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Only an EXACTLY spec gives a positive result; AT_MOST yields min(0, size), which is 0, and
	 * UNSPECIFIED stays 0.
	 */
	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);// 得到模式
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);// 得到尺寸

		switch (widthMode) {
		case MeasureSpec.EXACTLY:// 明确指定了
			result = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(result, widthSize);
			break;
		}
		return result;
	}

	private TextView createImageView(int index, int remain, int check) {
		if (content == null || content.size() == 0)
			return null;
		TextView currentIv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.auto_tv, null);;
		currentIv.setBackgroundResource(R.drawable.sl_circle);
		// index - check is the column within the row, and only columns below ROW_NO - remain read
		// the list, so fillers never index past its end.
		if (index - check < ROW_NO - remain) {
			String txt = content.get(index).getName();
			currentIv.setText(txt);
			if (content.get(index).getStatus() == 0){
				currentIv.setBackgroundResource(R.drawable.sl_circle);
			} else
			{
				currentIv.setBackgroundResource(R.drawable.ic_circle_pressed);
			}
		}
		LinearLayout.LayoutParams params = createMutilImageParams();
		params.setMargins(0, 0, iamgePadding, 0);
		params.gravity = Gravity.NO_GRAVITY;
		currentIv.setLayoutParams(params);
		currentIv.setVisibility(View.VISIBLE);
		if (index - check >= ROW_NO - remain) {
			currentIv.setVisibility(View.INVISIBLE);
		}
		// The fragment sees the tap before statuses are reset; the full rebuild then redraws every
		// background for the new selection.
		currentIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frag.gvClickItem(index, content.get(index));
				for (CourseCategory item : content) {
					item.setStatus(0);
				};
				content.get(index).setStatus(1);
				initImageView();
			}
		});
		return currentIv;
	}

	/**
	 * Follows the same column, filler and selection rules as createImageView, but loads the logo
	 * and marks selection by caption colour.
	 */
	private LinearLayout createLinearLayout(int index, int remain, int check) {
		if (content == null || content.size() == 0)
			return null;
		LinearLayout currentIv = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.auto_tv2, null);
		ImageView iconIv = (ImageView) currentIv.findViewById(R.id.id_iv_icon);
		TextView tvName = (TextView) currentIv.findViewById(R.id.id_tv_name);

		if (index - check < ROW_NO - remain) {
			ImageUtils.load(iconIv,content.get(index).getLogo());
			String txt = content.get(index).getName();
			tvName.setText(txt);
			if (content.get(index).getStatus() == 0){
				tvName.setTextColor(getResources().getColor(R.color.cl_common_text_grey_2));
			} else
			{
				tvName.setTextColor(getResources().getColor(R.color.cl_common_text_blue));
			}
		}
		LinearLayout.LayoutParams params = createMutilImageParams();
		params.setMargins(0, 0, iamgePadding, 0);
		params.gravity = Gravity.NO_GRAVITY;
		currentIv.setLayoutParams(params);
		currentIv.setVisibility(View.VISIBLE);
		if (index - check >= ROW_NO - remain) {
			currentIv.setVisibility(View.INVISIBLE);
		}
		currentIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frag.gvClickItem(index, content.get(index));
				for (CourseCategory item : content) {
					item.setStatus(0);
				};
				content.get(index).setStatus(1);
				initImageView();
			}
		});
		return currentIv;
	}

	private int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 10.5f);
	}
}
