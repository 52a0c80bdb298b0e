/*
 * Stand-in for the platform's file mapper handler: what is done with each record mapped.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

@FunctionalInterface
public interface FileMapperHandler {

    void onRecord(FileMapperRecord record);
}
