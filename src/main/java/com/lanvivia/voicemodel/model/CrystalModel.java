/*
 * Holds a user's earnings figures: withdrawable amount and income as doubles, and daily starlight
 * total, crystal and dragon-coin counts as ints.
 */
package com.lanvivia.voicemodel.model;

public class CrystalModel {
    private double withdrawAble;
    private double income;//收益
    private int starlightTotal;//当日星光总数
    private int crystal;//水晶
    private int dragonCoin;//龙币

    public double getWithdrawAble() {
        return withdrawAble;
    }

    /**
     * Returns this for chaining, unlike the other setters here, which return void.
     */
    public CrystalModel setWithdrawAble(double withdrawAble) {
        this.withdrawAble = withdrawAble;
        return this;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public int getStarlightTotal() {
        return starlightTotal;
    }

    public void setStarlightTotal(int starlightTotal) {
        this.starlightTotal = starlightTotal;
    }

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public int getDragonCoin() {
        return dragonCoin;
    }

    public void setDragonCoin(int dragonCoin) {
        this.dragonCoin = dragonCoin;
    }
}
