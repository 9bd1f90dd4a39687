/*
 * Shows a member's posts using the favourites layout, whose two radio buttons are relabelled as
 * posts and messages. For the signed-in member, a posts page and a messages page are both added to
 * one container and switched by showing one and hiding the other. For another member, only the
 * posts page is added and the radio group is hidden, so no switching can happen.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.fragment.MyMessageFragment;
import com.bravanor.greatmaster.fragment.MyPostFragment;
import com.bravanor.greatmaster.util.Tools;

/**
 * 我的帖子：帖子和消息两页，如同收藏页；别人的帖子（TA的帖子）只有帖子一页
 */
public class MyPostActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coll);
		findViewById(this);
		// Expects the intent to carry a memberId extra; it decides both the title and the pages.
		String memberId = getIntent().getStringExtra("memberId");
		// The page is the member's own when memberId equals the saved login id.
		boolean own = memberId.equals(Tools.getString(getApplicationContext(), "id"));
		setCenterTxt(own ? getString(R.string.myPost) : "TA的帖子");
		setLeftIvVisilable();
		setLeftIvListener();
		((RadioButton) findViewById(R.id.person_coll_record_rb)).setText(R.string.myPost);
		((RadioButton) findViewById(R.id.person_coll_post_rb)).setText(R.string.message);

		Bundle bundle = new Bundle();
		bundle.putString("memberId", memberId);
		// Every page gets the same bundle, so each reads the same memberId.
		fragments = own ? new Fragment[] { new MyPostFragment(), new MyMessageFragment() } : new Fragment[] { new MyPostFragment() };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// All pages are added to one container in a single transaction; their order must match the
		// radio buttons' order.
		for (Fragment f : fragments) {
			f.setArguments(bundle);
			transaction.add(R.id.person_coll_fram, f);
		}
		if (own) {
			// The messages page starts hidden, so the posts page shows first.
			transaction.hide(fragments[1]);
		} else {
			// With one page there is nothing to switch, so the radio group is hidden.
			findViewById(R.id.person_coll_rg).setVisibility(View.GONE);
		}
		transaction.commit();
		((RadioGroup) findViewById(R.id.person_coll_rg)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's position in the group is the page index: the first button shows
		// fragments[0], the second fragments[1].
		int index = group.indexOfChild(findViewById(checkedId));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				// Every other page is hidden, so exactly one page is visible after each change.
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}
}
