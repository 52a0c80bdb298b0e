/*
 * Stand-in for the server's transfer object FileMapperTemplateTO.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperTemplateTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private int decimalNumbers;
    private String fields;
    private String delimiter;

    public int getDecimalNumbers() {
        return decimalNumbers;
    }

    public void setDecimalNumbers(int decimalNumbers) {
        this.decimalNumbers = decimalNumbers;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
}
