/*
 * Stand-in for the server's transfer object FileTO: an encrypted file sent to be decrypted: its content and path.
 */
package za.co.sb.payments.cva.viz.decryption.to;

public class FileTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private byte[] inputFile;
    private String inputFilePath;

    public byte[] getInputFile() {
        return inputFile;
    }

    public void setInputFile(byte[] inputFile) {
        this.inputFile = inputFile;
    }

    public String getInputFilePath() {
        return inputFilePath;
    }

    public void setInputFilePath(String inputFilePath) {
        this.inputFilePath = inputFilePath;
    }
}
