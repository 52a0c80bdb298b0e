/*
 * Stand-in for the payments' batch exporter: writes what its strategy gives to the strategy's
 * file, replacing it. Its delimiter types and sort orders are those the exports are made in.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Exporter {

    /** The delimiter between the values of a line. */
    public enum DelimiterType {
        CSV(','),
        TAB('\t');

        final char delimiter;

        DelimiterType(char delimiter) {
            this.delimiter = delimiter;
        }
    }

    /** The order of the lines by date. */
    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }

    private final IExportStrategy strategy;

    public Exporter(IExportStrategy strategy) {
        this.strategy = strategy;
    }

    public void doExport() throws IOException {
        try (Writer writer = Files.newBufferedWriter(Paths.get(strategy.getFileName()), StandardCharsets.UTF_8)) {
            strategy.write(writer);
        }
    }
}
