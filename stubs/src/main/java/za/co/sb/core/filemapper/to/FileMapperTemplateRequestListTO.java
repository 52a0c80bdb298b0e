/*
 * Stand-in for the server's transfer object FileMapperTemplateRequestListTO: a customer's active
 * file mapper templates.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperTemplateRequestListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<FileMapperTemplateRequestTO> list = new java.util.ArrayList<>();

    public java.util.List<FileMapperTemplateRequestTO> getList() {
        return list;
    }

    public void setList(java.util.List<FileMapperTemplateRequestTO> list) {
        this.list = list;
    }

    /** The same templates as getList, under the name the import popup reads. */
    public java.util.List<FileMapperTemplateRequestTO> getFileTemplateMapperRequestTOList() {
        return list;
    }
}
