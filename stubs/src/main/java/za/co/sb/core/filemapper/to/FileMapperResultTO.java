/*
 * Stand-in for the server's transfer object FileMapperResultTO: the outcome of mapping an uploaded
 * file through a file mapper template.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
