/*
 * Stand-in for the client framework's state of a download: DOWNLOADED once its content is written
 * to the file, FAILED when the server had no content for it.
 */
package za.co.sb.core.client.components.download.entity;

public enum DownloadState {
    DOWNLOADED,
    FAILED
}
