/*
 * Holds two boxed Integer counters, sendflow and totalflow, both starting at 0 rather than null,
 * with plain accessors.
 */
package net.sydavik.zd.model;

public class ModelSign {
	private Integer sendflow=0;
	private Integer totalflow=0;
	public Integer getSendflow() {
		return sendflow;
	}
	public void setSendflow(Integer sendflow) {
		this.sendflow = sendflow;
	}
	public Integer getTotalflow() {
		return totalflow;
	}
	public void setTotalflow(Integer totalflow) {
		this.totalflow = totalflow;
	}
}
