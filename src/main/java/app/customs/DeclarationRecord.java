/*
 * Carries one EIF header as a bag of strings: dates, amounts, flags and IDs are all kept as text,
 * so parsing, formatting and range checks belong to whoever reads or writes them. Most fields pair
 * a getter with a setter, but isActive can only be written, the three authority IDs can only be
 * read, and assignmentId is fixed at "0".
 */
package app.customs;

/**
 * Plain holder for the string fields of one EIF header. Nothing is checked or converted: every
 * field starts as null, each setter stores exactly the reference it is given, including null or an
 * empty string, and each getter returns it unchanged.
 */
public class DeclarationRecord {
    /**
     * Dates such as finalShipmentDate, lcDate, transportDocDate and entryDate are stored in
     * whatever text form the caller supplies; nothing here checks their format or compares one
     * date with another.
     */
    private String finalShipmentDate;
    private String intendedPaymentDate;
    private String lcNumber;
    private String lcDate;
    private String transportNatureId;
    private String transportDocumentNo;
    private String transportDocDate;
    /**
     * exchangeRate, like totalInvoiceValue and balanceInvoiceValue, is text, so "280.5" and
     * "280.50" are different values here, and a caller that needs arithmetic must parse it and
     * handle a null or non-numeric string itself.
     */
    private String exchangeRate;
    private String sbpApprovalSubjectNo;
    private String sbpApprovalSubjectDate;
    private String entryDate;
    /**
     * isActive has a setter but no getter, so within this class the value can be stored but never
     * read back.
     */
    private String isActive;
    private String traderRemarks;
    private String statusDate;
    /**
     * authorityCityId, authorityBankId and authorityBranchId have getters but no setters and are
     * never assigned in this class, so each of their getters returns null.
     */
    private String authorityCityId;
    private String sbpApprovalSubject;
    private String beneficiaryIban;
    /**
     * foreignRemittanceNotInvolved and foreignRemittanceNotInvolvedId are separate fields; setting
     * one leaves the other unchanged, so a caller that relies on both must set both.
     */
    private String foreignRemittanceNotInvolved;
    private String authorityBankId;
    private String authorityBranchId;
    /**
     * docAgainstPayment, docAgainstAcceptance, sight, usance and advancePayment are five
     * independent strings; nothing here makes them mutually exclusive, so a record can hold any
     * combination, including all five set or none.
     */
    private String docAgainstPayment;
    private String docAgainstAcceptance;
    private String sight;
    private String usance;
    private String advancePayment;
    private String days;
    /**
     * formNo and completeNo are held separately; completeNo is not built from formNo here, so
     * changing one does not update the other.
     */
    private String formNo;
    /**
     * eifId, editMode and saveMode get no default, so a freshly built record reports null for each
     * until a caller assigns it.
     */
    private String eifId;
    private String editMode;
    private String saveMode;
    private String shipmentCountryId;
    private String foreignRemittanceNotInvolvedId;
    private String completeNo;
    /**
     * Importer, beneficiary and exporter details are three separate groups of fields; nothing
     * copies between them, so an importer name, for example, is never reused as the beneficiary
     * name.
     */
    private String importerName;
    private String importerAddress;
    private String importerNtn;
    private String importerStrn;
    private String importerIban;
    private String beneficiaryName;
    private String beneficiaryAddress;
    private String beneficiaryCountryId;
    private String exporterName;
    private String exporterAddress;
    private String exporterCountryId;
    private String paymentModeId;
    /**
     * status and statusDate are independent: setStatus does not stamp statusDate, so a caller
     * changing the status must update the date itself if it needs one.
     */
    private String status;
    private String expiryDate;
    /**
     * traderUserRoleId and agentUserRoleId are stored side by side with no check that they differ
     * or that either is set.
     */
    private String traderUserRoleId;
    private String agentUserRoleId;
    /**
     * bankCityId, bankId and branchId are not cross-checked, so a branch ID that belongs to a
     * different bank is accepted unchanged.
     */
    private String bankCityId;
    private String bankId;
    private String branchId;
    private String invoiceCurrency;
    /**
     * balanceInvoiceValue is not derived from totalInvoiceValue; after
     * setTotalInvoiceValue("1000") the balance stays whatever it was, which is null on a fresh
     * record.
     */
    private String totalInvoiceValue;
    private String balanceInvoiceValue;
    private String deliveryTermId;
    /**
     * portOfShipment and shipmentCountryId are separate values with no link enforced between them.
     */
    private String portOfShipment;

    /**
     * Each named field carries the same value through CustomsDatabase and the SaveFormI JSON, under
     * the column or key its name stands for. finalShipmentDate is the Port_Of_Shipment_Date,
     * importerIban the IBAN, paymentModeId the Mode_Of_Import_Payment_ID, status the
     * FormI_Registration_Status_ID, expiryDate the FormI_Registration_Expiry_Date and eifId the
     * FormI_Registration_ID. editMode (no column) is the edit flag: "1" for a record loaded from
     * the database, "0" for a new one; saveMode (no column) the save mode: "1" save, "2" submit.
     */
    public String getFinalShipmentDate() {
        return finalShipmentDate;
    }

    public void setFinalShipmentDate(String finalShipmentDate) {
        this.finalShipmentDate = finalShipmentDate;
    }

    public String getIntendedPaymentDate() {
        return intendedPaymentDate;
    }

    public void setIntendedPaymentDate(String intendedPaymentDate) {
        this.intendedPaymentDate = intendedPaymentDate;
    }

    public String getLcNumber() {
        return lcNumber;
    }

    public void setLcNumber(String lcNumber) {
        this.lcNumber = lcNumber;
    }

    public String getLcDate() {
        return lcDate;
    }

    public void setLcDate(String lcDate) {
        this.lcDate = lcDate;
    }

    public String getTransportNatureId() {
        return transportNatureId;
    }

    public void setTransportNatureId(String transportNatureId) {
        this.transportNatureId = transportNatureId;
    }

    public String getTransportDocumentNo() {
        return transportDocumentNo;
    }

    public void setTransportDocumentNo(String transportDocumentNo) {
        this.transportDocumentNo = transportDocumentNo;
    }

    public String getTransportDocDate() {
        return transportDocDate;
    }

    public void setTransportDocDate(String transportDocDate) {
        this.transportDocDate = transportDocDate;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getSbpApprovalSubjectNo() {
        return sbpApprovalSubjectNo;
    }

    public void setSbpApprovalSubjectNo(String sbpApprovalSubjectNo) {
        this.sbpApprovalSubjectNo = sbpApprovalSubjectNo;
    }

    public String getSbpApprovalSubjectDate() {
        return sbpApprovalSubjectDate;
    }

    public void setSbpApprovalSubjectDate(String sbpApprovalSubjectDate) {
        this.sbpApprovalSubjectDate = sbpApprovalSubjectDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    /**
     * entryDate is not filled in at construction; it stays null until this setter is called.
     */
    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getTraderRemarks() {
        return traderRemarks;
    }

    public void setTraderRemarks(String traderRemarks) {
        this.traderRemarks = traderRemarks;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public String getAuthorityCityId() {
        return authorityCityId;
    }

    public String getSbpApprovalSubject() {
        return sbpApprovalSubject;
    }

    public void setSbpApprovalSubject(String sbpApprovalSubject) {
        this.sbpApprovalSubject = sbpApprovalSubject;
    }

    public String getBeneficiaryIban() {
        return beneficiaryIban;
    }

    public void setBeneficiaryIban(String beneficiaryIban) {
        this.beneficiaryIban = beneficiaryIban;
    }

    public String getForeignRemittanceNotInvolved() {
        return foreignRemittanceNotInvolved;
    }

    public void setForeignRemittanceNotInvolved(String foreignRemittanceNotInvolved) {
        this.foreignRemittanceNotInvolved = foreignRemittanceNotInvolved;
    }

    public String getAuthorityBankId() {
        return authorityBankId;
    }

    public String getAuthorityBranchId() {
        return authorityBranchId;
    }

    public String getDocAgainstPayment() {
        return docAgainstPayment;
    }

    public void setDocAgainstPayment(String docAgainstPayment) {
        this.docAgainstPayment = docAgainstPayment;
    }

    public String getDocAgainstAcceptance() {
        return docAgainstAcceptance;
    }

    public void setDocAgainstAcceptance(String docAgainstAcceptance) {
        this.docAgainstAcceptance = docAgainstAcceptance;
    }

    public String getSight() {
        return sight;
    }

    public void setSight(String sight) {
        this.sight = sight;
    }

    public String getUsance() {
        return usance;
    }

    public void setUsance(String usance) {
        this.usance = usance;
    }

    public String getAdvancePayment() {
        return advancePayment;
    }

    public void setAdvancePayment(String advancePayment) {
        this.advancePayment = advancePayment;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getCompleteNo() {
        return completeNo;
    }

    public void setCompleteNo(String completeNo) {
        this.completeNo = completeNo;
    }

    public String getImporterName() {
        return importerName;
    }

    public void setImporterName(String importerName) {
        this.importerName = importerName;
    }

    public String getImporterAddress() {
        return importerAddress;
    }

    public void setImporterAddress(String importerAddress) {
        this.importerAddress = importerAddress;
    }

    public String getImporterNtn() {
        return importerNtn;
    }

    public void setImporterNtn(String importerNtn) {
        this.importerNtn = importerNtn;
    }

    public String getImporterStrn() {
        return importerStrn;
    }

    public void setImporterStrn(String importerStrn) {
        this.importerStrn = importerStrn;
    }

    public String getImporterIban() {
        return importerIban;
    }

    public void setImporterIban(String importerIban) {
        this.importerIban = importerIban;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryAddress() {
        return beneficiaryAddress;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public String getBeneficiaryCountryId() {
        return beneficiaryCountryId;
    }

    public void setBeneficiaryCountryId(String beneficiaryCountryId) {
        this.beneficiaryCountryId = beneficiaryCountryId;
    }

    public String getExporterName() {
        return exporterName;
    }

    public void setExporterName(String exporterName) {
        this.exporterName = exporterName;
    }

    public String getExporterAddress() {
        return exporterAddress;
    }

    public void setExporterAddress(String exporterAddress) {
        this.exporterAddress = exporterAddress;
    }

    public String getExporterCountryId() {
        return exporterCountryId;
    }

    public void setExporterCountryId(String exporterCountryId) {
        this.exporterCountryId = exporterCountryId;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTraderUserRoleId() {
        return traderUserRoleId;
    }

    public void setTraderUserRoleId(String traderUserRoleId) {
        this.traderUserRoleId = traderUserRoleId;
    }

    public String getAgentUserRoleId() {
        return agentUserRoleId;
    }

    public void setAgentUserRoleId(String agentUserRoleId) {
        this.agentUserRoleId = agentUserRoleId;
    }

    public String getBankCityId() {
        return bankCityId;
    }

    public void setBankCityId(String bankCityId) {
        this.bankCityId = bankCityId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getInvoiceCurrency() {
        return invoiceCurrency;
    }

    public void setInvoiceCurrency(String invoiceCurrency) {
        this.invoiceCurrency = invoiceCurrency;
    }

    public String getTotalInvoiceValue() {
        return totalInvoiceValue;
    }

    public void setTotalInvoiceValue(String totalInvoiceValue) {
        this.totalInvoiceValue = totalInvoiceValue;
    }

    public String getBalanceInvoiceValue() {
        return balanceInvoiceValue;
    }

    public void setBalanceInvoiceValue(String balanceInvoiceValue) {
        this.balanceInvoiceValue = balanceInvoiceValue;
    }

    public String getDeliveryTermId() {
        return deliveryTermId;
    }

    public void setDeliveryTermId(String deliveryTermId) {
        this.deliveryTermId = deliveryTermId;
    }

    public String getPortOfShipment() {
        return portOfShipment;
    }

    public void setPortOfShipment(String portOfShipment) {
        this.portOfShipment = portOfShipment;
    }

    public String getEifId() {
        return eifId;
    }

    public void setEifId(String eifId) {
        this.eifId = eifId;
    }

    public String getEditMode() {
        return editMode;
    }

    public void setEditMode(String editMode) {
        this.editMode = editMode;
    }

    public String getSaveMode() {
        return saveMode;
    }

    public void setSaveMode(String saveMode) {
        this.saveMode = saveMode;
    }

    public String getShipmentCountryId() {
        return shipmentCountryId;
    }

    public void setShipmentCountryId(String shipmentCountryId) {
        this.shipmentCountryId = shipmentCountryId;
    }

    public String getForeignRemittanceNotInvolvedId() {
        return foreignRemittanceNotInvolvedId;
    }

    public void setForeignRemittanceNotInvolvedId(String foreignRemittanceNotInvolvedId) {
        this.foreignRemittanceNotInvolvedId = foreignRemittanceNotInvolvedId;
    }

    // Assignment_ID has no column or setter, so it stays "0".
    private String assignmentId = "0";

    public String getAssignmentId() {
        return assignmentId;
    }
}
