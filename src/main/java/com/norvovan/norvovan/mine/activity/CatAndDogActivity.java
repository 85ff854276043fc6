/*
 * Lets the user pick a pet kind from a radio group and hands it back to the screen that opened
 * this one. The group's listener copies the checked button's text into result. The save button
 * returns that text as the "petKindType" extra with RESULT_OK. Cancel closes without setting a
 * result.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class CatAndDogActivity extends BaseAppCompatActivity {
    /**
     * Text sent back on save; it keeps this default until a button is checked, so saving without
     * touching the group returns it.
     */
    private String result="犬科";

    @Override
    protected void initView() {
        RadioGroup radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                result=radioButton.getText().toString();
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.text_cancel://取消
                        finish();
                        finish();
                        break;
                    case R.id.button_save://保存
                        Intent intent=getIntent();
                        intent.putExtra("petKindType",result);
                        intent.putExtras(intent);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }
            }
        },R.id.text_cancel,R.id.button_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cat_and_dog;
    }

    @Override
    protected void initData() {

    }
}
