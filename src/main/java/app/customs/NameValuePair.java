/*
 * Holds one name string and one value string as given, null until set, with nothing linking or
 * checking the two.
 */
package app.customs;

public class NameValuePair {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
