/*
 * Edits the member profile that arrives as the "info" extra. onCreate reads that object before
 * setUser copies its values into the inputs and into workYear. Taps open a date picker, a hometown
 * picker activity, or a work-years action sheet, and each writes its result back into its label
 * (the sheet also sets workYear). submitData posts the current values; on success it stores
 * workYear locally and returns result code 1001 to the caller.
 */
package com.bravanor.greatmaster.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.MyDataModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

@SuppressLint("CutPasteId")
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener{

	private MyDataModel.MyResultData myResultData;
	private EditText et_name;
	private EditText et_zhiwei;
	private EditText et_address;
	private EditText et_school;
	private EditText et_specialty;
	private TextView tv_year;
	private TextView tv_brithday;
	private Calendar calendar;
	private TextView tv_home;
	private Button person_focus_btn;
	/**
	 * Choices offered by the work-years sheet; 6 stands for the "more than 5 years" choice that
	 * setUser and the last sheet item display.
	 */
	private final int workYears[] = {1,2,3,4,5,6};
	/**
	 * Numeric value sent as "workyear"; it starts from the profile and changes only through the
	 * sheet.
	 */
	private int workYear;
	ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_message);
		calendar = Calendar.getInstance();
		// setUser reads this object directly, so the extra must be present.
		myResultData = (MyDataModel.MyResultData) getIntent().getSerializableExtra("info");
		setTopView();
		findView();
		setUser();
		
	}
	public void setTopView(){
		findViewById(this);
		setCenterTxt("修改资料");
		setLeftIvVisilable();
		setLeftIvListener();
	}
	public void findView(){
		et_name = (EditText)findViewById(R.id.et_name);
		et_zhiwei = (EditText)findViewById(R.id.et_zhiwei);
		et_address=(EditText)findViewById(R.id.et_address);
		et_school = (EditText)findViewById(R.id.et_school);
		et_specialty = (EditText)findViewById(R.id.et_specialty);
		tv_year = (TextView)findViewById(R.id.tv_year);
		tv_brithday = (TextView)findViewById(R.id.tv_brithday);
		tv_home = (TextView)findViewById(R.id.tv_home);
		person_focus_btn = (Button)findViewById(R.id.person_focus_btn);
		tv_home.setOnClickListener(this);
		tv_year.setOnClickListener(this);
		tv_brithday.setOnClickListener(this);
		person_focus_btn.setOnClickListener(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The hometown picker is recognised by result code 1004, not by requestCode. The picked
		// value is read from Tools storage under "homeTown" rather than from the returned Intent.
		if (resultCode == 1004) {
			String regison=Tools.getString(getApplicationContext(), "homeTown");
			Log.d("tag", "regison==="+regison);
			tv_home.setText(regison);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_brithday://生日
			getBirthday();
			break;
			
		case R.id.tv_home://家乡
			// The request code 1004 used here is the same value onActivityResult checks.
			Intent intentHome =new Intent(getApplicationContext(), RegisonActivity.class);
			intentHome.putExtra("cityType", "3");
			intentHome.putExtra("code", 1004);
			startActivityForResult(intentHome, 1004);
			
			break;

		case R.id.tv_year://工作年限
			chooseWorkYear();
			break;
		case R.id.person_focus_btn://提交资料
			submitData();
			break;

		default:
			break;
		}
	}
	public void setUser(){
		et_name.setText(myResultData.getMemberName());
		et_zhiwei.setText(myResultData.getContent());
		et_address.setText(myResultData.getWorkplace());
		et_school.setText(myResultData.getEducation());
		et_specialty.setText(myResultData.getSpeciality());
		// A stored 6 is shown as 5 with the "over" suffix, and other values as the number plus the
		// year suffix. For example, 3 gives "3年" and 6 gives "5年以上".
		if (myResultData.getWorkyear() == 6) {
			tv_year.setText((myResultData.getWorkyear() - 1) + "年以上");
		} else {
			tv_year.setText(myResultData.getWorkyear() + "年");
		}
		workYear=myResultData.getWorkyear();
		tv_brithday.setText(myResultData.getBirthday());
		tv_home.setText(myResultData.getHometown());
	}
	public void submitData(){
		    RequestParams params = new RequestParams();
		    params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		    params.put("memberName", et_name.getText().toString().trim());  
		    params.put("memberContent",  et_zhiwei.getText().toString().trim());
		    params.put("speciality",  et_specialty.getText().toString().trim());
		    params.put("birthday", tv_brithday.getText().toString().trim());
		    params.put("hometown", tv_home.getText().toString().trim());
		    // workyear goes as an int; birthday and hometown are taken from the label text, so
		    // they are sent as last displayed.
		    params.put("workyear", workYear);
		    params.put("workplace", et_address.getText().toString().trim());
		    params.put("education", et_school.getText().toString().trim());
		   
			HttpUtils.AsyncHttpPost(new RequestFinishListener() {
				@Override
				public void onsuccess(String json) {
					// A workYear of 0 is not written to local storage.
					if (workYear!=0) {
						Tools.saveInt(getApplicationContext(), "workYear",workYear);
					}
					
					// The caller receives 1001 only on success; on failure the screen stays open
					// with its inputs intact.
					setResult(1001);
					finish();
				}
				@Override
				public void onFail(String json) {
					if (json != null) {
						Tools.shortToast(getApplicationContext(), json);
					} else {
						Tools.shortToast(getApplicationContext(), "网络异常。。。");
					}
				}
			}, "http://203.0.113.10:8080/salon/rest/api/member/edit", params);
	}
	
	// 选择生日
		public void getBirthday() {
			// The picker opens on today's date, captured in onCreate. Month is 0-based and gets
			// +1, and month and day are zero-padded: year 1990, month 2, day 5 gives "1990-03-05".
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,
						int day) {
					tv_brithday
							.setText(new StringBuilder()
									.append(year)
									.append("-")
									.append(((month + 1) < 10) ? "0" + (month + 1): Integer.valueOf(month + 1))
									.append("-")
									.append((day < 10) ? "0" + day: Integer
													.valueOf(day)));
				}

			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
		
		//选择工作年限
		public void chooseWorkYear(){
			// Six items are added. The last one is labelled from workYears[4] with the "over"
			// suffix but stores workYears[5] = 6, which matches how setUser displays 6. Back does
			// not close the sheet, but a touch outside does.
			ActionSheetDialog dialog = new ActionSheetDialog(this)
			.builder()
			.setTitle("选择工作年限")
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem( workYears[0]+"年",ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[0] + "年");
							workYear=workYears[0];
						}
					})
			.addSheetItem( workYears[1]+"年",ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[1] + "年");
							workYear=workYears[1];
						}
					})
			.addSheetItem( workYears[2]+"年",ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[2] + "年");
							workYear=workYears[2];
						}
					})
			.addSheetItem( workYears[3]+"年",ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[3] + "年");
							workYear=workYears[3];
						}
					})
			.addSheetItem( workYears[4]+"年",ActionSheetDialog.SheetItemColor.Blue, 
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[4] + "年");
							workYear=workYears[4];
						}
					})
			.addSheetItem( workYears[4]+"年以上",ActionSheetDialog.SheetItemColor.Blue, 
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_year.setText(workYears[4] + "年以上");
							workYear=workYears[5];
						}
					});
			dialog.show();
	
		}
}
