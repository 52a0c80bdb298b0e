/*
 * Stand-in for the server's transfer object FileMapperTemplateTO: a file mapper template: how the lines of a customer's own file layout map to named fields (the delimiter of a line's values, the header lines to skip, the implied decimals of amounts, the fields).
 */
package za.co.sb.core.filemapper.to;

public class FileMapperTemplateTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String fieldDelimiter;
    private int headerLines;
    private int decimalNumbers;
    private java.util.List<FileMapperFieldTO> fields = new java.util.ArrayList<>();

    public String getFieldDelimiter() {
        return fieldDelimiter;
    }

    public void setFieldDelimiter(String fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

    public int getHeaderLines() {
        return headerLines;
    }

    public void setHeaderLines(int headerLines) {
        this.headerLines = headerLines;
    }

    public int getDecimalNumbers() {
        return decimalNumbers;
    }

    public void setDecimalNumbers(int decimalNumbers) {
        this.decimalNumbers = decimalNumbers;
    }

    public java.util.List<FileMapperFieldTO> getFields() {
        return fields;
    }

    public void setFields(java.util.List<FileMapperFieldTO> fields) {
        this.fields = fields;
    }
}
