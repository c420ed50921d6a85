/*
 * Records one charge for reporting: crystals bought, pay type, currency and pay value, all passed
 * to the only constructor.
 */
package com.lanvivia.voicemodel.model;

//Laysi数据收集--充值数据收集
public class LayChargeMoneyModel {

    private int crystal;//充值的水晶数
    private String payType;//支付类型
    private String payCurrency;//支付币种
    private int payValue;//支付价值

    /**
     * With no no-arg constructor declared, every instance needs all four values; payValue is an
     * int, so fractional amounts cannot be stored, and the currency string is kept apart from it.
     */
    public LayChargeMoneyModel(int crystal, String payType, String payCurrency, int payValue){
        this.crystal = crystal;
        this.payType = payType;
        this.payCurrency = payCurrency;
        this.payValue = payValue;
    }

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public int getPayValue() {
        return payValue;
    }

    public void setPayValue(int payValue) {
        this.payValue = payValue;
    }
}
