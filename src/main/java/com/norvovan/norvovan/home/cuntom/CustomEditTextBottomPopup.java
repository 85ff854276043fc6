/*
 * Shows a bottom popup with a comment field and a send button. On a tap, the typed text goes to
 * the listener given through setPopClick, then the popup closes, the field is cleared and the soft
 * keyboard is hidden. Views are looked up and bound in onShow, not onCreate. The listener is
 * called without a null check, so setPopClick has to run before the first tap.
 */
package com.norvovan.norvovan.home.cuntom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.norvovan.norvovan.R;

public class CustomEditTextBottomPopup extends BottomPopupView {
    public TextView xpopupBtn;
    private EditText et;
    private TextWatcher commentWatcher;
    private XpopupOnClickListen mXpopupOnClickListen;

    public void setPopClick(XpopupOnClickListen mXpopupOnClickListen) {
        this.mXpopupOnClickListen = mXpopupOnClickListen;
    }

    public CustomEditTextBottomPopup(Context context) {
        super(context);
    }

    public interface XpopupOnClickListen {
        public void onClick(String comment);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup; //将要被依附的布局。
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }


    //弹窗打开
    @Override
    protected void onShow() {
        super.onShow();

        // The lookup and click binding are redone on every opening, so each show replaces the
        // button's previous click handler.
        xpopupBtn = findViewById(R.id.xpopup_comment_btn);
        xpopupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the field is cleared, so the listener receives what was
                // typed rather than an empty value.
                mXpopupOnClickListen.onClick(getComment());
                dialog.dismiss();
                et.setText("");
                InputMethodManager im = (InputMethodManager)
                        getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the field, which still belongs to the popup window
                // at this point.
                im.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        });
        et = findViewById(R.id.et_comment);
        // Removing the watcher from the previous show before adding a new one keeps one watcher on
        // the field, however often the popup is opened.
        et.removeTextChangedListener(commentWatcher);
        et.addTextChangedListener(commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //弹窗关闭
    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    /**
     * Looks the field up again instead of relying on et, so it also works if called before onShow
     * has assigned it.
     */
    public String getComment() {
        et = findViewById(R.id.et_comment);

        return et.getText().toString();
    }
}
