/*
 * Holds a wallet snapshot: a bean balance and its split into given, test and recharged beans,
 * along with points, discount coupons and usage durations. Each value is a separate int set
 * through its own setter.
 */
package com.fenreren.cloud.bean;

public class WalletInfoBean {
    /**
     * Kept apart from give_bean, test_bean and recharge_bean, because nothing in this class adds
     * those parts together or checks them against this total.
     */
    private int bean;

    private int integral;//积分
    
    private int coupon_nums;//折扣券
    
    /**
     * The explicit 0 matches the int default. Like the bean total, it is never computed from
     * free_duration and pay_duration here, so it agrees with them only if whoever sets the fields
     * keeps it so.
     */
    private int total_duration=0;
    private int free_duration;
    private int pay_duration;
    
    private int give_bean;  //赠送的
    
    private int test_bean;  //测试的
    
    private int recharge_bean;   //充值的


    public int getTotal_duration() {
		return total_duration;
	}

	public void setTotal_duration(int total_duration) {
		this.total_duration = total_duration;
	}

	/**
     * 获取剩余免费时长
     */
    public int getFree_duration() {
        return free_duration;
    }

    /**
     * 设置剩余的免费时长
     */
    public void setFree_duration(int free_duration) {
        this.free_duration = free_duration;
    }

    /**
     * 获取剩余的付费时长
     */
    public int getPay_duration() {
        return pay_duration;
    }

    /**
     *  设置剩余的付费时长
     */
    public void setPay_duration(int pay_duration) {
        this.pay_duration = pay_duration;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }
    
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

	public int getCoupon_nums() {
		return coupon_nums;
	}

	public void setCoupon_nums(int coupon_nums) {
		this.coupon_nums = coupon_nums;
	}

	public int getGive_bean() {
		return give_bean;
	}

	public void setGive_bean(int give_bean) {
		this.give_bean = give_bean;
	}

	public int getTest_bean() {
		return test_bean;
	}

	public void setTest_bean(int test_bean) {
		this.test_bean = test_bean;
	}

	public int getRecharge_bean() {
		return recharge_bean;
	}

	public void setRecharge_bean(int recharge_bean) {
		this.recharge_bean = recharge_bean;
	}
}
