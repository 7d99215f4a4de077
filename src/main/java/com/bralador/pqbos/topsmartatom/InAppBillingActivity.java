/*
 * Runs one in-app billing operation for a caller and reports the outcome through the activity
 * result. onCreate reads the request extras and then builds a BillingProcessor whose handler
 * drives the rest. Initialization sets readyToPurchase and calls processPay, which dispatches on
 * the PurchaseType extra. Billing errors clear the flag and call processPay, whose error branch
 * finishes with an error reason. A purchase, or a successful owned-check or consume, ends in
 * successEnd with RESULT_OK, the back key ends with RESULT_CANCELED, and each of these results
 * carries the atomVar extra back to the caller.
 */
package com.bralador.pqbos.topsmartatom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bralador.pqbos.R;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingActivity extends Activity {

    /**
     * Echoed back under atomVar in each result so the caller can tie the result to its variable.
     */
    String m_strAtomVar;
    String m_strLicenseKey;
    ArrayList<String> productIdArray;
    /**
     * From the isContinuity extra; when true, the default purchase path consumes an already owned
     * product before buying it again.
     */
    boolean m_bIsContinuity;

    /**
     * Static and overwritten by getIntentData with the first pArray entry, so every instance uses
     * the product id read most recently.
     */
    private static String PRODUCT_ID = "com.anjlab.test.iab.s2.p5";

    RecyclerView recyclerView;
    boolean hasnoProduct = false;
    String tag = "InAppBillingActivity";
    private static final String SUBSCRIPTION_ID = "com.anjlab.test.iab.subs1";
    private BillingProcessor bp;
    /**
     * From the PurchaseType extra and selects the branch in processPay; an absent extra gives 0,
     * which falls to the default purchase branch.
     */
    private int nType = -1;

    /**
     * Last code passed to onBillingError, or -1 when none arrived; processPay's error branch uses
     * it as the activity's result code.
     */
    int errorCode = -1;

    /**
     * Set only by onBillingInitialized; each failure path clears it before calling processPay so
     * that call takes the error branch.
     */
    private boolean readyToPurchase = false;
    String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappbilling);

        // Must run before the BillingProcessor is built, since it supplies m_strLicenseKey and the
        // product id the callbacks use.
        getIntentData();

        // Only warns; setup below continues regardless.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        bp = new BillingProcessor(this, m_strLicenseKey, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, PurchaseInfo details) {
                successEnd(productId, details);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Qualified because the callback parameter shadows the field.
                InAppBillingActivity.this.errorCode = errorCode;
                readyToPurchase = false;
                processPay();
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
                processPay();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only logs the owned items and refreshes the log lines; it does not end the
                // activity.
                for (String sku : bp.listOwnedProducts())
                    Log.d(tag, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(tag, "Owned Subscription: " + sku);
                updateTextViews();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Guards against onCreate having stopped before bp was assigned.
        if (bp != null) {
            bp.release();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED with a reason lets InAppBillingAtom store the reason instead of a
        // product id.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("atomVar", m_strAtomVar);
        if (hasnoProduct) {
            resultIntent.putExtra("reason", "Has No Product");
        } else
            resultIntent.putExtra("reason", "User Canceled");
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        super.onBackPressed();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Both parameters are ignored: the result always names the static PRODUCT_ID with an empty
     * title, and RESULT_OK makes InAppBillingAtom read productId.
     */
    public void successEnd(String productId, PurchaseInfo details) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("atomVar", m_strAtomVar);
        resultIntent.putExtra("productId", PRODUCT_ID);
        resultIntent.putExtra("productTitle", "");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bp already exists here because onCreate runs before onResume.
        updateTextViews();
    }

    public void processPay() {
        Intent resultIntent = new Intent();
        // Error branch: finishes with errorCode itself as the result code plus a reason text, so
        // InAppBillingAtom treats any code other than RESULT_OK as a failure and reads reason.
        if (!readyToPurchase) {
            showToast("Billing not initialized.");
            // -1 means no billing error was reported, as when a consume or owned-check fails. It
            // becomes 101 because a result code of -1 equals RESULT_OK and would make the caller
            // read productId instead of reason.
            if (-1 == errorCode) {
                errorCode = 101;
                errorMsg = "결제 내부 오류";
            } else {
                // Maps each known code to its message; any other value gets the default message.
                switch (errorCode) {
                    case 101:
                        errorMsg = "결제 초기화 실패";
                        break;
                    case 100:
                        errorMsg = "결제 불러오기 실패";
                        break;
                    case 103:
                        errorMsg = "결제 앱 상태 검증 실패";
                        break;
                    case 104:
                        errorMsg = "비정상 상점 ID";
                        break;
                    case 106:
                        errorMsg = "결제 상품 아이디 비정상";
                        break;
                    case 111:
                        errorMsg = "결제 실패";
                        break;
                    case 112:
                        errorMsg = "결제 내용 검증 오류";
                        break;
                    case 102:
                        errorMsg = "비정상 결제 서명";
                        break;
                    case 115:
                        errorMsg = "구매 검증 확인 오류";
                        break;
                    default:
                        errorMsg = "기타 오류 발생";
                        break;
                }
            }
            resultIntent.putExtra("reason", errorMsg);
            resultIntent.putExtra("atomVar", m_strAtomVar);
            setResult(errorCode, resultIntent);
            finish();
            return;
        }

        // Dispatch on PurchaseType: 4 checks owned purchases, 1 subscribes, 2 and 5 show listing
        // details, 3 consumes, 6 does nothing, and any other value buys the product.
        switch (nType) {
            case 4:
                // Success ends the activity only if the refreshed owned list contains PRODUCT_ID;
                // otherwise it takes the error branch with errorCode unchanged.
                bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        if (bp.isPurchased(PRODUCT_ID)) {
                            successEnd(PRODUCT_ID, bp.getPurchaseInfo(PRODUCT_ID));
                        } else {
                            readyToPurchase = false;
                            processPay();
                        }
                    }

                    @Override
                    public void onPurchasesError() {
                        readyToPurchase = false;
                        processPay();
                    }
                });
                break;

            case 1:
                // No result is set here; completion comes through onProductPurchased or
                // onBillingError in the handler.
                bp.subscribe(this, PRODUCT_ID);
                break;
            case 2:
                // Only shows the first listing in a toast and does not finish, so the activity
                // stays open until the back key returns RESULT_CANCELED; lookup errors take the
                // error branch.
                bp.getPurchaseListingDetailsAsync(PRODUCT_ID, new BillingProcessor.ISkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(List<SkuDetails> products) {
                        if (products != null && !products.isEmpty()) {
                            showToast(products.get(0).toString());
                        } else {
                            showToast("Failed to load SKU details");
                        }
                    }

                    @Override
                    public void onSkuDetailsError(String error) {
                        readyToPurchase = false;
                        processPay();
                    }
                });
                break;
            case 5:
                // Like case 2 but for subscriptions, and the toast shows the whole list.
                bp.getSubscriptionListingDetailsAsync(PRODUCT_ID, new BillingProcessor.ISkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(final List<SkuDetails> products) {
                        showToast(products != null ? products.toString() : "Failed to load subscription details");
                    }

                    @Override
                    public void onSkuDetailsError(String string) {
                        readyToPurchase = false;
                        processPay();
                    }
                });
                break;
            case 3:
                // On success the consumed PRODUCT_ID is reported with null purchase info.
                bp.consumePurchaseAsync(PRODUCT_ID, new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        successEnd(PRODUCT_ID, null);
                    }

                    @Override
                    public void onPurchasesError() {
                        readyToPurchase = false;
                        processPay();
                    }
                });
                break;
            // Nothing is started, so only the back key ends the activity.
            case 6:
                break;
            default:
                // An owned product is consumed first so that it can be bought again; the purchase
                // starts only from the consume callback, after the consume has finished.
                if (m_bIsContinuity) {
                    if (bp.isPurchased(PRODUCT_ID)) {
                        bp.consumePurchaseAsync(PRODUCT_ID, new BillingProcessor.IPurchasesResponseListener() {
                            @Override
                            public void onPurchasesSuccess() {
                                Log.d(tag, "consume Succeed");
                                bp.purchase(InAppBillingActivity.this, PRODUCT_ID);
                            }

                            @Override
                            public void onPurchasesError() {
                                Log.d(tag, "consume Failed");
                                // -2 is neither RESULT_OK nor RESULT_CANCELED, so the caller reads
                                // reason.
                                errorCode = -2;
                                errorMsg = "소비성 제품 초기화 실패.";
                                readyToPurchase = false;
                                processPay();
                            }
                        });
                    } else {
                        bp.purchase(this, PRODUCT_ID);
                    }
                } else {
                    bp.purchase(this, PRODUCT_ID);
                }
                break;
        }
    }

    private void updateTextViews() {
        // Only logs whether PRODUCT_ID is purchased and SUBSCRIPTION_ID is subscribed.
        Log.e(tag, String.format("%s is%s purchased", PRODUCT_ID, bp.isPurchased(PRODUCT_ID) ? "" : " not"));
        Log.e(tag, String.format("%s is%s purchased", SUBSCRIPTION_ID, bp.isSubscribed(SUBSCRIPTION_ID) ? "" : " not"));
    }

    public void getIntentData() {
        Intent intent = getIntent();
        // Needs extras and a non-empty pArray list; otherwise this throws inside onCreate.
        Bundle oBundle = intent.getExtras();
        nType = oBundle.getInt("PurchaseType", 0);
        m_strAtomVar = oBundle.getString("atomVar");
        productIdArray = oBundle.getStringArrayList("pArray");
        // Only the first product id is used; productIdArray is not read again in this class.
        PRODUCT_ID = productIdArray.get(0);
        m_strLicenseKey = oBundle.getString("key");
        m_bIsContinuity = oBundle.getBoolean("isContinuity", false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
