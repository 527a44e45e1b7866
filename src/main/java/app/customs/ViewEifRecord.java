/*
 * Carries one row of the view list: registration ID, request and complete numbers, status and
 * amend flag, all as strings. CustomsDatabase stores these fields in FormI_ViewEif and rebuilds
 * instances from it in getViewEifList.
 */
package app.customs;

public class ViewEifRecord {

    /**
     * When loaded by getViewEifList this is the row's 1-based position in the result, not the
     * stored Serial value.
     */
    String serial;
    String registrationId;
    String requestNo;
    String completeNo;
    String status;
    String isAmend;

    public String getStatus() {
        return status;
    }

    public void setStatus(String s) {
        this.status = s;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String s) {
        this.serial = s;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String s) {
        this.registrationId = s;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String s) {
        this.requestNo = s;
    }

    public String getCompleteNo() {
        return completeNo;
    }

    public void setCompleteNo(String s) {
        this.completeNo = s;
    }

    public String getIsAmend() {
        return isAmend;
    }

    public void setIsAmend(String s) {
        this.isAmend = s;
    }
}
