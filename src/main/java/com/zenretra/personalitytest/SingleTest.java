/*
 * Collects a name, sex and birthday for a single-person test, then stores the entry and starts a
 * background calculation bound for SuperResult. onCreate seeds the shared m_user with defaults,
 * and InitData overwrites them from intent extras or from a saved history row. The name popup, the
 * birthday screen (request code 1) and the date picker all write into that same m_user.
 * btnLoginOnClick validates the input, resets the tables, saves userId 0, inserts a history row,
 * sends analytics and hands the user to CalcluteTask. The side-menu handlers open other screens
 * and finish this one.
 */
package com.zenretra.personalitytest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zenretra.calclute.CalcluteTask;
import com.zenretra.calclute.Calculation;
import com.zenretra.data.CommonData;
import com.zenretra.data.UserInfo;
import com.zenretra.databaseadapter.CDataBaseAdapter;
import com.zenretra.databaseadapter.CDataBaseHistoryAdapter;
import com.zenretra.slidingmenu.HorzScrollWithListMenu;
import com.zenretra.slidingmenu.MyHorizontalScrollView;
import com.zenretra.util.ActivityList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleTest extends Activity {

    private AdView adView;
	Button m_BtnLogin;
	RadioButton m_RadioBoy, m_RadioGirl;
	RadioGroup m_RadioGroup;
	TextView m_tvName,m_tvBirthDay;

	/**
	 * The one record every input handler writes into; login passes it to storage, statistics and
	 * Calculation.
	 */
	UserInfo m_user;
	
	/**
	 * 百度SDK用到的变量
	 */
	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = null;
	
	boolean menuOut = false;
    Handler handler = new Handler();
    HorzScrollWithListMenu.ClickListenerForScrolling btnListen ;
    View menu;   
    View app;  
    ImageView btnSlide;
    int btnWidth;
    MyHorizontalScrollView scrollView;
    CalcluteTask calcTask=null;
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_single_test);		
		
		// Defaults that remain whenever neither intent extras nor saved history supply a user.
		m_user=new UserInfo("", 1, 1980, 2, 1);
		
		// InitView must run first because InitData writes into the views it looks up. The gender
		// listener is attached only after InitData, so the initial setChecked does not trigger the
		// handler.
		InitView();
		InitData();
		// 菜单：滑动按钮和本界面的菜单项都显示或隐藏它
		menu = findViewById(R.id.menu);
		// The menu view is looked up before the scrolling listener is built, and OnSingleClick
		// later uses that listener to show or hide the menu.
		btnListen = new HorzScrollWithListMenu.ClickListenerForScrolling(menu);
		/*******监听性别单选框*****************/
		m_RadioGroup.setOnCheckedChangeListener(onCheckedGroup);
		
		// 加入程序列表
		ActivityList.activityListAll.add(this);
	}

	
	private void InitView(){
		m_tvName=(TextView) findViewById(R.id.tvName);
		m_tvBirthDay=(TextView) findViewById(R.id.tvBirth);
		m_RadioGroup=(RadioGroup) findViewById(R.id.rgSex);
		m_RadioBoy = (RadioButton) findViewById(R.id.rbrgMale);//男
		m_RadioGirl=(RadioButton) findViewById(R.id.rbrgFemale);//女
		m_BtnLogin=(Button) findViewById(R.id.btnLogin);
		
		/*************设置广告***********************/
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	    adView.setAdSize(AdSize.BANNER);

	    // Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
	    LinearLayout layout = (LinearLayout) findViewById(R.id.linerLayout_bot);
	    // The banner is appended to the bottom layout and takes up space only once an ad loads.
	    layout.addView(adView);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	   
	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	}
	
	private void InitData(){	
		Intent i = this.getIntent();
		// The "success" extra chooses the source: true reads name, sex and date from the intent;
		// false falls back to saved history.
		boolean bSuccess = i.getBooleanExtra("success", false);
		if(bSuccess){
			Bundle b = i.getExtras();
			m_user.SetName(b.getString("name"));
			m_user.SetSex(b.getInt("sex"));
			m_user.SetYear(b.getInt("year"));
			m_user.SetMonth(b.getInt("month"));
			m_user.SetDay(b.getInt("day"));
		}else{
			SharedPreferences sp=getSharedPreferences("single", MODE_PRIVATE);
			// userId is used as a cursor position, not a row key. The default -1 means nothing is
			// saved, so the defaults stay; ResetAndAddUserData always writes 0.
			int userId=sp.getInt("userId", -1);
			if(userId>=0){
				CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(this);
				mDb.open();
				Cursor cur=mDb.fetchAllSingleInfoData();
				// Columns 1 to 5 are read as name, sex, year, month and day. If the position lies
				// past the end, moveToPosition returns false and m_user keeps its defaults.
				if(cur!=null && cur.moveToPosition(userId)){		
					m_user.SetName(cur.getString(1));
					m_user.SetSex(cur.getInt(2));
					m_user.SetYear(cur.getInt(3));
					m_user.SetMonth(cur.getInt(4));
					m_user.SetDay(cur.getInt(5));
				}
				if(cur!=null)
					cur.close();
				mDb.close();
			}
		}
		m_tvName.setText(m_user.GetName());
		m_tvBirthDay.setText(History.GetFormatDate(m_user.GetYear(), m_user.GetMonth(),m_user.GetDay()));
		
		// Any sex value other than 1 checks the female button, for example 2 or 0.
		if(m_user.GetSex()==1)
			m_RadioBoy.setChecked(true);
		else
			m_RadioGirl.setChecked(true);
	}
	
	/**********************性别单选框监听**************************************/
	RadioGroup.OnCheckedChangeListener onCheckedGroup = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked button is mapped to sex 1 for the boy button and 2 for anything else.
			if (checkedId == m_RadioBoy.getId()) {
				m_user.SetSex(1);
			} else {
				m_user.SetSex(2);
			}
		}
	};

	public void rlBirthDayOnClick(View view){
		Bundle b = new Bundle();		
		// The whole m_user goes as a Serializable under CommonData.BIRTHDAY_KEY. The reply arrives
		// in onActivityResult under request code 1.
		b.putSerializable(CommonData.BIRTHDAY_KEY, m_user);
		Intent intent = new Intent(this, DataInputActivity.class);
		intent.putExtras(b);
		startActivityForResult(intent, 1);
	}
	
	public void rlNameOnClick(View view){
		showNameInputDlg(view);
	}
	
	public void btnLoginOnClick(View view){
		// CheckInput may fill in a default name. It returns false, after showing a dialog, when
		// the birthday label is empty.
		if(CheckInput()){
			// Local storage is reset and the history row inserted before the analytics call and
			// before the calculation starts.
			ResetAndAddUserData();
			UpdateDataForStatistics(m_user,this,true );
			
			MobclickAgent.onEvent(this, "singletest");//传入参数：Context实例和事件名称字符串
			
			Calculation m_Calculate=new Calculation(this,m_user);
			Intent intent=new Intent(this,SuperResult.class);
			// testId 1 marks this as the single-person test for the SuperResult intent that
			// CalcluteTask receives.
			intent.putExtra("testId", 1);
			
			/******************耗时任务转到异步进程*******************************************/
			calcTask=new CalcluteTask(this,m_Calculate,intent);
			calcTask.execute();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle b = data.getExtras();
				// If the result carries no extras, the birthday stays as it was.
				if (b != null) {
					m_user.SetYear(b.getInt("year"));
					m_user.SetMonth(b.getInt("month"));
					m_user.SetDay(b.getInt("day"));
					// This path formats the label with UserInfo.GetBirthDay, while InitData uses
					// History.GetFormatDate.
					m_tvBirthDay.setText(m_user.GetBirthDay());
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void showNameInputDlg(View parent) {
		// The popup is screen width minus 40 wide and sits one sixth of the screen height below
		// the top. On a 1080x1920 display that gives width 1040 and a y offset of 320.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View dialogView = layoutInflater.inflate(R.layout.pop_name_edit, null, false);

		dialogView.setBackgroundResource(R.drawable.rounded_corners_view);
		// 创建pop，并设置它的大小、显示等等
        final PopupWindow pw = new PopupWindow(dialogView, screenWidth - 40,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rounded_corners_pop));
        
		final EditText edtUsername = (EditText) dialogView.findViewById(R.id.username_edit);
        Button btnOK = (Button) dialogView.findViewById(R.id.BtnOK);
        
        btnOK.setOnClickListener(new View.OnClickListener() {
             
            public void onClick(View v) {
            	// Any text, including an empty string, is copied to both the label and m_user.
            	// CheckInput later replaces an empty name.
            	String edtNameString=edtUsername.getText().toString();
            	m_tvName.setText(edtNameString);
				m_user.SetName(edtNameString);
                pw.dismiss();        
            }
        });
        /********* 将取消按钮绑定事件 *****************************/
        Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
             
            public void onClick(View v) {  
                pw.dismiss();// 关闭
            }
        });
        pw.showAtLocation(parent, Gravity.CENTER | Gravity.TOP, 0, screenHeight / 6);
        
        // 隐藏键盘后再切换软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard tied to the name label's window, then toggles soft input.
		imm.hideSoftInputFromWindow(m_tvName.getWindowToken(), 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
	
	/************输入完整性检查******************************************/
	private boolean CheckInput() {
		String name=m_tvName.getText().toString();
		// An empty name is replaced by R.string.me in both the label and m_user, so login never
		// proceeds without a name.
		if(name==null || name.length()==0){
				m_user.SetName(getString(R.string.me));
				m_tvName.setText(getString(R.string.me));
		}
		
		String birthDay=m_tvBirthDay.getText().toString();
		if(birthDay==null || birthDay.length()==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ask).setTitle(getString(R.string.softName))
					.setMessage(getString(R.string.toast1));
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
							// DatePickerDialog months are 0-based, hence month - 1, and the
							// listener adds 1 back. For example, stored month 2 becomes picker
							// index 1, comes back as intMonth 1 and is stored as 2 again.
							DatePickerDialog dialog2=new DatePickerDialog(SingleTest.this, listener,        
			                                    m_user.GetYear(),m_user.GetMonth() - 1,m_user.GetDay());  
							dialog2.show();						
						}
					});
			builder.show();
			// Returns at once without waiting for the dialogs, so the user must tap login again
			// after picking a date.
			return false;
		}
		
		return true;
	}

	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		// 参数intYear,intMonth,intDay为用户选择的日期
		public void onDateSet(DatePicker view, int intYear, int intMonth, int intDay) {
			// 此处得到选择的时间
			@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal =Calendar.getInstance();
			// Calendar.set also takes a 0-based month. For example, (1990, 0, 5) formats as
			// "1990-01-05".
			cal.set(intYear, intMonth, intDay);
			m_tvBirthDay.setText(df.format(cal.getTime()));
			
			m_user.SetYear(intYear);
			m_user.SetMonth(intMonth + 1);
			m_user.SetDay(intDay);
		}
	};
	
	/*******重置数据表删除旧数据,重新进行个人信息数据库***********************************/
    protected void  ResetAndAddUserData(){
    	CDataBaseAdapter	mDb = new CDataBaseAdapter(this);
		mDb.open();
		// Clears the tables managed by CDataBaseAdapter before the new user is recorded.
		mDb.ResertTables();
		mDb.close();
		
		// 当前记录的编号:0
		SharedPreferences sp=getSharedPreferences("single", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Position 0 is what InitData later passes to moveToPosition on the history cursor.
		editor.putInt("userId", 0);
		editor.commit();
		
		CDataBaseHistoryAdapter mHistoryDb = new CDataBaseHistoryAdapter(this);
		mHistoryDb.open();
		mHistoryDb.insertInfoData(m_user);
		mHistoryDb.close();
	}
    
    /**
     * Statistics for User Inputs
     */
    public static void  UpdateDataForStatistics(UserInfo user,Context context,boolean bSingle ){
    	 
        
		/*********Statistics Collection Data by Sex, Birthday******************************/
		if(bSingle){
			// Only when bSingle is true, one string is built from the name, sex as 男 or 女, the
			// birthday, the 单人 marker, a timestamp, the device model and the OS release.
			String strInfo=user.GetName()+"  ";
			strInfo+=(user.GetSex()==1? "男":"女");
			strInfo+="  "+FormatDate(user.GetYear(), user.GetMonth(), user.GetDay());
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
			strInfo+=" 单人  "+df.format(new Date(System.currentTimeMillis()));
			
			String model=android.os.Build.MODEL; // 手机型号
			String release=android.os.Build.VERSION.RELEASE; // 系统版本
			strInfo+=" "+model+" "+release;
																		
			MobclickAgent.onEvent(context, "user",  strInfo);
		}
		
	    
		//性别
		MobclickAgent.onEvent(context, "sex", (user.GetSex()==1? "男":"女"));	
		
		// 年龄分段
		String yearScope;
		// The sex event is sent whatever bSingle is. The year is then bucketed by decade from
		// newest down, and the first match wins. For example, 1985 fails the 2010, 2000 and 1990
		// tests and lands in "1980-1989"; anything below 1940 is "before 1940".
		if (user.GetYear() >= 2010) {
			yearScope = "after 2010";
		} else if (user.GetYear() >= 2000) {
			yearScope = "2000-2009";
		} else if (user.GetYear() >= 1990) {
			yearScope = "1990-1999";
		} else if (user.GetYear() >= 1980) {
			yearScope = "1980-1989";
		} else if (user.GetYear() >= 1970) {
			yearScope = "1970-1979";
		} else if (user.GetYear() >= 1960) {
			yearScope = "1960-1969";
		} else if (user.GetYear() >= 1950) {
			yearScope = "1950-1959";
		} else if (user.GetYear() >= 1940) {
			yearScope = "1940-1949";
		} else {
			yearScope = "before 1940";
		}
		//生日
		MobclickAgent.onEvent(context, "yearScope", yearScope);	
    }
    
    /***************************日期格式化**********************************************/
    public static String FormatDate(int year,int month,int day){
	    // Month and day below 10 get a leading zero, so (1990, 3, 7) gives "1990-03-07"; the year
	    // is not padded.
	    String	strMon= "" + month;
	    String strDay="" + day ;
        
	    if(month<10)strMon="0"+strMon;
	    if(day<10)strDay="0"+strDay;
	    
	    return year+"-"+strMon+"-"+strDay;
    }
    /**
     * 主界面菜单
     */
	
    public void OnSingleClick(View view){
    	// Delegates to the scrolling listener built in onCreate from the menu view.
    	btnListen.onClick(view);
    }
    
	public void OnDoubleClick(View view){
		// Each menu navigation starts the target and then finishes this activity, so Back from the
		// new screen does not return here.
		Intent intent = new Intent(this, ConpleTest.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
	}
	
	public void OnHistoryClick(View view){
		Intent intent = new Intent(this, History.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
	}
	
	public void OnSettingClick(View view){
		Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
	}
	
	public void OnHelpClick(View view){
		Intent intent = new Intent(this, Help.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
	}
	
	public void OnQuitClick(View view){
		this.finish();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a right-slide transition and returns true, so the default Back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out); 
			return true;
		}
		// Other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	 /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        // The ad view and the analytics session follow the activity's resume and pause.
        adView.resume();
        MobclickAgent.onResume(this);
  
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
