/*
 * Stores a product code string with the ints cid, c_type and use and the boolean isInQueue. All
 * are reached through plain accessors and default to 0, null or false.
 */
package com.fenreren.cloud.bean;

public class ProductCode {

	private int cid;
	private int c_type;
	private String productcode;
	private int use;
	private boolean isInQueue;

	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public int getC_type() {
		return c_type;
	}
	public void setC_type(int c_type) {
		this.c_type = c_type;
	}
	public String getProductcode() {
		return productcode;
	}
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}
	public int getUse() {
		return use;
	}
	public void setUse(int use) {
		this.use = use;
	}
	/**
	 * The field is named isInQueue, but its accessor pair follows the boolean isX and setX naming,
	 * so the setter is setInQueue.
	 */
	public boolean isInQueue() {
		return isInQueue;
	}
	
	public void setInQueue(boolean isInQueue) {
		this.isInQueue = isInQueue;
	}
	
	
}
