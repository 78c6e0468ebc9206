/*
 * Input screen for the two-person test, holding one UserInfo per person. It fills them from intent
 * extras, from a saved history row, or from starting values, and shows each name, birthday and
 * sex. Names come from a popup editor, and birthdays come from DataInputActivity results or from a
 * date picker opened during validation. The isFirstPerson flag tells these shared handlers which
 * person to update. The start button runs CheckInput and then GoToTest, which clears the result
 * tables, logs statistics and hands both calculations to a CalcluteTask; side-menu items open
 * other screens and finish this one.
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
import android.widget.RelativeLayout;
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

public class ConpleTest extends Activity {
	
	/**
	 * Picks the person that the name popup and dateListener write to; name-row clicks and the
	 * validation dialogs set it before opening their input.
	 */
	boolean isFirstPerson = true;
	//广告
	private AdView adView;
	
	// 定位相关
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	
	MyHorizontalScrollView scrollView;
	View menu;
	View app;

	ImageView btnSlide;
	HorzScrollWithListMenu.ClickListenerForScrolling btnListen;
	int btnWidth;
	
	/**
	 * mUser1 is person one, shown in the rbMale1/rbFemale1 group, and mUser2 is person two.
	 */
	UserInfo mUser1,mUser2;

	RelativeLayout rlBirthDay1,rlBirthDay2,rlName1,rlName2;
	TextView tvBirth1,tvBirth2,tvName1,tvName2;
	RadioGroup rgSex1,rgSex2;
	RadioButton rbMale1,rbMale2,rbFemale1,rbFemale2;
	boolean menuOut = false;
	Handler handler = new Handler();
	CalcluteTask calcTask = null;

	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starting values that InitData may replace from extras or history.
		mUser1 = new UserInfo("",1, 1986, 2, 28);
		mUser2 = new UserInfo("",2, 1985, 8, 12);
		setContentView(R.layout.m_conple_test);
		// The layout must be set before initView looks up views, and initView must run before
		// InitData, which writes into those views.
		initView();
		InitData();
		// 菜单：滑动按钮和本界面的菜单项都显示或隐藏它
		menu = findViewById(R.id.menu);
		// OnDoubleClick forwards menu clicks to this listener, which shows or hides the side menu.
		btnListen = new HorzScrollWithListMenu.ClickListenerForScrolling(menu);
		
		ActivityList.activityListAll.add(this);
	}
	
	private void initView() {
		rlBirthDay1 = (RelativeLayout) findViewById(R.id.rlBirthDay1);
		rlBirthDay2 = (RelativeLayout) findViewById(R.id.rlBirthDay2);
		rlName1 = (RelativeLayout) findViewById(R.id.rlName1);
		rlName2 = (RelativeLayout) findViewById(R.id.rlName2);

		tvBirth1 = (TextView) findViewById(R.id.tvBirth1);
		tvBirth2 = (TextView) findViewById(R.id.tvBirth2);
		tvName1 = (TextView) findViewById(R.id.tvName1);
		tvName2 = (TextView) findViewById(R.id.tvName2);
		
		rgSex1 = (RadioGroup) findViewById(R.id.rgSex1);
		rgSex2 = (RadioGroup) findViewById(R.id.rgSex2);
		rbMale1 = (RadioButton) findViewById(R.id.rbMale1);
		rbMale2 = (RadioButton) findViewById(R.id.rbMale2);
		rbFemale1 = (RadioButton) findViewById(R.id.rbFemale1);
		rbFemale2 = (RadioButton) findViewById(R.id.rbFemale2);

		// 广告
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.BANNER);
		// The banner is built in code and appended to the bottom bar, and the ad request is sent
		// at once.
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.linerLayout_bot);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	// 初始化数据
	private void InitData()
	{
		Intent intent = getIntent();
		// A caller that sets "success" supplies all ten values under the keys name1 to day1 and
		// name2 to day2.
		if (intent.getBooleanExtra("success", false))
		{
			Bundle bundle = intent.getExtras();
			mUser1.SetName(bundle.getString("name1"));
			mUser1.SetSex(bundle.getInt("sex1"));
			mUser1.SetYear(bundle.getInt("year1"));
			mUser1.SetMonth(bundle.getInt("month1"));
			mUser1.SetDay(bundle.getInt("day1"));
			
			mUser2.SetName(bundle.getString("name2"));
			mUser2.SetSex(bundle.getInt("sex2"));
			mUser2.SetYear(bundle.getInt("year2"));
			mUser2.SetMonth(bundle.getInt("month2"));
			mUser2.SetDay(bundle.getInt("day2"));
		}
		else
		{
			SharedPreferences sp = getSharedPreferences("conple",Activity.MODE_PRIVATE);
			// -1 means no pair was saved; AddUserInfoData only ever stores 0, which points at the
			// first history row.
			int userId = sp.getInt("userId", -1);
			
			if (userId >= 0)
			{
				// 从数据库读取数据
				CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(this);
				mDb.open();
				Cursor cur = mDb.fetchAllConpleInfoData();
				// The row at the stored position is read. Columns 1-5 are person one and 6-10 are
				// person two, in the order name, sex, year, month, day.
				if (cur != null && cur.moveToPosition(userId))
				{
					mUser1.SetName(cur.getString(1));
					mUser1.SetSex(cur.getInt(2));
					mUser1.SetYear(cur.getInt(3));
					mUser1.SetMonth(cur.getInt(4));
					mUser1.SetDay(cur.getInt(5));
					
					mUser2.SetName(cur.getString(6));
					mUser2.SetSex(cur.getInt(7));
					mUser2.SetYear(cur.getInt(8));
					mUser2.SetMonth(cur.getInt(9));
					mUser2.SetDay(cur.getInt(10));
				}
				// The cursor is closed whether or not the row was found; a missing row leaves the
				// starting values in place.
				if (cur != null)
				{
					cur.close();
				}
				mDb.close();
			}
		}
		
		tvName1.setText(mUser1.GetName());
		tvBirth1.setText(History.GetFormatDate(mUser1.GetYear(), mUser1.GetMonth(), mUser1.GetDay()));
		// Sex 1 checks the male button, and any other value checks the female one.
		if (mUser1.GetSex() == 1) {
			rbMale1.setChecked(true);
		} else {
			rbFemale1.setChecked(true);
		}
		tvName2.setText(mUser2.GetName());
		tvBirth2.setText(History.GetFormatDate(mUser2.GetYear(), mUser2.GetMonth(), mUser2.GetDay()));
		if (mUser2.GetSex() == 1) {
			rbMale2.setChecked(true);
		} else {
			rbFemale2.setChecked(true);
		}
	}

	// 获取生日
	public void rlBirthDay1OnClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(CommonData.BIRTHDAY_KEY, mUser1);
		Intent i = new Intent(ConpleTest.this,
				DataInputActivity.class);
		i.putExtras(bundle);
		// Request code 2 tells onActivityResult to update person one, and 3 does the same for
		// person two.
		startActivityForResult(i, 2);
	}

	public void rlBirthDay2OnClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(CommonData.BIRTHDAY_KEY, mUser2);
		Intent i = new Intent(ConpleTest.this,
				DataInputActivity.class);
		i.putExtras(bundle);
		startActivityForResult(i, 3);
	}

	// 输入名字
	public void rlName1OnClick(View view)
	{
		isFirstPerson = true;
		showNameInputDlg(view);
	}

	public void rlName2OnClick(View view)
	{
		isFirstPerson = false;
		showNameInputDlg(view);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent or no extras is ignored, for example when the input screen
		// closes without returning data, and any result other than RESULT_OK is skipped below.
		if (data == null)
			return;

		Bundle bundle = data.getExtras();

		if (bundle == null)
			return;

		// 根据上面发送过去的请求吗来区别
		switch (requestCode)
		{
		case 2: // 请求吗
			if (resultCode == RESULT_OK)
			{
				mUser1.SetYear(bundle.getInt("year"));
				mUser1.SetMonth(bundle.getInt("month"));
				mUser1.SetDay(bundle.getInt("day"));
				// Here the label comes from GetBirthDay, while InitData formats it with
				// History.GetFormatDate.
				tvBirth1.setText(mUser1.GetBirthDay());
			}
			break;
		case 3: // 请求吗
			if (resultCode == RESULT_OK)
			{
				mUser2.SetYear(bundle.getInt("year"));
				mUser2.SetMonth(bundle.getInt("month"));
				mUser2.SetDay(bundle.getInt("day"));
				tvBirth2.setText(mUser2.GetBirthDay());
			}
			break;
		}

	}

	public void btnConpleTestOnClick(View view)
	{
		if (CheckInput()) {
			GoToTest();
		}

	}

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
	{
		// DatePicker months start at 0, so picking 28 February 1986 gives monthOfYear 1: Calendar
		// shows "1986-02-28" and the user stores month 2.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// 读取时间
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			// 显示时间
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			if (isFirstPerson) {
				tvBirth1.setText(df.format(cal.getTime()));
				mUser1.SetYear(year);
				mUser1.SetMonth(monthOfYear + 1);
				mUser1.SetDay(dayOfMonth);
			} else {
				tvBirth2.setText(df.format(cal.getTime()));
				mUser2.SetYear(year);
				mUser2.SetMonth(monthOfYear + 1);
				mUser2.SetDay(dayOfMonth);
			}
		}
	};

	/**
	 * Opens a popup for entering a name, and its OK button saves the text to the person chosen by
	 * isFirstPerson.
	 */
	public void showNameInputDlg(View parent)
	{
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.pop_name_edit, null, false);
		dialogView.setBackgroundResource(R.drawable.rounded_corners_view);
		// The popup is 40 px narrower than the screen, and the final true makes it focusable so
		// its EditText can take typing.
		final PopupWindow pw = new PopupWindow(dialogView,screenWidth-40,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pw.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.rounded_corners_pop));
		final EditText edtUsername = (EditText) dialogView.findViewById(R.id.username_edit);
		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOK);
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Empty text is accepted here; CheckInput later replaces an empty name with a
				// default.
				String edtNameString = edtUsername.getText().toString();
				if (isFirstPerson) {
					tvName1.setText(edtNameString);
					mUser1.SetName(edtNameString);
				} else {
					tvName2.setText(edtNameString);
					mUser2.SetName(edtNameString);
				}
				pw.dismiss();
			}
		});
		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pw.dismiss();
			}
		});
		// The popup hangs from the top centre, one sixth of the screen height down.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight/6); // 水平
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any keyboard tied to the name row's window is hidden first; the toggle then flips the
		// keyboard state, which shows it when it is hidden.
		imm.hideSoftInputFromWindow(tvName1.getWindowToken(), 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 开启软键盘
	}

	/**
	 * Empties the result tables through CDataBaseAdapter; GoToTest calls this before each new
	 * calculation.
	 */
	protected void ResetResultTable()
	{
		CDataBaseAdapter mDb = new CDataBaseAdapter(this);
		mDb.open();
		mDb.ResertTables();// 重新创建表（清空表内容）
		mDb.close();
	}

	public void AddUserInfoData(int similarity)
	{
		CDataBaseHistoryAdapter mDb = new CDataBaseHistoryAdapter(this);
		mDb.open();
		// Any stored row for the same pair is deleted before the insert, so a repeated test leaves
		// one row.
		mDb.deleteInfoData(mUser1,mUser2); // 清除同样的测试
		mDb.insertInfoData(mUser1, mUser2,similarity); // 填入数据
		mDb.close();
		SharedPreferences sp = getSharedPreferences("conple", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Pointing userId at row 0 makes the next InitData without extras load the first row of
		// fetchAllConpleInfoData.
		editor.putInt("userId", 0); // 只存第一组数据
		editor.commit();
	}

	/**
	 * Returns true only when both birthday labels are non-empty, and fills empty names with "Boy"
	 * or "Girl" along the way. When a birthday is missing, it shows an alert and returns false.
	 * The alert's OK button opens a date picker for that person, and the user must press start
	 * again afterward.
	 */
	private boolean CheckInput()
	{
		String text = tvName1.getText().toString();
		if (text == null || text.length() == 0)
		{
			mUser1.SetName("Boy");
			tvName1.setText("Boy");
		}
		text = tvBirth1.getText().toString();
		if (text == null || text.length() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ask).setTitle("生命密码")
					.setMessage("男士生日未设置！");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							isFirstPerson = true;
							final DatePickerDialog dialog2 = new DatePickerDialog(
									ConpleTest.this, dateListener, 1986, 1, 28);
							dialog2.show();
						}

					});
			builder.show();
			return false;
		} else
		{
			// Person two is checked only once person one has a birthday, so one alert at most
			// appears per press.
			text = tvName2.getText().toString();
			if (text == null || text.length() == 0)
			{
				mUser2.SetName("Girl");
				tvName2.setText("Girl");
			}
			text = tvBirth2.getText().toString();
			if (text == null || text.length() == 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ask).setTitle("生命密码")
						.setMessage("女士生日未设置！");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								isFirstPerson = false;
								final DatePickerDialog dialog2 = new DatePickerDialog(
										ConpleTest.this, dateListener, 1985, 8, 12);
								dialog2.show();
							}

						});
				builder.show();
				return false;
			}
		}

		return true;
	}

	private void GoToTest()
	{
		ResetResultTable();
		// 性别取自单选框
		mUser1.SetSex(rbMale1.isChecked() ? 1 : 2);
		mUser2.SetSex(rbMale2.isChecked() ? 1 : 2);
		// 更新统计信息
		SingleTest.UpdateDataForStatistics(mUser1, this, false);
		SingleTest.UpdateDataForStatistics(mUser2, this, false);
		// 交合统计
		UpdateConpleDataForStatistics(mUser1,mUser2,this);
		// 统计
		MobclickAgent.onEvent(this, "conpletest", "conpletest");
		Calculation calc1 = new Calculation(this, mUser1);
		Calculation calc2 = new Calculation(this, mUser2);
		// Flags 1 and 2 mark each result as person one or person two.
		calc1.m_Result.SetUserFlag(1);
		calc2.m_Result.SetUserFlag(2);
		Intent intent = new Intent(this,
				SuperResult.class);
		// testId 2 marks a two-person test for SuperResult.
		intent.putExtra("testId", 2);	// 交合的为2
	
		// The intent goes to the task instead of being started here, along with both calculations.
		calcTask = new CalcluteTask(this,calc1,calc2,intent);
		calcTask.execute();
		
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	// 更新交合统计数据
	public void UpdateConpleDataForStatistics(UserInfo user1,UserInfo user2,Context context) {
		// 写统计数据
		String strInfo = user1.GetName()+"/"+user2.GetName()+"  ";  
		strInfo += "  "+SingleTest.FormatDate(user1.GetYear(), user1.GetMonth(),user1.GetDay());
		strInfo += "  "+SingleTest.FormatDate(user2.GetYear(), user2.GetMonth(),user2.GetDay());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		strInfo += " 双人  "+df.format(new Date(System.currentTimeMillis()));
		strInfo += " "+Build.MODEL + " " + Build.VERSION.RELEASE;
		MobclickAgent.onEvent(context, "userConple", strInfo);
	}
	
	/**
	 * This and the menu handlers below start their screen and then finish this one, playing the
	 * left-slide animation.
	 */
	public void OnSingleClick(View view)
	{
		Intent intent = new Intent(this,
				SingleTest.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	public void OnDoubleClick(View view)
	{
		// This screen is already the two-person test, so its own menu entry only shows or hides
		// the menu.
		btnListen.onClick(view);
	}
	
	public void OnHistoryClick(View view)
	{
		Intent intent = new Intent(this,
				History.class);
		startActivity(intent);
		
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	public void OnSettingClick(View view)
	{
		// 打开“设置”窗口
    	Intent intent = new Intent(this,
    			Setting.class);
    	startActivity(intent);    	
    	finish();
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);       
	}
	
	public void OnHelpClick(View view)
	{
		// 打开“帮助”窗口
    	Intent intent = new Intent(this,
    			Help.class);
    	startActivity(intent);    	
    	finish();
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);  
	}
	
	public void OnQuitClick(View view)
	{
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the screen with the right-slide animation, and the key still goes on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume()
	{
		super.onResume();
		// MobclickAgent needs onResume and onPause to come in pairs to time the page.
		MobclickAgent.onResume(this); // U-M 统计
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this); // U-M 统计
	}
}
