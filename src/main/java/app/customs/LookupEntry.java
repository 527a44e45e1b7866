package app.customs;

/**
 * One message as strings, all null until set. The fields are package-private, so code in app.customs
 * can read and write them without the accessors.
 */
public class LookupEntry {
    String userMessageId;
    String senderUserRoleId;
    String receiverUserRoleId;
    String senderName;
    String receiverName;
    String messageSubject;
    String messageDetails;
    String isRead;
    String entryDate;

    public String getUserMessageId() {
        return userMessageId;
    }

    public void setUserMessageId(String value) {
        this.userMessageId = value;
    }

    public String getSenderUserRoleId() {
        return senderUserRoleId;
    }

    public void setSenderUserRoleId(String value) {
        this.senderUserRoleId = value;
    }

    public String getReceiverUserRoleId() {
        return receiverUserRoleId;
    }

    public void setReceiverUserRoleId(String value) {

        this.receiverUserRoleId = value;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public String getMessageDetails() {
        return messageDetails;
    }

    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    @Override
    public String toString() {
        // Anything that renders an entry through toString shows messageSubject alone. This returns null
        // when messageSubject was never set.
        return getMessageSubject();
    }
}
