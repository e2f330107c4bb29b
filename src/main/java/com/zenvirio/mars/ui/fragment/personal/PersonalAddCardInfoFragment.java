/*
 * Shows the second bank-card screen, which PersonalAddCardFragment opens with the entered name and
 * number as arguments. It sets the title, inflates fragment_add_card_info into the given container
 * without attaching it, and leaves view setup in initView to BaseFragment.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class PersonalAddCardInfoFragment extends BaseFragment {
    private EditText nameEdit;
    private CheckBox agreeCheckBox;

    private View submitButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return "添加银行卡信息";
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card_info, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);




    }
}
