/*
 * Holds one conversion option pairing a money amount with a `yundou` amount, plus two UI flags,
 * checked and enabled.
 */
package com.lanvivia.voicemodel.model;

public class ConvertMoneyModel {
    private int money;
    private int yundou;
    private boolean isCheck;
    private boolean isEnable;

    /**
     * Only the two amounts are set here; `isCheck` and `isEnable` both start false.
     */
    public ConvertMoneyModel(int money, int yundou) {
        this.money = money;
        this.yundou = yundou;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getYundou() {
        return yundou;
    }

    public void setYundou(int yundou) {
        this.yundou = yundou;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
