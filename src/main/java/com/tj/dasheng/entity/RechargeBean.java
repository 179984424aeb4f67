package com.tj.dasheng.entity;

public class RechargeBean {
    /**
     * id:4
     * channel里的
     * wx_pub_qr 微信公众号扫码
     * qpay_u_scan_pay 银盛支付
     * alipay_u_wap_pay 支付宝移动网页支付
     * alipay_u_scan_pay 支付宝扫码
     * unionpay_u_wap_pay 银联移动网页支付
     * qpay_tradeno_scan_pay 通联扫码支付
     * 还有很多种，如果不是你需要的话，他也不会返回
     * qr_code：二维码
     */
    public int id;
    public ExtraBean extra;
    public String channel;
    /**
     * Unlike most beans here, id and amount are ints, so they read as 0 when absent.
     */
    public int amount;
    public boolean paid;

    public static class ExtraBean {
        public boolean paid;
        public String pay_url;
        public String qr_code;

    }
}
