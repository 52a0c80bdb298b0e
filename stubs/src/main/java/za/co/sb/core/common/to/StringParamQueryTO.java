/*
 * Stand-in for the server's transfer object StringParamQueryTO: a query with one text parameter.
 */
package za.co.sb.core.common.to;

public class StringParamQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String inputStringParam;

    public String getInputStringParam() {
        return inputStringParam;
    }

    public void setInputStringParam(String inputStringParam) {
        this.inputStringParam = inputStringParam;
    }
}
