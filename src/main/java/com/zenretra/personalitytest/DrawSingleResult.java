/*
 * Shows one nine-cell chart and explains whatever part the user taps. It uses the same hint codes
 * and text resources as the two-person screen, but reads counts from this single view. onCreate
 * inflates the layout with the hosting activity's context, sets the chart's text size, refreshes
 * the chart and turns on touch. A tap reads GetHintPosition and calls ShowInfo, which writes the
 * chosen text in white. Resume and pause are reported to Umeng.
 */
package com.zenretra.personalitytest;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenretra.result.NineView;
import com.zenretra.util.ActivityList;
import com.umeng.analytics.MobclickAgent;

/**
 * 单体型九空间的推算结果
 * 
 *
 */
public class DrawSingleResult extends Activity {

	/**
	 * tv_show holds the explanation for the last tap; nineView is both the chart that is tapped
	 * and the source of the counts.
	 */
	TextView tv_show;
	NineView nineView;
	

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Inflation uses the context of the hosting activity from getParent(), so this screen
		// expects to run inside another activity.
		View view = LayoutInflater.from(getParent()).inflate(R.layout.m_single_result_draw, null);
		setContentView(view);

		tv_show = (TextView) findViewById(R.id.tv_show);
		nineView = (NineView) findViewById(R.id.nineDraw);
		// The text size of 28 is assigned directly to the view's field before reFresh is called.
		nineView.textSize=28;
		nineView.reFresh();
		nineView.setNumActiveTonch(true);

		nineView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hint code of the tapped chart decides which text is shown.
				int id = nineView.GetHintPosition();
				ShowInfo(id);

			}
		});
		ActivityList.activityListAll.add(this);
	}

	/**
	 * Codes 1 to 9 select a single cell with count nineView.eachNums[code - 1]. The other listed
	 * codes each select a fixed text or a two-way variant, and any unlisted code shows draw_tips.
	 */
	protected void ShowInfo(int hintPos) {
		String info;
		switch (hintPos) {
		case 789:
			info = getString(R.string.lianxian789);
			break;
		case 456:
			info = getString(R.string.lianxian456);
			break;
		case 159:
			info = getString(R.string.lianxian159);
			break;
		case 357:
			info = getString(R.string.lianxian357);
			break;
		case 147:
			// The 147 text switches on cell 9: eachNums[8] above 0 picks variant 1, otherwise
			// variant 2.
			if (nineView.eachNums[8] > 0)
				info = getString(R.string.lianxian147_1);
			else
				info = getString(R.string.lianxian147_2);
			break;
		case 258:
			// For 258 the deciding cell is 7, read from eachNums[6].
			if (nineView.eachNums[6] > 0)
				info = getString(R.string.lianxian258_1);
			else
				info = getString(R.string.lianxian258_2);
			break;
		case 369:
			info = getString(R.string.lianxian369);
			break;
		case 48:
			info = getString(R.string.lianxian48);
			break;
		case 68:
			info = getString(R.string.lianxian68);
			break;
		case 26:
			// The 26 text also switches on whether cell 9 has a count above 0.
			if (nineView.eachNums[8] > 0)
				info = getString(R.string.lianxian26_1);
			else
				info = getString(R.string.lianxian26_2);
			break;
		case 24:
			info = getString(R.string.lianxian24);
			break;
		case 123:
			info = getString(R.string.lianxian123);
			break;
		case 1:
			// The bands are the same for every cell. For example, a count of 5 in cell 1 shows
			// duo1s, 3 or 4 shows duo1, 0 shows wu1, and 1 or 2 shows have1.
			if (nineView.eachNums[0] > 4)
				info = getString(R.string.duo1s);
			else if (nineView.eachNums[0] > 2)
				info = getString(R.string.duo1);
			else if (nineView.eachNums[0] == 0)
				info = getString(R.string.wu1);
			else
				info = getString(R.string.have1);
			break;
		case 2:
			if (nineView.eachNums[1] > 4)
				info = getString(R.string.duo2s);
			else if (nineView.eachNums[1] > 2)
				info = getString(R.string.duo2);
			else if (nineView.eachNums[1] == 0)
				info = getString(R.string.wu2);
			else
				info = getString(R.string.have2);
			break;

		case 3:
			if (nineView.eachNums[2] > 4)
				info = getString(R.string.duo3s);
			else if (nineView.eachNums[2] > 2)
				info = getString(R.string.duo3);
			else if (nineView.eachNums[2] == 0)
				info = getString(R.string.wu3);
			else
				info = getString(R.string.have3);
			break;

		case 4:
			if (nineView.eachNums[3] > 4)
				info = getString(R.string.duo4s);
			else if (nineView.eachNums[3] > 2)
				info = getString(R.string.duo4);
			else if (nineView.eachNums[3] == 0)
				info = getString(R.string.wu4);
			else
				info = getString(R.string.have4);
			break;

		case 5:
			if (nineView.eachNums[4] > 4)
				info = getString(R.string.duo5s);
			else if (nineView.eachNums[4] > 2)
				info = getString(R.string.duo5);
			else if (nineView.eachNums[4] == 0)
				info = getString(R.string.wu5);
			else
				info = getString(R.string.have5);
			break;

		case 6:
			if (nineView.eachNums[5] > 4)
				info = getString(R.string.duo6s);
			else if (nineView.eachNums[5] > 2)
				info = getString(R.string.duo6);
			else if (nineView.eachNums[5] == 0)
				info = getString(R.string.wu6);
			else
				info = getString(R.string.have6);
			break;

		case 7:
			if (nineView.eachNums[6] > 4)
				info = getString(R.string.duo7s);
			else if (nineView.eachNums[6] > 2)
				info = getString(R.string.duo7);
			else if (nineView.eachNums[6] == 0)
				info = getString(R.string.wu7);
			else
				info = getString(R.string.have7);
			break;

		case 8:
			if (nineView.eachNums[7] > 4)
				info = getString(R.string.duo8s);
			else if (nineView.eachNums[7] > 2)
				info = getString(R.string.duo8);
			else if (nineView.eachNums[7] == 0)
				info = getString(R.string.wu8);
			else
				info = getString(R.string.have8);
			break;

		case 9:
			if (nineView.eachNums[8] > 4)
				info = getString(R.string.duo9s);
			else if (nineView.eachNums[8] > 2)
				info = getString(R.string.duo9);
			else if (nineView.eachNums[8] == 0)
				info = getString(R.string.wu9);
			else
				info = getString(R.string.have9);

			break;
		default:
			// Any code not listed above falls back to the tips text.
			info = getString(R.string.draw_tips);
			break;
		}

		tv_show.setText(info);
		// The text is always white here, including the tips text.
		tv_show.setTextColor(Color.WHITE);
	}
	
	/* (non-Javadoc)
	 * @see com.umeng.analytics.MobclickAgent#onResume(Context)
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	/* (non-Javadoc)
	 * @see com.umeng.analytics.MobclickAgent#onPause(Context)
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
