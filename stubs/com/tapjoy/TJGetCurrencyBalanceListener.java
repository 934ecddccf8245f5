package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served by any registry): the currency balance callback. */
public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
