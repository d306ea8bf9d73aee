/*
 * Describes one stock entry for a partner: model and product category, current stock and a count,
 * stock and update dates, parent, location, status and trade type, and the BM, CH, RH, TSM, FOS
 * and channel hierarchy code strings. Almost every value is a String, so quantities and dates go
 * in and out as text, and any arithmetic or date comparison needs parsing first.
 */
package com.rallenex.sfa.model;

public class Stock {
	private String BMCode;
	private String CHCode;
	/**
	 * Only ChannelHierarchyID, ParentID and PartnerID are ints. They default to 0 when unset,
	 * whereas the String fields default to null.
	 */
	private int ChannelHierarchyID;
	private String ChannelHirCode;
	/**
	 * CurrentStock is text, so a value like "12" must be parsed, e.g. with Integer.parseInt,
	 * before any sum. Parsing throws NumberFormatException on null or non-numeric text.
	 */
	private String CurrentStock;
	private String District;
	private String FOSCode;
	private String ModelNo;
	private String ParentCode;
	private int ParentID;
	private String PartnerCode;
	private int PartnerID;
	private String PartnerName;
	private String ProductCategory;
	private String RHCode;
	private String State;
	private String Status;
	/**
	 * StockDate and StockUpdateDate are free text with no enforced format. Two of them compare
	 * correctly as strings only if both use the same zero-padded, year-first layout.
	 */
	private String StockDate;
	private String StockUpdateDate;
	private String TSMCode;
	private String TradeType;
	/**
	 * count starts lower-case, unlike the other fields, and is a String kept separate from
	 * CurrentStock. Nothing here relates the two.
	 */
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getBMCode() {
		return BMCode;
	}

	public void setBMCode(String BMCode) {
		this.BMCode = BMCode;
	}

	public String getCHCode() {
		return CHCode;
	}

	public void setCHCode(String CHCode) {
		this.CHCode = CHCode;
	}

	public int getChannelHierarchyID() {
		return ChannelHierarchyID;
	}

	public void setChannelHierarchyID(int channelHierarchyID) {
		ChannelHierarchyID = channelHierarchyID;
	}

	public String getChannelHirCode() {
		return ChannelHirCode;
	}

	public void setChannelHirCode(String channelHirCode) {
		ChannelHirCode = channelHirCode;
	}

	public String getCurrentStock() {
		return CurrentStock;
	}

	public void setCurrentStock(String currentStock) {
		CurrentStock = currentStock;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getFOSCode() {
		return FOSCode;
	}

	public void setFOSCode(String FOSCode) {
		this.FOSCode = FOSCode;
	}

	public String getModelNo() {
		return ModelNo;
	}

	public void setModelNo(String modelNo) {
		ModelNo = modelNo;
	}

	public String getParentCode() {
		return ParentCode;
	}

	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getPartnerCode() {
		return PartnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		PartnerCode = partnerCode;
	}

	public int getPartnerID() {
		return PartnerID;
	}

	public void setPartnerID(int partnerID) {
		PartnerID = partnerID;
	}

	public String getPartnerName() {
		return PartnerName;
	}

	public void setPartnerName(String partnerName) {
		PartnerName = partnerName;
	}

	public String getProductCategory() {
		return ProductCategory;
	}

	public void setProductCategory(String productCategory) {
		ProductCategory = productCategory;
	}

	public String getRHCode() {
		return RHCode;
	}

	public void setRHCode(String RHCode) {
		this.RHCode = RHCode;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getStockDate() {
		return StockDate;
	}

	public void setStockDate(String stockDate) {
		StockDate = stockDate;
	}

	public String getStockUpdateDate() {
		return StockUpdateDate;
	}

	public void setStockUpdateDate(String stockUpdateDate) {
		StockUpdateDate = stockUpdateDate;
	}

	public String getTSMCode() {
		return TSMCode;
	}

	public void setTSMCode(String TSMCode) {
		this.TSMCode = TSMCode;
	}

	public String getTradeType() {
		return TradeType;
	}

	public void setTradeType(String tradeType) {
		TradeType = tradeType;
	}
}
