/*
 * Shows a recharge screen with six preset amount tiles and a free-entry amount field, and starts a
 * payment for the entered amount. On creation it binds the views, asks RechargeApi for the current
 * user's amount list, and fills each tile's tag, amount label and sale-price label from the six
 * entries of the response. Tapping a tile copies its tag into the input field and highlights that
 * tile's three views. Typing in the field clears all highlights and echoes the text into the
 * summary views. The pay button sends the field's current text to RechargeApi.aliPay, so the field
 * is the single source of the amount, whether it came from a tile or the keyboard.
 */
package com.tortenex.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenex.model.MoneyBean;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.utils.ICallback;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

/**
 * Acts as the click listener for the six tiles; the back arrow and the pay button get their own
 * anonymous listeners.
 */
public class RechargeActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the Activity so the anonymous callbacks below, where "this" would name the inner
     * class, can pass it to toasts and to the payment call.
     */
    private RechargeActivity activity;
    /**
     * Its text is what the pay button sends, whether typed or filled in from a tile's tag.
     */
    private EditText qxz_input_rmb;
    private TextView qxz_show_rmb;
    /**
     * Tile containers for list entries 0 to 5 in this order; their tags hold the amount string
     * once updateView has run.
     */
    private View qxz_rmb_30;
    private View qxz_rmb_50;
    private View qxz_rmb_100;
    private View qxz_rmb_200;
    private View qxz_rmb_500;
    private View qxz_rmb_1000;

    /**
     * Amount labels, selected and deselected together with their tile.
     */
    private TextView qxz_rmb_30_tip;
    private TextView qxz_rmb_50_tip;
    private TextView qxz_rmb_100_tip;
    private TextView qxz_rmb_200_tip;
    private TextView qxz_rmb_500_tip;
    private TextView qxz_rmb_1000_tip;

    /**
     * Sale-price labels, filled from each entry's pay money.
     */
    private TextView qxz_rmb_30_real;
    private TextView qxz_rmb_50_real;
    private TextView qxz_rmb_100_real;
    private TextView qxz_rmb_200_real;
    private TextView qxz_rmb_500_real;
    private TextView qxz_rmb_1000_real;

    private TextView qxz_real_pay_money_tv;

    /**
     * Its visibility follows the response's first-recharge flag; INVISIBLE keeps its layout space
     * when hidden.
     */
    private TextView qxz_first_recharge_tip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids come from ResourceUtils lookups by name string, not from generated R
        // constants.
        setContentView(ResourceUtils.getLayoutId(this,"qxz_activity_recharge"));
        // Must be set before initView, whose listeners and callbacks read this field.
        activity = this;
        initView();
    }

    private void initView() {

        findViewById(ResourceUtils.getId(activity, "qxz_back_image_view")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qxz_input_rmb = (EditText) findViewById(ResourceUtils.getId(this, "qxz_input_rmb"));
        qxz_show_rmb = (TextView) findViewById(ResourceUtils.getId(this, "qxz_show_rmb"));
        qxz_rmb_30 = findViewById(ResourceUtils.getId(this, "qxz_rmb_30"));
        qxz_rmb_50 = findViewById(ResourceUtils.getId(this, "qxz_rmb_50"));
        qxz_rmb_100 = findViewById(ResourceUtils.getId(this, "qxz_rmb_100"));
        qxz_rmb_200 = findViewById(ResourceUtils.getId(this, "qxz_rmb_200"));
        qxz_rmb_500 = findViewById(ResourceUtils.getId(this, "qxz_rmb_500"));
        qxz_rmb_1000 = findViewById(ResourceUtils.getId(this, "qxz_rmb_1000"));

        qxz_rmb_30_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_30_tip"));
        qxz_rmb_50_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_50_tip"));
        qxz_rmb_100_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_100_tip"));
        qxz_rmb_200_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_200_tip"));
        qxz_rmb_500_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_500_tip"));
        qxz_rmb_1000_tip = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_1000_tip"));

        qxz_rmb_30_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_30_real"));
        qxz_rmb_50_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_50_real"));
        qxz_rmb_100_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_100_real"));
        qxz_rmb_200_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_200_real"));
        qxz_rmb_500_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_500_real"));
        qxz_rmb_1000_real = (TextView) findViewById(ResourceUtils.getId(this, "qxz_rmb_1000_real"));

        qxz_real_pay_money_tv = (TextView) findViewById(ResourceUtils.getId(this, "qxz_real_pay_money_tv"));

        qxz_first_recharge_tip  = (TextView) findViewById(ResourceUtils.getId(this, "qxz_first_recharge_tip"));

        // All six tiles share onClick, which tells them apart by view id.
        qxz_rmb_30.setOnClickListener(this);
        qxz_rmb_50.setOnClickListener(this);
        qxz_rmb_100.setOnClickListener(this);
        qxz_rmb_200.setOnClickListener(this);
        qxz_rmb_500.setOnClickListener(this);
        qxz_rmb_1000.setOnClickListener(this);


        // The request is asynchronous, so until it answers the tiles have no tags and tapping one
        // only highlights it.
        RechargeApi.getMoneyList(App.getUserEntity().getUid(), new ICallback<MoneyBean>() {

            @Override
            public void onResponse(MoneyBean response) {
                // updateView reads indices 0 to 5 directly, so any list size other than six shows
                // an error toast instead of filling the tiles.
                if(response.getData().getArr().size() == 6){
                    updateView(response);
                }else{
                    ToastUtils.showToast(activity,"出错了");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast(activity,errorMsg);
            }

            @Override
            public void onError(Exception exception) {
                // Besides the toast, the exception text is logged; onFailure only shows the
                // message it receives.
                ToastUtils.showToast(activity,"链接服务器失败");
                Log.e("getMoneyList ",exception.toString());
            }
        });

        // Starts with no tile highlighted.
        hideAllRmb();

        qxz_input_rmb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only edits made while the field has focus, such as typing, clear the highlights;
                // onClick drops focus before its own setText and sets the highlight after it.
                if(qxz_input_rmb.hasFocus()){
                    hideAllRmb();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both already hold the new text here.
                String moneyString = qxz_input_rmb.getText().toString();
                if(moneyString.equals("")){
                    qxz_show_rmb.setText("");
                }else{
                    updateCustomMoneyView(moneyString);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(ResourceUtils.getId(this, "qxz_pay_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is passed, as entered, as both the price and the pay-amount
                // arguments.
                RechargeApi.aliPay(activity, App.getUserEntity().getUid(), "示例游戏平台币", "平台币", qxz_input_rmb.getText().toString(), qxz_input_rmb.getText().toString(), new RechargeCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        ToastUtils.showToast(activity, "支付成功");
                        // Reports RESULT_FIRST_USER to the calling activity on success.
                        setResult(RESULT_FIRST_USER);
                    }

                    @Override
                    public void onFailure(int nCode) {
                        ToastUtils.showToast(activity, "支付失败");

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard and clears focus, so the watcher's focus check skips the setText that
        // follows.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        qxz_input_rmb.clearFocus();
        // Clears every highlight first, so at most one tile ends up selected after the branch
        // below.
        hideAllRmb();
        // The tag is the amount string set by updateView, e.g. "30" for an entry whose money is
        // 30.0; it is null before the list loads, and then the field is left unchanged.
        String money = (String) v.getTag();
        if(money != null){
            qxz_input_rmb.setText(money);
        }
        // Ids are resolved by name again on every tap and compared with the tapped view's id.
        int id = v.getId();
        if(id == ResourceUtils.getId(this, "qxz_rmb_30")){
            qxz_rmb_30.setSelected(true);
            qxz_rmb_30_tip.setSelected(true);
            qxz_rmb_30_real.setSelected(true);
        }else if(id == ResourceUtils.getId(this, "qxz_rmb_50")){
            qxz_rmb_50.setSelected(true);
            qxz_rmb_50_tip.setSelected(true);
            qxz_rmb_50_real.setSelected(true);
        }else if(id == ResourceUtils.getId(this, "qxz_rmb_100")){
            qxz_rmb_100.setSelected(true);
            qxz_rmb_100_tip.setSelected(true);
            qxz_rmb_100_real.setSelected(true);
        }else if(id == ResourceUtils.getId(this, "qxz_rmb_200")){
            qxz_rmb_200.setSelected(true);
            qxz_rmb_200_tip.setSelected(true);
            qxz_rmb_200_real.setSelected(true);
        }else if(id == ResourceUtils.getId(this, "qxz_rmb_500")){
            qxz_rmb_500.setSelected(true);
            qxz_rmb_500_tip.setSelected(true);
            qxz_rmb_500_real.setSelected(true);
        }else if(id == ResourceUtils.getId(this, "qxz_rmb_1000")){
            qxz_rmb_1000.setSelected(true);
            qxz_rmb_1000_tip.setSelected(true);
            qxz_rmb_1000_real.setSelected(true);
        }
    }
    /**
     * Deselects the container, the amount label and the price label of all six tiles.
     */
    private void hideAllRmb(){
            qxz_rmb_30.setSelected(false);
            qxz_rmb_50.setSelected(false);
            qxz_rmb_100.setSelected(false);
            qxz_rmb_200.setSelected(false);
            qxz_rmb_500.setSelected(false);
            qxz_rmb_1000.setSelected(false);

            qxz_rmb_30_tip.setSelected(false);
            qxz_rmb_50_tip.setSelected(false);
            qxz_rmb_100_tip.setSelected(false);
            qxz_rmb_200_tip.setSelected(false);
            qxz_rmb_500_tip.setSelected(false);
            qxz_rmb_1000_tip.setSelected(false);

        qxz_rmb_30_real.setSelected(false);
        qxz_rmb_50_real.setSelected(false);
        qxz_rmb_100_real.setSelected(false);
        qxz_rmb_200_real.setSelected(false);
        qxz_rmb_500_real.setSelected(false);
        qxz_rmb_1000_real.setSelected(false);
    }

    /**
     * Fills the tiles from the list in index order; the caller has already checked that it holds
     * six entries.
     */
    private void updateView(MoneyBean moneyBean){
        if(moneyBean.getData().isFirstchong()){
            qxz_first_recharge_tip.setVisibility(View.VISIBLE);
        }else{
            qxz_first_recharge_tip.setVisibility(View.INVISIBLE);
        }
        // The (int) cast truncates fractional amounts, e.g. money 49.9 gives the tag "49", and
        // onClick copies this tag string into the field.
        qxz_rmb_30.setTag(""+ (int)moneyBean.getData().getArr().get(0).getMoney());
        qxz_rmb_50.setTag(""+ (int)moneyBean.getData().getArr().get(1).getMoney());
        qxz_rmb_100.setTag(""+ (int)moneyBean.getData().getArr().get(2).getMoney());
        qxz_rmb_200.setTag(""+ (int)moneyBean.getData().getArr().get(3).getMoney());
        qxz_rmb_500.setTag(""+ (int)moneyBean.getData().getArr().get(4).getMoney());
        qxz_rmb_1000.setTag(""+ (int)moneyBean.getData().getArr().get(5).getMoney());

        // Labels show the same truncated amount followed by the unit suffix.
        qxz_rmb_30_tip.setText((int)moneyBean.getData().getArr().get(0).getMoney()+"元");
        qxz_rmb_50_tip.setText((int)moneyBean.getData().getArr().get(1).getMoney()+"元");
        qxz_rmb_100_tip.setText((int)moneyBean.getData().getArr().get(2).getMoney()+"元");
        qxz_rmb_200_tip.setText((int)moneyBean.getData().getArr().get(3).getMoney()+"元");
        qxz_rmb_500_tip.setText((int)moneyBean.getData().getArr().get(4).getMoney()+"元");
        qxz_rmb_1000_tip.setText((int)moneyBean.getData().getArr().get(5).getMoney()+"元");

        // The sale price comes from getPaymoney, is also truncated, and is only displayed.
        qxz_rmb_30_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(0).getPaymoney()));
        qxz_rmb_50_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(1).getPaymoney()));
        qxz_rmb_100_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(2).getPaymoney()));
        qxz_rmb_200_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(3).getPaymoney()));
        qxz_rmb_500_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(4).getPaymoney()));
        qxz_rmb_1000_real.setText(String.format("售价:%s元",(int)moneyBean.getData().getArr().get(5).getPaymoney()));
    }

    /**
     * Shows the raw typed string in both the echo view and the pay-total sentence without parsing
     * or validating it.
     */
    private void updateCustomMoneyView(String moneyString){
        qxz_show_rmb.setText(moneyString);
        qxz_real_pay_money_tv.setText(String.format("本次充值共需支付%s元",moneyString));
    }
}
