/*
 * Two ListViews fed from resource arrays: the index of the tapped province picks, through
 * regison_cities, the string array shown as cities. province and cities are set only by a province
 * tap, and the city list has no adapter before that, so a city tap always finds both set.
 */
package com.bravanor.greatmaster.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.util.Tools;

/**
 * 选择地区：先选省，再选市；所选保存为 homeTown，返回结果码 code
 */
public class RegisonActivity extends BaseActivity {
	private String[] provinces, cities;
	private String province;
	private ListView lv_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regison);
		findViewById(this);
		setCenterTxt("选择地区");
		setLeftIvVisilable();
		setLeftIvListener();
		provinces = getResources().getStringArray(R.array.regison_provinces);
		ListView lv_province = (ListView) findViewById(R.id.id_province);
		lv_city = (ListView) findViewById(R.id.id_city);
		lv_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinces));
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				province = provinces[position];
				// regison_cities must hold one array reference per province, in the same order;
				// the TypedArray is recycled right after its one read.
				TypedArray all = getResources().obtainTypedArray(R.array.regison_cities);
				cities = getResources().getStringArray(all.getResourceId(position, 0));
				all.recycle();
				lv_city.setAdapter(new ArrayAdapter<String>(RegisonActivity.this,
						android.R.layout.simple_list_item_1, cities));
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: choosing 广东 then 广州 saves "广东 广州"; with no code extra the result code
				// is 1004.
				Tools.saveString(getApplicationContext(), "homeTown", province + " " + cities[position]);
				setResult(getIntent().getIntExtra("code", 1004));
				finish();
			}
		});
	}
}
