/*
 * Holds one shipment entry as plain strings: blNo, vir, vessel status and name, container info and
 * status, and eta. Each field has a getter and a setter with no checks or conversion, so values
 * come back exactly as set and start as null.
 */
package app.customs;

public class ListItem {

    private String blNo;
    private String vir;
    private String vesselStatus;
    private String vesselName;
    private String containerInfo;
    private String containerStatus;
    private String eta;

    public String getBlNo(){
        return blNo;
    }

    public void setBlNo(String s){
        this.blNo = s;
    }

    public String getVir(){
        return vir;
    }

    public void setVir(String s){
        this.vir = s;
    }

    public String getVesselStatus(){
        return vesselStatus;
    }

    public void setVesselStatus(String s){
        this.vesselStatus = s;
    }

    public String getVesselName(){
        return vesselName;
    }

    public void setVesselName(String s){
        this.vesselName = s;
    }

    public String getContainerInfo(){
        return containerInfo;
    }

    public void setContainerInfo(String s){
        this.containerInfo = s;
    }

    public String getContainerStatus(){
        return containerStatus;
    }

    public void setContainerStatus(String s){
        this.containerStatus = s;
    }

    public String getEta(){
        return eta;
    }

    public void setEta(String s){
        this.eta = s;
    }
}
