/*
 * Shows the result of a payment from the PAYMENT_RESULT_FLAG and PAYMENT_INFO extras. A flag of 0
 * selects the approval layout, filled from fields of the JSON payload. Any other flag, including
 * the -1 used when the extra is missing, selects the failure layout, with the payload shown as
 * error text. Both layouts close the screen through the same back-button listener.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralador.pqbos.R;
import com.bralador.pqcore.library.StringLib;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoPayResultActivity extends Activity {
	
	private int paymentResFlag = -1;
	private String paymentInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			paymentResFlag = extras.getInt("PAYMENT_RESULT_FLAG", -1);
			paymentInfo = extras.getString("PAYMENT_INFO");
		}
		
		if (paymentResFlag == 0) {
			setContentView(R.layout.activity_approval);
			initApprovalView();
		} else {
			setContentView(R.layout.activity_fail);
			initFailView();
		}
	}
	
	public void initApprovalView() {
		TextView tvOrderId = (TextView) findViewById(R.id.tv_order_id);
		TextView tvPartnerUserid = (TextView) findViewById(R.id.tv_partner_user_id);
		TextView tvItemName = (TextView) findViewById(R.id.tv_item_name);
		TextView tvQuantity = (TextView) findViewById(R.id.tv_quantity);
		TextView tvTotal = (TextView) findViewById(R.id.tv_total);
		
		try {
			// A payload that is not valid JSON is caught, leaving each field at its layout text.
			// Each field is set only when its key is present, and values are cast to String.
			JSONObject jsonPaymentInfo = new JSONObject(paymentInfo);
			
			if (jsonPaymentInfo.has("partner_order_id"))
				tvOrderId.setText((String)jsonPaymentInfo.get("partner_order_id"));
			if (jsonPaymentInfo.has("partner_user_id"))
				tvPartnerUserid.setText((String)jsonPaymentInfo.get("partner_user_id"));
			if (jsonPaymentInfo.has("item_name"))
				tvItemName.setText((String)jsonPaymentInfo.get("item_name"));
			if (jsonPaymentInfo.has("quantity"))
				tvQuantity.setText((String)jsonPaymentInfo.get("quantity"));
			if (jsonPaymentInfo.has("total"))
				tvTotal.setText((String)jsonPaymentInfo.get("total"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(mClickListener);
	}

	public void initFailView() {
		TextView failTv = (TextView) findViewById(R.id.tv_fail);
		// An empty payload keeps the layout's own message; otherwise the payload is shown after
		// the prefix.
		if(!StringLib.isEmpty(paymentInfo))
			failTv.setText("※ 오류 메시지 : "+paymentInfo);
		
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(mClickListener);
	}
	
	/**
	 * Shared by both layouts; finish returns to the screen that started this one.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
