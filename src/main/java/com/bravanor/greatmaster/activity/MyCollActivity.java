/*
 * Shows a member's collections in two tabs, each a fragment in the same container, both given the
 * memberId from the intent. Both fragments are added at once and then shown or hidden, so
 * switching tabs keeps each fragment's state. A tab's index is the checked button's position among
 * the radio group's children, and it must match the order of the fragments array.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.fragment.CollPostFragment;
import com.bravanor.greatmaster.fragment.CollRecodFragment;

/**
 * 收藏
 */
public class MyCollActivity extends BaseActivity {
    private Fragment[] fragments;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coll);
        memberId = getIntent().getStringExtra("memberId");
        initTopView();
        initView();
    }

    public void initTopView() {
        findViewById(this);
        setCenterTxt("收藏");
        setLeftIvVisilable();
        setLeftIvListener();
    }


    public void initView() {
        fragments = new Fragment[2];
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CollRecodFragment collectionFragment = new CollRecodFragment();
        CollPostFragment collPostFragment = new CollPostFragment();
        // One Bundle instance is shared by both fragments, so both read the same memberId.
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        collectionFragment.setArguments(bundle);
        collPostFragment.setArguments(bundle);
        fragments[0] = collectionFragment;
        fragments[1] = collPostFragment;
        transaction.add(R.id.person_coll_fram, collectionFragment, "recod");
        transaction.add(R.id.person_coll_fram, collPostFragment, "post");
        RadioGroup rg = (RadioGroup) findViewById(R.id.person_coll_rg);
        RadioButton radio = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
        // If no button is checked, the id is -1, findViewById gives null, indexOfChild gives -1,
        // and the loop hides both fragments.
        int index = rg.indexOfChild(radio);
        // Shows exactly the fragment at index and hides every other one; an index outside the
        // array hides them all.
        for (int i = 0; i < fragments.length; i++) {
            if (index == i) {
                transaction.show(fragments[index]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                RadioButton radio = (RadioButton) findViewById(checkedId);
                // Same mapping as the initial setup: the button's child position selects the
                // fragment, so reordering buttons in the layout changes which tab shows which
                // fragment.
                int index = group.indexOfChild(radio);
                for (int i = 0; i < fragments.length; i++) {
                    if (index == i) {
                        transaction.show(fragments[index]);
                    } else {
                        transaction.hide(fragments[i]);
                    }
                }
                transaction.commit();
            }
        });
    }
}
