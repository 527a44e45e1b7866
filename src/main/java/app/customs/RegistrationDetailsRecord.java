/*
 * Carries one goods line of a registration between CustomsDatabase and its callers. Every value,
 * numeric ones such as quantity and invoice value included, is kept as text with no parsing or
 * validation. CustomsDatabase fills a new instance from each cursor row in getRegistrationDetails
 * and getRegistrationDetails2, and reads its getters when inserting into either goods-line table.
 */
package app.customs;

public class RegistrationDetailsRecord {

    String registrationDetailsId;
    String registrationId;
    String hsCode;
    String declaredDescription;
    String originCountryId;
    String origin;
    String quantity;
    String quantityUnitCode;
    String invoiceCurrency;
    String invoiceValue;
    String isActive;
    /**
     * Neither written nor read by CustomsDatabase's insert and query methods.
     */
    String entryBy;
    /**
     * Filled from the table on read; on insert CustomsDatabase stamps the current date instead of
     * using this value.
     */
    String entryDate;
    String assignmentId;

    String sampleExId;
    String sampleExValue;
    /**
     * Has only a setter here, and CustomsDatabase neither stores nor loads it.
     */
    String  remark;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String s) {
        this.registrationId = s;
    }

    public String getHsCode() {
        return hsCode;
    }

    public void setHsCode(String s) {
        this.hsCode = s;
    }

    public String getDeclaredDescription() {
        return declaredDescription;
    }

    public void setDeclaredDescription(String s) {
        this.declaredDescription = s;
    }

    public String getOriginCountryId() {
        return originCountryId;
    }

    public void setOriginCountryId(String s) {
        this.originCountryId = s;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String s) {
        this.quantity = s;
    }

    public String getQuantityUnitCode() {
        return quantityUnitCode;
    }

    public void setQuantityUnitCode(String s) {
        this.quantityUnitCode = s;
    }

    public String getInvoiceCurrency() {
        return invoiceCurrency;
    }

    public void setInvoiceCurrency(String s) {
        this.invoiceCurrency = s;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String s) {
        this.invoiceValue = s;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String s) {
        this.isActive = s;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public void setEntryBy(String s) {
        this.entryBy = s;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String s) {
        this.entryDate = s;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String s) {
        this.origin = s;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String s) {
        this.assignmentId = s;
    }

    public String getRegistrationDetailsId() {
        return registrationDetailsId;
    }

    public void setRegistrationDetailsId(String s) {
        this.registrationDetailsId = s;
    }

    public String getSampleExId() {
        return sampleExId;
    }

    public void setSampleExId(String s) {
        this.sampleExId = s;
    }

    public String getSampleExValue() {
        return sampleExValue;
    }

    public void setSampleExValue(String s) {
        this.sampleExValue = s;
    }

    public void setRemark(String s) {
        this.remark = s;
    }
}
