package app.customs;

public class ListItem {

    private String code;
    private String name;
    private String description;
    private String value;
    private String amount;
    private String note;
    private String status;

    public String getCode(){
        return code;
    }

    public void setCode(String s){
        this.code = s;
    }

    public String getName(){
        return name;
    }

    public void setName(String s){
        this.name = s;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String s){
        this.description = s;
    }

    public String getValue(){
        return value;
    }

    public void setValue(String s){
        this.value = s;
    }

    public String getAmount(){
        return amount;
    }

    public void setAmount(String s){
        this.amount = s;
    }

    public String getNote(){
        return note;
    }

    public void setNote(String s){
        this.note = s;
    }

    public String getStatus(){
        return status;
    }

    public void setStatus(String s){
        this.status = s;
    }
}
