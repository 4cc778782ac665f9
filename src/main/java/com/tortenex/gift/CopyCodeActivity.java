/*
 * Shows one gift code passed in the launching intent's "code" extra; a tap on the copy button puts
 * that code on the clipboard, shows a toast and closes the screen.
 */
package com.tortenex.gift;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tortenex.userinfolibrary.util.ClipUtil;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

public class CopyCodeActivity extends Activity {

	private TextView gift_code;
	private TextView cpoy_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "qxz_gift_code_show"));
		String code = getIntent().getStringExtra("code");
		if(code == null){
			finish();
		}
		gift_code = (TextView) findViewById(ResourceUtils.getId(this, "qxz_gift_code"));
		// Html.fromHtml keeps only the text, so the view reads as the red label followed by the
		// code: code ABC123 shows as 礼包码：ABC123.
		gift_code.setText(Html.fromHtml("<font color='#f44336'>礼包码："+"</font>"+code));
		cpoy_btn  = (TextView) findViewById(ResourceUtils.getId(this, "qxz_cpoy_btn"));
		cpoy_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label prefix is stripped from the shown text, so only the code itself is
				// copied, ABC123 in the example above.
				ClipUtil.copy(gift_code.getText().toString().replace("礼包码：", ""), CopyCodeActivity.this);
				ToastUtils.showToast(CopyCodeActivity.this, "已复制至剪贴板");
				finish();
			}
		});
	}

}
