/*
 * Stand-in for the client framework's download: what the flow controller's download gives back,
 * the file it wrote and its state.
 */
package za.co.sb.core.client.components.download.entity;

public class Download {

    private final String filePath;
    private final DownloadState state;

    public Download(String filePath, DownloadState state) {
        this.filePath = filePath;
        this.state = state;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadState getState() {
        return state;
    }
}
