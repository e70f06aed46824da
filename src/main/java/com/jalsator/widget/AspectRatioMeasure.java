/*
 * Fixes a measure spec's free side from its fixed side through a width/height ratio, writing into
 * the given Size in place. The ratio applies to the content area, so padding is taken off before
 * the conversion and added back after.
 */
package com.jalsator.widget;

import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.jalsator.data.Size;

/**
 * Rewrites a pair of measure specs so that the view keeps its aspect ratio (width / height).
 */
public class AspectRatioMeasure {

	private AspectRatioMeasure() {

	}

	public static void updateMeasureSpec(Size p_spec, float p_aspectRatio, ViewGroup.LayoutParams p_params, int p_horizontalPadding, int p_verticalPadding) {
		// A ratio of zero or less leaves both specs untouched and also avoids dividing by zero
		// below.
		if (p_aspectRatio <= 0)
			return;

		// Layout params of 0 or more are a concrete size; MATCH_PARENT and WRAP_CONTENT are
		// negative and do not fix a side.
		boolean widthFixed = MeasureSpec.getMode(p_spec.width) == MeasureSpec.EXACTLY || (p_params != null && p_params.width >= 0);
		boolean heightFixed = MeasureSpec.getMode(p_spec.height) == MeasureSpec.EXACTLY || (p_params != null && p_params.height >= 0);

		// Example: ratio 1.5, exact width 320, paddings 20 and 10: content 300, height round(300 /
		// 1.5) + 10 = 210 as EXACTLY. When both or neither side is fixed, nothing changes.
		if (widthFixed && !heightFixed) {
			int width = MeasureSpec.getSize(p_spec.width) - p_horizontalPadding;
			int height = Math.round(width / p_aspectRatio) + p_verticalPadding;
			p_spec.height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else if (heightFixed && !widthFixed) {
			int height = MeasureSpec.getSize(p_spec.height) - p_verticalPadding;
			int width = Math.round(height * p_aspectRatio) + p_horizontalPadding;
			p_spec.width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
	}
}
