/*
 * Lets the user pick a birth date on three wheels: year 1400–2400, month 1–12 and day 1–31. The
 * starting date comes from a UserInfo passed in the intent under CommonData.BIRTHDAY_KEY, or from
 * a default. Each wheel change writes into the shared m_userInfo and redraws the date text.
 * Leaving through the back image or the back key returns year, month and day as result extras with
 * RESULT_OK. Resume and pause are reported to Umeng analytics.
 */
package com.zenretra.personalitytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenretra.data.CommonData;
import com.zenretra.data.UserInfo;
import com.zenretra.util.ActivityList;
import com.zenretra.wheelview.NumericWheelAdapter;
import com.zenretra.wheelview.OnWheelChangedListener;
import com.zenretra.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

/**
 * 生日输入界面
 * 
 *
 */
public class DataInputActivity extends Activity{
    
	
    /** 找到滚轮对象 */
    private WheelView wvYear , wvMonth , wvDay;
    /**
     * tvTitleMain is only used as the View argument when the back key triggers OnImgBackClick;
     * tvDate shows the chosen date.
     */
    private TextView tvTitleMain , tvDate;

    /**
     * Holds the date being edited. initData sets it and all three wheel listeners write into it,
     * so it must exist before any wheel reports a change.
     */
    UserInfo m_userInfo;
    
    /**
     * 找对滚轮的监听，增加更新结果的功能 
     */
    OnWheelChangedListener onYearChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
            // Maps the wheel index to a year: index 0 is 1400, so index 588 stores 1988. This
            // matches the offset that initData subtracts.
            m_userInfo.m_Year = newValue  + 1400;
            SetResultShow();
        }
    };
    OnWheelChangedListener onMonthChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
        	// Indices are zero-based, so index 7 stores month 8.
        	m_userInfo.m_Month = newValue + 1;
            SetResultShow();
        }
    };
    OnWheelChangedListener onDayChangedListener = new OnWheelChangedListener()
    {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue)
        {
        	// Uses the same shift as months, so index 30 is day 31.
        	m_userInfo.m_Day = newValue + 1;
            SetResultShow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdateinput);
        // The views must be found before initData uses the wheels and tvDate. The listeners are
        // attached only after initData has set m_userInfo, which they write into.
        initViews();
        initData();
        wvYear.addChangingListener(onYearChangedListener);
        wvMonth.addChangingListener(onMonthChangedListener);
        wvDay.addChangingListener(onDayChangedListener);
        // 添加Activity到堆栈
		ActivityList.activityListAll.add(this);
        
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
    	tvTitleMain = (TextView) findViewById(R.id.tv_title_main);
    	tvDate = (TextView) findViewById(R.id.tv_data);
        wvYear = (WheelView) findViewById(R.id.wv_data);
        wvMonth = (WheelView) findViewById(R.id.wv_data2);
        wvDay = (WheelView) findViewById(R.id.wv_data3);
        wvYear.TEXT_SIZE = 32;
        wvMonth.TEXT_SIZE = wvYear.TEXT_SIZE;
        wvDay.TEXT_SIZE = wvYear.TEXT_SIZE;
    }

    /**
     * 初始化滚轮
     */
    private void initData()
    {
        
        // Reads the UserInfo sent by the caller. When none was sent, a fixed default is built so
        // the wheels still have a position.
        m_userInfo = (UserInfo)getIntent().getSerializableExtra(CommonData.BIRTHDAY_KEY);
        if(m_userInfo == null)
        	m_userInfo = new UserInfo("Alice",2,1988,8,8);
        wvYear.setAdapter(new NumericWheelAdapter(1400, 2400));
        // Turns stored values back into wheel indices using the inverse of the listener offsets,
        // for example year 1988 to index 588.
        wvYear.setCurrentItem(m_userInfo.m_Year - 1400);
		wvYear.setCyclic(true);
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMonth.setCurrentItem(m_userInfo.m_Month - 1);
        wvDay.setCyclic(true);
		// Days run from 1 to 31 for every month, and the listener stores whatever day is picked.
		wvDay.setAdapter(new NumericWheelAdapter(1, 31));
		wvDay.setCurrentItem(m_userInfo.m_Day - 1);
		wvDay.setCyclic(true);
        SetResultShow();
    }
    
    private void SetResultShow()
    {
    	// Joins each number with its localized unit string, for example 1988, the year unit, 8,
    	// the month unit, 8, the day unit. The numbers are not zero-padded.
    	String strYear =getResources().getString(R.string.year);
    	String strMonth =getResources().getString(R.string.month);
    	String strDay =getResources().getString(R.string.day);
    	tvDate.setText(m_userInfo.m_Year+strYear+m_userInfo.m_Month+strMonth+m_userInfo.m_Day+strDay);
    }

    /**
     * 返回
     * 
     * @param back
     */
    public void OnImgBackClick(View back)
    {
        // Returns the date as three int extras keyed year, month and day, then finishes with a
        // slide-right transition. The View argument is never read.
        Intent data = new Intent();
        Bundle bundle = new Bundle();  
        bundle.putInt("year", m_userInfo.m_Year);  
        bundle.putInt("month", m_userInfo.m_Month);
        bundle.putInt("day", m_userInfo.m_Day);  
        data.putExtras(bundle);  
        this.setResult(RESULT_OK, data);  
        this.finish(); 
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first hands the date back through OnImgBackClick, then the default key
        // handling still runs.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            OnImgBackClick(tvTitleMain);
        return super.onKeyDown(keyCode, event);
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
