/*
 * Payment dialog for an order passed in through Intent extras. It shows the order name and price,
 * and at start it requests the user's coupons (for a spinner) and the platform-coin balance at the
 * same time. The user then picks one of three payment methods. A chosen coupon lowers
 * surePayMoney, and when that reaches zero the two external methods are turned off. The balance
 * arrives on the main thread through handler and decides whether coin payment is offered and
 * whether the confirm button pays or leads to recharging. pay() hands the amounts and coupon id to
 * Alipay or Unionpay with apiResult as callback, or opens PayConfirmActivity for coins. A
 * successful external payment runs a coupon check before the dialog closes.
 */
package com.tortenex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.base.BaseDialogActivity;
import com.tortenex.coupon.HttpCoupon;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.model.CouponList;
import com.tortenex.model.IsCouponBean;
import com.tortenex.net.HttpHelp;
import com.tortenex.qxzalipay.Alipay;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.qxzunionpay.Unionpay;
import com.tortenex.recharge.RechargeActivity;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.PlatformMoneyModel;
import com.tortenex.utils.ICallback;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;
import com.tortenex.view.CircleProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付中心
 * 
 */
public class PayCenterActivity extends BaseDialogActivity implements
		ICallback<CouponList> {
	
	private View cancelPay;
	private TextView orderNameTextView;
	private TextView shouldPayMoneyTextView;
	private TextView qxzPlatformMoney;

	/**
	 * Holds one of the PAY_TYPE constants. It starts unselected, so pay() refuses until a method
	 * button has been tapped.
	 */
	private int payType = PAY_TYPE_UNCHECK;
	private View aliPayBtn;
	private View unionPayBtn;
	private View qxzPayBtn;

	private static final int PAY_TYPE_ALIPAY = 0;
	private static final int PAY_TYPE_UNIONPAY = 1;
	private static final int PAY_TYPE_QXZPAY = 2;
	private static final int PAY_TYPE_UNCHECK = -1;
	private ImageView alipayImageView;
	private ImageView unionImageView;
	private Button confirmPayBtn;

	private Spinner couponsSpanner;
	private List<CouponList.DataBean> datas;
	private TextView platformMoneyTextView;
	/**
	 * Also serves as a marker: pay() compares the confirm button's text with this string to choose
	 * between recharging and paying with coins.
	 */
	private static final String PLATFORM_MONEY_NOT_ENOUGH = "当前平台币不足，前往充值";

	// 订单名称
	private String orderName;
	// 订单描述
	private String orderDescript;
	// 应支付费用
	private String shouldPayMoney;
	// 实际支付费用
	private String surePayMoney;
	private CircleProgressBar circleProgressBar;
	/**
	 * Coin balance as a decimal integer string. It stays "0" until the balance request succeeds,
	 * so before that coin payment looks unaffordable.
	 */
	private String platformMoney = "0";

	@Override
	public String layoutID() {
		return "qxz_dialog_activity_pay";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatas();
		// Both requests are asynchronous. Coupon results come back through this class's ICallback
		// methods, and the balance comes back through handler.
		requestCouponsAndPlatformMoney();
	}

	private void requestCouponsAndPlatformMoney() {
		HttpCoupon.getCoupouList(App.getUserEntity().getUid(),this);
		HttpHelp.retrieveCount(new RequestInte() {
			
			@Override
			public void textfail(int type, Exception exception) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void textLoaded(String result, int type) {
				PlatformMoneyModel moneyModel;
				try {
					moneyModel = new Gson().fromJson(result, PlatformMoneyModel.class);
				} catch (JsonSyntaxException e) {
					// A body that Gson cannot parse is handled the same way as a network failure,
					// which disables coin payment.
					textfail(type, e);
					return;
				}
				if(moneyModel==null){
					handler.sendEmptyMessage(1);
				}else if(moneyModel.error==1){
					PlatformMoneyModel.PlatformMoneyData data = moneyModel.data;
					Message message = handler.obtainMessage();
					message.what=0;
					message.obj=data;
					handler.sendMessage(message);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Dereferences views that only initViews assigns, so initViews must already have run when
	 * super.onCreate returns.
	 */
	private void initDatas() {
		Intent intent = getIntent();
		orderName = intent.getStringExtra(QxzSdkApi.QXZ_ORDER_NAME);
		orderDescript = intent.getStringExtra(QxzSdkApi.QXZ_ORDER_DESCRIPT);
		// surePayMoney starts equal to the order price and changes only when a coupon is picked. A
		// price of exactly "0" disables the external methods from the start.
		surePayMoney = shouldPayMoney = intent.getStringExtra(QxzSdkApi.QXZ_ORDER_PRICE);
		if (shouldPayMoney.equals("0")) {
			disableAliandUnionPay();
		}
		shouldPayMoneyTextView.setText("￥" + shouldPayMoney);
		orderNameTextView.setText(orderName);
		setConfirmBtnText();
	}

	@Override
	public void initViews() {
		cancelPay = findViewById(ResourceUtils.getId(this, "qxz_cancel_pay"));
		orderNameTextView = (TextView) findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_game_name_tv"));
		shouldPayMoneyTextView = (TextView) findViewById(ResourceUtils.getId(
				this, "qxz_pay_center_should_pay_money"));
		qxzPlatformMoney = (TextView) findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_qxzmoney"));

		platformMoneyTextView = (TextView) findViewById(ResourceUtils.getId(
				this, "qxz_platform_money"));

		aliPayBtn = findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_alipay"));

		unionPayBtn = findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_union_pay"));

		qxzPayBtn = findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_qixiazi_platform"));

		alipayImageView = (ImageView) findViewById(ResourceUtils.getId(this,
				"qxz_alipay_image"));

		unionImageView = (ImageView) findViewById(ResourceUtils.getId(this,
				"qxz_union_pay_image"));

		confirmPayBtn = (Button) findViewById(ResourceUtils.getId(this,
				"qxz_confirm_qxz_pay_btn"));

		couponsSpanner = (Spinner) findViewById(ResourceUtils.getId(this,
				"qxz_pay_center_spinner_coupons"));

		circleProgressBar = (CircleProgressBar) findViewById(ResourceUtils
				.getId(this, "qxz_progress_bar"));

		circleProgressBar.setShowArrow(true);

		// The adapter wraps couponsTextList directly, so rows added to that list appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this,
				ResourceUtils.getLayoutId(this, "qxz_spinner_nomal_item"),
				couponsTextList);
		adapter.setDropDownViewResource(ResourceUtils.getLayoutId(this,
				"qxz_spinner_dropdown_item"));
		couponsSpanner.setAdapter(adapter);
	}

	@Override
	public void initEvents() {
		cancelPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		aliPayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The enable flags are changed by the coupon and balance handlers. A disabled
				// method only shows a toast and leaves payType as it was.
				if (alipayEnable) {
					payType = PAY_TYPE_ALIPAY;
					switchPayBtnBackground();
				}else{
					Toast.makeText(getApplicationContext(), "支付宝支付不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});

		unionPayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (unionPayEnable) {
					payType = PAY_TYPE_UNIONPAY;
					switchPayBtnBackground();
				}else{
					Toast.makeText(getApplicationContext(), "银联支付不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});

		qxzPayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (qxzPayEnable) {
					payType = PAY_TYPE_QXZPAY;
					switchPayBtnBackground();
				}else{
					Toast.makeText(getApplicationContext(), "平台币支付不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});

		confirmPayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	// 进行支付
	private void pay() {
		if (payType == PAY_TYPE_UNCHECK) {
			Toast.makeText(getApplicationContext(), "请先选择支付方式",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// An empty id is sent when no coupon is selected.
		String couponsID = "";
		if (dataBean!=null) {
			couponsID = dataBean.getId();
		}
		switch (payType) {
		case PAY_TYPE_ALIPAY:
			Alipay.pay(PayCenterActivity.this, orderName, orderDescript,
					shouldPayMoney, surePayMoney, couponsID, apiResult);
			break;

		case PAY_TYPE_UNIONPAY:
			Unionpay.pay(PayCenterActivity.this, orderName, orderDescript,
					shouldPayMoney, surePayMoney, couponsID, apiResult);
			break;

		// 平台币支付
		case PAY_TYPE_QXZPAY:
			// This branch depends on the button text set by switchPayBtnBackground and
			// setConfirmBtnText, so changing either text changes which branch is taken.
			if (PLATFORM_MONEY_NOT_ENOUGH.equals(confirmPayBtn.getText())) {// 如果按钮显示的是要充值，跳转到充值界面
				startActivity(new Intent(PayCenterActivity.this,
						RechargeActivity.class));
				finish();
			} else {
				Intent intent = new Intent(PayCenterActivity.this,
						PayConfirmActivity.class);
				intent.putExtra("orderName", orderName);
				intent.putExtra("orderDescript", orderDescript);
				intent.putExtra("shouldPayMoney", shouldPayMoney);
				intent.putExtra("surePayMoney", surePayMoney);
				intent.putExtra("couponsID", couponsID);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	private void setConfirmBtnText() {
		if (payType == PAY_TYPE_QXZPAY) {
			// Coins are ten per unit of money, rounded up. For example, surePayMoney "9.95" gives
			// 99.5, which is shown as 100 coins.
			int surePayPlatformMoney = (int) Math.ceil(Double
					.valueOf(surePayMoney) * 10);
			confirmPayBtn.setText("需要支付" + surePayPlatformMoney + "平台币，请点击支付");
		} else {
			confirmPayBtn.setText("需要支付" + surePayMoney + "元，请点击支付");
		}
	}

	private void disableQxzPlatformPay() {
		qxzPlatformMoney.setText("不可用");
		qxzPayEnable = false;
		platformMoneyTextView.setTextColor(Color.parseColor("#727272"));
		qxzPlatformMoney.setTextColor(Color.parseColor("#727272"));
	}

	private void switchPayBtnBackground() {
		switch (payType) {
		case PAY_TYPE_ALIPAY:
			aliPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_selected_bg"));
			unionPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			qxzPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			setConfirmBtnText();
			break;

		case PAY_TYPE_UNIONPAY:
			aliPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			unionPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_selected_bg"));
			qxzPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			setConfirmBtnText();
			break;

		case PAY_TYPE_QXZPAY:
			aliPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			unionPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_bg"));
			qxzPayBtn.setBackgroundResource(ResourceUtils.getDrawableId(this,
					"qxz_pay_center_platform_selected_bg"));
			//检测余额是否充足
			int needplatformMoney = (int) Math.ceil(Float
					.valueOf(surePayMoney) * 10);
			
			if (Integer.valueOf(platformMoney) < needplatformMoney) {
				confirmPayBtn.setText(PLATFORM_MONEY_NOT_ENOUGH);
			}else{
				setConfirmBtnText();
			}
			break;
		}
	}

	private ArrayAdapter<String> adapter;
	ArrayList<String> couponsTextList = new ArrayList<String>();
	public boolean alipayEnable = true;
	public boolean unionPayEnable = true;
	public boolean qxzPayEnable = true;

	/**
	 * Adds a single placeholder row and installs no selection listener, so surePayMoney stays at
	 * the full price.
	 */
	private void noCoupons() {
		couponsTextList.add("无代金券");
		adapter.notifyDataSetChanged();
	}
	
	private void disableAliandUnionPay(){
		alipayEnable = false;
		unionPayEnable = false;
		alipayImageView.setImageResource(ResourceUtils.getDrawableId(getApplicationContext(),"qxz_alipay_icon_fade"));
		unionImageView.setImageResource(ResourceUtils.getDrawableId(getApplicationContext(),"qxz_union_icon_fade"));
	}
	
	private void enableAliandUnionPay(){
		alipayEnable = true;
		unionPayEnable = true;
		alipayImageView.setImageResource(ResourceUtils.getDrawableId(getApplicationContext(),"qxz_alipay_icon"));
		unionImageView.setImageResource(ResourceUtils.getDrawableId(getApplicationContext(),"qxz_union_icon"));
	}
	
	/**
	 * Coupon picked in the spinner, or null for none. pay() reads its id.
	 */
	private CouponList.DataBean dataBean ;
	/******************************************** 请求成功返回 **************************************/
	@Override
	public void onResponse(CouponList response) {
		
		circleProgressBar.setVisibility(View.INVISIBLE);

		datas = response.getData();
		if (datas == null || datas.size() == 0) {
			noCoupons();
		} else {
			for (CouponList.DataBean data : datas) {
				// Rows follow the order of datas, followed by one extra no-coupon row. Spinner
				// position i therefore maps to datas.get(i) for every row except the last.
				couponsTextList.add(data.getName() + data.getPrice() + "元");
			}
			couponsTextList.add("不使用代金券");
			adapter.notifyDataSetChanged();

			couponsSpanner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// 选择最后一项
							if (position == couponsTextList.size() - 1) {
								// Last row: the price returns to the full amount, no coupon is
								// used and the external methods are turned back on.
								surePayMoney = shouldPayMoney;
								dataBean = null;//所选的代金券
								enableAliandUnionPay();
								setConfirmBtnText();
							} else {
								dataBean = datas.get(position);
								// The coupon price is subtracted with BigDecimal. For example,
								// "30" minus "10" gives 20.0, so surePayMoney becomes "20.0". A
								// coupon worth "50" gives -20.0, which is set to "0" and disables
								// the external methods.
								BigDecimal bigDecimal = new BigDecimal(shouldPayMoney);
								BigDecimal couponsPrice = new BigDecimal(dataBean.getPrice());
								double doubleValue = bigDecimal.subtract(couponsPrice).doubleValue();
								surePayMoney = String.valueOf(doubleValue);
								if (doubleValue<=0) {
									surePayMoney = String.valueOf(0);
									disableAliandUnionPay();
								}else{
									enableAliandUnionPay();
								}
								
								setConfirmBtnText();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}

	
	
	//支付成功后验证代金券
	protected void checkCoupon() {
		// Called only after a successful external payment. The dialog finishes in every outcome.
		// When the result has error == 1, it also opens ShowCouponActivity with the coupon's price
		// and name. That start is posted to the main looper, so it runs after finish() has been
		// called here.
		HttpHelp.checkCoupon(new RequestInte() {

			@Override
			public void textfail(int type, Exception exception) {
				finish();
			}

			@Override
			public void textLoaded(String result, int type) {
				final IsCouponBean isCouponBean;
				try {
					isCouponBean = new Gson().fromJson(result, IsCouponBean.class);
				} catch (JsonSyntaxException e) {
					textfail(type, e);
					return;
				}
				if (isCouponBean.getError() == 1) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							IsCouponBean.DataBean data = isCouponBean.getData();
							//然后传递数据到另外一个页面
							Intent intent = new Intent(PayCenterActivity.this,ShowCouponActivity.class);
							intent.putExtra(ShowCouponActivity.COUPON_TAG, data.getPrice()+"元"+data.getName());
							startActivity(intent);
						}
					});
				}
				finish();
			}
		});
		
	}
	/************************************** 请求失败返回 **********************************************/
	@Override
	public void onFailure(String errorMsg) {
		// After a coupon failure only the placeholder row is shown, and no selection listener is
		// set.
		circleProgressBar.setVisibility(View.INVISIBLE);
		noCoupons();
	}

	@Override
	public void onError(Exception exception) {
		circleProgressBar.setVisibility(View.INVISIBLE);
		noCoupons();
		Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT)
				.show();
	}

	
	/********************************* 支付回调 ***********************************************/
	QxzSdkApiResult apiResult = new QxzSdkApiResult() {
		
		@Override
		public void onSuccess() {
			ToastUtils.showToast(PayCenterActivity.this, "支付成功");
			QxzSdkApi.sApiResultPay.onSuccess();
			checkCoupon();
		}
		
		@Override
		public void onFailure(String errorMsg) {
			ToastUtils.showToast(PayCenterActivity.this, errorMsg);
			QxzSdkApi.sApiResultPay.onFailure(errorMsg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result path for Unionpay. A missing Intent, or any pay_result other than success, fail
		// or cancel, counts as failure. Only cancel gets its own message.
		if (data == null) {
			apiResult.onFailure("银联支付失败");
        } else {
        	String str = data.getExtras().getString("pay_result");
    	    if( str.equalsIgnoreCase("success") ){
    	    	apiResult.onSuccess();
    	    }else if(str.equalsIgnoreCase("fail")){
    	    	apiResult.onFailure("银联支付失败");
    	    }else if(str.equalsIgnoreCase("cancel")){
    	    	apiResult.onFailure("银联支付取消");
    	    }else{
    	    	apiResult.onFailure("银联支付失败");
    	    }
        }
	}
	
	/**
	 * Handles messages on the thread that created the activity, so the balance request's view
	 * updates happen there. Message 0 carries the balance data. Message 1, or a balance whose
	 * iscoinpay is false, disables coin payment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				PlatformMoneyModel.PlatformMoneyData obj = (PlatformMoneyModel.PlatformMoneyData) msg.obj;
				// The balance is stored even when coin payment is disabled. switchPayBtnBackground
				// later parses it as an integer.
				platformMoney = obj.usercoin;
				if (obj.iscoinpay) {
					qxzPlatformMoney.setText(platformMoney);
				}else{
					disableQxzPlatformPay();
				}
				break;
			case 1:
				disableQxzPlatformPay();
				break;
			default:
				break;
			}
		}
	};
}
