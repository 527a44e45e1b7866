/*
 * Maps the parser's JSON keys one to one: Gd_Status_ID to gdStatusId, GD_NO_Complete to
 * gdNoComplete, IGM_Complete_Number to igmCompleteNumber, LCNo to lcNo and the rest by their plain
 * names, with every value kept as the text the server sent.
 */
package app.customs;

/**
 * Holds one status row as built by ResponseParser.parseGdStatus. Every field is a String and
 * starts as null. The parser fills every field except gdType, which only setGdType sets.
 */
public class GdStatus {
    /**
     * A parse that stops on a missing key leaves the fields it had not yet reached at null, so any
     * getter here can return null even after parsing.
     */
    private String gdStatusId;
    private String statusName;
    private String importerName;
    private String agentName;
    private String blNo; // bill of lading no
    /**
     * When the parser's array holds several rows, each field ends with the value from the last row
     * read, because one GdStatus is reused for every row.
     */
    private String gdNoComplete;
    private String igmCompleteNumber;
    private String title;
    private String vesselFlightName;
    private String lcNo;
    private String gdType;

    public String getGdType(){
            return gdType;
    }
    public void setGdType(String gdType){
        this.gdType = gdType;
    }
    public String getVesselFlightName() {
        return vesselFlightName;
    }

    public void setVesselFlightName(String vesselFlightName) {
        this.vesselFlightName = vesselFlightName;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getGdNoComplete() {
        return gdNoComplete;
    }

    public void setGdNoComplete(String gdNoComplete) {
        this.gdNoComplete = gdNoComplete;
    }

    public String getIgmCompleteNumber() {
        return igmCompleteNumber;
    }

    public void setIgmCompleteNumber(String igmCompleteNumber) {
        this.igmCompleteNumber = igmCompleteNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGdStatusId() {
        return gdStatusId;
    }

    public void setGdStatusId(String gdStatusId) {
        this.gdStatusId = gdStatusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getImporterName() {
        return importerName;
    }

    public void setImporterName(String importerName) {
        this.importerName = importerName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getLcNo() {
        return lcNo;
    }

    public void setLcNo(String lcNo) {
        this.lcNo = lcNo;
    }
}
