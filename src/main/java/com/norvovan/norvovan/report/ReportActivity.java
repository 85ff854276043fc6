/*
 * Lets the user file a report about an item. The launching intent supplies a numeric type and a
 * report id. The user picks one of eight reason radio buttons, which are spread across four radio
 * groups, and may type a link and a description. Clicking a reason clears the other groups so that
 * only one reason stays checked, and the commit button posts everything as JSON through addReport.
 * A response with request code 0 shows a confirmation toast and closes the screen.
 */
package com.norvovan.norvovan.report;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于发起举报
 */
public class ReportActivity extends BaseAppCompatActivity {

  /**
   * Read from the "type" extra in initData and sent unchanged in the report JSON. It is -1 when
   * the extra is absent.
   */
  private int type;
  /**
   * Comes from the "reportId" extra and is null when the launching intent did not supply it.
   */
  private String reportId;

  private RadioButton radioButton1;
  private RadioButton radioButton2;
  private RadioButton radioButton3;
  private RadioButton radioButton4;
  private RadioButton radioButton5;
  private RadioButton radioButton6;
  private RadioButton radioButton7;
  private RadioButton radioButton8;
  /**
   * Holds the eight reason buttons in a fixed order so addReport can scan them for the checked
   * one.
   */
  List<RadioButton> radioButtons = new ArrayList<>();

  /**
   * 点击提交按钮
   */
  private Button commitButton;
  /**
   * 内容edit
   */
  private EditText contentExit;
  /**
   * 举报链接edit
   */
  private EditText urlExit;

  /**
   * Each RadioGroup keeps single selection only among its own buttons. BtnSelected clears the
   * other groups so the choice is exclusive across all four.
   */
  private RadioGroup rg1, rg2, rg3, rg4;

  @Override
  public int getLayoutId() {
    return R.layout.activity_report;
  }

  @Override
  protected void initView() {
    radioButton1 = (RadioButton) get(R.id.view_button_1);
    radioButton2 = (RadioButton) get(R.id.view_button_2);
    radioButton3 = (RadioButton) get(R.id.view_button_3);
    radioButton4 = (RadioButton) get(R.id.view_button_4);
    radioButton5 = (RadioButton) get(R.id.view_button_5);
    radioButton6 = (RadioButton) get(R.id.view_button_6);
    radioButton7 = (RadioButton) get(R.id.view_button_7);
    radioButton8 = (RadioButton) get(R.id.view_button_8);

    radioButtons.add(radioButton1);
    radioButtons.add(radioButton2);
    radioButtons.add(radioButton3);
    radioButtons.add(radioButton4);
    radioButtons.add(radioButton5);
    radioButtons.add(radioButton6);
    radioButtons.add(radioButton7);
    radioButtons.add(radioButton8);

    commitButton = (Button) get(R.id.view_commit);
    urlExit = (EditText) get(R.id.view_url);
    contentExit = (EditText) get(R.id.view_content);

    rg1 = (RadioGroup) findViewById(R.id.view_parent_group_1);
    rg2 = (RadioGroup) findViewById(R.id.view_parent_group_2);
    rg3 = (RadioGroup) findViewById(R.id.view_parent_group_3);
    rg4 = (RadioGroup) findViewById(R.id.view_parent_group_4);

    // Each listener carries its button's number as a string, and that number decides which groups
    // it clears.
    BtnSelected btnSelected1 = new BtnSelected("1");
    BtnSelected btnSelected2 = new BtnSelected("2");
    BtnSelected btnSelected3 = new BtnSelected("3");
    BtnSelected btnSelected4 = new BtnSelected("4");
    BtnSelected btnSelected5 = new BtnSelected("5");
    BtnSelected btnSelected6 = new BtnSelected("6");
    BtnSelected btnSelected7 = new BtnSelected("7");
    BtnSelected btnSelected8 = new BtnSelected("8");

    radioButton1.setOnClickListener(btnSelected1);
    radioButton2.setOnClickListener(btnSelected2);
    radioButton3.setOnClickListener(btnSelected3);
    radioButton4.setOnClickListener(btnSelected4);
    radioButton5.setOnClickListener(btnSelected5);
    radioButton6.setOnClickListener(btnSelected6);
    radioButton7.setOnClickListener(btnSelected7);
    radioButton8.setOnClickListener(btnSelected8);

    // setOnClick receives the commit button id, and the handler checks that id again before
    // posting the report.
    setOnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_commit) {
          //提交
          addReport();
        }
      }
    }, R.id.view_commit);
  }

  @Override
  protected void initData() {
    isShowBack(true);
    setShowTitle(true);
    setTitle("举报");

    Intent intent = getIntent();
    type = intent.getIntExtra("type", -1);
    reportId = intent.getStringExtra("reportId");
  }

  @Override
  public void success(int requestCode, String result) {
    super.success(requestCode, result);
    switch (requestCode) {
      case 0://举报
        if (requestCode == 0) {
          toast("官方正在审核，感谢您的支持");
          finish();
        }
        break;
      default:
    }
  }

  /**
   * Number of the reason button clicked most recently, as a string. It stays empty until a reason
   * is clicked.
   */
  String strBtnSelected = "";

  public class BtnSelected implements View.OnClickListener {

    private String btnId;

    public BtnSelected(String btnId) {
      this.btnId = btnId;
    }

    @Override
    public void onClick(View v) {
      strBtnSelected = btnId;
      // Only the clicked button's own group is left untouched. For example, clicking button 5
      // clears rg1, rg2 and rg4, so only rg3 can still hold a checked button. Numbers 7, 8 and any
      // other value fall through to the last branch, which keeps rg4.
      if (btnId.equals("1") || btnId.equals("2")) {
        rg2.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();
      } else if (btnId.equals("3") || btnId.equals("4")) {
        rg1.clearCheck();
        rg3.clearCheck();
        rg4.clearCheck();
      } else if (btnId.equals("5") || btnId.equals("6")) {
        rg1.clearCheck();
        rg2.clearCheck();
        rg4.clearCheck();
      } else {
        rg1.clearCheck();
        rg2.clearCheck();
        rg3.clearCheck();
      }

    }
  }

  private void addReport() {
    setTokenHeader();
    String reportType = "";
    // Every button is examined, so if more than one were checked, the last one in list order would
    // win. With none checked, reportType is sent as an empty string.
    for (RadioButton rb : radioButtons) {
      if (rb.isChecked()) {
        reportType = rb.getText().toString();
      }
    }
    String reportUrl = urlExit.getText().toString();
    String content = contentExit.getText().toString();

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("reportId", reportId);
      jsonObject.put("type", type);
      jsonObject.put("reportType", reportType);
      jsonObject.put("reportUrl", reportUrl);
      jsonObject.put("content", content);
      jsonObject.put("images", "");
      jsonObject.put("brief", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    // Request code 0 routes the response to success, which shows the toast and finishes the
    // activity.
    net(true, false).postJson(0, "member/cp-member-report/add", body);
  }
}
