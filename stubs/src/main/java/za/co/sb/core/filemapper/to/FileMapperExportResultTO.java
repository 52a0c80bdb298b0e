/*
 * Stand-in for the server's transfer object FileMapperExportResultTO: a file built from a file
 * mapper template, gzip-compressed.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperExportResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private byte[] result;

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }
}
