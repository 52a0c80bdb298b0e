/*
 * Stand-in for the platform's file mapper factory: the mapping service of a template.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import za.co.sb.core.filemapper.to.FileMapperTemplateTO;

public final class FileMapperServiceUtils {

    private FileMapperServiceUtils() {
    }

    public static FileMapperService getFileMapperService(FileMapperTemplateTO template) {
        return new FileMapperService(template);
    }
}
