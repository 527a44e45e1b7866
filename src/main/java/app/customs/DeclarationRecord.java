package app.customs;

/**
 * Plain holder for string fields named item01 to item57. Nothing is checked or converted: every
 * field starts as null, each setter stores exactly the reference it is given, including null or an
 * empty string, and each getter returns it unchanged. The numbers are only names. Neither the
 * field order nor the accessor order follows them, so find a member by name, not by position.
 */
public class DeclarationRecord {
    /**
     * Every field is a String, so numeric or date values go in and come out as text. Any parsing
     * or formatting is up to the caller.
     */
    private String item01;
    private String item02;
    private String item03;
    private String item04;
    private String item05;
    private String item06;
    private String item07;
    private String item08;
    private String item09;
    private String item10;
    private String item11;
    private String item12;
    private String item13;
    private String item14;
    private String item15;
    private String item16;
    private String item17;
    private String item18;
    private String item19;
    private String item20;
    private String item21;
    private String item22;
    private String item23;
    private String item24;
    private String item25;
    private String item26;
    private String item27;
    /**
     * item53 to item57 are declared here, between item27 and item28, not after item52.
     */
    private String item53;
    private String item54;
    private String item55;
    private String item56;
    private String item57;
    private String item28;
    private String item29;
    private String item30;
    private String item31;
    private String item32;
    private String item33;
    private String item34;
    private String item35;
    private String item36;
    private String item37;
    private String item38;
    private String item39;
    private String item40;
    private String item41;
    private String item42;
    private String item43;
    private String item44;
    private String item45;
    private String item46;
    private String item47;
    private String item48;
    private String item49;
    private String item50;
    private String item51;
    private String item52;

    /**
     * item52's accessors come first. The rest do not run in numeric order either.
     */
    public String getItem52() {
        return item52;
    }

    public void setItem52(String item52) {
        this.item52 = item52;
    }

        public String getItem01() {
        return item01;
    }

    public void setItem01(String item01) {
        this.item01 = item01;
    }

    public String getItem02() {
        return item02;
    }

    public void setItem02(String item02) {
        this.item02 = item02;
    }

    public String getItem03() {
        return item03;
    }

    public void setItem03(String item03) {
        this.item03 = item03;
    }

    public String getItem04() {
        return item04;
    }

    public void setItem04(String item04) {
        this.item04 = item04;
    }

    public String getItem05() {
        return item05;
    }

    public void setItem05(String item05) {
        this.item05 = item05;
    }

    /**
     * From here to getItem20, each getter sits beside a setter for a different item, e.g.
     * getItem07 next to setItem06. Match each pair by name, not by neighbour. The getters of
     * item06 and item12 and the setters of item15, item19 and item20 follow getItem20.
     */
    public String getItem07() {
        return item07;
    }

    public void setItem06(String item06) {
        this.item06 = item06;
    }

    public String getItem08() {
        return item08;
    }

    public void setItem07(String item07) {
        this.item07 = item07;
    }

    public String getItem09() {
        return item09;
    }

    public void setItem08(String item08) {
        this.item08 = item08;
    }

    public String getItem10() {
        return item10;
    }

    public void setItem09(String item09) {
        this.item09 = item09;
    }

    public String getItem11() {
        return item11;
    }

    public void setItem10(String item10) {
        this.item10 = item10;
    }

    public String getItem13() {
        return item13;
    }

    public void setItem11(String item11) {
        this.item11 = item11;
    }

    public String getItem14() {
        return item14;
    }

    public void setItem12(String item12) {
        this.item12 = item12;
    }

    public String getItem15() {
        return item15;
    }

    public void setItem13(String item13) {
        this.item13 = item13;
    }

    public String getItem16() {
        return item16;
    }

    public void setItem14(String item14) {
        this.item14 = item14;
    }

    public String getItem17() {
        return item17;
    }

    public void setItem16(String item16) {
        this.item16 = item16;
    }

    public String getItem18() {
        return item18;
    }

    public void setItem17(String item17) {
        this.item17 = item17;
    }

    public String getItem19() {
        return item19;
    }

    public void setItem18(String item18) {
        this.item18 = item18;
    }

    public String getItem20() {
        return item20;
    }

    public String getItem06() {
        return item06;
    }

    public String getItem12() {
        return item12;
    }

    public void setItem15(String item15) {
        this.item15 = item15;
    }

    public void setItem19(String item19) {
        this.item19 = item19;
    }

    public void setItem20(String item20) {
        this.item20 = item20;
    }

    /**
     * From here each setter comes before its getter, and items 53 to 57 sit between item26 and
     * item27.
     */
    public void setItem21(String item21) {
        this.item21 = item21;
    }

    public String getItem21() {
        return item21;
    }

    public void setItem22(String item22) {
        this.item22 = item22;
    }

    public String getItem22() {
        return item22;
    }

    public void setItem23(String item23) {
        this.item23 = item23;
    }

    public String getItem23() {
        return item23;
    }

    public void setItem24(String item24) {
        this.item24 = item24;
    }

    public String getItem24() {
        return item24;
    }

    public void setItem25(String item25) {
        this.item25 = item25;
    }

    public String getItem25() {
        return item25;
    }

    public void setItem26(String item26) {
        this.item26 = item26;
    }

    public String getItem26() {
        return item26;
    }


    public void setItem54(String item54) {
        this.item54 = item54;
    }

    public String getItem54() {
        return item54;
    }

    public void setItem55(String field) {
        this.item55 = field;
    }

    public String getItem53() {
        return item53;
    }

    public void setItem53(String item53) {
            this.item53 = item53;
    }

    public String getItem55() {
        return item55;
    }

    public void setItem56(String field) {
        this.item56 = field;
    }

    public String getItem56() {
        return item56;
    }

    public void setItem57(String field) {
        this.item57 = field;
    }

    public String getItem57() {
        return item57;
    }

    public String getItem27() {
        return item27;
    }

    public void setItem27(String item27) {
        this.item27 = item27;
    }

    public String getItem28() {
        return item28;
    }

    public void setItem28(String item28) {
        this.item28 = item28;
    }

    public String getItem29() {
        return item29;
    }

    public void setItem29(String item29) {
        this.item29 = item29;
    }

    public String getItem30() {
        return item30;
    }

    public void setItem30(String item30) {
        this.item30 = item30;
    }

    public String getItem31() {
        return item31;
    }

    public void setItem31(String field) {
        this.item31 = field;
    }

    public String getItem32() {
        return item32;
    }

    public void setItem32(String item32) {
        this.item32 = item32;
    }

    public String getItem33() {
        return item33;
    }

    public void setItem33(String item33) {
        this.item33 = item33;
    }

    public String getItem34() {
        return item34;
    }

    public void setItem34(String item34) {
        this.item34 = item34;
    }

    public String getItem35() {
        return item35;
    }

    public void setItem35(String item35) {
        this.item35 = item35;
    }

    public String getItem36() {
        return item36;
    }

    public void setItem36(String item36) {
        this.item36 = item36;
    }

    public String getItem37() {
        return item37;
    }

    public void setItem37(String item37) {
        this.item37 = item37;
    }

    public String getItem38() {
        return item38;
    }

    public void setItem38(String item38) {
        this.item38 = item38;
    }

    public String getItem39() {
        return item39;
    }

    public void setItem39(String item39) {
        this.item39 = item39;
    }


    public String getItem40() {
        return item40;
    }

    public void setItem40(String item40) {
        this.item40 = item40;
    }

    public String getItem41() {
        return item41;
    }

    public void setItem41(String item41) {
        this.item41 = item41;
    }

    public String getItem42() {
        return item42;
    }

    public void setItem42(String item42) {
        this.item42 = item42;
    }

    public String getItem43() {
        return item43;
    }

    public void setItem43(String item43) {
        this.item43 = item43;
    }

    public String getItem44() {
        return item44;
    }

    public void setItem44(String item44) {
        this.item44 = item44;
    }

    public String getItem45() {
        return item45;
    }

    public void setItem45(String item45) {
        this.item45 = item45;
    }

    public String getItem46() {
        return item46;
    }

    public void setItem46(String item46) {
        this.item46 = item46;
    }

    public String getItem47() {
        return item47;
    }

    public void setItem47(String item47) {
        this.item47 = item47;
    }

    public String getItem48() {
        return item48;
    }

    public void setItem48(String item48) {
        this.item48 = item48;
    }


    public String getItem49() {
        return item49;
    }

    public void setItem49(String item49) {
        this.item49 = item49;
    }

    public String getItem50() {
        return item50;
    }

    public void setItem50(String item50) {
        this.item50 = item50;
    }

    public String getItem51() {
        return item51;
    }

    public void setItem51(String item51) {
        this.item51 = item51;
    }

    /**
     * Named accessors used by the EIF screens; each reads or writes the item that carries the same
     * value through CustomsDatabase and the SaveFormI JSON. item53 is the FormI_Registration_ID,
     * item54 (no column) the edit flag: "1" for a record loaded from the database, "0" for a new
     * one; item55 (no column) the save mode: "1" save, "2" submit.
     */
    public String getFinalShipmentDate() {
        return item01;
    }

    public void setFinalShipmentDate(String finalShipmentDate) {
        this.item01 = finalShipmentDate;
    }

    public String getIntendedPaymentDate() {
        return item02;
    }

    public void setIntendedPaymentDate(String intendedPaymentDate) {
        this.item02 = intendedPaymentDate;
    }

    public String getLcNumber() {
        return item03;
    }

    public void setLcNumber(String lcNumber) {
        this.item03 = lcNumber;
    }

    public String getLcDate() {
        return item04;
    }

    public void setLcDate(String lcDate) {
        this.item04 = lcDate;
    }

    public String getTransportNatureId() {
        return item05;
    }

    public void setTransportNatureId(String transportNatureId) {
        this.item05 = transportNatureId;
    }

    public void setTransportDocumentNo(String transportDocumentNo) {
        this.item06 = transportDocumentNo;
    }

    public String getTransportDocDate() {
        return item07;
    }

    public void setTransportDocDate(String transportDocDate) {
        this.item07 = transportDocDate;
    }

    public String getExchangeRate() {
        return item08;
    }

    public void setExchangeRate(String exchangeRate) {
        this.item08 = exchangeRate;
    }

    public String getSbpApprovalSubjectNo() {
        return item09;
    }

    public void setSbpApprovalSubjectNo(String sbpApprovalSubjectNo) {
        this.item09 = sbpApprovalSubjectNo;
    }

    public String getSbpApprovalSubjectDate() {
        return item10;
    }

    public void setSbpApprovalSubjectDate(String sbpApprovalSubjectDate) {
        this.item10 = sbpApprovalSubjectDate;
    }

    public String getEntryDate() {
        return item11;
    }

    public void setEntryDate(String entryDate) {
        this.item11 = entryDate;
    }

    public void setIsActive(String isActive) {
        this.item12 = isActive;
    }

    public String getTraderRemarks() {
        return item13;
    }

    public void setTraderRemarks(String traderRemarks) {
        this.item13 = traderRemarks;
    }

    public String getStatusDate() {
        return item14;
    }

    public void setStatusDate(String statusDate) {
        this.item14 = statusDate;
    }

    public String getAuthorityCityId() {
        return item15;
    }

    public String getSbpApprovalSubject() {
        return item16;
    }

    public void setSbpApprovalSubject(String sbpApprovalSubject) {
        this.item16 = sbpApprovalSubject;
    }

    public String getBeneficiaryIban() {
        return item17;
    }

    public void setBeneficiaryIban(String beneficiaryIban) {
        this.item17 = beneficiaryIban;
    }

    public String getForeignRemittanceNotInvolved() {
        return item18;
    }

    public void setForeignRemittanceNotInvolved(String foreignRemittanceNotInvolved) {
        this.item18 = foreignRemittanceNotInvolved;
    }

    public String getAuthorityBankId() {
        return item19;
    }

    public String getAuthorityBranchId() {
        return item20;
    }

    public String getDocAgainstPayment() {
        return item21;
    }

    public void setDocAgainstPayment(String docAgainstPayment) {
        this.item21 = docAgainstPayment;
    }

    public String getDocAgainstAcceptance() {
        return item22;
    }

    public void setDocAgainstAcceptance(String docAgainstAcceptance) {
        this.item22 = docAgainstAcceptance;
    }

    public String getSight() {
        return item23;
    }

    public void setSight(String sight) {
        this.item23 = sight;
    }

    public String getUsance() {
        return item24;
    }

    public void setUsance(String usance) {
        this.item24 = usance;
    }

    public String getAdvancePayment() {
        return item25;
    }

    public void setAdvancePayment(String advancePayment) {
        this.item25 = advancePayment;
    }

    public String getDays() {
        return item26;
    }

    public void setDays(String days) {
        this.item26 = days;
    }

    public void setFormNo(String formNo) {
        this.item27 = formNo;
    }

    public void setCompleteNo(String completeNo) {
        this.item28 = completeNo;
    }

    public String getImporterName() {
        return item29;
    }

    public void setImporterName(String importerName) {
        this.item29 = importerName;
    }

    public String getImporterAddress() {
        return item30;
    }

    public void setImporterAddress(String importerAddress) {
        this.item30 = importerAddress;
    }

    public String getImporterNtn() {
        return item31;
    }

    public void setImporterNtn(String importerNtn) {
        this.item31 = importerNtn;
    }

    public String getImporterStrn() {
        return item32;
    }

    public void setImporterStrn(String importerStrn) {
        this.item32 = importerStrn;
    }

    public String getImporterIban() {
        return item33;
    }

    public void setImporterIban(String importerIban) {
        this.item33 = importerIban;
    }

    public String getBeneficiaryName() {
        return item34;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.item34 = beneficiaryName;
    }

    public String getBeneficiaryAddress() {
        return item35;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.item35 = beneficiaryAddress;
    }

    public String getBeneficiaryCountryId() {
        return item36;
    }

    public void setBeneficiaryCountryId(String beneficiaryCountryId) {
        this.item36 = beneficiaryCountryId;
    }

    public String getExporterName() {
        return item37;
    }

    public void setExporterName(String exporterName) {
        this.item37 = exporterName;
    }

    public String getExporterAddress() {
        return item38;
    }

    public void setExporterAddress(String exporterAddress) {
        this.item38 = exporterAddress;
    }

    public String getExporterCountryId() {
        return item39;
    }

    public void setExporterCountryId(String exporterCountryId) {
        this.item39 = exporterCountryId;
    }

    public String getPaymentModeId() {
        return item40;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.item40 = paymentModeId;
    }

    public String getStatus() {
        return item41;
    }

    public void setStatus(String status) {
        this.item41 = status;
    }

    public String getExpiryDate() {
        return item42;
    }

    public void setExpiryDate(String expiryDate) {
        this.item42 = expiryDate;
    }

    public String getTraderUserRoleId() {
        return item43;
    }

    public void setTraderUserRoleId(String traderUserRoleId) {
        this.item43 = traderUserRoleId;
    }

    public String getAgentUserRoleId() {
        return item44;
    }

    public void setAgentUserRoleId(String agentUserRoleId) {
        this.item44 = agentUserRoleId;
    }

    public String getBankCityId() {
        return item45;
    }

    public void setBankCityId(String bankCityId) {
        this.item45 = bankCityId;
    }

    public String getBankId() {
        return item46;
    }

    public void setBankId(String bankId) {
        this.item46 = bankId;
    }

    public String getBranchId() {
        return item47;
    }

    public void setBranchId(String branchId) {
        this.item47 = branchId;
    }

    public String getInvoiceCurrency() {
        return item48;
    }

    public void setInvoiceCurrency(String invoiceCurrency) {
        this.item48 = invoiceCurrency;
    }

    public String getTotalInvoiceValue() {
        return item49;
    }

    public void setTotalInvoiceValue(String totalInvoiceValue) {
        this.item49 = totalInvoiceValue;
    }

    public String getBalanceInvoiceValue() {
        return item50;
    }

    public void setBalanceInvoiceValue(String balanceInvoiceValue) {
        this.item50 = balanceInvoiceValue;
    }

    public String getDeliveryTermId() {
        return item51;
    }

    public void setDeliveryTermId(String deliveryTermId) {
        this.item51 = deliveryTermId;
    }

    public String getPortOfShipment() {
        return item52;
    }

    public void setPortOfShipment(String portOfShipment) {
        this.item52 = portOfShipment;
    }

    public String getEifId() {
        return item53;
    }

    public void setEifId(String eifId) {
        this.item53 = eifId;
    }

    public String getEditMode() {
        return item54;
    }

    public void setEditMode(String editMode) {
        this.item54 = editMode;
    }

    public String getSaveMode() {
        return item55;
    }

    public void setSaveMode(String saveMode) {
        this.item55 = saveMode;
    }

    public String getShipmentCountryId() {
        return item56;
    }

    public void setShipmentCountryId(String shipmentCountryId) {
        this.item56 = shipmentCountryId;
    }

    public String getForeignRemittanceNotInvolvedId() {
        return item57;
    }

    public void setForeignRemittanceNotInvolvedId(String foreignRemittanceNotInvolvedId) {
        this.item57 = foreignRemittanceNotInvolvedId;
    }

    // Assignment_ID has no item and nothing sets it, so it stays "0".
    private String assignmentId = "0";

    public String getAssignmentId() {
        return assignmentId;
    }
}
