package app.customs;

import java.io.Serializable;

/**
 * Only String fields, so the object serializes as is. extra1 and extra2 have setters but no
 * getters.
 */
public class HsCodeDetail implements Serializable{
    private String extra1;
    private String extra2;
    private String description;
    private String origin;
    private String unitValue;
    private String unit;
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

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getUnit() {

        return unit;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getHsCode() {

        return hsCode;
    }

    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
    }

    public String getExtension() {
        return extension;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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
        // origin and unitValue are trimmed, so all three must be set or this throws
        // NullPointerException. hsCode, description and unit print as "null" when unset. For
        // example, unitValue "12.5 " with unit "KG" prints "Unit Value : 12.5 KG".
        return this.getSpecification() != null ? " HsCode : " + this.getHsCode() + ", Extension : " + this.getExtension().trim() + "\n " + this.getDescription() + "\n Origin : " + this.getOrigin().trim() + ", Unit Value : " + this.getUnitValue().trim() + " " + this.getUnit() + "\n Specification : " + this.getSpecification(): " HsCode : " + this.getHsCode() + ", Extension : " + this.getExtension().trim() + "\n " + this.getDescription() + "\n Origin : " + this.getOrigin().trim() + ", Unit Value : " + this.getUnitValue().trim() + " " + this.getUnit();
    }
}
