package com.bralador.stubs;

/**
 * Stand-in for the Iamport payment gateway, which is not rebuilt: a payment it is given starts
 * and is answered not paid.
 */
public class IamportGateway
{
	public interface PaymentCallback
	{
		void onPaymentResult(boolean bPaid, String strMessage);
	}

	public static void requestPayment(String strMerchantUid, String strName, PaymentCallback callback)
	{
		callback.onPaymentResult(false, "Not paid: " + strName + " (" + strMerchantUid + ")");
	}
}
