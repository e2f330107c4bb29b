/*
 * Collects a bank-card holder name and card number and, on submit, opens
 * PersonalAddCardInfoFragment with them as the "_NAME" and "_CARD" arguments, expecting a result
 * under request code 1.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

public class PersonalAddCardFragment extends BaseFragment {
    private EditText nameEdit;
    private EditText numberEdit;
    private View submitButton;
    private String cardName;
    private String cardNumber;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected String getTitle() {
        return "添加银行卡";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card, container, false);
    }

    @Override
    protected void initView(View view) {
        nameEdit = findView(R.id.add_card_name);
        numberEdit = findView(R.id.add_card_number);
        submitButton = findView(R.id.buy_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersonalAddCardInfoFragment personalAddCardInfoFragment = new PersonalAddCardInfoFragment();
                Bundle bundle = new Bundle();
                // cardName and cardNumber are read from the edit fields when submit is tapped.
                cardName = nameEdit.getText().toString();
                cardNumber = numberEdit.getText().toString();
                // The values go through exactly as typed, with no checks, so empty fields are
                // passed as empty strings.
                bundle.putString("_NAME",cardName);
                bundle.putString("_CARD",cardNumber);
                personalAddCardInfoFragment.setArguments(bundle);

                // Request code 1 identifies this launch when the result comes back to
                // onActivityResult.
                startFragmentForResult(personalAddCardInfoFragment,1);
            }
        });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged: the request code, result code and returned bundle are not
        // examined.
        Log.e("xxx", "sss");
    }
}
