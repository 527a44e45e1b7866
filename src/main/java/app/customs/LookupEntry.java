package app.customs;

/**
 * Nine string values, all null until set. The fields are package-private, so code in app.customs
 * can read and write them without the accessors.
 */
public class LookupEntry {
    String value01;
    String value02;
    String value03;
    String value04;
    String value05;
    String value06;
    String value07;
    String value08;
    String value09;

    public String getValue01() {
        return value01;
    }

    public void setValue01(String value) {
        this.value01 = value;
    }

    public String getValue02() {
        return value02;
    }

    public void setValue02(String value) {
        this.value02 = value;
    }

    public String getValue03() {
        return value03;
    }

    public void setValue03(String value) {

        this.value03 = value;
    }

    public String getValue04() {
        return value04;
    }

    public void setValue04(String value04) {
        this.value04 = value04;
    }

    public String getValue05() {
        return value05;
    }

    public void setValue05(String value05) {
        this.value05 = value05;
    }

    public String getValue06() {
        return value06;
    }

    public void setValue06(String value06) {
        this.value06 = value06;
    }

    public String getValue07() {
        return value07;
    }

    public void setValue07(String value07) {
        this.value07 = value07;
    }

    public String getValue08() {
        return value08;
    }

    public void setValue08(String value08) {
        this.value08 = value08;
    }

    public String getValue09() {
        return value09;
    }

    public void setValue09(String value09) {
        this.value09 = value09;
    }

    @Override
    public String toString() {
        // Anything that renders an entry through toString shows value06 alone. This returns null
        // when value06 was never set.
        return getValue06();
    }
}
