/*
 * Draws an asset breakdown as a ring chart. The slices come from three amounts (red, yellow and
 * black), and totalAmount decides whether a placeholder background is shown. createView attaches
 * this fragment as the click listener of three layouts and returns rootView. onClick only forwards
 * the event to the VdsAgent hook.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class AllAssetsFragment extends BaseFragment implements View.OnClickListener {

	private PieChartView pieChart;
	private PieChartData pieData;
	/**
	 * Stored as doubles and narrowed to float when the slices are built.
	 */
	private double totalAmount, blackAmount, yellowAmount, redAmount;
	private View rootView;
	private TextView labelOne, labelTwo, labelThree, labelFour;
	private LinearLayout layoutOne, layoutTwo, layoutThree;

	@Override
	protected String getTitle() {
		return "总资产";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		layoutThree.setOnClickListener(this);
		layoutOne.setOnClickListener(this);
		layoutTwo.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void onViewCreated(View view) {
		super.onViewCreated(view);

		double amountSum = redAmount + blackAmount + yellowAmount;
		// When the total is zero or negative, the launcher drawable is set as the chart background
		// behind the slices.
		if (totalAmount <= 0) {
			pieChart.setBackgroundResource(R.drawable.ic_launcher);
		}
		List<SliceValue> values = new ArrayList<SliceValue>();
		// The slices are added in red, yellow, black order, and each takes its share of the sum.
		// For example, amounts of 100, 50 and 50 give half, a quarter and a quarter of the ring.
		SliceValue sliceValue_1 = new SliceValue((float) redAmount, context.getResources().getColor(R.color.red));
		values.add(sliceValue_1);
		SliceValue sliceValue_2 = new SliceValue((float) yellowAmount, context.getResources().getColor(R.color.yellow_rate));
		values.add(sliceValue_2);
		SliceValue sliceValue_3 = new SliceValue((float) blackAmount, context.getResources().getColor(R.color.black));
		values.add(sliceValue_3);
		pieData = new PieChartData(values);
		pieChart.setChartRotation(0, false);
		pieData.setHasLabels(false);
		pieData.setHasLabelsOutside(false);
		pieData.setHasCenterCircle(true);
		// A centre circle at 0.8 scale leaves a hole 80% of the chart's diameter, so the pie draws
		// as a thin ring.
		pieData.setCenterCircleScale(0.8f);
		pieChart.setPieChartData(pieData);
		// Touch selection and rotation are turned off.
		pieChart.setInteractive(false);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}
