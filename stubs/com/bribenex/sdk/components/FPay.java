/*
 * Stand-in for the channel billing SDK, which can't be had here. It reports each order through
 * payDatas, then answers unpaid: only a test's own setPaid(true) makes it answer paid.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FPay {
    public static final int PAY_PAID = 1;
    public static final int PAY_UNPAID = 0;
    private static final FPay instance = new FPay();
    private boolean paid;

    public static FPay getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(PayParams params) {
        SDK.getInstance().record("pay");
        ISDKListener listener = SDK.getInstance().getSDKListener();
        String orderId = params.getOrderId() != null ? params.getOrderId() : UUID.randomUUID().toString();
        Map<String, String> order = new HashMap<String, String>();
        order.put("orderId", orderId);
        order.put("productId", params.getProductId());
        order.put("price", String.valueOf(params.getPrice()));
        order.put("buyNum", String.valueOf(params.getBuyNum()));
        order.put("roleId", params.getRoleId());
        order.put("serverId", params.getServerId());
        listener.payDatas(order);
        listener.payCallBack(paid ? PAY_PAID : PAY_UNPAID, paid ? "paid" : "unpaid", orderId);
    }
}
