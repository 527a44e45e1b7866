/*
 * Holds thirteen string values, detail01 through detail13, that start as null and are stored as
 * given. Getters exist for detail01 to detail04 and detail09 to detail12, while detail05 to
 * detail08 and detail13 have setters only, so no method here returns those five.
 */
package app.customs;

public class ShipmentRecord {

    private String detail01;
    private String detail02;
    private String detail03;
    private String detail04;
    private String detail05;
    private String detail06;
    private String detail07;
    private String detail08;
    private String detail09;
    private String detail10;
    private String detail11;
    private String detail12;
    private String detail13;



    public String getDetail01() {
        return detail01;
    }

    public void setDetail01(String detail01) {
        this.detail01 = detail01;
    }

    public String getDetail02() {
        return detail02;
    }

    public void setDetail02(String detail02) {
        this.detail02 = detail02;
    }

    public String getDetail03() {
        return detail03;
    }

    public void setDetail03(String detail03) {
        this.detail03 = detail03;
    }

    public String getDetail04() {
        return detail04;
    }

    public void setDetail04(String detail04) {
        this.detail04 = detail04;
    }

    /**
     * Getters and setters are interleaved out of number order; getDetail09 here reads the field
     * written by setDetail09 further down, not the one written by setDetail05 beside it.
     */
    public String getDetail09() {
        return detail09;
    }

    public void setDetail05(String detail05) {
        this.detail05 = detail05;
    }

    public String getDetail10() {
        return detail10;
    }

    public void setDetail06(String detail06) {
        this.detail06 = detail06;
    }

    public String getDetail11() {
        return detail11;
    }

    public void setDetail07(String detail07) {
        this.detail07 = detail07;
    }

    public String getDetail12() {
        return detail12;
    }

    public void setDetail08(String detail08) {
        this.detail08 = detail08;
    }

    /**
     * setDetail09 to setDetail13 each store their argument unchanged; nothing ties one detail to
     * another.
     */
    public void setDetail09(String detail09){
        this.detail09 =detail09;
    }
    public void setDetail10(String detail10){
        this.detail10 = detail10;
    }
    public void setDetail11(String detail11){
        this.detail11 = detail11;
    }
    public void setDetail12(String detail12){
        this.detail12 = detail12;
    }
    public void setDetail13(String detail13){
        this.detail13 = detail13;
    }


}
