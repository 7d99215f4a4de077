package com.bralador.pqbos.topwebatom.jsInterface;

/**
 * What a payment page reports: approved, cancelled or failed, each with its JSON.
 */
public interface WebAppBridgeInterface
{
	void approval(String strApprovalData);

	void cancel(String strCancelData);

	void fail(String strFailData);
}
