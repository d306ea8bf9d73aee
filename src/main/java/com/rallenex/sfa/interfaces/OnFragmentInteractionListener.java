/*
 * Callbacks a host implements to react to selections; only onHomeItemSelection passes data, a
 * title string, and every other method takes no arguments.
 */
package com.rallenex.sfa.interfaces;

public interface OnFragmentInteractionListener {
    void onHomeItemSelection(String title);
    void onDashboardSelection();
    void onSellInUploadSelection();
    void onPurchaseUploadSelection();
    void onStockAuditSelection();
    void onInboxSelection();
    void onLoggedOutSelection();
    void onReportSelection();
    void onMRMSelection();
    void onISDRequestSelection();
    void onISDTransferSelection();
    void onMarketSelection();
}
