/*
 * Holds one row from any of the five tariff tables built by ResponseParser.parseTables. Each table
 * fills a different subset of fields and leaves the rest null, and message is "" for real rows and
 * "No Record Found" for a table's placeholder.
 */
package app.customs;

import java.io.Serializable;

public class TariffItem implements Serializable{
    private String hsCode;
    private String description;
    private String uomCode;
    private String dutyDetail;
    /**
     * transactionType carries Transaction_Type for Table1 rows and Duty_Name for Table4 rows, so
     * its meaning depends on which list the item came from.
     */
    private String transactionType;
    private String sro;
    private String sroDescription;
    private String message;
    private String instruction;

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getHsCode() {
        return hsCode;
    }

    public void setHsCode(String hsCode) {
        this.hsCode = hsCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUomCode() {
        return uomCode;
    }

    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    public String getDutyDetail() {
        return dutyDetail;
    }

    public void setDutyDetail(String dutyDetail) {
        this.dutyDetail = dutyDetail;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getSro() {
        return sro;
    }

    public void setSro(String sro) {
        this.sro = sro;
    }

    public String getSroDescription() {
        return sroDescription;
    }

    public void setSroDescription(String sroDescription) {
        this.sroDescription = sroDescription;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when hsCode is null, which is the case for every row
        // parseTables builds outside the first table; placeholder rows of the first table print as
        // the empty string.
        return getHsCode().toString();
    }
}
