package app.customs;

import java.io.Serializable;

/**
 * Only String fields, so the object serializes as is. serial and rulingNumber have setters but no
 * getters.
 */
public class HsCodeDetail implements Serializable{
    private String serial;
    private String rulingNumber;
    private String description;
    private String origin;
    private String currency;
    private String unitValue;
    private String hsCode;
    private String extension;
    private String specification;

    public String getDescription() {

        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrigin() {
        return origin;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCurrency() {
        return currency;
    }

    public void setRulingNumber(String rulingNumber) {
        this.rulingNumber = rulingNumber;
    }

    public String getUnitValue() {

        return unitValue;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getHsCode() {

        return hsCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
    }

    public String getSpecification() {
        return specification;
    }

    public void setHsCode(String hsCode) {
        this.hsCode = hsCode;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSpecification(String spec) {
        specification = spec;
    }

    @Override
    public String toString() {
        // The last "Specification" line is added only when specification is non-null. extension,
        // origin and currency are trimmed, so all three must be set or this throws
        // NullPointerException. hsCode, description and unitValue print as "null" when unset. For
        // example, currency "USD " with unitValue "12.5" prints "Unit Value : USD 12.5".
        return this.getSpecification() != null ? " HsCode : " + this.getHsCode() + ", Extension : " + this.getExtension().trim() + "\n " + this.getDescription() + "\n Origin : " + this.getOrigin().trim() + ", Unit Value : " + this.getCurrency().trim() + " " + this.getUnitValue() + "\n Specification : " + this.getSpecification(): " HsCode : " + this.getHsCode() + ", Extension : " + this.getExtension().trim() + "\n " + this.getDescription() + "\n Origin : " + this.getOrigin().trim() + ", Unit Value : " + this.getCurrency().trim() + " " + this.getUnitValue();
    }
}
