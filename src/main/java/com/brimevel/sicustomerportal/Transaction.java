/*
 * Holds one transaction row with its amounts kept as strings, a selection flag that starts false
 * and a history status that starts empty; getPendingAmount parses the amounts again on every call.
 */
package com.brimevel.sicustomerportal;

/**
 * POJO representing a transaction record.
 */
public class Transaction {
    private String id;
    private String userId;
    private String date;
    private String referId;
    private String referral;
    private String business;
    private String redeem;
    private String opening;
    /**
     * Starts as an empty string rather than null, so a read before setHistoryStatus never returns
     * null.
     */
    private String historyStatus = "";
    private boolean isSelected;

    public Transaction(String id, String userId, String date, String referId, String referral, String business, String redeem, String opening) {
        this.id = id;
        this.userId = userId;
        this.date = date;
        this.referId = referId;
        this.referral = referral;
        this.business = business;
        this.redeem = redeem;
        this.opening = opening;
        this.isSelected = false;
    }

    // --- Getters ---
    public String getId() { return id; }
    public String getReferId() { return referId; }
    public String getDate() { return date; }
    public String getReferral() { return referral; }
    public String getBusiness() { return business; }
    public String getRedeem() { return redeem; }
    public String getOpening() { return opening; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    /**
     * Calculates the pending amount for this row:
     * Pending = (Referral + Business) - Redeem.
     * Returns 0 if any value cannot be parsed.
     */
    public double getPendingAmount() {
        // Example: referral "100", business "50.5" and redeem "30" give (100 + 50.5) - 30 = 120.5;
        // a null amount counts as 0.
        double ref = 0.0, bus = 0.0, red = 0.0;
        try {
            if (referral != null) ref = Double.parseDouble(referral);
            if (business != null) bus = Double.parseDouble(business);
            if (redeem != null) red = Double.parseDouble(redeem);
        } catch (Exception e) {
            return 0.0;
        }
        return (ref + bus) - red;
    }
    public String getHistoryStatus() { return historyStatus; }
    public void setHistoryStatus(String historyStatus) { this.historyStatus = historyStatus; }
}
