/*
 * One investment record whose amounts, interest, times and status sit in private fields behind
 * accessors. It can produce a minimal InvestDetailBean. It implements Serializable directly with
 * no declared serialVersionUID, so changing its fields changes the computed serial id.
 */
package com.zenvirio.mars.bean;

import java.io.Serializable;

public class InvestRecordBean implements Serializable {
    private long id;
    private long projectId;
    private String projectTitle;
    private String investAmount;
    private double totalInterest;
    private double surplusInterest;
    private long addTime;

    private long endTime;
    private String addTimeStr;
    private String endTimeStr;
    private int dueDay;
    private int status;
    private String statusDesc;

    public long getId() {
        return id;
    }

    /**
     * Takes an int although the field and getter are long, so ids above Integer.MAX_VALUE cannot
     * be set through here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    /**
     * Same int parameter as setId, widened into the long field.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    /**
     * totalInterest and surplusInterest are doubles while investAmount is text, so any arithmetic
     * mixing them needs parsing first.
     */
    public double getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(double totalInterest) {
        this.totalInterest = totalInterest;
    }

    public double getSurplusInterest() {
        return surplusInterest;
    }

    public void setSurplusInterest(double surplusInterest) {
        this.surplusInterest = surplusInterest;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * addTimeStr and endTimeStr are stored separately from addTime and endTime, and the setters do
     * not keep the pairs in step.
     */
    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getDueDay() {
        return dueDay;
    }

    public void setDueDay(int dueDay) {
        this.dueDay = dueDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * Copies only the title and project id. Every other InvestDetailBean field keeps its default,
     * such as 0 for the wallet flags and null for the card fields.
     */
    public InvestDetailBean toProjectInvestBean() {
        InvestDetailBean investDetailBean = new InvestDetailBean();
        investDetailBean.projectTitle = projectTitle;
        investDetailBean.projectId = projectId;
        return investDetailBean;
    }
}
